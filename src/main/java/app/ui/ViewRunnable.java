/*
 * Defers a call to AlertController.manageScrollIndicators as a Runnable, passing either the
 * controller's scroll view or its list view along with the two stored views.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertController;

public final class ViewRunnable implements Runnable {
    public final int mode;
    public final AlertController owner;
    public final View firstView;
    public final View secondView;

    /**
     * i picks the container: 0 uses the controller's mScrollView, and any other value uses its
     * mListView.
     */
    public ViewRunnable(AlertController controller, View view, View view2, int i) {
        this.mode = i;
        this.owner = controller;
        this.firstView = view;
        this.secondView = view2;
    }

    @Override
    public final void run() {
        // The container field is read when run executes, not when the runnable is built, so the
        // call uses whatever view the controller holds at that moment.
        switch (mode) {
            case 0:
                AlertController.manageScrollIndicators(owner.mScrollView, firstView, secondView);
                return;
            default:
                AlertController.manageScrollIndicators(owner.mListView, firstView, secondView);
                return;
        }
    }
}
