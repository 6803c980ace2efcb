package app.ui;

import android.view.View;
import android.widget.Button;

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
                DialogController adapt = (DialogController)t;
                Button button = adapt.button;
                // Sends code 1 with the dialog interface to the controller's handler.
                adapt.handler.obtainMessage(1, adapt.dialogInterface).sendToTarget();
                break;
            default:
                // Toolbar
                Toolbar toolbar = (Toolbar) t;
                ExpandedViewPresenter actionMenuView = toolbar.mExpandedMenuPresenter;
                menu.ExpandableMenuItem menuItem = actionMenuView == null ? null : actionMenuView.currentExpandedItem;
                // Nothing is collapsed when there is no presenter or no expanded item.
                if (menuItem != null) {
                    menuItem.collapseActionView();
                }
        }
    }
}
