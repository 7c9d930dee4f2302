package com.zl.shop;

/**
 * The result text of an Alipay payment, "resultStatus={9000};memo={...};result={...}", split
 * into its parts (without the braces). Status 9000 is paid, 8000 waiting, 6001 cancelled.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = getValue(part);
			} else if (part.startsWith("result=")) {
				result = getValue(part);
			}
		}
	}

	/** The text between the first "{" and the last "}" of part. */
	private String getValue(String part) {
		return part.substring(part.indexOf("{") + 1, part.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
