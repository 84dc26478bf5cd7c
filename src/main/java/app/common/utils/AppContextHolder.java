/*
 * Holds one process-wide Context in a static field and exposes thin static wrappers for system
 * services, directories and starting activities or services. init stores the application context
 * when it can get one, and otherwise falls back to the base context of an Activity or Service, or
 * to the given context itself. Every wrapper goes through getContext. If init was never called,
 * getContext tries to find the running Application by reflection and throws a RuntimeException
 * when that also fails.
 */
package app.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Method;

public class AppContextHolder
{
	private AppContextHolder()
	{
		
	}

	private static final String TAG = "ContextUtils";
	
	/**
	 * Shared by every wrapper. It is set by init or lazily by getContext and is never cleared.
	 */
	private static Context appContext;

	public static Context getAppContext()
	{
		// Returns the field as it is, with no lookup, so unlike getContext this can return null
		// before init.
		return appContext;
	}
	
	/**
	 * 初始化静态Context对象
	 */
	public static void init(Context context)
	{
		// Exceptions here are swallowed. If the call throws while a context is already held, that
		// earlier value is kept and the fallback below is skipped.
		try
		{
			appContext = context.getApplicationContext();
		}
		catch (Exception e)
		{
			
		}
		if (appContext == null)
		{
			if (context instanceof Activity)
			{
				appContext = ((Activity) context).getBaseContext();
			}
			else if (context instanceof Service)
			{
				appContext = ((Service) context).getBaseContext();
			}
			else
			{
				appContext = context;
			}
		}
	}

	public static PackageManager getPackageManager()
	{
		return getContext().getPackageManager();
	}

	public static AudioManager getAudioManager() {
		return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public static Resources getResources() {
		return getContext().getResources();
	}

	public static WindowManager getWindowManager() {
		return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	public static File getFilesDir() {
		return getContext().getFilesDir();
	}

	public static File getExternalCacheDir() {
		return getContext().getExternalCacheDir();
	}

	public static File getCacheDir() {
		return getContext().getCacheDir();
	}

	public static NotificationManager getNotificationManager() {
		return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void startActivity(Intent intent) {
		 // The held context may not be an Activity, and starting an activity from a non-Activity
		 // context needs FLAG_ACTIVITY_NEW_TASK. addFlags also changes the caller's intent object.
		 getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static ContentResolver getContentResolver() {
		return getContext().getContentResolver();
	}

	public static ActivityManager getActivityManager() {
		return (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static Object getSystemService(String name) {
		return getContext().getSystemService(name);
	}

	public static Context getContext() {
		// This lazy lookup lets callers work even when init was never called, as long as the
		// process has a running Application.
		if (appContext==null) {
			appContext = findCurrentApplication();
		}

		if (appContext==null) {
			throw new RuntimeException(String.format("must call %s.init() first.", AppContextHolder.class.getName()));
		}

		return appContext;
	}

	public static void startService(Intent intent) {
		getContext().startService(intent);
	}

	public static boolean stopService(Intent name) {
		return getContext().stopService(name);
	}

	public static String getPackageName() {
		return getContext().getPackageName();
	}
	
	// Looks up the running Application through the hidden ActivityThread API
	@SuppressLint("PrivateApi")
	private static Application findCurrentApplication() {
		try{
			// ActivityThread is not part of the public SDK, so it is reached by name. Any failure,
			// including a null thread object, is caught as a Throwable and returns null, which
			// makes getContext throw.
			Class<?> t = Class.forName("android.app.ActivityThread");
			Method method = t.getMethod("currentActivityThread");
			method.setAccessible(true);
			Object obj = method.invoke(null);
			
			Method getApplication = obj.getClass().getMethod("getApplication");
			return (Application)getApplication.invoke(obj);
		}
		catch (Throwable e) {
			return null;
		}
	}
}
