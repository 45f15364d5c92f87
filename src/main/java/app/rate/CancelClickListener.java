/*
 * Dismisses the dialog on any button press, whatever which holds.
 */
package app.rate;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
