/*
 * Finishes the activity whenever the popup it is registered on is dismissed, whatever caused the
 * dismissal.
 */
package app.rate;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * PopupWindow消失后关闭 Activity
 * 
 */
public final class DismissFinishListener implements PopupWindow.OnDismissListener {
    public final Activity activity;

    public DismissFinishListener(final Activity activity){
        this.activity = activity;
    }

    public void onDismiss() {
        activity.finish();
    }
}
