/*
 * Robolectric tests for TitlePopup: items are added and the popup is shown against an anchor view.
 * Its list, found under R.id.title_list, renders each item as a TextView with the icon as the left
 * compound drawable. The adapter reflects the items as they stood at show time, so changes take
 * effect only after dismiss and a new show. A row click dismisses the popup and passes the item
 * and its position to the listener.
 */
package LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.HpurVXQDUKFEWYIovU3n.fMDGrPUnyf24fBxSXYtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarex.dingdatacontact.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitlePopupTest {
    private Activity activity;
    private View anchor;
    private TitlePopup popup;
    private PopupItem picked;
    /**
     * Starts at -1 so that a listener that never ran cannot pass for a pick at position 0.
     */
    private int pickedPosition = -1;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new View(activity);
        FrameLayout root = new FrameLayout(activity);
        // The anchor sits in the activity's content view, so show(anchor) has an attached view to
        // place the popup against.
        root.addView(anchor, 100, 40);
        activity.setContentView(root);
        popup = new TitlePopup(activity);
        popup.setListener((item, position) -> {
            picked = item;
            pickedPosition = position;
        });
    }

    private ListView list() {
        return popup.getContentView().findViewById(R.id.title_list);
    }

    @Test
    public void pickingAnItemDismissesAndTellsTheListener() {
        PopupItem scan = new PopupItem(new ColorDrawable(0xFF00FF00), "Scan");
        PopupItem add = new PopupItem(new ColorDrawable(0xFF0000FF), "Add friend");
        popup.addItem(scan);
        popup.addItem(add);
        popup.show(anchor);
        assertTrue(popup.isShowing());

        ListView list = list();
        assertEquals(2, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Add friend", row.getText().toString());
        assertSame(add.icon, row.getCompoundDrawables()[0]);

        list.performItemClick(row, 1, 1);
        assertFalse(popup.isShowing());
        assertSame(add, picked);
        assertEquals(1, pickedPosition);
    }

    @Test
    public void itemsChangeOnTheNextShowAndOutOfRangeGivesNull() {
        popup.addItem(new PopupItem(new ColorDrawable(0), "One"));
        // The null item is dropped: only "One" is counted after the first show.
        popup.addItem(null);
        popup.show(anchor);
        popup.addItem(new PopupItem(new ColorDrawable(0), "Two"));
        assertEquals(1, list().getAdapter().getCount());
        popup.dismiss();
        popup.show(anchor);
        assertEquals(2, list().getAdapter().getCount());

        // Indexes past either end return null instead of throwing.
        assertNull(popup.getItem(2));
        assertNull(popup.getItem(-1));
        popup.clearItems();
        assertNull(popup.getItem(0));
        popup.dismiss();
        popup.show(anchor);
        assertEquals(0, list().getAdapter().getCount());
    }
}
