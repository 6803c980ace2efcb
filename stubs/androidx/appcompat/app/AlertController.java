// Stand-in for AndroidX AppCompat's AlertController: only the members this project calls. Its
// handler dismisses the dialog it is sent with code 1.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public final class AlertController {
    public final DialogInterface mDialog;
    public final Handler mHandler;
    public ScrollView mScrollView;
    public ListView mListView;

    public AlertController(DialogInterface dialog) {
        this.mDialog = dialog;
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Acts only on code 1; AppCompat's handler also calls a button's OnClickListener
                // for the positive, negative and neutral button codes.
                if (msg.what == 1) {
                    ((DialogInterface) msg.obj).dismiss();
                }
            }
        };
    }

    /** Shows each indicator only while the content can still scroll that way. */
    public static void manageScrollIndicators(View content, View top, View bottom) {
        if (top != null) {
            top.setVisibility(content.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (bottom != null) {
            bottom.setVisibility(content.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
