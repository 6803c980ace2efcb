// Stand-in for the AndroidX core colour helper: reads a colour resource with the context's theme.
package compat;

import android.content.Context;

public final class ColorCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
