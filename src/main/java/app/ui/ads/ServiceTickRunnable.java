/*
 * Background loop for MainService that, while running is true, posts a what=0 message to the
 * service handler and then sleeps for blinkInterval milliseconds. While blinking, it also steps
 * blinkCount and picks the interval from it, so the handler receives ticks at a changing pace.
 */
package app.ui.ads;

import android.os.Message;

import com.example.administrator.flashlight2.MainService;

public class ServiceTickRunnable implements Runnable {

    public final MainService service;

    public ServiceTickRunnable(MainService service) {

        this.service = service;

    }

    @Override
    public void run() {

        while(service.running) {

            if(service.blinking) {

                // Counts 1 to 6 give 250 ms, 7 to 12 give 800 ms and 13 to 17 give 250 ms. At 18
                // the interval is 250 ms and the count resets to 0, so the next tick is 1 again.
                // Any other value keeps the previous interval.
                service.blinkCount++;

                // short, long, short intervals; the counter restarts at 18
                if(service.blinkCount > 0 && service.blinkCount < 7){
                    service.blinkInterval = 250;
                }else if(service.blinkCount > 6 && service.blinkCount < 13){
                    service.blinkInterval = 800;
                }else if(service.blinkCount > 12 && service.blinkCount < 18){
                    service.blinkInterval = 250;
                }else if(service.blinkCount == 18){
                    service.blinkInterval = 250;
                    service.blinkCount = 0;
                }
            }

            Message message = service.handler.obtainMessage();
            message.what = 0;

            service.handler.sendMessage(message);
            try {

                // An interrupt is printed and does not end the loop, which continues while running
                // stays true.
                Thread.sleep(service.blinkInterval);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        }
    }
}
