/*
 * Formats a Date with a SimpleDateFormat-style pattern through Commons Lang, in the default time
 * zone and locale.
 */
package com.lc.ibps.base.core.util.time;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

public class DateFormatUtil {

	public static String format(Date date, String pattern) {
		return DateFormatUtils.format(date, pattern);
	}

}
