/*
 * Restores MainActivity's full-screen system UI through refreshSystemUi whenever the dialog it is
 * attached to is dismissed, for any reason.
 */
package app.rate;

import android.content.DialogInterface;

import com.example.administrator.flashlight2.MainActivity;

/**
 * 评分对话框消失后恢复全屏
 */
public final class ExitDismissListener implements DialogInterface.OnDismissListener {
	public final MainActivity activity;

	public ExitDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.refreshSystemUi();
	}
}
