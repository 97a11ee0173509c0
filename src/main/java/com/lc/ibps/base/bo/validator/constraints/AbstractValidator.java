/*
 * Base for field validators. initialize must run first to store the value and the field's JSON
 * options; subclasses then read options through getFieldOptionByKey and report through isValid,
 * getCode, getMessage and getErrorArgs.
 */
package com.lc.ibps.base.bo.validator.constraints;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

public abstract class AbstractValidator {

	protected Object value;				//待校验的值
	protected JSONObject options;		//字段配置

	public void initialize(Object object, JSONObject options) {
		this.value = object;
		this.options = options;
	}

	//取字段配置项，不存在时为空串
	protected String getFieldOptionByKey(String key) {
		// Until initialize has run, options is null and this call throws.
		return options.optString(key, "");
	}

	//错误信息参数，子类追加
	public List<Object> getErrorArgs() {
		return new ArrayList<Object>();
	}

	public abstract boolean isValid();

	public abstract String getMessage();

	public abstract String getCode();

}
