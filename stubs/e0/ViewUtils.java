// Stand-in for AndroidX core's ViewCompat: only the members this project calls.
package e0;

import android.view.View;

public final class ViewUtils {
    public static boolean isAttached(View view) {
        return view.isAttachedToWindow();
    }
}
