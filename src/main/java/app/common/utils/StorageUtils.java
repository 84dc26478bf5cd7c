/*
 * Wraps storage permission checks and requests, the external storage state, app-private and public
 * directories, and filesystem size queries. checkOrRequestStoragePermission reports the current
 * grant and, when it is missing, starts a request whose result arrives later in the activity's
 * permission callback under requestCode. The size helpers multiply StatFs block counts by the
 * block size, and use the long-returning methods on API 18 and up. Calls that need a context go
 * through AppContextHolder.getContext, so they throw if no context can be found.
 */
package app.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

public class StorageUtils
{
	private StorageUtils()
	{
		
	}

	

	/**
	 * 是否有存储空间读取权限
	 */
	public static boolean hasStoragePermissions()
	{
		// Below API 16 the permission is reported as granted without any check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			// granted if either of the two storage permissions is granted
			return ContextCompat.checkSelfPermission(AppContextHolder.getContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(AppContextHolder.getContext(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Returns true at once when the permission is granted. Otherwise it starts the request and
	 * returns false, so false means the answer is pending, not that it was denied.
	 */
	public static boolean checkOrRequestStoragePermission(Activity activity,
		int requestCode)
	{
		if (hasStoragePermissions())
		{
			return true;
		}
		else
		{
			requestStoragePermissions(activity, requestCode);
			return false;
		}
	}

	/**
	 * 请求存储空间读取权限
	 */
	public static void requestStoragePermissions(Activity activity,
		int requestCode)
	{
		// Below API 23 nothing is requested, so on API 16 to 22 a missing permission produces no
		// dialog and no callback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			ActivityCompat.requestPermissions(activity,
				new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE },
				requestCode);
		}
	}
	
	@androidx.annotation.NonNull
	public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }
	
	public static boolean isExternalStorageMounted() {
        // This is an exact comparison, so MEDIA_MOUNTED_READ_ONLY counts as not mounted.
        return getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

	public static File getFilesDir() {
		return AppContextHolder.getContext().getFilesDir();
	}

	public static File getExternalFilesDir() {
		// A null type returns the root of the app-specific external files directory rather than a
		// typed subfolder.
		return AppContextHolder.getContext().getExternalFilesDir(null);
	}

	public static File getCacheDir() {
		return AppContextHolder.getContext().getCacheDir();
	}

	public static File getExternalCacheDir() {
		return AppContextHolder.getContext().getExternalCacheDir();
	}

	public static File getPicturesDir() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}

	public static File getMusicDir() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
	}

	public static File getMoviesDir() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
	}

	public static File getDownloadDir() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	}

	public static long getTotalBytes(String path) {
		StatFs stat = new StatFs(path);
		if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// The long getters matter here: 1,000,000 blocks of 4096 bytes gives 4,096,000,000,
			// which is past the int range.
			return stat.getBlockCountLong() * stat.getBlockSizeLong();
		}

		else {
			// Casting to long before the multiplication keeps 1,000,000 * 4096 from wrapping
			// around as int arithmetic.
			return (long) stat.getBlockCount() * stat.getBlockSize();
		}
	}

	public static long getAvailableBytes(String path) {
		StatFs stat = new StatFs(path);
		if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Counts only the blocks available to the app, so reserved blocks are left out.
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		}

		else {
			return (long) stat.getAvailableBlocks() * stat.getBlockSize();
		}
	}

	public static long getExternalTotalBytes() {
		// Measures the volume that holds the external storage root.
		return getTotalBytes(getExternalStorageDir().getPath());
	}

	public static long getExternalAvailableBytes() {
		return getAvailableBytes(getExternalStorageDir().getPath());
	}

	public static File getExternalStorageDir() {
		return Environment.getExternalStorageDirectory();
	}

	public static String getFormattedTotalSize(String path) {
		// Formatter turns the byte count into a short readable size with units for the context's
		// locale.
		return Formatter.formatFileSize(AppContextHolder.getContext(), getTotalBytes(path));
	}

	public static String getFormattedAvailableSize(String path) {
		return Formatter.formatFileSize(AppContextHolder.getContext(), getAvailableBytes(path));
	}

	@androidx.annotation.RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static File getDocumentsDir() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
	}
	
	public static File getDcimDir() {
        return Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }
}
