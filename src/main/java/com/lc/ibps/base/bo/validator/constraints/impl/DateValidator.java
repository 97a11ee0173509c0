/*
 * Checks a form field's date value against a format and an optional lower and upper bound, both
 * built from the field options. initialize reads the format and bound settings. It computes exact
 * bounds for comparison plus separate bounds for display, and takes the current time once. isValid
 * parses the value, compares it with whichever bounds exist and records an error code.
 * getErrorArgs uses that code to choose the message arguments, so the calls must run in the order
 * initialize, isValid, getErrorArgs.
 */
package com.lc.ibps.base.bo.validator.constraints.impl;

import com.lc.ibps.base.bo.validator.constraints.AbstractValidator;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringConverter;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.base.core.util.time.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.time.DateUtils;

public class DateValidator extends AbstractValidator {

	private String pattern = "yyyy-MM-dd HH:mm:ss";	//日期格式
	private Date startTime;				//绝对最小时间，用于比较
	private Date startTimeTip;			//向用户提示最小时间
	private Date endTime;
	private Date endTimeTip;
	private String code;				//错误码，不同代表不同错误信息
	/**
	 * Taken once in initialize, so the today, before and after bounds are all measured from the
	 * same instant.
	 */
	private Date curDate;


	@Override
	public void initialize(Object object, JSONObject options) {
		super.initialize(object, options);

		//日期格式
		pattern = getFieldOptionByKey("datefmt");
		String type = getFieldOptionByKey("datefmt_type");
		//非自定义时按类型取格式
		if (!"custom".equalsIgnoreCase(type)) {
			if ("date".equalsIgnoreCase(type)) {
				pattern = "yyyy-MM-dd";
			} else if ("datetime".equalsIgnoreCase(type)) {
				pattern = "yyyy-MM-dd HH:mm:ss";
			} else if ("time".equalsIgnoreCase(type)) {
				pattern = "HH:mm:ss";
			}
		}


		String startTimeType = getFieldOptionByKey("start_date_type");
		String startTimeAmt = getFieldOptionByKey("start_date");
		String startTimeUnit = getFieldOptionByKey("start_date_interval");

		String endTimeType = getFieldOptionByKey("end_date_type");
		String endTimeAmt = getFieldOptionByKey("end_date");
		String endTimeUnit = getFieldOptionByKey("end_date_interval");

		// This must be set before the getDateByType calls below, because the today, before and
		// after branches read it.
		curDate = new Date();

		// A bound is built only when both its type and amount are present. Otherwise it stays null
		// and isValid leaves that side open.
		if (StringUtil.isNotEmpty(startTimeType) && StringUtil.isNotEmpty(startTimeAmt)) {
			startTime = getDateByType(startTimeType, startTimeAmt, startTimeUnit);
			startTimeTip = startTime;
			if ("before".equalsIgnoreCase(startTimeType) || "after".equalsIgnoreCase(startTimeType)) {
				startTimeTip = getTipDate(startTime, startTimeAmt, startTimeUnit, "before".equalsIgnoreCase(startTimeType));
			}
		}

		if (StringUtil.isNotEmpty(endTimeType) && StringUtil.isNotEmpty(endTimeAmt)) {
			endTime = getDateByType(endTimeType, endTimeAmt, endTimeUnit);
			endTimeTip = endTime;
			if ("before".equalsIgnoreCase(endTimeType) || "after".equalsIgnoreCase(endTimeType)) {
				endTimeTip = getTipDate(endTime, endTimeAmt, endTimeUnit, "before".equalsIgnoreCase(endTimeType));
			}
		}
	}

	private Date getDateByType(String dateType, String amt, String unit){
		// The specific type parses the amount text with the resolved pattern. If parsing fails,
		// the stack trace is printed and the method returns null, which leaves the bound open.
		if("specific".equalsIgnoreCase(dateType)){
			try {
				return parseDate(amt, pattern);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if("today".equalsIgnoreCase(dateType)){
			return curDate;
		}else if("before".equalsIgnoreCase(dateType) || "after".equalsIgnoreCase(dateType)){
			return shiftDate(curDate, amt, unit, "before".equalsIgnoreCase(dateType));
		}
		return null;
	}

	/**
	 * Moves the date amt+1 units back or forward, then snaps every finer field to the end of the
	 * unit (before) or its start (after). For example, unit d with amt 2 and before goes back
	 * three days and sets the time to 23:59:59.999. An unknown unit or a non-numeric amount
	 * returns null.
	 */
	private static Date shiftDate(Date date, String amt, String unit, boolean isBefore){
		int iUnit = parseUnit(unit);
		int iAmt = parseAmount(amt);
		if (iUnit == -1 || iAmt == -1) {
			return null;
		}
		//前推减(数量+1)个单位，后推加(数量+1)个单位
		date = DateUtil.add(date, iUnit, isBefore ? (iAmt + 1) * -1 : iAmt + 1);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		//根据单位截取
		if ( iUnit < Calendar.MONTH) { //月
			calendar.set(Calendar.MONTH, isBefore ? Calendar.DECEMBER : Calendar.JANUARY);
		}
		if ( iUnit < Calendar.DATE) { //天
			int day = 1;
			if (isBefore) {
				// Uses a copy to find the month's last day. Adding a month and then setting day 0
				// rolls back to the last day of the original month, so 30-day months and February
				// get the right end.
				Calendar c = Calendar.getInstance();
				c.setTime(calendar.getTime());
				c.add(Calendar.MONTH, 1);
				c.set(Calendar.DATE, 0);//c是下个月一号前的一天，即本月最后一天
				day = c.get(Calendar.DATE);
			}
			calendar.set(Calendar.DATE, day);
		}
		if ( iUnit < Calendar.HOUR_OF_DAY) { //小时
			calendar.set(Calendar.HOUR_OF_DAY, isBefore ? 23 : 0);
		}
		if ( iUnit < Calendar.MINUTE) { //分钟
			calendar.set(Calendar.MINUTE, isBefore ? 59 : 0);
		}
		if ( iUnit < Calendar.SECOND) { //秒
			calendar.set(Calendar.SECOND, isBefore ? 59 : 0);
		}
		// Milliseconds are snapped even for a seconds unit, so the result always lands on a
		// whole-second edge.
		calendar.set(Calendar.MILLISECOND, isBefore ? 999 : 0);
		return calendar.getTime();
	}

	/**
	 * Moves the comparison bound one unit toward the current time. For example, the end of the day
	 * three days ago becomes the end of the day two days ago.
	 */
	private static Date getTipDate(Date date, String amt, String unit, boolean isBefore){
		int iUnit = parseUnit(unit);
		int iAmt = parseAmount(amt);
		if (iUnit == -1 || iAmt == -1) {
			return null;
		}
		//提示时间：前推加一个单位，后推减一个单位
		return DateUtil.add(date, iUnit, isBefore ? 1 : -1);
	}

	/**
	 * Returns -1 for text that is not a number, and both callers then return null.
	 */
	private static int parseAmount(String amount){
		Integer iAmt = StringConverter.toInteger(amount);
		if(iAmt == null){
			return -1;
		}
		return iAmt;
	}

	private static int parseUnit(String unit){
		if(StringUtil.isEmpty(unit)){
			return -1;
		}
		if("y".equalsIgnoreCase(unit)){				//年
			return Calendar.YEAR;
		}else if("m".equalsIgnoreCase(unit)){		//月
			return Calendar.MONTH;
		}else if("d".equalsIgnoreCase(unit)){		//天
			return Calendar.DATE;
		}else if("h".equalsIgnoreCase(unit)){		//小时
			return Calendar.HOUR_OF_DAY;
		}else if("mi".equalsIgnoreCase(unit)){	//分钟
			return Calendar.MINUTE;
		}else if("s".equalsIgnoreCase(unit)){		//秒
			return Calendar.SECOND;
		}
		return -1;
	}


	@Override
	public boolean isValid() {
		// Empty values pass, because whether the field is required is not checked here.
		if(BeanUtils.isEmpty(value)){
			return true;
		}

		Date valueTime = null;
		try {
			// parseDate tries the common patterns before the configured one, so a value in another
			// listed format is still accepted.
			valueTime = parseDate(value.toString(), pattern);
		} catch (ParseException e) {
			code = "date";
			return false;
		}
		// Returns false here without setting code.
		if(BeanUtils.isEmpty(valueTime)){
			return false;
		}

		if(BeanUtils.isEmpty(startTime) && BeanUtils.isEmpty(endTime)){			//开始、结束时间都为空
			return true;
		}else if(BeanUtils.isNotEmpty(startTime) && BeanUtils.isNotEmpty(endTime)){		//开始、结束时间都不为空
			// The code is set before the comparison, so it stays set even when the value passes.
			code = "daterange";
			if(valueTime.before(startTime) || valueTime.after(endTime)){
				return false;
			}
		}else if(BeanUtils.isNotEmpty(startTime) && BeanUtils.isEmpty(endTime)){			//开始时间不为空，结束时间为空
			code = "mindate";
			if(valueTime.before(startTime)){
				return false;
			}
		}else if(BeanUtils.isEmpty(startTime) && BeanUtils.isNotEmpty(endTime)){			//开始时间为空，结束时间不为空
			code = "maxdate";
			if(valueTime.after(endTime)){
				return false;
			}
		}
		return true;
	}

	private static Date parseDate(String str, String pattern) throws ParseException{
		List<String> knownPatterns = Arrays.asList("yyyy", "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH", "yyyy-MM-dd HH:mm", "yyyy-MM", "HH:mm:ss", "HH:mm", "yyyy-MM-dd HH:mm:ss.SSS");
		List<String> patterns = new ArrayList<String>(knownPatterns);
		if(!knownPatterns.contains(pattern)){
			patterns.add(pattern);
		}
		// DateUtils.parseDate tries each pattern in list order and throws ParseException only if
		// none of them fits.
		return DateUtils.parseDate(str, patterns.toArray(new String[patterns.size()]));
	}

	private String format(Date date){
		return DateFormatUtil.format(date, pattern);
	}

	@Override
	public List<Object> getErrorArgs() {
		List<Object> args = super.getErrorArgs();
		// The date code adds the format. The maxdate and mindate codes add their single display
		// bound, and any other code adds both display bounds.
		if(code.equalsIgnoreCase("date")){
			args.add(pattern);
		}else if(code.equalsIgnoreCase("maxdate")){
			args.add(format(endTimeTip));
		}else if(code.equalsIgnoreCase("mindate")){
			args.add(format(startTimeTip));
		}else{
			args.add(format(startTimeTip));
			args.add(format(endTimeTip));
		}
		return args;
	}

	@Override
	public String getMessage() {
		return "必须正确写日期";
	}

	@Override
	public String getCode() {
		return code;
	}

}
