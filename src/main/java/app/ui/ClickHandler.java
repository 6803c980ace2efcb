/*
 * Routes a view click to one of two actions picked by the mode: posting a message to an
 * AlertController's handler, or collapsing a Toolbar's expanded action view. The target is stored
 * as an Object and only cast when a click arrives.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

/**
 * Mode 0 expects an AlertController as target, and any other mode expects a Toolbar. A mismatched
 * target throws ClassCastException.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int mode;
    public final Object target;

    public ClickHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object t = this.target;
        switch (this.mode){
            case 0:
                AlertController controller = (AlertController)t;
                controller.mHandler.obtainMessage(1, controller.mDialog).sendToTarget();
                break;
            default:
                // Toolbar
                Toolbar toolbar = (Toolbar) t;
                Toolbar.ExpandedActionViewMenuPresenter presenter = toolbar.mExpandedMenuPresenter;
                // With no expanded-menu presenter or no expanded item, the click does nothing.
                MenuItemImpl menuItem = presenter == null ? null : presenter.mCurrentExpandedItem;
                if (menuItem != null) {
                    menuItem.collapseActionView();
                }
        }
    }
}
