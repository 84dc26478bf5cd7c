/*
 * Holds one popup menu row: an icon drawable and its label, both as public fields. The
 * constructors accept either ready values or resource ids, and resolve ids through the given
 * context's resources.
 */
package LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.HpurVXQDUKFEWYIovU3n.fMDGrPUnyf24fBxSXYtt;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PopupItem {

    public Drawable icon;
    public CharSequence text;

    public PopupItem(Context context, CharSequence text, int iconResId) {
        this.text = text;
        this.icon = context.getResources().getDrawable(iconResId);
    }

    public PopupItem(Context context, int titleResId, int iconResId) {
        // getText keeps any styling spans in the string resource, which is why text is a
        // CharSequence rather than a String.
        this.text = context.getResources().getText(titleResId);
        this.icon = context.getResources().getDrawable(iconResId);
    }
    public PopupItem(Drawable icon, CharSequence text) {
        this.icon = icon;
        this.text = text;
    }

}
