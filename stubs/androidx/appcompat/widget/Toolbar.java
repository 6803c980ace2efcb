// Stand-in for AndroidX AppCompat's Toolbar: only the members this project calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * Extends FrameLayout, unlike AppCompat's Toolbar, which extends ViewGroup and lays out its own
 * children.
 */
public class Toolbar extends FrameLayout {
    public ExpandedActionViewMenuPresenter mExpandedMenuPresenter;

    public Toolbar(Context context) {
        super(context);
    }

    public static final class ExpandedActionViewMenuPresenter {
        public MenuItemImpl mCurrentExpandedItem;
    }
}
