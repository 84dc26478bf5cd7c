/*
 * Adds styling spans to fixed text by extending SpannableString. Each method attaches a new span
 * and returns the same object, which can be passed straight to a TextView. Whole-text methods go
 * through addSpan and applySpanFull to cover index 0 up to the length, and range methods go
 * through applySpanRange, all with SPAN_EXCLUSIVE_EXCLUSIVE. Sizes come in three units: sp
 * converted to pixels here, raw pixels, and dip left for the span to convert.
 */
package app.common.util.builder;

import app.common.utils.AppContextHolder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

public class SpannableBuilder extends SpannableString {
    private CharSequence text;

    public SpannableBuilder(CharSequence source) {
        super(source);
    }

    // ====== privates ======
    private static Context appContext() {
        return AppContextHolder.getContext();
    }

    private static int spToPx(float sp) {
        // For example, 14 sp with a scaledDensity of 2.0 gives 28.5, and the cast truncates it to
        // 28, so the added 0.5 rounds positive sizes to the nearest pixel. The scale is read from
        // the AppContextHolder context at the time of the call.
        final float scale = appContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    // ====== apply span ======
    public SpannableBuilder applySpanFull(Object what, int flag) {
        super.setSpan(what, 0, this.length(), flag);
        return this;
    }

    public SpannableBuilder applySpanRange(Object what, int start, int end) {
        // Start and end are character offsets, with end exclusive. Values outside the text make
        // setSpan throw IndexOutOfBoundsException.
        super.setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableBuilder addSpan(Object what) {
        applySpanFull(what, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    // ====== foreground color ======
    public SpannableBuilder setForegroundColor(@ColorInt int color) {
        addSpan(new ForegroundColorSpan(color));
        return this;
    }

    public SpannableBuilder setForegroundColorRange(@ColorInt int color, int start, int end) {
        applySpanRange(new ForegroundColorSpan(color), start, end);
        return this;
    }

    // ====== background color ======
    public SpannableBuilder setBackgroundColorRange(@ColorInt int color, int start, int end) {
        applySpanRange(new BackgroundColorSpan(color), start, end);
        return this;
    }

    public SpannableBuilder setBackgroundColor(@ColorInt int color) {
        addSpan(new BackgroundColorSpan(color));
        return this;
    }

    // ====== set absolute size ======
    // ======= sp ===========

    public SpannableBuilder setAbsoluteSizeSpRange(int spSize, int start, int end) {
        applySpanRange(new AbsoluteSizeSpan(spToPx(spSize)), start, end);
        return this;
    }

    public SpannableBuilder setAbsoluteSizeSp(int spSize) {
        addSpan(new AbsoluteSizeSpan(spToPx(spSize)));
        return this;
    }

    // ====== in px ======

    public SpannableBuilder setAbsoluteSizeRange(int sizePx, int start, int end) {
        applySpanRange(new AbsoluteSizeSpan(sizePx), start, end);
        return this;
    }

    public SpannableBuilder setAbsoluteSize(int sizePx) {
        addSpan(new AbsoluteSizeSpan(sizePx));
        return this;
    }

    // ====== in dip ======
    public SpannableBuilder setAbsoluteSizeDipRange(int sizeInDip, int start, int end) {
        // The true flag makes AbsoluteSizeSpan treat the size as dip and scale it by the display
        // density when the text is drawn.
        applySpanRange(new AbsoluteSizeSpan(sizeInDip, true), start, end);
        return this;
    }

    public SpannableBuilder setAbsoluteSizeDip(int sizeInDip) {
        addSpan(new AbsoluteSizeSpan(sizeInDip,  true));
        return this;
    }
}
