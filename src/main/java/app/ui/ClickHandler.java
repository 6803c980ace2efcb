package app.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import widget.ExpandedViewPresenter;

/**
 * Mode 0 expects a DialogController as target, and any other mode expects a Toolbar. A mismatched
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
                DialogController controller = (DialogController)t;
                // Sends code 1 with the dialog interface to the controller's handler.
                controller.handler.obtainMessage(1, controller.dialogInterface).sendToTarget();
                break;
            default:
                // Toolbar
                Toolbar toolbar = (Toolbar) t;
                ExpandedViewPresenter presenter = toolbar.mExpandedMenuPresenter;
                menu.ExpandableMenuItem menuItem = presenter == null ? null : presenter.currentExpandedItem;
                // Nothing is collapsed when there is no presenter or no expanded item.
                if (menuItem != null) {
                    menuItem.collapseActionView();
                }
        }
    }
}
