/*
 * Formats dates and times for display, saves a bitmap to external storage and converts dp to
 * pixels, all through static methods. formatRelativeTime is the main path: it calls compareToToday
 * to detect yesterday and formatDateTime for older or future dates. Whether a previous timestamp
 * was supplied decides between short and full forms. Each call builds its own SimpleDateFormat, so
 * no formatter is shared between threads.
 */
package app.main.core.research.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.norvarex.dingdatacontact.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ResearchUtils {

    public static final String RESEARCH_DIR = "/Research/";
    private static final String TAG = "FeatureFunction";

    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;
    private static final int SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;

    /**
     * 获取当前系统日期
     */
    public static String currentTimeText() {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        return mSimpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 格式化昨天的时间
     */
    public static String formatYesterday(String pattern) {
        // Subtracting one DATE steps back one calendar day and keeps the time of day.
        Date d=new Date();
        Calendar calendar=new GregorianCalendar();
        calendar.setTime(d);
        calendar.add(Calendar.DATE,-1);
        Date yesterdayTime = calendar.getTime();
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(pattern);
        return mSimpleDateFormat.format(yesterdayTime);
    }

    public static String formatRelativeTime(Context context, Date date, long createTime, long lastCreateTime) {
        Date now = new Date();
        long time = (now.getTime() - date.getTime()) / 1000;

        // With a previous timestamp, an entry within 180 seconds of it gets no label: createTime
        // 200000 and lastCreateTime 80000 give 120 seconds, so "" is returned.
        if(lastCreateTime != 0 && (createTime - lastCreateTime)/1000 <= 3 * SECONDS_PER_MINUTE){
            return "";
        }

        try {
            // compareToToday returns 0 for yesterday, so yesterday's dates show month and day when
            // there is no previous timestamp, and hour and minute otherwise.
            if (compareToToday(date,now) == 0) {
                SimpleDateFormat f;
                if(lastCreateTime == 0) {
                    f = new SimpleDateFormat("MM月dd日");

                }else{
                    f = new SimpleDateFormat("HH:mm");

                }
                return f.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(now.before(date)){
            // A future date less than five minutes away, such as 120 seconds ahead, reads as just
            // now; a date further ahead shows the full date.
            if(Math.abs(time) < 5 * SECONDS_PER_MINUTE)
                return context.getString(R.string.just_now);
            return formatDateTime(context, date, now.getYear() != date.getYear(), lastCreateTime != 0);
        }

        // For past dates, a day or more shows the date and an hour or more the clock time. A
        // minute or more shows whole minutes, so time 150 gives "2" plus the minute and before
        // strings. Anything shorter shows raw seconds.
        if(time >= SECONDS_PER_DAY){
            return formatDateTime(context, date, now.getYear() != date.getYear(), lastCreateTime != 0);
        }else if(time >= (SECONDS_PER_HOUR)){
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
            return mSimpleDateFormat.format(date);
        }else if(time >= SECONDS_PER_MINUTE){
            long minute = time / SECONDS_PER_MINUTE;
            String text = minute + context.getString(R.string.minutes_time);
            text += context.getString(R.string.before);
            return text;
        }else{
            String text = time + context.getString(R.string.second);
            text += context.getString(R.string.before);
            return text;
        }
    }

    /**
     * 比较是否是今天
     */
    public static int compareToToday(Date date,Date nowDate) throws ParseException {
        // A null nowDate means the current time; formatting and then parsing yyyy-MM-dd truncates
        // it to local midnight.
        Date now = nowDate == null ? new Date() : nowDate;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String nowDateStr = f.format(now);
        now = f.parse(nowDateStr);
        // 昨天为0，今天及以后为-1，更早为1
        if(now.getTime() - date.getTime() > 0
                && now.getTime() - date.getTime() <= SECONDS_PER_DAY * 1000){
            return 0;
        }else if(now.getTime() - date.getTime() <= 0){
            return -1;
        }else{
            return 1;
        }
    }

    /**
     * 格式化时间
     */
    public static String formatDateTime(Context context, Date date, boolean isFullDate, boolean isFullTime) {
        SimpleDateFormat mSimpleDateFormat;
        // isFullDate adds the year and isFullTime adds hours and minutes, giving four possible
        // patterns.
        if (isFullDate) {
            if(isFullTime){
                mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            }else{
                mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
            }
        } else {
            if(isFullTime){
                mSimpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
            }else{
                mSimpleDateFormat = new SimpleDateFormat("MM月dd日 ");
            }
        }
        return mSimpleDateFormat.format(date);
    }

    /**
     * 保存bitmap 到本地
     */
    public static String saveBitmap(Bitmap mBitmap, String bitName){
        // Null is returned when writing throws; the exception is printed.
        File f = new File(Environment.getExternalStorageDirectory() + RESEARCH_DIR);
        if (!f.exists()){
            f.mkdirs();
        }
        File file = new File(f, bitName);
        // try-with-resources closes the stream even when compress throws; 90 is the JPEG quality
        // on a 0–100 scale.
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String formatTimestamp(long time, String pattern) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(pattern);
        // time is taken in seconds, so it is scaled to milliseconds for Date.
        return mSimpleDateFormat.format(new Date(time * 1000));
    }

}
