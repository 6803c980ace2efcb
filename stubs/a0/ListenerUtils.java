// Stand-in for AndroidX core's unhandled-key listener call: only the members this project calls.
package a0;

import android.view.KeyEvent;
import android.view.View;

public final class ListenerUtils {
    /** Hands the event to one listener; true when it handled it. */
    public static boolean dispatchToListener(Object listener, View view, KeyEvent event) {
        return ((View.OnKeyListener) listener).onKey(view, event.getKeyCode(), event);
    }
}
