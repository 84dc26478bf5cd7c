/*
 * Checks the research time helpers against labels built here with SimpleDateFormat in the default
 * locale and time zone. Dates are derived from the current clock, so several expectations are
 * computed at run time: orYesterday switches to the month-and-day label when a date seconds or
 * hours old already lies in yesterday, and sameYear picks the pattern for older dates.
 * compareToToday is also checked directly, giving -1 for today, 0 for yesterday and 1 for earlier
 * days.
 */
package app.main.core.research.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.common.utils.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class TimeLabelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    private static Date midnightToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * millisAgo is subtracted from now, so a negative value gives a date in the future.
     */
    private String label(long millisAgo, long createTime, long lastCreateTime) {
        return ResearchUtils.formatRelativeTime(context, new Date(System.currentTimeMillis() - millisAgo),
                createTime, lastCreateTime);
    }

    /** Shortly after midnight a date this old falls in yesterday, which shows month and day. */
    private static String orYesterday(long millisAgo, String label) throws Exception {
        Date date = new Date(System.currentTimeMillis() - millisAgo);
        // Only a result of 0 switches the expectation; -1, meaning today, keeps the given label.
        return ResearchUtils.compareToToday(date, null) == 0 ? format("MM月dd日", date) : label;
    }

    @Test
    public void partsAddUpToMilliseconds() {
        // 30 days × 86_400_000 ms = 2_592_000_000.
        assertEquals(2_592_000_000L, TimeUtils.daysToMillis(30));
        // 1 day, 2 hours, 3 minutes and 4 seconds: 86_400_000 + 7_200_000 + 180_000 + 4_000 =
        // 93_784_000.
        assertEquals(93_784_000L, TimeUtils.toMillis(1, 2, 3, 4));
    }

    @Test
    public void feedLabelsByAge() throws Exception {
        // A date one minute in the future gets the fixed label 刚刚.
        assertEquals("刚刚", label(-60_000, 0, 0));
        // With createTime 200_000 and lastCreateTime 100_000 no label is produced at all.
        assertEquals("", label(30_000, 200_000, 100_000));
        assertEquals(orYesterday(30_000, "30秒前"), label(30_000, 0, 0));
        // 150 seconds is shown as 2 minutes, so the partial minute is dropped.
        assertEquals(orYesterday(150_000, "2分钟前"), label(150_000, 0, 0));
        // Two hours ago today shows only the clock time.
        assertEquals(orYesterday(7_200_000, format("HH:mm", new Date(System.currentTimeMillis() - 7_200_000))),
                label(7_200_000, 0, 0));

        Date midnight = midnightToday();
        // 01:00 on the day three days back, an hour past that day's midnight, so it is neither
        // today nor yesterday.
        Date threeDaysAgo = new Date(midnight.getTime() - 3 * 86_400_000L + 3_600_000L);
        boolean sameYear = threeDaysAgo.getYear() == new Date().getYear();
        // Older dates show the date alone, keeping the trailing space in the same-year pattern; a
        // different year switches to the dotted year-month-day pattern.
        assertEquals(format(sameYear ? "MM月dd日 " : "yyyy.MM.dd", threeDaysAgo),
                ResearchUtils.formatRelativeTime(context, threeDaysAgo, 0, 0));
        // The 9_000_000 and 1 arguments add the HH:mm time to the date label.
        assertEquals(format(sameYear ? "MM月dd日 HH:mm" : "yyyy.MM.dd HH:mm", threeDaysAgo),
                ResearchUtils.formatRelativeTime(context, threeDaysAgo, 9_000_000, 1));

        Date yesterdayNoon = new Date(midnight.getTime() - 12 * 3_600_000L);
        assertEquals(0, ResearchUtils.compareToToday(yesterdayNoon, null));
        assertEquals(format("MM月dd日", yesterdayNoon), ResearchUtils.formatRelativeTime(context, yesterdayNoon, 0, 0));
        // With the same arguments a yesterday date shows only its time.
        assertEquals(format("HH:mm", yesterdayNoon), ResearchUtils.formatRelativeTime(context, yesterdayNoon, 9_000_000, 1));
        assertEquals(-1, ResearchUtils.compareToToday(midnight, null));
        assertEquals(1, ResearchUtils.compareToToday(threeDaysAgo, null));
    }

    @Test
    public void timestampsYesterdayAndSavedBitmaps() throws Exception {
        // The first argument is in seconds: 86_400 becomes 86_400_000 ms, one day after the epoch.
        assertEquals(format("yyyy-MM-dd HH:mm", new Date(86_400_000L)),
                ResearchUtils.formatTimestamp(86_400, "yyyy-MM-dd HH:mm"));
        // One millisecond before today's midnight is 23:59:59.999 yesterday, so its date is
        // yesterday's.
        assertEquals(format("yyyy-MM-dd", new Date(midnightToday().getTime() - 1)),
                ResearchUtils.formatYesterday("yyyy-MM-dd"));
        // Only the length of the current-time text is checked.
        assertEquals(14, ResearchUtils.currentTimeText().length());

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The bitmap is written under the external storage directory plus RESEARCH_DIR and the
        // full path is returned.
        String path = ResearchUtils.saveBitmap(bitmap, "shot.jpg");
        File expected = new File(Environment.getExternalStorageDirectory() + ResearchUtils.RESEARCH_DIR, "shot.jpg");
        assertEquals(expected.getPath(), path);
        assertTrue(expected.length() > 0);

        // Deleting the file and its folder, then creating a plain file under the folder's name,
        // leaves no folder to write into; the steps are joined with && so any failed step fails
        // the assertion.
        assertTrue(expected.delete() && expected.getParentFile().delete() && expected.getParentFile().createNewFile());
        // When the folder cannot be used, saveBitmap returns null rather than throwing.
        assertNull(ResearchUtils.saveBitmap(bitmap, "shot.jpg"));
    }
}
