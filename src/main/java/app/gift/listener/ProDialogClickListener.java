/*
 * Shows a confirm dialog offering the pro version; OK hands the activity's proPackageName to
 * ProPurchaseListener, and Cancel goes to CancelClickListener.
 */
package app.gift.listener;

import android.app.AlertDialog;
import android.view.View;

import app.rate.CancelClickListener;
import app.rate.ProPurchaseListener;

import wetc.mylibrary.R;
import wetc.mylibrary.activity.GiftActivity;

/**
 * 点击PRO升级
 *
 */
public class ProDialogClickListener implements View.OnClickListener {
    public final GiftActivity activity;

    public ProDialogClickListener(GiftActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // Read at click time, so a later change to the activity's field is picked up.
        final String proPackageName = activity.proPackageName;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.get_pro_title);
            builder.setMessage(R.string.get_pro_tip);
            builder.setPositiveButton(R.string.d_ok, new ProPurchaseListener(proPackageName, activity));
            builder.setNegativeButton(R.string.d_cancel, new CancelClickListener());
            builder.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and swallowed, so the
            // click then does nothing visible.
            e.printStackTrace();
        }
    }
}
