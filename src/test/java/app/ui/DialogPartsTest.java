/*
 * Drives ClickHandler and ViewRunnable directly against a real dialog, a Toolbar and an
 * AlertController whose scroll and list views are set by hand, then checks visibility. Both
 * classes pick their behaviour from the integer passed first to their constructor, so each test
 * builds one instance per mode it covers.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ClickHandler and ViewRunnable. */
@RunWith(RobolectricTestRunner.class)
public class DialogPartsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dialogButtonSendsTheDismissMessage() {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("m").show();
        new ClickHandler(0, new AlertController(dialog)).onClick(null);
        // Dismissal runs through work posted to the main looper, so the paused looper must be
        // drained before the dialog stops reporting that it is showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toolbarClickCollapsesTheExpandedItemIfAny() {
        Toolbar toolbar = new Toolbar(activity);
        ClickHandler handler = new ClickHandler(1, toolbar);
        // These first two clicks cover a toolbar with no expanded presenter and then a presenter
        // with no expanded item; both must return without throwing.
        handler.onClick(toolbar);
        toolbar.mExpandedMenuPresenter = new Toolbar.ExpandedActionViewMenuPresenter();
        handler.onClick(toolbar);

        View actionView = new View(activity);
        toolbar.mExpandedMenuPresenter.mCurrentExpandedItem = new MenuItemImpl(actionView);
        handler.onClick(toolbar);
        assertEquals(View.GONE, actionView.getVisibility());
    }

    @Test
    public void scrollIndicatorsFollowTheContainerTheModePicks() {
        AlertController controller = new AlertController(null);
        controller.mScrollView = new ScrollView(activity);
        View tall = new View(activity);
        tall.setMinimumHeight(1000);
        controller.mScrollView.addView(tall);
        // A 100 by 100 viewport over a 1000-pixel child leaves the scroll view at its top with
        // room to scroll down.
        controller.mScrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        controller.mScrollView.layout(0, 0, 100, 100);
        controller.mListView = new ListView(activity);
        View top = new View(activity);
        View bottom = new View(activity);

        // Mode 0 reads the scroll view: at the top, the upper indicator hides and the lower one
        // shows.
        new ViewRunnable(controller, top, bottom, 0).run();
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // Mode 1 reads the empty list view instead, which cannot scroll down, so the lower
        // indicator hides as well.
        new ViewRunnable(controller, top, bottom, 1).run();
        assertEquals(View.INVISIBLE, bottom.getVisibility());
    }
}
