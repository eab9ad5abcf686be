/*
 * Pairs a country name with its code. Both are set once in the constructor and are only read
 * afterwards.
 */
package com.app.quraniq.bean;

public class ContrycodeBean {
	private String contryName;
	private String contryCode;

	public ContrycodeBean(String contryName, String contryCode) {
		this.contryName = contryName;
		this.contryCode = contryCode;
	}

	public String getContryName() {
		return contryName;
	}

	public String getContryCode() {
		return contryCode;
	}
	
	
	
}
