/*
 * Waits 1.5 seconds on whatever thread runs it, then sends message 0 to its handler;
 * FinishDelayHandler treats 0 as dismiss-and-finish. Run it off the UI thread.
 */
package app.rate;

import android.os.Handler;
import android.os.Message;

/**
 *
 * 延时发送消息
 */
public final class DelayedMessageRunnable implements Runnable {
    public final Handler handler;

    public DelayedMessageRunnable(Handler handler){
        this.handler = handler;
    }

    @Override
    public void run() {
        //延时1.5秒发送下一条消息
        try {
            Thread.sleep(1500);
            Message message=new Message();
            message.what=0;
            handler.sendMessage(message);
        } catch (InterruptedException e) {
            // An interrupt ends the wait without sending the message.
            e.printStackTrace();
        }
    }
}
