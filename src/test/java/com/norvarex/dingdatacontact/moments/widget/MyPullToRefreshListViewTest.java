/*
 * Drives a MyPullToRefreshListView, inflated from its layout, with synthetic touch events under
 * Robolectric. Each test checks the header tip text, icon visibility, header height and the exact
 * sequence of states sent to the change listener. setUp lays the view out at a fixed size and
 * records every reported state in the shared states list. Each test then compares that list
 * against the sequence it expects after its gestures or its calls to triggerRefresh and
 * expandList.
 */
package com.norvarex.dingdatacontact.moments.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvarex.dingdatacontact.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPullToRefreshListViewTest {
    private MyPullToRefreshListView view;
    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test. It fills only through the listener registered in setUp.
     */
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.pull_to_refresh_list);
        // The cast works only while the parent of refresh_view in this layout is the
        // pull-to-refresh view. If the layout nests it differently, every test fails here with a
        // ClassCastException.
        view = (MyPullToRefreshListView) activity.findViewById(R.id.refresh_view).getParent();
        // Two items give the list real rows under the header.
        view.getList().setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b")));
        // Measuring and laying out explicitly at 480 by 800 gives the view and its header sizes
        // before any touch is sent.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // The listener is registered last, so states reported while the view is set up are not
        // recorded, and only the test bodies' actions count.
        view.setOnChangeStateListener((v, state) -> states.add(state));
    }

    private void touch(int action, float y) {
        // The down time is 0, x stays at 100 and the meta state is 0, so only y changes between
        // events. Recycling returns the event to the MotionEvent pool after dispatch.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private String tip() {
        return ((TextView) view.findViewById(R.id.pull_to_refresh_text)).getText().toString();
    }

    private int visibility(int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void aDragDownPullsThenReleasesToRefreshAndLoads() {
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 110);
        // A drag of 90 px from the down point shows the pull tip with the arrow image.
        touch(MotionEvent.ACTION_MOVE, 190);
        assertEquals("下拉刷新", tip());
        assertEquals(View.VISIBLE, visibility(R.id.pull_to_refresh_image));
        touch(MotionEvent.ACTION_MOVE, 300);
        touch(MotionEvent.ACTION_MOVE, 320);
        // At 220 px the tip has switched to release. The listener must still have heard pulling
        // only once across the three moves.
        assertEquals("松开刷新", tip());
        touch(MotionEvent.ACTION_UP, 320);
        assertEquals("正在加载…", tip());
        assertEquals(View.GONE, visibility(R.id.pull_to_refresh_image));
        assertEquals(View.VISIBLE, visibility(R.id.pull_to_refresh_progress));
        assertEquals(Arrays.asList(MyPullToRefreshListView.STATE_PULLING,
                MyPullToRefreshListView.STATE_RELEASE_TO_REFRESH, MyPullToRefreshListView.STATE_LOADING), states);
    }

    @Test
    public void aShortDragSettlesBackWithoutLoading() {
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 110);
        touch(MotionEvent.ACTION_MOVE, 150);
        touch(MotionEvent.ACTION_UP, 150);
        assertEquals(Arrays.asList(MyPullToRefreshListView.STATE_PULLING, MyPullToRefreshListView.STATE_NORMAL),
                states);
        // After a 50 px drag is released, the header returns to its resting height of 45.
        assertEquals(45, view.findViewById(R.id.refresh_view).getLayoutParams().height);
    }

    @Test
    public void triggerRefreshLoadsAndExpandListReturnsToNormal() {
        view.triggerRefresh();
        assertEquals("正在加载…", tip());
        // Refreshing from code reports release and then loading, and raises the header 100 px
        // above the resting 45.
        assertEquals(145, view.findViewById(R.id.refresh_view).getLayoutParams().height);
        view.expandList();
        assertEquals(Arrays.asList(MyPullToRefreshListView.STATE_RELEASE_TO_REFRESH,
                MyPullToRefreshListView.STATE_LOADING, MyPullToRefreshListView.STATE_NORMAL), states);
        assertEquals(45, view.findViewById(R.id.refresh_view).getLayoutParams().height);

        // After expandList, a fresh 20 px drag must again report pulling then normal, so
        // programmatic loading leaves touch handling working.
        states.clear();
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 110);
        touch(MotionEvent.ACTION_MOVE, 120);
        touch(MotionEvent.ACTION_UP, 120);
        assertEquals(Arrays.asList(MyPullToRefreshListView.STATE_PULLING, MyPullToRefreshListView.STATE_NORMAL),
                states);
    }

    @Test
    public void aTouchOnTheHeaderWhileLoadingLeavesTheLoad() {
        view.triggerRefresh();
        states.clear();
        // The press starts at y 20, inside the 145 px loading header. A 100 px drag there must
        // change neither the tip, the height nor the states.
        touch(MotionEvent.ACTION_DOWN, 20);
        touch(MotionEvent.ACTION_MOVE, 120);
        touch(MotionEvent.ACTION_UP, 120);
        assertEquals("正在加载…", tip());
        assertEquals(145, view.findViewById(R.id.refresh_view).getLayoutParams().height);
        assertEquals(0, states.size());
    }
}
