// Stand-in for AndroidX core's KeyEventDispatcher: only the members this project calls.
package androidx.core.view;

import android.view.KeyEvent;

public final class KeyEventDispatcher {
    public interface Component {
        boolean superDispatchKeyEvent(KeyEvent event);
    }
}
