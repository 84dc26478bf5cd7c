/*
 * Converts day, hour, minute and second counts into milliseconds using fixed unit constants, where
 * a day is always 24 hours.
 */
package app.common.utils;

public class TimeUtils
{
	private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

	private static final long MILLIS_PER_HOUR = 60 * 60 * 1000;

	private static final long MILLIS_PER_MINUTE = 60 * 1000;

	private static final long MILLIS_PER_SECOND = 1000;
	
	private static final long MILLIS_PER_WEEK = MILLIS_PER_DAY*7;
	
	public static long daysToMillis(int day) {
		// The int day is widened to long before the multiplication, so 30 days gives 2,592,000,000
		// without overflow.
		return day*MILLIS_PER_DAY;
	}

	public static long toMillis(int day, int hour, int min, int second)
	{
		return (day * MILLIS_PER_DAY) + (hour * MILLIS_PER_HOUR) + (min
			* MILLIS_PER_MINUTE) + (second * MILLIS_PER_SECOND);
	}
}
