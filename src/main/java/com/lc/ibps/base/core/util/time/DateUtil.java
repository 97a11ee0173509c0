/*
 * Shifts a Date by some amount of one Calendar field, using a fresh default-zone Calendar, so the
 * input Date is not changed.
 */
package com.lc.ibps.base.core.util.time;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	//按Calendar字段加减，返回新日期
	public static Date add(Date date, int calendarField, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// add carries into larger fields and clamps the day, so Jan 31 plus one MONTH gives
		// February's last day.
		calendar.add(calendarField, amount);
		return calendar.getTime();
	}

}
