// Stand-in for AndroidX core's ContextCompat: reads a colour resource with the context's theme.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
