// Stand-in for AndroidX core's KeyEventDispatcher.Component: only the members this project calls.
package e0;

import android.view.KeyEvent;

public interface KeyDispatcher {
    boolean superDispatchKeyEvent(KeyEvent event);
}
