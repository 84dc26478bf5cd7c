/*
 * Checks StorageUtils against the Robolectric application: the storage permission check and
 * request, the app and public folders it returns, byte counts and formatted sizes read through
 * StatFs, and the mounted state. Shadow classes supply the permission grants, the filesystem
 * figures and the external storage state, so each assertion is tied to a value the test sets.
 */
package app.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void permissionIsCheckedOrRequested() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(StorageUtils.hasStoragePermissions());
        // With no permission granted the call returns false and asks the activity for both read
        // and write permissions under the given request code.
        assertFalse(StorageUtils.checkOrRequestStoragePermission(activity, 5));
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Granting only the write permission is enough for the next call to return true.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(StorageUtils.checkOrRequestStoragePermission(activity, 6));
    }

    @Test
    public void foldersSizesAndMountedState() {
        assertEquals(app.getFilesDir(), StorageUtils.getFilesDir());
        assertEquals(app.getCacheDir(), StorageUtils.getCacheDir());
        assertEquals(app.getExternalFilesDir(null), StorageUtils.getExternalFilesDir());
        assertEquals(app.getExternalCacheDir(), StorageUtils.getExternalCacheDir());
        assertEquals(Environment.getExternalStorageDirectory(), StorageUtils.getExternalStorageDir());
        // The public folders are checked only by their final name.
        assertEquals("Pictures", StorageUtils.getPicturesDir().getName());
        assertEquals("Music", StorageUtils.getMusicDir().getName());
        assertEquals("Movies", StorageUtils.getMoviesDir().getName());
        assertEquals("Download", StorageUtils.getDownloadDir().getName());
        assertEquals("Documents", StorageUtils.getDocumentsDir().getName());
        assertEquals("DCIM", StorageUtils.getDcimDir().getName());

        String path = StorageUtils.getExternalStorageDir().getPath();
        // The figures are total, free and available blocks; the expected bytes imply blocks of
        // 4096: 1_000_000 × 4096 = 4_096_000_000 total and 500_000 × 4096 = 2_048_000_000
        // available, so available bytes use the available count, not the free one.
        ShadowStatFs.registerStats(path, 1_000_000, 600_000, 500_000);
        assertEquals(4_096_000_000L, StorageUtils.getExternalTotalBytes());
        assertEquals(2_048_000_000L, StorageUtils.getExternalAvailableBytes());
        // The expected text uses decimal units with two places: 4_096_000_000 / 1_000_000_000 =
        // 4.096, shown as 4.10, and 2.048 as 2.05.
        assertEquals("4.10 GB", StorageUtils.getFormattedTotalSize(path));
        assertEquals("2.05 GB", StorageUtils.getFormattedAvailableSize(path));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(StorageUtils.isExternalStorageMounted());
        // Read-only media counts as not mounted, while the raw state string is still passed
        // through.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(StorageUtils.isExternalStorageMounted());
        assertEquals(Environment.MEDIA_MOUNTED_READ_ONLY, StorageUtils.getExternalStorageState());
    }
}
