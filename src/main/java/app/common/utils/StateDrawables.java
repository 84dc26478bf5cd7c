/*
 * Builds StateListDrawable backgrounds that switch on the selected, pressed or enabled state. Each
 * int overload wraps its two colors in ColorDrawable and delegates to the matching Drawable
 * overload, which adds the state entry first and the fallback entry second. createAppContext
 * returns a new AppContext on every call, with no caching.
 */
package app.common.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.AppContext;

public class StateDrawables
{
	private StateDrawables()
	{
		
	}

	public static StateListDrawable createSelectedStateList(int selectedColor, int normalColor)
	{
		Drawable selected = new ColorDrawable(selectedColor);
		Drawable normal = new ColorDrawable(normalColor);
		return createSelectedStateList(selected, normal);
	}
	
	public static StateListDrawable createPressedStateList(int pressedColor, int normalColor)
	{
		Drawable pressed = new ColorDrawable(pressedColor);
		Drawable normal = new ColorDrawable(normalColor);
		return createPressedStateList(pressed, normal);
	}
	
	public static StateListDrawable createEnabledStateList(int enabledColor, int disabledColor)
	{
		Drawable enabled = new ColorDrawable(enabledColor);
		Drawable disabled = new ColorDrawable(disabledColor);
		return createEnabledStateList(enabled, disabled);
	}

	public static AppContext createAppContext()
	{
		return new AppContext();
	}

	public static StateListDrawable createSelectedStateList(Drawable selected, Drawable normal)
	{
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
		// A StateListDrawable shows the first entry whose state set matches the view. An empty set
		// matches every state, so if it were added first it would always win and the selected
		// drawable would never show.
		stateListDrawable.addState(new int[]{}, normal); //Important, must be last
		return stateListDrawable;
	}
	
	public static StateListDrawable createPressedStateList(Drawable pressed, Drawable normal)
	{
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
		stateListDrawable.addState(new int[]{}, normal); //Important, must be last
		return stateListDrawable;
	}
	
	public static StateListDrawable createEnabledStateList(Drawable enabled, Drawable disabled)
	{
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabled);
		// The fallback entry applies to any view without state_enabled, so disabled views get this
		// drawable.
		stateListDrawable.addState(new int[]{}, disabled); //Important, must be last
		return stateListDrawable;
	}
}
