// Stand-in for AndroidX AppCompat's MenuItemImpl: only the members this project calls. The item
// counts as expanded while its action view is shown.
package androidx.appcompat.view.menu;

import android.view.View;

public final class MenuItemImpl {
    public final View actionView;

    public MenuItemImpl(View actionView) {
        this.actionView = actionView;
    }

    /** Hides the action view; true when it was shown. */
    public boolean collapseActionView() {
        // Only hides the view; AppCompat's version also consults the collapse listener and has its
        // menu collapse the item.
        if (actionView.getVisibility() != View.VISIBLE) {
            return false;
        }
        actionView.setVisibility(View.GONE);
        return true;
    }
}
