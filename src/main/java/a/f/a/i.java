package a.f.a;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;

/**
 * Notification action helpers.
 */
public class i {

    /**
     * The extras of each action by index, or null when no action has any.
     */
    public static SparseArray<Bundle> a(List<Bundle> actionExtras) {
        SparseArray<Bundle> result = null;
        for (int index = 0; index < actionExtras.size(); index++) {
            Bundle extras = actionExtras.get(index);
            if (extras != null) {
                if (result == null) {
                    result = new SparseArray<>();
                }
                result.put(index, extras);
            }
        }
        return result;
    }
}
