/*
 * Dialog click listener that either sends the user to the app settings screen or requests
 * permissions again. The choice depends on whether Android would show a rationale for the
 * permission at permissionIndex.
 */
package app.ui.ads;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.example.administrator.flashlight2.MainActivity;

public class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    public final MainActivity mainActivity;
    public final Activity activity;
    public final String[] permissions;
    public final int permissionIndex;

    public PermissionDialogClickListener(MainActivity mainActivity, Activity activity, String[] permissions, int permissionIndex) {

        this.mainActivity = mainActivity;
        this.activity = activity;
        this.permissions = permissions;
        this.permissionIndex = permissionIndex;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // A false result means the system will not show a rationale, so the listener opens app
        // settings and finishes MainActivity instead of asking again. permissionIndex must lie
        // within permissions.
        if(!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[permissionIndex])) {

            mainActivity.startActivity(MainActivity.getAppSettingsIntent(mainActivity));
            mainActivity.finish();

        } else {

            // Requests MainActivity's own permissions array with request code 1.
            mainActivity.requestCameraPermission(activity, mainActivity.permissions, 1);

        }

    }
}
