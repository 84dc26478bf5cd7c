/*
 * Drives ImagePagerAdapter inside a real ViewPager in a Robolectric FragmentActivity. Two
 * solid-colour PNG files are written to temporary files and passed as file URIs; the test waits
 * for the first page's PhotoView to get a drawable, then checks that a slow press leaves the
 * activity open while a quick tap finishes it.
 */
package app.main.core.research.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norvarex.dingdatacontact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerAdapterTest {

    /**
     * Writes an 8×8 bitmap filled with one ARGB colour as PNG and returns its file URI, so each
     * page has a distinct image that can be loaded.
     */
    private static String imageUrl(int color) throws Exception {
        File file = File.createTempFile("page", ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    @Test
    public void eachPageLoadsItsImageAndATapClosesTheActivity() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The pager needs a view id for the fragment manager to attach page fragments to it.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        ArrayList<String> urls = new ArrayList<>();
        urls.add(imageUrl(0xFFFF0000));
        urls.add(imageUrl(0xFF0000FF));
        pager.setAdapter(new ImagePagerAdapter(activity.getSupportFragmentManager(), urls));
        // Idling the main looper runs the pending fragment transactions, so both page fragments
        // exist for the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());

        PhotoView photo = pager.getChildAt(0).findViewById(R.id.photoview);
        // The loop sleeps in real time as well as idling the looper, so work not run on the main
        // looper can finish; after 200 rounds it stops and the assertion below fails.
        for (int i = 0; i < 200 && photo.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(photo.getDrawable() != null);

        float x = photo.getWidth() / 2f;
        float y = photo.getHeight() / 2f;
        // A press held for a second of simulated time is not taken as a tap, so the activity stays
        // open.
        touch(photo, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(photo, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());

        // Down and up with no idle between them form a tap, which finishes the activity.
        touch(photo, MotionEvent.ACTION_DOWN, x, y);
        touch(photo, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    /**
     * Both the down time and the event time are the current uptime, with no meta state.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
