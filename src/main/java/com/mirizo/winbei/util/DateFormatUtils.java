package com.mirizo.winbei.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * 此类用于对日期进行格式化
 * 
 *
 */
public class DateFormatUtils {

	/**
	 * 将UTC时间格式化为指定格式
	 * @param utcTime UTC时间
	 * @param inputdateFormat 输入时间格式
	 * @param outPutdateFormat 输出时间格式
	 * @return 格式化后的UTC时间，解析失败时为null
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertDateFormat(String utcTime, String inputdateFormat,
			String outPutdateFormat) {
		String dateString = null;
		if (utcTime != null) {
			try {
				if (inputdateFormat == null) {
					inputdateFormat = "yyyyMMdd'T'HHmmssSSSzzz Z";
				}

				if (outPutdateFormat == null) {
					outPutdateFormat = "yyyy-MM-dd HH:mm:ss";
				}

				// Every 'Z' becomes ' UTC', so the input and the parse pattern must agree on this
				// form.
				String utcText = utcTime.replace("Z", " UTC");
				SimpleDateFormat parserSDF = new SimpleDateFormat(inputdateFormat);
				parserSDF.setTimeZone(TimeZone.getTimeZone("UTC")); // 设置时区为UTC
				Date date = parserSDF.parse(utcText);

				// 输出时同样使用UTC时区
				TimeZone tz = parserSDF.getTimeZone();

				// Output uses the same UTC zone, so the result is not shifted to device local
				// time.
				SimpleDateFormat outputFormat = new SimpleDateFormat(outPutdateFormat);
				outputFormat.setTimeZone(tz);

				dateString = outputFormat.format(date);

			} catch (ParseException e) {
				// A parse failure returns null, and so does a null utcTime.
				e.printStackTrace();
			}

		}

		return dateString;
	}

	/**
	 * Whole days from now until a server date (read as convertDateFormat reads it), 0 once past,
	 * or -1 when the date can't be read.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getDaysUntil(String utcTime) {
		try {
			SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd'T'HHmmssSSSzzz Z");
			parser.setTimeZone(TimeZone.getTimeZone("UTC"));
			long left = parser.parse(utcTime.replace("Z", " UTC")).getTime() - System.currentTimeMillis();
			return Math.max(0, left / (24L * 60 * 60 * 1000));
		} catch (ParseException e) {
			return -1;
		}
	}

	/** The local date the given number of days from today, as yyyy-MM-dd. */
	@SuppressLint("SimpleDateFormat")
	public static String getDateAfterDays(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(
				new Date(System.currentTimeMillis() + days * 24L * 60 * 60 * 1000));
	}

	public static String formatHttpDate(Date date) {
		// Locale.US keeps day and month names in English, and the zone is fixed to GMT as HTTP
		// date headers expect.
		SimpleDateFormat format = new SimpleDateFormat(
				"E, dd MMM yyyy HH:mm:ss z", Locale.US);
		format.setTimeZone(new SimpleTimeZone(0, "GMT"));
		return format.format(date);
	}

}
