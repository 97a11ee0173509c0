/*
 * Parses strings to Integer, giving null for null, non-numeric or out-of-int-range input.
 */
package com.lc.ibps.base.core.util.string;

public class StringConverter {

	//非整数时返回null
	public static Integer toInteger(String str) {
		try {
			return Integer.valueOf(str);
		} catch (NumberFormatException e) {
			return null;
		}
	}

}
