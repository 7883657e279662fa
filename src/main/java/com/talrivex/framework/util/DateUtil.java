/*
 * Parses and formats dates with SimpleDateFormat, making a new formatter per call with the default
 * locale and time zone.
 */
package com.talrivex.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/** 按格式解析，解析不了时为 null */
	public static Date to_date(String str, String pattern) {
		try {
			// parse reads from the start and ignores trailing text, so a seconds suffix after an
			// HH:mm pattern is dropped.
			return new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** yyyy-MM-dd HH:mm:ss，null 时为 "" */
	public static String dateTime2Str(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static Date str2DateTimeHM(String str) {
		return to_date(str, "yyyy-MM-dd HH:mm");
	}

	public static Date str2DateTimeHMS(String str) {
		return to_date(str, "yyyy-MM-dd HH:mm:ss");
	}
}
