/*
 * Builds one GradientDrawable through chained setters that each change it in place and return the
 * builder. getDrawable hands out that same instance, so setters called afterwards still change a
 * drawable that is already in use.
 */
package app.common.util.builder;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.RequiresApi;

public class ShapeDrawableBuilder {

    private final GradientDrawable drawable;

    public ShapeDrawableBuilder() {
        drawable = new GradientDrawable();
    }

    /**
     * Width is in pixels, and the color is a packed ARGB int as GradientDrawable takes it.
     */
    public ShapeDrawableBuilder setStroke(int width, int color) {
        drawable.setStroke(width, color);
        return this;
    }

    public ShapeDrawableBuilder setCornerRadius(float radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        drawable.setColor(color);
        return this;
    }

    public GradientDrawable getDrawable() {
        return drawable;
    }

    /**
     * Takes one of GradientDrawable's shape constants, such as RECTANGLE or OVAL.
     */
    public ShapeDrawableBuilder setShape(@ShapeMode int shape) {
        drawable.setShape(shape);
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ShapeDrawableBuilder setStrokeColorList(int width, ColorStateList colorStateList) {
        drawable.setStroke(width, colorStateList);
        return this;
    }

    /**
     * GradientDrawable reads eight values here: an x and a y radius for each corner, in the order
     * top-left, top-right, bottom-right, bottom-left.
     */
    public ShapeDrawableBuilder setCornerRadii(float[] radii) {
        drawable.setCornerRadii(radii);
        return this;
    }

    /**
     * Sets the intrinsic size the drawable reports, in pixels.
     */
    public ShapeDrawableBuilder setSize(int width, int height) {
        drawable.setSize(width, height);
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ShapeDrawableBuilder setColorList(ColorStateList colorStateList) {
        drawable.setColor(colorStateList);
        return this;
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    public ShapeDrawableBuilder setGradientColors(int... colors) {
        drawable.setColors(colors);
        return this;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShapeMode {

    }
}
