package a.f.a;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an f into a platform Notification.Builder (a_4) that carries its icon, content view and
 * channel.
 */
public class h {
    public final Notification.Builder a_4;
    public final f b;
    /** Content, big content and heads-up views. */
    public RemoteViews c;
    public RemoteViews d;
    public RemoteViews h;
    /** Extras of each action. */
    public final List<Bundle> e = new ArrayList<>();
    public final Bundle f = new Bundle();
    /** Group alert behaviour: 0 all, 1 summary, 2 children. */
    public int g;

    public h(f builder) {
        b = builder;
        Notification n = builder.N;
        Notification.Builder platform = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(builder.context, builder.I)
                : new Notification.Builder(builder.context);
        a_4 = platform.setWhen(n.when)
                .setSmallIcon(n.icon)
                .setContent(n.contentView)
                .setContentIntent(n.contentIntent)
                .setDeleteIntent(n.deleteIntent);
        c = builder.F;
    }

    /**
     * Silences a notification whose group does not alert.
     */
    public void a(Notification notification) {
        notification.sound = null;
        notification.vibrate = null;
        notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
    }
}
