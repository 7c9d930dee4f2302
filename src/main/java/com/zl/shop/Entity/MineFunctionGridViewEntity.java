package com.zl.shop.Entity;

/**
 * One item of the function grid on the Mine page: icon resource, name and hint.
 */
public class MineFunctionGridViewEntity {

	private int image;
	private String functionName;
	private String functionHint;

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getFunctionHint() {
		return functionHint;
	}

	public void setFunctionHint(String functionHint) {
		this.functionHint = functionHint;
	}
}
