// Stand-in for AndroidX core's ViewCompat: only the members this project calls. Unhandled-key
// listeners sit in a view's tag_unhandled_key_listeners list; an UnhandledKeyEventManager lives in a
// root view's tag.
package androidx.core.view;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privozo.plus.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ViewCompat {
    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }

    /**
     * Offers a key event nobody handled to the unhandled-key listeners under root, deepest views
     * first. The view that takes a down event is remembered in root's manager under the key code,
     * so the rest of that key's events go straight to it.
     */
    public static boolean dispatchUnhandledKeyEventBeforeCallback(View root, KeyEvent event) {
        // Runs on every API level; AndroidX's version returns false at once from API 28, where the
        // platform dispatches unhandled keys itself.
        if (root == null) {
            return false;
        }
        View consumer = dispatchInOrder(root, event);
        if (consumer != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            UnhandledKeyEventManager manager = (UnhandledKeyEventManager) root.getTag(R.id.tag_unhandled_key_event_manager);
            if (manager == null) {
                manager = new UnhandledKeyEventManager();
                root.setTag(R.id.tag_unhandled_key_event_manager, manager);
            }
            if (manager.viewsByKey == null) {
                manager.viewsByKey = new SparseArray();
            }
            manager.viewsByKey.put(event.getKeyCode(), new WeakReference(consumer));
        }
        return consumer != null;
    }

    private static View dispatchInOrder(View view, KeyEvent event) {
        // Walks every child; AndroidX descends only into views it has recorded as holding or
        // containing listeners.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View consumer = dispatchInOrder(group.getChildAt(i), event);
                if (consumer != null) {
                    return consumer;
                }
            }
        }
        ArrayList listeners = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
        if (listeners != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (((OnUnhandledKeyEventListenerCompat) listeners.get(i)).onUnhandledKeyEvent(view, event)) {
                    return view;
                }
            }
        }
        return null;
    }

    public interface OnUnhandledKeyEventListenerCompat {
        /** True when the listener handled the event. */
        boolean onUnhandledKeyEvent(View view, KeyEvent event);
    }

    /**
     * viewsByKey maps a key code to the view that took its down event, and lastEvent is the last
     * event seen before dispatch.
     */
    public static final class UnhandledKeyEventManager {
        public WeakReference lastEvent;
        public SparseArray viewsByKey;
    }
}
