/*
 * Object emptiness checks through Commons Lang ObjectUtils, which also treats empty arrays and
 * maps as empty.
 */
package com.lc.ibps.base.core.util;

import org.apache.commons.lang3.ObjectUtils;

public class BeanUtils {

	//null、空串或空集合为空
	public static boolean isEmpty(Object o) {
		return ObjectUtils.isEmpty(o);
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

}
