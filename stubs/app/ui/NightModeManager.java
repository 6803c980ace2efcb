// Stand-in for AndroidX AppCompat's auto night-mode manager: only the members this project calls.
// onChange reads whether the context's configuration is now in night mode.
package app.ui;

import android.content.Context;
import android.content.res.Configuration;

public final class NightModeManager {
    private final Context context;
    public boolean night;

    public NightModeManager(Context context) {
        this.context = context;
    }

    public void onChange() {
        int uiMode = context.getResources().getConfiguration().uiMode;
        night = (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
