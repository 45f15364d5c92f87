/*
 * View click listener that opens GiftActivity, started from the MainActivity it was built with.
 */
package app.ui.ads;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.administrator.flashlight2.MainActivity;

import wetc.mylibrary.activity.GiftActivity;

public class GiftClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public GiftClickListener(MainActivity activity){

        this.activity = activity;

    }
    @Override
    public void onClick(View view) {

        // A null activity makes the click do nothing.
        if(activity != null) {

            // Exceptions from starting the activity are printed instead of propagating out of the
            // click handler.
            try {
                activity.startActivity(new Intent(activity, GiftActivity.class));
            } catch (Exception e) {

                e.printStackTrace();
            }
        }


    }
}
