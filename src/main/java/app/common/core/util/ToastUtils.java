/*
 * Builds and shows Android toasts using the app-wide context from AppContextHolder. The styles are
 * plain text toasts at the default, top or centre position, a styled single-text toast, a
 * multi-line list toast, image and bitmap toasts, inflated custom layouts, and framed status
 * toasts that carry an icon and a tinted nine-patch frame. Each style keeps one lazily created
 * Toast in a static field and reconfigures it on every call, while showImageToast,
 * showImageToastNew and showBitmapToast put a brand-new toast into sharedToast each time. The
 * show* methods display their toast; make* and makeTopToast-style methods return it unshown, and
 * createLayoutToast also shows the toast before returning it. Most builders record their toast in
 * pendingToasts so cancelAll can cancel them together; framed toasts, showCharSequence,
 * showImageToastAt and showCachedImageToast are not recorded there.
 */
package app.common.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.common.R;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.common.utils.AppContextHolder;
import androidx.annotation.LayoutRes;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.CheckResult;

/**
 * A simple toast with customized colors and icons
 */
public class ToastUtils {
    /**
     * Colors are ARGB ints; "#FFFFFF" parses to 0xFFFFFFFF, which is -1 as a Java int, so
     * createLayoutToast reads transparent (0), not -1, as "no color given".
     */
    @ColorInt
    private final static int WHITE = Color.parseColor("#FFFFFF");
    @ColorInt
    private final static int RED = Color.parseColor("#FD4C5B");
    @ColorInt
    private final static int INDIGO = Color.parseColor("#3F51B5");
    @ColorInt
    private final static int GREEN = Color.parseColor("#388E3C");
    @ColorInt
    private final static int AMBER = Color.parseColor("#FFA900");

    /**
     * Used only when createLayoutToast receives transparent (0) as its color.
     */
    @ColorInt
    private static int BLACK = Color.parseColor("#000000");
    /**
     * Background of list toasts when the caller passes UNSET_LIST_BG.
     */
    private static int GRAY = Color.parseColor("#888888");
    @Dimension
    private static  int DEFAULT_TEXT_SIZE = 16 ;
    /**
     * One cached toast per style, created on first use and reconfigured afterwards; only
     * sharedToast is used by more than one style, since the image methods and createLayoutToast
     * each put their own view on it.
     */
    private static Toast textToast;
    private static  Toast centerTextToast;
    private static  Toast customLayoutToast;
    private static Toast customToast ;
    private static  Toast listToast ;
    private static  Toast sharedToast ;
    private static  Toast charSequenceToast ;
    private static Toast topToast;
    /**
     * Typeface family for the message text in createCustomToast, applied with the NORMAL style.
     */
    private static final String FONT_FAMILY = "sans-serif-condensed";
    private static final int UNSET_PADDING = -1;
    private static final int UNSET_GRAVITY = -1;
    /**
     * -2 rather than -1 because -1 is opaque white (WHITE), which must stay usable as a
     * background; the ARGB value 0xFFFFFFFE therefore reads as this sentinel and yields GRAY.
     */
    private static final int UNSET_LIST_BG = -2;
    private static final int UNSET_OFFSET = -1;
    /**
     * Toast.LENGTH_SHORT is 0 and LENGTH_LONG is 1, so -1 never collides with a real duration; the
     * builders map it to LENGTH_LONG.
     */
    private static final int UNSET_DURATION = -1;


    /**
     * Reuses customToast and inflates a fresh view on each call, replacing the content of that one
     * instance. Gravity UNSET_GRAVITY centres the toast and forces both offsets to 0, so gravity
     * -1 with yOffset 120 still centres it with no shift, while Gravity.BOTTOM with yOffset 120
     * keeps the offset.
     */
    private static Toast buildViewToast(@LayoutRes int layoutResId, int gravity, int xOffset, int yOffset, int duration) {
        if(null == customToast){
            customToast = Toast.makeText(AppContextHolder.getContext(), "", Toast.LENGTH_LONG);
        }
        // With a null parent, the layout_ attributes on the XML root are not applied; the toast
        // window sizes the view itself.
        View view = LayoutInflater.from(AppContextHolder.getContext()).inflate(layoutResId, null);
        // Added on every call; pendingToasts holds each instance once.
        pendingToasts.add(customToast) ;
        customToast.setView(view);
        if (duration == UNSET_DURATION) {
            customToast.setDuration(Toast.LENGTH_LONG);
        } else {
            customToast.setDuration(duration);
        }
        if (gravity == UNSET_GRAVITY) {
            customToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            customToast.setGravity(gravity, xOffset, yOffset);
        }
        return customToast ;
    }


    /**
     * Centred, LENGTH_LONG.
     */
    public static void showCustomView(@LayoutRes final int layoutResId) {
        buildViewToast(layoutResId, UNSET_GRAVITY, 0, 0, UNSET_DURATION).show();
    }

    public static void showCustomViewAt(@LayoutRes final int layoutResId, int gravity, int xOffset, int yOffset) {
        buildViewToast(layoutResId, gravity, xOffset, yOffset, UNSET_DURATION).show();
    }

    /**
     * Red-framed toast with a white close icon and white text, LENGTH_SHORT; it is not recorded in
     * pendingToasts, so cancelAll does not reach it.
     */
    public static void showCloseToast(@NonNull final String text) {
        makeCloseToast(AppContextHolder.getContext(),text).show();
    }

    public static void showCloseToast(@NonNull final String text, final int duration) {
        makeCloseToast(AppContextHolder.getContext(),text, duration).show();
    }
    /**
     * createLayoutToast already calls show() before returning, so this show() acts on the same
     * toast a second time.
     */
    public static void showStyledText(String text){
         createLayoutToast(text,Toast.LENGTH_LONG, DEFAULT_TEXT_SIZE,WHITE).show();
    }
    public static void showStyledText(String text, int duration){
        createLayoutToast(text,duration, DEFAULT_TEXT_SIZE,WHITE).show();
    }
    public static void showStyledText(String text, int duration, float textSize, int color){
        createLayoutToast(text,duration,textSize,color).show();
    }

    /**
     * The padding is passed in left, top, right, bottom order as 30, 10, 30, 10, and each value
     * goes through DensityUtils.dpToPx.
     */
    public static void showListToast(List<String>list, int bgcolor, int txtsize, int txtcolor){
        createListToast(list,bgcolor,txtsize,txtcolor,30,10,30,10).show();
    }
    public static void showListToast(List<String>list, int txtsize, int txtcolor){
        // UNSET_LIST_BG selects the GRAY background.
        createListToast(list,UNSET_LIST_BG,txtsize,txtcolor,30,10,30,10).show();
    }
    public static void showListToast(List<String>list, int bgcolor, int txtsize, int txtcolor, int left, int top, int right, int bottom){
        createListToast(list,bgcolor,txtsize,txtcolor,left,top,right,bottom).show();
    }
    /**
     * Gray background, white text at DEFAULT_TEXT_SIZE.
     */
    public static void showListToast(List<String>list){
        createListToast(list,UNSET_LIST_BG,DEFAULT_TEXT_SIZE,WHITE,30,10,30,10).show();
    }
    /**
     * Green frame with a check icon, LENGTH_SHORT.
     */
    public static void showSuccess(@NonNull final String text) {
        makeSuccessToast(AppContextHolder.getContext(),text).show();
    }

    public static void showSuccess(@NonNull final String text, final int duration) {
        makeSuccessToast(AppContextHolder.getContext(),text, duration).show();
    }

    /**
     * Indigo frame with an info icon, LENGTH_SHORT.
     */
    public static void showInfo(@NonNull final String text) {
        makeInfoToast(AppContextHolder.getContext(),text).show();
    }

    public static void showInfo(@NonNull final String text, final int duration) {
        makeInfoToast(AppContextHolder.getContext(),text, duration).show();
    }

    /**
     * Amber frame with an error icon, LENGTH_SHORT.
     */
    public static void showWarning(@NonNull final String text) {
        makeWarningToast(AppContextHolder.getContext(),text).show();
    }

    public static void showWarning(@NonNull final String text, final int duration) {
        makeWarningToast(AppContextHolder.getContext(),text, duration).show();
    }

    /**
     * Untinted frame with the caller's icon; withIcon is true here, so a null icon throws
     * IllegalArgumentException.
     */
    public static void showIcon(@NonNull final String text, final Drawable icon) {
        makeIconToast(AppContextHolder.getContext(),text, icon).show();
    }

    public static void showIconToast(@NonNull final String text, final int duration,final Drawable icon) {
        makeIconToast(AppContextHolder.getContext(),text, duration, icon).show();
    }


    /**
     * Default frame with the icon view hidden, LENGTH_SHORT.
     */
    public static void showPlainText(@NonNull final String text) {
        makePlainToast(AppContextHolder.getContext(),text).show();
    }

    /**
     * withIcon is false, so the null icon is allowed.
     */
    public static void showPlainText(@NonNull final String text, final int duration) {
        makeIconToast(AppContextHolder.getContext(),text, duration, null, false).show();
    }
    /**
     * textToast never has its gravity set, so it appears at the system default position.
     */
    public static void showText(String text) {
         createTextToast(text,Toast.LENGTH_SHORT).show();
    }
    public static void showTextLong(String text) {
         createTextToast(text,Toast.LENGTH_LONG).show();
    }

    /**
     * Top of the screen, shifted 50 px down.
     */
    public static void showTopText(String text) {
        createTopToast(text,Toast.LENGTH_SHORT).show();
    }

    public static void showTopTextLong(String text) {
        createTopToast(text,Toast.LENGTH_LONG).show();
    }
    public static void showCenterText(String text) {
         createCenterTextToast(text,Toast.LENGTH_SHORT).show();
    }
    public static void showLongCenterText(String text) {
        createCenterTextToast(text,Toast.LENGTH_LONG).show();
    }


    /**
     * Makes a fresh sharedToast on every call and drops the reference to the previous one, so
     * cancelToast reaches only the newest; older ones stay reachable through pendingToasts until
     * cancelAll.
     */
    public static  void showImageToast(int image,int duration){
        // The LENGTH_LONG given here is overwritten by setDuration(duration) below.
        sharedToast = Toast.makeText(AppContextHolder.getContext(),"",Toast.LENGTH_LONG) ;
        pendingToasts.add(sharedToast) ;
        // A new ImageView per call, showing the drawable resource id as its image.
        ImageView imageView = new ImageView(AppContextHolder.getContext());
        imageView.setImageResource(image);
        sharedToast.setView(imageView);
        sharedToast.setDuration(duration);
        sharedToast.setGravity(Gravity.CENTER,0,0);
        sharedToast.show();
    }
    /**
     * Same as showImageToast, but placed at the caller's gravity with zero offsets.
     */
    public static  void showImageToastNew(int image,int duration, int gravity){
        sharedToast = Toast.makeText(AppContextHolder.getContext(),"",Toast.LENGTH_LONG) ;
        pendingToasts.add(sharedToast) ;
        ImageView imageView = new ImageView(AppContextHolder.getContext());
        imageView.setImageResource(image);
        sharedToast.setView(imageView);
        sharedToast.setDuration(duration);
        sharedToast.setGravity(gravity,0,0);
        sharedToast.show();
    }

    /**
     * Unlike showImageToast, reuses sharedToast and does not add it to pendingToasts; cancelAll
     * cancels it only if an earlier call since the last cancelAll had already added that instance.
     */
    public static  void showImageToastAt(int image, int duration, int gravity){
        if(null == sharedToast){
            sharedToast = Toast.makeText(AppContextHolder.getContext(),"",Toast.LENGTH_LONG) ;
        }
        ImageView imageView = new ImageView(AppContextHolder.getContext());
        imageView.setImageResource(image);
        sharedToast.setView(imageView);
        sharedToast.setDuration(duration);
        sharedToast.setGravity(gravity,0,0);
        sharedToast.show();
    }

    /**
     * New toast per call, recorded in pendingToasts; duration is passed both to makeText and to
     * setDuration.
     */
    public static  void showBitmapToast(Bitmap image,int duration, int gravity){
        sharedToast = Toast.makeText(AppContextHolder.getContext(),"",duration) ;
        pendingToasts.add(sharedToast) ;
        ImageView imageView = new ImageView(AppContextHolder.getContext());
        imageView.setImageBitmap(image);
        sharedToast.setView(imageView);
        sharedToast.setDuration(duration);
        sharedToast.setGravity(gravity,0,0);
        sharedToast.show();
    }
    /**
     * Replaces sharedToast without cancelling the previous instance or recording the new one, so a
     * following showImageToastAt or showCachedImageToast draws onto this fresh toast.
     */
    public static void createSharedToast(){
        sharedToast = Toast.makeText(AppContextHolder.getContext(),"",Toast.LENGTH_LONG) ;
    }

    /**
     * Reaches only the current sharedToast; text, top, centre, list, custom-view and framed toasts
     * are left as they are.
     */
    public static void cancelToast(){
        if(sharedToast!=null){
            sharedToast.cancel();
        }
    }
    /**
     * Same as showImageToastAt with Gravity.CENTER; the toast is not added to pendingToasts here.
     */
    public static void showCachedImageToast(int image,int duration){
        if(null == sharedToast){
            sharedToast = Toast.makeText(AppContextHolder.getContext(),"",Toast.LENGTH_LONG) ;
        }
        ImageView imageView = new ImageView(AppContextHolder.getContext());
        imageView.setImageResource(image);
        sharedToast.setView(imageView);
        sharedToast.setDuration(duration);
        sharedToast.setGravity(Gravity.CENTER,0,0);
        sharedToast.show();
    }
    /**
     * Close icon, white text, red-tinted frame; the shorter overloads fill in LENGTH_SHORT and
     * withIcon true.
     */
    @CheckResult
    public static Toast makeCloseToast(@NonNull final Context context, @NonNull final String message,
                                       final int duration, final boolean withIcon) {
        return createCustomToast(context,
                message,
                loadDrawable(R.drawable.ic_clear_white_48dp),
                WHITE,
                RED,
                duration,
                withIcon,
                true);
    }

    @CheckResult
    public static Toast makeCloseToast(@NonNull final Context context, @NonNull final String message,
                                       final int duration) {
        return makeCloseToast(context,message, duration, true);
    }

    @CheckResult
    public static Toast makeCloseToast(@NonNull final Context context, @NonNull final String message) {
        return makeCloseToast(context,message, Toast.LENGTH_SHORT);
    }

    /**
     * Uses the AppContextHolder context in place of a caller context.
     */
    public static Toast makeCloseToast(@NonNull final String message, final int duration, final boolean withIcon) {
        return makeCloseToast(AppContextHolder.getContext(),message, duration, withIcon);
    }



    /**
     * Info icon, white text, indigo-tinted frame.
     */
    @CheckResult
    public static Toast makeInfoToast(@NonNull final Context context, @NonNull final String message,
                                      final int duration, final boolean withIcon) {
        return createCustomToast(context,
                message,
                loadDrawable(R.drawable.ic_info_outline_white_48dp),
                WHITE,
                INDIGO,
                duration,
                withIcon,
                true);
    }

    @CheckResult
    public static Toast makeInfoToast(@NonNull final Context context, @NonNull final String message,
                                      final int duration) {
        return makeInfoToast(context,message, duration, true);
    }

    @CheckResult
    public static Toast makeInfoToast(@NonNull final Context context, @NonNull final String message) {
        return makeInfoToast(context,message, Toast.LENGTH_SHORT);
    }

    public static Toast makeInfoToast(@NonNull final String message,final int duration, final boolean withIcon) {
        return makeInfoToast(AppContextHolder.getContext(),message, duration, withIcon);
    }

    /**
     * Error icon, white text, amber-tinted frame.
     */
    @CheckResult
    public static Toast makeWarningToast(@NonNull final Context context, @NonNull final String message,
                                         final int duration, final boolean withIcon) {
        return createCustomToast(context,
                message,
                loadDrawable(R.drawable.ic_error_outline_white_48dp),
                WHITE,
                AMBER,
                duration,
                withIcon,
                true);
    }

    @CheckResult
    public static Toast makeWarningToast(@NonNull final Context context, @NonNull final String message,
                                         final int duration) {
        return makeWarningToast(context,message, duration, true);
    }

    @CheckResult
    public static Toast makeWarningToast(@NonNull final Context context, @NonNull final String message) {
        return makeWarningToast(context,message, Toast.LENGTH_SHORT);
    }

    public static Toast makeWarningToast(@NonNull final String message, final int duration, final boolean withIcon) {
        return makeWarningToast(AppContextHolder.getContext(),message, duration, withIcon);
    }

    /**
     * White text on the untinted frame; the icon is drawn as given, without recolouring.
     */
    @CheckResult
    public static Toast makeIconToast(@NonNull final Context context, @NonNull final String message,
                                      final int duration, final Drawable icon, final boolean withIcon) {
        return makeUntintedToast(context,message,
                icon,
                WHITE,
                duration,
                withIcon);
    }

    @CheckResult
    public static Toast makeIconToast(@NonNull final Context context, @NonNull final String message,
                                      final Drawable icon) {
        return makeIconToast(context,message, Toast.LENGTH_SHORT, icon,true);
    }

    @CheckResult
    public static Toast makeIconToast(@NonNull final Context context, @NonNull final String message,
                                      final int duration, final Drawable icon) {
        return makeIconToast(context,message,duration,icon,true);
    }

    public static Toast makeIconToast(@NonNull final String message, final int duration, final Drawable icon,
                                      final boolean withIcon) {
        return makeIconToast(AppContextHolder.getContext(),message, duration, icon, withIcon);
    }

    /**
     * Untinted frame with the icon view hidden, LENGTH_SHORT.
     */
    @CheckResult
    public static Toast makePlainToast(@NonNull final Context context, @NonNull final String message) {
        return makeIconToast(context,message, Toast.LENGTH_SHORT, null, false);
    }

    @CheckResult
    public static Toast makePlainToast(@NonNull final Context context, @NonNull final String message,
                                       final int duration) {
        return makeIconToast(context,message, duration, null, false);
    }

    /**
     * Check icon, white text, green-tinted frame.
     */
    @CheckResult
    public static Toast makeSuccessToast(@NonNull final Context context, @NonNull final String message,
                                         final int duration, final boolean withIcon) {
        return createCustomToast(context,
                message,
                loadDrawable(R.drawable.ic_check_white_48dp),
                WHITE,
                GREEN,
                duration,
                withIcon,
                true);
    }

    @CheckResult
    public static Toast makeSuccessToast(@NonNull final Context context, @NonNull final String message,
                                         final int duration) {
        return makeSuccessToast(context,message, duration, true);
    }

    @CheckResult
    public static Toast makeSuccessToast(@NonNull final Context context, @NonNull final String message) {
        return makeSuccessToast(context,message, Toast.LENGTH_SHORT);
    }

    public static Toast makeSuccessToast(@NonNull final String message, final int duration, final boolean withIcon) {
        return makeSuccessToast(AppContextHolder.getContext(),message, duration, withIcon);
    }

    /**
     * iconRes is resolved through loadDrawable, which uses the AppContextHolder context rather
     * than the context argument.
     */
    @CheckResult
    public static Toast makeCustomToast(@NonNull final Context context, @NonNull final String message,
                                        @DrawableRes final int iconRes, @ColorInt final int textColor,
                                        @ColorInt final int tintColor, final int duration,
                                        final boolean withIcon, final boolean shouldTint) {
        return createCustomToast(context,
                message,
                loadDrawable(iconRes),
                textColor,
                tintColor,
                duration,
                withIcon,
                shouldTint);
    }

    /**
     * The -1 tint is never read, because shouldTint is false and the frame is loaded as it is.
     */
    @CheckResult
    public static Toast makeUntintedToast(@NonNull final Context context, @NonNull final String message,
                                          final Drawable icon, @ColorInt final int textColor,
                                          final int duration, final boolean withIcon) {
        return createCustomToast(context,
                message,
                icon,
                textColor,
                -1,
                duration,
                withIcon,
                false);
    }

    /**
     * setText works on a toast from makeText because that toast carries the default text view.
     * Gravity is reapplied on every call: top, x offset 0, y offset 50 px.
     */
    @CheckResult
    private static Toast createTopToast(String text, int duration){
        if(topToast==null) {
            topToast = Toast.makeText(AppContextHolder.getContext(), "", Toast.LENGTH_LONG);
        }
        pendingToasts.add(topToast) ;
        topToast.setText(text);
        // UNSET_DURATION maps to LENGTH_LONG; makeTopToast relies on this.
        if (UNSET_DURATION == duration) {
            topToast.setDuration(Toast.LENGTH_LONG);
        } else {
            topToast.setDuration(duration);
        }
        topToast.setGravity(Gravity.TOP,0,50);
        return topToast ;
    }

    /**
     * Same reuse and duration rules as createTopToast, with no gravity set.
     */
    @CheckResult
    private static Toast createTextToast(String text, int duration){
        if(textToast==null) {
            textToast = Toast.makeText(AppContextHolder.getContext(), "", Toast.LENGTH_LONG);
        }
        pendingToasts.add(textToast) ;
        textToast.setText(text);
        if (UNSET_DURATION == duration) {
            textToast.setDuration(Toast.LENGTH_LONG);
        } else {
            textToast.setDuration(duration);
        }
        return textToast ;
    }

    /**
     * Same as createTopToast, but centred with zero offsets.
     */
    @CheckResult
    private static Toast createCenterTextToast(String text, int duration){
        if(centerTextToast==null) {
            centerTextToast = Toast.makeText(AppContextHolder.getContext(), "", Toast.LENGTH_LONG);
        }
        pendingToasts.add(centerTextToast) ;
        centerTextToast.setText(text);
        if (UNSET_DURATION == duration) {
            centerTextToast.setDuration(Toast.LENGTH_LONG);
        } else {
            centerTextToast.setDuration(duration);
        }
        centerTextToast.setGravity(Gravity.CENTER,0,0);
        return centerTextToast ;
    }

    /**
     * Returns the configured toast without showing it, so the caller must call show(). It is
     * already in pendingToasts, so cancelAll still reaches it after it is shown.
     */
    public static Toast makeTopToast(String text){
        return  createTopToast(text,UNSET_DURATION);
    }
    public static Toast makeTextToast(String text){
        return createTextToast(text,UNSET_DURATION);

    }
    public static Toast makeCenterTextToast(String text){
        return  createCenterTextToast(text,UNSET_DURATION);
    }

    /**
     * Not recorded in pendingToasts; its duration is never changed, so it stays at the LENGTH_LONG
     * set by makeText.
     */
    public static void showCharSequence(CharSequence charSequence){
        if(charSequenceToast == null){
            charSequenceToast = Toast.makeText(AppContextHolder.getContext(),"",Toast.LENGTH_LONG);
        }
        charSequenceToast.setText(charSequence);
        charSequenceToast.show();
    }

    /**
     * Puts a vertical LinearLayout holding one TextView onto sharedToast, which replaces any image
     * view there. Gravity is not set here, so the last gravity from an image call persists: after
     * showImageToastAt(img, d, Gravity.TOP), showStyledText("Hi") shows 16 sp white text at the
     * top for LENGTH_LONG. The layout has no background.
     */
    @CheckResult
    private static Toast createLayoutToast(String text, int duration, float txtsize,int color){
        if(sharedToast == null){
            sharedToast = Toast.makeText(AppContextHolder.getContext(),"",Toast.LENGTH_LONG);
        }
        pendingToasts.add(sharedToast) ;
        LinearLayout toastLayout = new LinearLayout(AppContextHolder.getContext());
        toastLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(AppContextHolder.getContext());
        // A txtsize of -1 falls back to DEFAULT_TEXT_SIZE.
        if(txtsize == -1){
            textView.setTextSize(DEFAULT_TEXT_SIZE);
        } else {
            textView.setTextSize(txtsize);
        }
        // Transparent selects BLACK; WHITE is -1, so -1 cannot mean "no color".
        if(color == Color.TRANSPARENT){
            textView.setTextColor(BLACK);
        } else {
            textView.setTextColor(color);
        }
        textView.setText(text);
        toastLayout.addView(textView);
        sharedToast.setView(toastLayout);
        if (UNSET_DURATION == duration) {
            sharedToast.setDuration(Toast.LENGTH_LONG);
        } else {
            sharedToast.setDuration(duration);
        }
        // Shown here, before the caller receives the toast.
        sharedToast.show();
        return sharedToast;
    }

    /**
     * Adds one TextView per entry, in list order, stacked vertically. A null list throws
     * NullPointerException at size(), and an empty list shows only the padded background. Duration
     * is always LENGTH_LONG and gravity is never set.
     */
    @CheckResult
    private static Toast createListToast(List<String>list, int bgColor, int txtsize, int txtcolor, int left, int top, int right, int bottom){
        if(listToast == null){
            listToast = Toast.makeText(AppContextHolder.getContext(),"",Toast.LENGTH_LONG);
        }
        pendingToasts.add(listToast) ;
        LinearLayout toastLayout = new LinearLayout(AppContextHolder.getContext());
        // Each padding value goes through DensityUtils.dpToPx before it is applied.
        toastLayout.setPadding(DensityUtils.dpToPx(left),DensityUtils.dpToPx(top),DensityUtils.dpToPx(right),DensityUtils.dpToPx(bottom));
        // UNSET_LIST_BG selects the default gray background
        if(bgColor==UNSET_LIST_BG){
            toastLayout.setBackgroundColor(GRAY);
        } else {
            toastLayout.setBackgroundColor(bgColor);
        }
        toastLayout.setOrientation(LinearLayout.VERTICAL);
        for(int i=0; i<list.size();i++) {
            TextView textView = new TextView(AppContextHolder.getContext());
            textView.setText(list.get(i));
            textView.setTextSize(txtsize);
            textView.setTextColor(txtcolor);
            toastLayout.addView(textView);
        }
        listToast.setView(toastLayout);
        listToast.setDuration(Toast.LENGTH_LONG);

        return listToast;
    }

    /**
     * customLayoutToast is created with the first context passed and reused for later calls. Each
     * call inflates a new sd_toast_layout, so the earlier view is dropped. This toast is not
     * recorded in pendingToasts. The null-icon check runs before setView, so a call that throws
     * leaves the cached toast's view unchanged.
     */
    @CheckResult
    public static Toast createCustomToast(@NonNull final Context context, @NonNull final String message,
                                          final Drawable icon, @ColorInt final int textColor,
                                          @ColorInt final int tintColor, final int duration,
                                          final boolean withIcon, final boolean shouldTint) {
        if(customLayoutToast == null){
            customLayoutToast = new Toast(context);
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.sd_toast_layout,null);
        final ImageView toastIcon = layout.findViewById(R.id.toast_icon);
        final TextView textView = layout.findViewById(R.id.toast_text);
        final Drawable frame;
        // shouldTint chooses the frame recoloured with tintColor; otherwise the toast_frame
        // drawable is used unchanged.
        if (shouldTint) {
            frame = loadTintedFrame(context, tintColor);
        } else {
            frame = loadDrawable(R.drawable.toast_frame);
        }
        setBackgroundCompat(layout, frame);
        if (withIcon) {
            if (icon == null) {
                throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
            }
            // The icon becomes the ImageView's background, so it is stretched to the view's bounds
            // rather than scaled like an image source.
            setBackgroundCompat(toastIcon,icon);
        } else {
            // GONE also removes the space the icon would take, so the text sits alone in the
            // frame.
            toastIcon.setVisibility(View.GONE);
        }
        textView.setTextColor(textColor);
        textView.setText(message);
        textView.setTypeface(Typeface.create(FONT_FAMILY, Typeface.NORMAL));
        customLayoutToast.setView(layout);
        customLayoutToast.setDuration(duration);
        return customLayoutToast;
    }

    /**
     * Context.getDrawable(int) arrived in LOLLIPOP (API 21); older devices use the deprecated
     * Resources.getDrawable(int). Both use the AppContextHolder context and throw
     * Resources.NotFoundException for an unknown id.
     */
    private static Drawable loadDrawable(@DrawableRes final int id) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return AppContextHolder.getContext().getDrawable(id);
        } else {
            return AppContextHolder.getContext().getResources().getDrawable(id);
        }
    }

    /**
     * The cast requires toast_frame to be a nine-patch, else a ClassCastException. SRC_IN keeps
     * the frame's alpha and replaces its colours with tintColor, so a RED tint gives a red frame
     * of the same shape.
     */
    private static Drawable loadTintedFrame(@NonNull final Context context, @ColorInt final int tintColor) {
        final NinePatchDrawable frame = (NinePatchDrawable) loadDrawable(R.drawable.toast_frame);
        frame.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        return frame;
    }

    /**
     * View.setBackground was added in JELLY_BEAN (API 16); older devices use
     * setBackgroundDrawable.
     */
    @SuppressWarnings("deprecation")
    private static void setBackgroundCompat(@NonNull final View view, final Drawable background) {
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

    /**
     * Holds each toast handed out by the tracked builders since the last cancelAll, once.
     */
    private static Set<Toast> pendingToasts = new LinkedHashSet<>() ;
    private static boolean isEnabled = false ;

    /**
     * Null entries are skipped. The cancelled toasts are then forgotten; a cached toast shown again
     * is tracked again.
     */
    public static void cancelAll(){
        for(Toast toast : pendingToasts){
            if(toast==null){
                continue;
            }
            toast.cancel();
        }
        // The set is cleared after the loop because removing entries during the for-each would
        // throw ConcurrentModificationException.
        pendingToasts.clear();
    }


}
