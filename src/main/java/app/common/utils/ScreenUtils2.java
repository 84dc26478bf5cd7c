/*
 * Reports whether the screen is on and whether the keyguard restricts input, by querying the power
 * and keyguard system services.
 */
package app.common.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class ScreenUtils2
{
	private ScreenUtils2()
	{
		
	}

	public static boolean isScreenOn()
	{
		PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
		return powerManager.isScreenOn();
	}
	
	public static boolean isKeyguardLocked()
	{
		KeyguardManager keyguardManager = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager.inKeyguardRestrictedInputMode();
	}
	
	
	/**
	 * Delegates to AppContextHolder, so both checks throw if no context was set or found.
	 */
	private static Context getContext() {
		return AppContextHolder.getContext();
	}
}
