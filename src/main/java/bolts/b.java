package bolts;

import android.content.Context;

/**
 * dp to px, as a$1.a(Context, float).
 */
public final class b {
    private b() {
    }

    public static float a(Context context, float dp) {
        return a$1.a(context, dp);
    }
}
