// Stand-in for AndroidX AppCompat's MenuItemImpl: only the members this project calls. The item
// counts as expanded while its action view is shown.
package menu;

import android.view.View;

public final class ExpandableMenuItem {
    public final View actionView;

    public ExpandableMenuItem(View actionView) {
        this.actionView = actionView;
    }

    /** Hides the action view; true when it was shown. */
    public boolean collapseActionView() {
        if (actionView.getVisibility() != View.VISIBLE) {
            return false;
        }
        actionView.setVisibility(View.GONE);
        return true;
    }
}
