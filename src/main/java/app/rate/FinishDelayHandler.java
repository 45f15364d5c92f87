/*
 * Handler that, on message 0, dismisses the popup and finishes the activity, while other messages
 * only reach the base handler. It runs on the looper of the thread that created it.
 */
package app.rate;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

/**
 * 结束延迟事件
 */
public final class FinishDelayHandler extends Handler {
    public final PopupWindow popup;
    public final Activity activity;

    public FinishDelayHandler(final PopupWindow window, final Activity activity){
        this.popup = window;
        this.activity = activity;
    }

    // 收取到消息处理
    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0){
            popup.dismiss();
            activity.finish();
        }

        super.handleMessage(msg);
    }


}
