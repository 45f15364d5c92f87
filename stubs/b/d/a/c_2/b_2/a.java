// Stand-in for the UMeng analytics page tracker (not served by any registry here): it keeps the
// page that is on screen and sends nothing.
package b.d.a.c_2.b_2;

import android.content.Context;

public final class a {
    public static String currentPage;

    /** A page comes on screen. */
    public static void b(Context context) {
        currentPage = context.getClass().getName();
    }

    /** A page leaves the screen. */
    public static void c(Context context) {
        if (context.getClass().getName().equals(currentPage)) {
            currentPage = null;
        }
    }
}
