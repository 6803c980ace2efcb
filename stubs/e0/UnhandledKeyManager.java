// Stand-in for AndroidX core's ViewCompat.UnhandledKeyEventManager: only the members this project
// calls. One lives in a root view's tag; viewsByKey maps a key code to the view that took its down
// event, and lastEvent is the last event seen before dispatch.
package e0;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

public final class UnhandledKeyManager {
    public WeakReference lastEvent;
    public SparseArray viewsByKey;
}
