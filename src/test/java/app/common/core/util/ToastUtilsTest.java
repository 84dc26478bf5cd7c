/*
 * Robolectric tests for ToastUtils, reading each toast back through ShadowToast. Status toasts use
 * a nine-patch frame whose paint carries an SRC_IN colour filter per status, an icon view that can
 * be hidden, and a text view. Other helpers build plain, positioned, image, bitmap, styled and
 * list toasts. Some helpers record their toasts in a static collection that cancelAll cancels and
 * empties, while others are left alone.
 */
package app.common.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the expected SRC_IN filter from a hex colour string.
     */
    private static PorterDuffColorFilter tint(String color) {
        return new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * The cast expects the toast view's background to be a NinePatchDrawable; a null result means
     * the frame is untinted.
     */
    private static Object frameFilter(Toast toast) {
        return ((NinePatchDrawable) toast.getView().getBackground()).getPaint().getColorFilter();
    }

    private static View icon(Toast toast) {
        return toast.getView().findViewById(R.id.toast_icon);
    }

    private static TextView text(Toast toast) {
        return toast.getView().findViewById(R.id.toast_text);
    }

    @Test
    public void successToastHasTintedFrameIconAndText() {
        ToastUtils.showSuccess("Saved");
        Toast toast = ShadowToast.getLatestToast();
        // showSuccess gives a short toast with a visible icon and white text on a frame tinted
        // with its own colour.
        assertEquals(tint("#388E3C"), frameFilter(toast));
        assertEquals(View.VISIBLE, icon(toast).getVisibility());
        assertTrue(icon(toast).getBackground() != null);
        assertEquals("Saved", text(toast).getText().toString());
        assertEquals(Color.WHITE, text(toast).getCurrentTextColor());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }

    @Test
    public void statusToastsTintTheirFrameAndCanHideTheIcon() {
        assertEquals(tint("#3F51B5"), frameFilter(ToastUtils.makeInfoToast("i", Toast.LENGTH_LONG, true)));
        assertEquals(tint("#FFA900"), frameFilter(ToastUtils.makeWarningToast("w", Toast.LENGTH_LONG, true)));
        // With the last argument false the icon is GONE, while the frame is still tinted.
        Toast close = ToastUtils.makeCloseToast("c", Toast.LENGTH_LONG, false);
        assertEquals(tint("#FD4C5B"), frameFilter(close));
        assertEquals(View.GONE, icon(close).getVisibility());
        assertEquals(Toast.LENGTH_LONG, close.getDuration());
    }

    @Test
    public void untintedToastsKeepTheirColoursAndNeedAnIconWhenAskedFor() {
        Drawable drawable = new ColorDrawable(Color.MAGENTA);
        Toast iconToast = ToastUtils.makeIconToast("i", Toast.LENGTH_SHORT, drawable, true);
        assertNull(frameFilter(iconToast));
        assertSame(drawable, icon(iconToast).getBackground());
        Toast plain = ToastUtils.makePlainToast(context, "p");
        assertNull(frameFilter(plain));
        assertEquals(View.GONE, icon(plain).getVisibility());
        // With these arguments the frame stays untinted even though Color.RED is passed, and the
        // text takes Color.BLACK.
        Toast custom = ToastUtils.makeCustomToast(context, "c", R.drawable.ic_check_white_48dp, Color.BLACK,
                Color.RED, Toast.LENGTH_LONG, true, false);
        assertNull(frameFilter(custom));
        assertEquals(Color.BLACK, text(custom).getCurrentTextColor());
        // Asking for an icon without a drawable is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> ToastUtils.makeIconToast("x", Toast.LENGTH_SHORT, null, true));
    }

    @Test
    public void textToastsSitAtTheirPositions() {
        ToastUtils.showText("plain");
        assertEquals("plain", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        ToastUtils.showTopTextLong("top");
        Toast top = ShadowToast.getLatestToast();
        assertEquals("top", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.TOP, top.getGravity());
        // The top variant places the toast 50 px below the top edge and uses the long duration.
        assertEquals(50, top.getYOffset());
        assertEquals(Toast.LENGTH_LONG, top.getDuration());
        ToastUtils.showCenterText("center");
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        // With no duration given, makeTextToast uses the long one.
        assertEquals(Toast.LENGTH_LONG, ToastUtils.makeTextToast("made").getDuration());
    }

    @Test
    public void viewToastsShowWhatTheyWereGivenAndCancelAllReachesTheTrackedOnes() {
        ToastUtils.showCustomView(R.layout.sd_toast_layout);
        Toast layout = ShadowToast.getLatestToast();
        assertTrue(layout.getView().findViewById(R.id.toast_text) != null);
        assertEquals(Gravity.CENTER, layout.getGravity());

        ToastUtils.showImageToast(R.drawable.ic_check_white_48dp, Toast.LENGTH_SHORT);
        ImageView image = (ImageView) ShadowToast.getLatestToast().getView();
        // The image toast's view is a bare ImageView loaded from the given drawable resource.
        assertEquals(R.drawable.ic_check_white_48dp, shadowOf(image.getDrawable()).getCreatedFromResId());

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ToastUtils.showBitmapToast(bitmap, Toast.LENGTH_LONG, Gravity.TOP);
        Toast bitmapToast = ShadowToast.getLatestToast();
        // The bitmap is shown as the same instance, with the requested gravity.
        assertSame(bitmap, ((BitmapDrawable) ((ImageView) bitmapToast.getView()).getDrawable()).getBitmap());
        assertEquals(Gravity.TOP, bitmapToast.getGravity());

        ToastUtils.showStyledText("styled");
        TextView styled = (TextView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("styled", styled.getText().toString());
        assertEquals(Color.WHITE, styled.getCurrentTextColor());
        // Expects 16 sp converted to px, so the value scales with the screen's scaledDensity.
        assertEquals(16 * context.getResources().getDisplayMetrics().scaledDensity, styled.getTextSize(), 0.01);

        ToastUtils.showListToast(Arrays.asList("a", "b"));
        LinearLayout list = (LinearLayout) ShadowToast.getLatestToast().getView();
        assertEquals(2, list.getChildCount());
        assertEquals("b", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals(Color.parseColor("#888888"), ((ColorDrawable) list.getBackground()).getColor());
        // Expects one TextView per string on a #888888 background, with 30 dp of left padding
        // compared in px.
        assertEquals(DensityUtils.dpToPx(30), list.getPaddingLeft());

        ToastUtils.showCharSequence("untracked");
        Toast untracked = ShadowToast.getLatestToast();
        // cancelAll reaches the custom-view and bitmap toasts but not the one from
        // showCharSequence, which is not tracked.
        ToastUtils.cancelAll();
        assertTrue(shadowOf(layout).isCancelled());
        assertTrue(shadowOf(bitmapToast).isCancelled());
        assertFalse(shadowOf(untracked).isCancelled());
    }

    @Test
    public void repeatedToastsAreTrackedOnceAndCancelAllLetsThemGo() throws Exception {
        // Reads the private static pendingToasts collection by reflection to count the tracked
        // toasts.
        Field field = ToastUtils.class.getDeclaredField("pendingToasts");
        field.setAccessible(true);
        Collection<?> tracked = (Collection<?>) field.get(null);
        // Empties anything left from earlier tests, since the collection is static.
        ToastUtils.cancelAll();
        ToastUtils.showText("one");
        ToastUtils.showText("two");
        // Two text toasts in a row leave a single tracked entry.
        assertEquals(1, tracked.size());
        ToastUtils.showImageToast(R.drawable.ic_check_white_48dp, Toast.LENGTH_SHORT);
        ToastUtils.cancelAll();
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        // cancelAll both cancels the latest tracked toast and empties the collection.
        assertEquals(0, tracked.size());
    }
}
