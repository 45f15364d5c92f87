/*
 * Dialog click listener that finishes the MainActivity it was built with.
 */
package app.ui.ads;

import android.content.DialogInterface;

import com.example.administrator.flashlight2.MainActivity;

public class FinishDialogClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public FinishDialogClickListener(MainActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // The which argument is ignored, so positive, negative and neutral buttons all close the
        // activity.
        activity.finish();

    }
}
