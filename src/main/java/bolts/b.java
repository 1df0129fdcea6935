package bolts;

import android.content.Context;

/**
 * dp to px, as a$1.dpToPx(Context, float).
 */
public final class b {
    private b() {
    }

    public static float dpToPx(Context context, float dp) {
        return a$1.dpToPx(context, dp);
    }
}
