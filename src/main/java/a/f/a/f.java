package a.f.a;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Notification builder: the caller fills N (icon, content view), I (the channel id) and F.
 */
public class f {
    public final Context context;
    public final Notification N;
    /** Channel id. */
    public String I;
    /** Style. */
    public g o;
    /** Content view that replaces the built one. */
    public RemoteViews F;

    public f(Context context) {
        this.context = context;
        N = new Notification();
        N.when = System.currentTimeMillis();
    }
}
