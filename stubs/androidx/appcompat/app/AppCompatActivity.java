// Stand-in for AndroidX AppCompat's AppCompatActivity: the project uses only what Activity has.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Extends Activity directly, unlike AppCompat, where AppCompatActivity extends FragmentActivity
 * and works through an AppCompatDelegate.
 */
public class AppCompatActivity extends Activity {
}
