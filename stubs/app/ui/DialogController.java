// Stand-in for AndroidX AppCompat's AlertController: only the members this project calls. Its
// handler dismisses the dialog it is sent with code 1.
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public final class DialogController {
    public final DialogInterface dialogInterface;
    public final Handler handler;
    public ScrollView scrollView;
    public ListView listView;

    public DialogController(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ((DialogInterface) msg.obj).dismiss();
                }
            }
        };
    }

    /** Shows each indicator only while the content can still scroll that way. */
    public static void updateScrollIndicators(View content, View top, View bottom) {
        if (top != null) {
            top.setVisibility(content.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (bottom != null) {
            bottom.setVisibility(content.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
