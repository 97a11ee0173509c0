/*
 * Pins DateValidator behaviour through check, which turns each outcome into "valid" or "code
 * [args]". The tests cover format types, fixed and relative bounds, inclusive ends, bounds that
 * cannot be computed, and month intervals. Relative cases build their expected values with day(),
 * so they follow the current date.
 */
package com.lc.ibps.base.bo.validator.constraints.impl;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONObject;

import org.junit.Test;

public class DateValidatorTest {

	/**
	 * Fixed bounds spanning 2026, used for daterange errors and for both end dates passing.
	 */
	private static final String RANGE = "'start_date_type':'specific','start_date':'2026-01-01','end_date_type':'specific','end_date':'2026-12-31'";

	//校验结果：valid，或错误码与错误参数
	private static String check(String value, String options) {
		DateValidator validator = new DateValidator();
		validator.initialize(value, JSONObject.fromObject("{" + options + "}"));
		// The argument list prints in List toString form, giving strings such as "mindate
		// [2026-01-01]".
		return validator.isValid() ? "valid" : validator.getCode() + " " + validator.getErrorArgs();
	}

	//今天加减天数后的日期串
	private static String day(int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, amount);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	@Test
	public void formatCheck() {
		assertEquals("valid", check("", "'datefmt_type':'date'"));
		assertEquals("valid", check("2026/12/18", "'datefmt_type':'custom','datefmt':'yyyy/MM/dd'"));
		// A mismatch gives code date with the expected pattern as its only argument; type time
		// means HH:mm:ss.
		assertEquals("date [yyyy/MM/dd]", check("18.12.2026", "'datefmt_type':'custom','datefmt':'yyyy/MM/dd'"));
		assertEquals("date [HH:mm:ss]", check("noon", "'datefmt_type':'time'"));
	}

	@Test
	public void fixedBounds() {
		// With both bounds set, a violation reports daterange with both ends; with only one set,
		// it reports mindate or maxdate with that end.
		assertEquals("daterange [2026-01-01, 2026-12-31]", check("2025-12-31", "'datefmt_type':'date'," + RANGE));
		assertEquals("mindate [2026-01-01]", check("2025-12-31", "'datefmt_type':'date','start_date_type':'specific','start_date':'2026-01-01'"));
		assertEquals("maxdate [2026-12-31]", check("2027-01-01", "'datefmt_type':'date','end_date_type':'specific','end_date':'2026-12-31'"));
	}

	@Test
	public void relativeBounds() {
		// today with 0 puts the minimum at today, so yesterday fails; before or after with 1 d
		// shifts the bound one day.
		assertEquals("mindate [" + day(0) + "]", check(day(-1), "'datefmt_type':'date','start_date_type':'today','start_date':'0'"));
		assertEquals("mindate [" + day(-1) + "]", check(day(-3), "'datefmt_type':'date','start_date_type':'before','start_date':'1','start_date_interval':'d'"));
		assertEquals("maxdate [" + day(1) + "]", check(day(3), "'datefmt_type':'date','end_date_type':'after','end_date':'1','end_date_interval':'d'"));
		assertEquals("valid", check(day(0), "'datefmt_type':'date','start_date_type':'before','start_date':'1','start_date_interval':'d','end_date_type':'after','end_date':'1','end_date_interval':'d'"));
		//边界取区间的起点或终点，更小的字段不带当前时间
		assertEquals("valid", check(day(2), "'datefmt_type':'date','start_date_type':'after','start_date':'1','start_date_interval':'d'"));
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The last second of the year before last still passes a maximum one year back, whatever
		// today's month and time.
		assertEquals("valid", check((year - 2) + "-12-31 23:59:59", "'datefmt_type':'datetime','end_date_type':'before','end_date':'1','end_date_interval':'y'"));
	}

	@Test
	public void valueEqualToBoundPasses() {
		assertEquals("valid", check("2026-01-01", "'datefmt_type':'date'," + RANGE));
		assertEquals("valid", check("2026-12-31", "'datefmt_type':'date'," + RANGE));
	}

	@Test
	public void uncomputableBoundLeavesSideUnchecked() {
		String end = ",'end_date_type':'specific','end_date':'2026-12-31'";
		for (String start : new String[] {"'start_date_type':'specific','start_date':'soon'",
				"'start_date_type':'before','start_date':'x','start_date_interval':'d'",
				"'start_date_type':'before','start_date':'1','start_date_interval':'w'"}) {
			// None of these start options yields a date, so early values pass while the end bound
			// still gives maxdate.
			assertEquals("valid", check("1900-01-01", "'datefmt_type':'date'," + start + end));
			assertEquals("maxdate [2026-12-31]", check("2027-01-01", "'datefmt_type':'date'," + start + end));
		}
	}

	@Test
	public void beforeByMonthsEndsOnLastDayOfMonth() {
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -2);
		last.set(Calendar.DATE, last.getActualMaximum(Calendar.DATE));
		String options = "'datefmt_type':'datetime','start_date_type':'before','start_date':'1','start_date_interval':'m'";
		// If today is in May, the minimum one month back is 1 April 00:00:00, so 31 March 23:59:59
		// fails and 1 April at midnight passes.
		assertEquals("mindate", check(new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(last.getTime()), options).split(" ")[0]);
		last.add(Calendar.DATE, 1);
		assertEquals("valid", check(new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(last.getTime()), options));
	}

}
