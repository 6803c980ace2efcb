package app.ui;

import android.view.View;

public final class ViewRunnable implements Runnable {
    public final int mode;
    public final DialogController owner;
    public final View firstView;
    public final View secondView;

    /**
     * i picks the container: 0 uses the controller's scrollView, and any other value uses its
     * listView.
     */
    public ViewRunnable(DialogController controller, View view, View view2, int i) {
        this.mode = i;
        this.owner = controller;
        this.firstView = view;
        this.secondView = view2;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                DialogController.updateScrollIndicators(owner.scrollView, firstView, secondView);
                return;
            default:
                DialogController.updateScrollIndicators(owner.listView, firstView, secondView);
                return;
        }
    }
}
