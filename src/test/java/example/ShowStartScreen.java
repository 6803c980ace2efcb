/*
 * Starts a GameServerStandIn, stores its settings document in AppPrefs, loads Settings into App
 * and ServiceClient, then builds StartActivity through Robolectric in an 800 by 400 dp landscape
 * configuration with native graphics. The settings are in place before the activity is built, so
 * its setup runs with them. The finished window's view tree is printed text by text, drawn into a
 * bitmap of the decor view's size and saved as a PNG, and the server is stopped last.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privozo.plus.App;
import com.privozo.plus.Settings;
import com.privozo.plus.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.game.ServiceClient;
import app.prefs.AppPrefs;
import server.GameServerStandIn;

/**
 * README's start command: Robolectric starts App and StartActivity as Android does, with the app
 * pointed at the stand-in server; prints what the start screen shows and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land")
public class ShowStartScreen {

    @Test
    public void show() throws Exception {
        GameServerStandIn server = GameServerStandIn.start(0);
        // The stored settings document is what the app loads and what a settings fetch reloads.
        AppPrefs.getInstance().putString("settings39", server.getSettings());
        // Both fields get the one Settings object built from AppPrefs, so the app and the service
        // client share it.
        App.settings = ServiceClient.settings = Settings.getFromPrefs();
        // setup() runs create, start, postCreate, resume and visible, which attaches and lays out
        // the window; the decor view needs a nonzero size here, since Bitmap.createBitmap throws
        // on a zero width or height.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
        server.stop();
    }

    /**
     * Walks the tree depth-first, printing each visible TextView, subclasses such as Button under
     * their own simple name; an invisible or gone view skips its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
