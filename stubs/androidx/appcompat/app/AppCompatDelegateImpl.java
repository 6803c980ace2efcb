// Stand-in for AndroidX AppCompat's AppCompatDelegateImpl: only the members this project calls.
package androidx.appcompat.app;

import android.content.Context;
import android.content.res.Configuration;

public final class AppCompatDelegateImpl {
    /** onChange reads whether the context's configuration is now in night mode. */
    public static final class AutoNightModeManager {
        private final Context context;
        public boolean night;

        public AutoNightModeManager(Context context) {
            this.context = context;
        }

        /**
         * Only records the flag; AppCompat's onChange applies day-night mode to its delegate
         * again.
         */
        public void onChange() {
            int uiMode = context.getResources().getConfiguration().uiMode;
            night = (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }
    }
}
