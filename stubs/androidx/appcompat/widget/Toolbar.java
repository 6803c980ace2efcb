// Stand-in for AndroidX AppCompat's Toolbar: only the members this project calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

import widget.ExpandedViewPresenter;

public class Toolbar extends FrameLayout {
    public ExpandedViewPresenter mExpandedMenuPresenter;

    public Toolbar(Context context) {
        super(context);
    }
}
