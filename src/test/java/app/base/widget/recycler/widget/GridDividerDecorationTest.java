/*
 * Robolectric tests for GridDividerDecoration on a 3-column grid of seven 50 px items in a 300 px
 * wide RecyclerView. getItemOffsets is read back as Rect short strings. onDraw runs on a Canvas
 * that records each drawRect with its paint colour, so the tests can check which coloured strip
 * lands beside which child. The same checks run in HORIZONTAL and VERTICAL modes, and with a short
 * list where not every item is attached.
 */
package app.base.widget.recycler.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridDividerDecorationTest {
    private static final int RED = 0xFFFF0000;
    private static final int GREEN = 0xFF00FF00;
    private static final int BLUE = 0xFF0000FF;
    private RecyclerView recycler;
    private GridDividerDecoration decoration;

    /**
     * Builds and lays out the grid synchronously. The 6 px divider, 6 px horizontal margin and 4
     * px vertical margin are the numbers that every expected offset below derives from.
     */
    private void grid(int orientation, int height) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new GridLayoutManager(activity, 3));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 7;
            }
        });
        decoration = new GridDividerDecoration.Builder(activity).setOrientation(orientation)
                .setDividerSize(6).setHorizontalMargin(6).setVerticalMargin(4)
                .setRightColor(RED).setBottomColor(GREEN).setDividerColor(BLUE).build();
        recycler.addItemDecoration(decoration);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 300, height);
    }

    private String offsets(int position) {
        Rect rect = new Rect();
        decoration.getItemOffsets(rect, recycler.getChildAt(position), recycler, new RecyclerView.State());
        return rect.toShortString();
    }

    private List<String> drawn() {
        final List<String> rects = new ArrayList<>();
        // Only drawRect is overridden, so anything the decoration draws through other calls is not
        // recorded.
        decoration.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(rect(paint.getColor(), left, top, right, bottom));
            }
        }, recycler, new RecyclerView.State());
        return rects;
    }

    private static String rect(int color, float left, float top, float right, float bottom) {
        return Integer.toHexString(color) + " " + (int) left + "," + (int) top + "," + (int) right + "," + (int) bottom;
    }

    @Test
    public void rowsLaidHorizontally() {
        grid(GridDividerDecoration.HORIZONTAL, 600);
        // Two 6 px outer margins plus two 6 px dividers make 24 px, or 8 px per item: the left
        // column gets 6 left and 2 right, the middle 4 and 4, the right 2 and 6. Only the first
        // row gets the 4 px top margin, and rows above the last get a 6 px bottom divider while
        // the last row gets the 4 px margin.
        assertEquals("[6,4][2,6]", offsets(0));
        assertEquals("[4,0][4,6]", offsets(4));
        assertEquals("[2,0][6,6]", offsets(5));
        assertEquals("[6,0][2,4]", offsets(6));

        List<String> drawn = drawn();
        View first = recycler.getChildAt(0);
        int l = first.getLeft();
        int t = first.getTop();
        int r = first.getRight();
        int b = first.getBottom();
        // Around the first child: a red strip to its right, a green strip beneath that reaches 6
        // px past its right edge, and blue margin strips to its left and above it.
        assertTrue(drawn.contains(rect(RED, r, t, r + 6, b)));
        assertTrue(drawn.contains(rect(GREEN, l, b, r + 6, b + 6)));
        assertTrue(drawn.contains(rect(BLUE, l - 6, t - 4, l, b + 6)));
        assertTrue(drawn.contains(rect(BLUE, l, t - 4, r + 6, t)));
        View third = recycler.getChildAt(2);
        // The rightmost column gets a blue margin strip on its right instead of a red divider.
        assertTrue(drawn.contains(rect(BLUE, third.getRight(), t - 4, third.getRight() + 6, b + 6)));
        assertFalse(drawn.contains(rect(RED, third.getRight(), t, third.getRight() + 6, b)));
        View last = recycler.getChildAt(6);
        // The last row has no green divider below it, only a 4 px blue margin strip.
        assertFalse(drawn.contains(rect(GREEN, last.getLeft(), last.getBottom(), last.getRight() + 6,
                last.getBottom() + 6)));
        assertTrue(drawn.contains(rect(BLUE, last.getLeft(), last.getBottom(), last.getRight() + 6,
                last.getBottom() + 4)));
    }

    @Test
    public void rowsAndColumnsSwapVertically() {
        grid(GridDividerDecoration.VERTICAL, 600);
        // In VERTICAL mode the top and bottom margins break after every third position. Item 2
        // ends a run with no top offset and a 4 px bottom margin, and item 3 opens the next run
        // with the 4 px top margin.
        assertEquals("[2,0][6,4]", offsets(2));
        assertEquals("[6,4][2,6]", offsets(3));

        List<String> drawn = drawn();
        View third = recycler.getChildAt(2);
        int l = third.getLeft();
        int r = third.getRight();
        int b = third.getBottom();
        // Item 2 keeps a red right divider even though it sits in the rightmost grid column, and
        // below it gets the 4 px blue margin strip instead of a green divider.
        assertTrue(drawn.contains(rect(RED, r, third.getTop(), r + 6, b)));
        assertFalse(drawn.contains(rect(GREEN, l, b, r + 6, b + 6)));
        assertTrue(drawn.contains(rect(BLUE, l, b, r + 6, b + 4)));
    }

    @Test
    public void verticalColumnsCountEveryItemNotOnlyTheVisibleOnes() {
        grid(GridDividerDecoration.VERTICAL, 100);
        // At 100 px only two rows, six children, are attached. The test still expects a red right
        // divider on position 3, so the seven adapter items are counted rather than the six
        // attached children.
        assertEquals(6, recycler.getChildCount());
        View fourth = recycler.getChildAt(3);
        assertTrue(drawn().contains(rect(RED, fourth.getRight(), fourth.getTop(), fourth.getRight() + 6,
                fourth.getBottom())));
    }
}
