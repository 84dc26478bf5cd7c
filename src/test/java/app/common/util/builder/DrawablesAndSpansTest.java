/*
 * Robolectric tests for three drawing helpers. ShapeDrawableBuilder configures one
 * GradientDrawable, StateDrawables builds two-colour StateListDrawables, and SpannableBuilder
 * attaches colour and size spans over a range or, without one, over the whole text.
 */
package app.common.util.builder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.utils.StateDrawables;

@RunWith(RobolectricTestRunner.class)
public class DrawablesAndSpansTest {

    @Test
    public void theShapeBuilderShapesOneGradientDrawable() {
        ShapeDrawableBuilder builder = new ShapeDrawableBuilder().setShape(GradientDrawable.OVAL)
                .setSolidColor(Color.RED).setCornerRadius(8).setSize(40, 20).setStroke(2, Color.BLACK);
        GradientDrawable drawable = builder.getDrawable();
        assertEquals(GradientDrawable.OVAL, drawable.getShape());
        assertEquals(Color.RED, drawable.getColor().getDefaultColor());
        assertEquals(8f, drawable.getCornerRadius(), 0);
        assertEquals(40, drawable.getIntrinsicWidth());
        // Setting gradient colours after getDrawable still changes the drawable already handed
        // out, so the builder keeps working on that one instance.
        builder.setGradientColors(Color.RED, Color.BLUE);
        assertArrayEquals(new int[]{Color.RED, Color.BLUE}, drawable.getColors());
    }

    /**
     * Applies the state set and reads the colour of the drawable now current; the cast expects the
     * state lists to hold ColorDrawables.
     */
    private static int colorIn(StateListDrawable drawable, int... state) {
        drawable.setState(state);
        return ((ColorDrawable) drawable.getCurrent()).getColor();
    }

    @Test
    public void stateListsPickTheStateColourElseTheOther() {
        StateListDrawable selected = StateDrawables.createSelectedStateList(Color.RED, Color.BLUE);
        assertEquals(Color.RED, colorIn(selected, android.R.attr.state_selected));
        assertEquals(Color.BLUE, colorIn(selected));
        StateListDrawable pressed = StateDrawables.createPressedStateList(Color.GREEN, Color.BLUE);
        // The pressed colour is checked with state_enabled present as well. With enabled alone,
        // the list falls back to the other colour.
        assertEquals(Color.GREEN, colorIn(pressed, android.R.attr.state_pressed, android.R.attr.state_enabled));
        assertEquals(Color.BLUE, colorIn(pressed, android.R.attr.state_enabled));
        StateListDrawable enabled = StateDrawables.createEnabledStateList(Color.BLACK, Color.GRAY);
        assertEquals(Color.BLACK, colorIn(enabled, android.R.attr.state_enabled));
        assertEquals(Color.GRAY, colorIn(enabled));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void spansColourAndSizeTheirRangeInPxSpOrDip() {
        // Ranges include the start and exclude the end, so 0 to 5 covers "hello". Calls without a
        // range span all 11 characters.
        SpannableBuilder text = new SpannableBuilder("hello world").setForegroundColorRange(Color.RED, 0, 5)
                .setBackgroundColor(Color.YELLOW).setAbsoluteSizeSpRange(13, 6, 11).setAbsoluteSizeDip(10)
                .setAbsoluteSizeRange(30, 0, 1);
        ForegroundColorSpan color = text.getSpans(0, 11, ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, color.getForegroundColor());
        assertEquals(5, text.getSpanEnd(color));
        BackgroundColorSpan background = text.getSpans(0, 11, BackgroundColorSpan.class)[0];
        assertEquals(11, text.getSpanEnd(background));
        AbsoluteSizeSpan[] sizes = text.getSpans(0, 11, AbsoluteSizeSpan.class);
        assertEquals(3, sizes.length);
        float scaled = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        for (AbsoluteSizeSpan size : sizes) {
            // The sp span starting at 6 also ends at 11, so it must be matched before the
            // end-at-11 branch that picks out the whole-text dip span.
            if (text.getSpanStart(size) == 6) {
                // At xhdpi scaledDensity is 2, so 13 sp becomes (int)(13 * 2 + 0.5) = 26 px,
                // stored without the dip flag. The dip span keeps its raw 10 with the flag set,
                // and the plain range keeps 30 px.
                assertEquals((int) (13 * scaled + 0.5f), size.getSize());
                assertTrue(!size.getDip());
            } else if (text.getSpanEnd(size) == 11) {
                assertEquals(10, size.getSize());
                assertTrue(size.getDip());
            } else {
                assertEquals(30, size.getSize());
            }
        }
        assertEquals(26, (int) (13 * scaled + 0.5f));
    }
}
