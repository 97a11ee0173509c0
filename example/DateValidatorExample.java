/*
 * Runs a DateValidator on the value and JSON options passed as the two arguments, printing "valid"
 * or the error code, arguments and message.
 */
import java.io.PrintStream;

import com.lc.ibps.base.bo.validator.constraints.impl.DateValidator;

import net.sf.json.JSONObject;

//用法: DateValidatorExample <值> <配置JSON>
public class DateValidatorExample {

	public static void main(String[] args) throws Exception {
		// Autoflush and UTF-8 make the output print at once, whatever the platform charset.
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		DateValidator validator = new DateValidator();
		validator.initialize(args[0], JSONObject.fromObject(args[1]));
		if (validator.isValid()) {
			out.println("valid");
		} else {
			out.println(validator.getCode() + " " + validator.getErrorArgs() + " " + validator.getMessage());
		}
	}

}
