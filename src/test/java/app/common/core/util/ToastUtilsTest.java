package app.common.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void successToastHasTintedFrameIconAndText() {
        ToastUtils.showSuccess("Saved");
        Toast toast = ShadowToast.getLatestToast();
        View view = toast.getView();
        assertTrue(view.getBackground() instanceof NinePatchDrawable);
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#388E3C"), PorterDuff.Mode.SRC_IN),
                ((NinePatchDrawable) view.getBackground()).getPaint().getColorFilter());
        View icon = view.findViewById(R.id.toast_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getBackground());
        assertEquals("Saved", ((TextView) view.findViewById(R.id.toast_text)).getText().toString());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }
}
