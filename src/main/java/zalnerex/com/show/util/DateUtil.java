/*
 * Converts between timestamps, Date objects and fixed-pattern text, mostly between UTC ISO-style
 * strings ending in a literal Z and local display strings. UTC parsing and formatting set the
 * formatter to the UTC zone, while every other pattern uses the device default zone, so the same
 * instant prints differently on devices in different zones. Many display helpers first call
 * parseUTCtoDate and then format the result with their own pattern. Each method builds a new
 * SimpleDateFormat per call, so no formatter is shared between threads. Failures become fallback
 * values: the epoch, null, "0" or 0, depending on the method.
 */
package zalnerex.com.show.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
	/**
	 * Parses text such as 2020-01-02T03:04:05Z as UTC. On any failure, including null input, it
	 * logs the error and returns the epoch rather than null, so callers that format the result
	 * always get a date.
	 */
	public static Date parseUTCtoDate(String inputStr) {
		SimpleDateFormat UTCFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		UTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return UTCFormat.parse(inputStr);
		} catch (Exception e) {
			Log.e("error", "DateUtil:" + e.toString());
			return new Date(0);
		}
	}

	
	
	/**
	 * Reads the text in the device zone. Unlike parseUTCtoDate, it returns null when the text
	 * doesn't match, so callers must check the result.
	 */
	public static Date parseStringtoDate(String inputStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return format.parse(inputStr);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses the same pattern and device zone as parseStringtoDate, so the two round-trip to whole
	 * seconds.
	 */
	public static String parseDateString(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return  format.format(date);
	}

	/**
	 * Returns the UTC text, or "0" if formatting throws, for example on a null date.
	 */
	public static String parseDateToUTC(Date date) {

		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss'Z'");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				return format.format(date).toString();
			} catch (Exception e) {
			}
			return "0";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same as parseDateString but without the seconds.
	 */
	public static String parseDateString2(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return  format.format(date);
	}
	

	
	/**
	 * The literal 'Z' is matched and the text is read as UTC;
	 * failure returns the epoch.
	 */
	public static Date parseUTC(String inputStr) {

		SimpleDateFormat UTCFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss'Z'");
		UTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return UTCFormat.parse(inputStr);
		} catch (Exception e) {
			return new Date(0);
		}
	}

	/**
	 * Malformed input falls back to the epoch from parseUTCtoDate, which is then shown in the
	 * device zone; in UTC+8 that is 1970-01-01 08:00:00.
	 */
	public static String parseUTCtoString(String inputStr) {

		Date date = DateUtil.parseUTCtoDate(inputStr);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);

	}

	/**
	 * The overload chosen by argument count sets the pattern; this one gives yyyy.MM.dd HH:mm in
	 * the device zone.
	 */
	public static String parseUTCtoString(String inputStr, boolean flag) {
		Date date = DateUtil.parseUTCtoDate(inputStr);
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		return format.format(date);

	}

	/**
	 * The three-argument form keeps only the dotted date.
	 */
	public static String parseUTCtoString(String inputStr, boolean flag,
			boolean flag2) {
		Date date = DateUtil.parseUTCtoDate(inputStr);
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		return format.format(date);

	}

	/**
	 * Gives month, day and time without the year; for example, 2020-01-02T03:04:05Z seen in UTC+8
	 * gives 01-02 11:04.
	 */
	public static String parseUTCtoString2(String inputStr) {
		Date date = DateUtil.parseUTCtoDate(inputStr);
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		return format.format(date);

	}

	public static String parseUTCtoString3(String inputStr) {
		Date date = DateUtil.parseUTCtoDate(inputStr);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);

	}

	/**
	 * Only hours and minutes in the device zone, so the local day can differ from the UTC day in
	 * the input.
	 */
	public static String parseUTCtoString4(String inputStr) {
		Date date = DateUtil.parseUTCtoDate(inputStr);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(date);

	}

	public static String parseUTCtoStringDay(String inputStr) {
		Date date = DateUtil.parseUTCtoDate(inputStr);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);

	}

	/**
	 * Same output as the three-argument parseUTCtoString.
	 */
	public static String parseUTCtoStringDay2(String inputStr) {
		Date date = DateUtil.parseUTCtoDate(inputStr);
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		return format.format(date);

	}

	/**
	 * The argument is milliseconds since the epoch. The month comes from the device zone, so 0
	 * gives 01 in UTC but 12 in a zone behind UTC.
	 */
	public static String parseSecondsToMonth(long timems) {
		Date date = new Date(timems);
		String month = "0";
		SimpleDateFormat format = new SimpleDateFormat("MM");
		try {
			return format.format(date).toString();
		} catch (Exception e) {
		}
		return month;
	}

	/**
	 * The same device-zone rule applies: 0 gives 1970 in UTC but 1969 in a zone behind UTC.
	 */
	public static String parseSecondsToYear(long timems) {
		Date date = new Date(timems);
		String year = "0";
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		try {
			return format.format(date).toString();
		} catch (Exception e) {
		}
		return year;
	}

	/**
	 * Parses as UTC, matching the trailing 'Z'; returns milliseconds, and 0 on
	 * failure.
	 */
	public static long parseUtcToSeconds(String inputStr) {

		DateFormat UTCFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss'Z'");
		UTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return UTCFormat.parse(inputStr).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Formats in UTC and appends a literal 'Z', whatever the
	 * device zone is.
	 */
	public static String parseSecondsToUTC(long timems) {
		// Pairs with parseUtcToSeconds: formatting a value and parsing it back returns the same
		// count, truncated to whole seconds.
		Date date = new Date(timems);
		String UTC = "0";
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.format(date).toString();
		} catch (Exception e) {
		}
		return UTC;
	}

	/**
	 * Gives the local-zone day for a millisecond count.
	 */
	public static String parseSecondsToDayString(long timems) {
		Date date = new Date(timems);
		String day = "0";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return format.format(date).toString();
		} catch (Exception e) {
		}
		return day;
	}

	/**
	 * Gives the year and month in the device zone.
	 */
	public static String parseSecondsToMonthString(long timems) {
		Date date = new Date(timems);
		String month = "0";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		try {
			return format.format(date).toString();
		} catch (Exception e) {
		}
		return month;
	}
	
	public static String   getToday(){
		String today = "0";
		Calendar calendar = Calendar.getInstance(); 
		// Adding zero days leaves the current local date unchanged.
		calendar.add(Calendar.DATE,0);  
		today = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		return today;
	}
	
	public static String getYesterday(){
		String yesterday = "0";
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over months and years, so on 1 March it yields the last day of
		// February.
		calendar.add(Calendar.DATE,-1); 
		yesterday = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		
		return yesterday;
	}
	public static String getNowMonth(){
		String nowmonth = "0";
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH,0); 
		nowmonth = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
		return nowmonth;
	}
	
	public static String getLastMonth(){
		String lastmonth = "0";
		Calendar calendar = Calendar.getInstance();
		// Stepping back one month from January also moves the year back, giving the previous
		// December.
		calendar.add(Calendar.MONTH,-1); 
		
		lastmonth = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
		return lastmonth;
	}
	
	/**
	 * Same as getNowMonth, but with a dot separator.
	 */
	public static String getNowSpotMonth(){
		String nowmonth = "0";
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH,0); 
		nowmonth = new SimpleDateFormat("yyyy.MM").format(calendar.getTime());
		return nowmonth;
	}
	
	public static String getLastSpotMonth(){
		String lastmonth = "0";
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH,-1); 
		
		lastmonth = new SimpleDateFormat("yyyy.MM").format(calendar.getTime());
		return lastmonth;
	}
	
	public static String   getSpotToday(){
		String today = "0";
		Calendar calendar = Calendar.getInstance(); 
		calendar.add(Calendar.DATE,0);  
		today = new SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime());
		return today;
	}
	
	public static String   getSpotNowToday(){
		String today = "0";
		Calendar calendar = Calendar.getInstance(); 
		calendar.add(Calendar.DATE,0);  
		// Gives only the two-digit day of the month, such as 05.
		today = new SimpleDateFormat("dd").format(calendar.getTime());
		return today;
	}
	
    /**
     * Uses UTC with a literal 'Z', like parseSecondsToUTC, so it matches
     * parseDateToUTC whatever the zone is.
     */
    public static String getNowUTC(){
        // The "0" is returned only if setting the zone or formatting throws.
        String nowUTC = "0";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");  
        try {
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			nowUTC = format.format(new Date()).toString();
		} catch (Exception e) {

		}
        return nowUTC;

    }
}
