// Stand-in for AndroidX AppCompat's Toolbar.ExpandedActionViewMenuPresenter: only the members this
// project calls.
package widget;

import menu.ExpandableMenuItem;

public final class ExpandedViewPresenter {
    public ExpandableMenuItem currentExpandedItem;
}
