/*
 * Names relay modes by two-digit code strings and maps a code back to its label.
 */
package com.elnonia.fbs.server.utils;

public enum RelayModeEnum {
	BREAK("00", "0断开"),
	CLOSE("01", " 1闭合"),
	TEMPERATURE("02", "2>=温度阀值闭合"),
	l1l2("05", "5>=阀值L1或阀值L2闭合");

	private String type;
	private String name;
	RelayModeEnum(String type, String name) {
		this.type = type;
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public String getName() {
		return name;
	}

	/**
	 * Codes match by equals, so "5" does not find "05"; a null or unknown code returns null.
	 */
	public static String getName(String type) {
		for (RelayModeEnum entity : RelayModeEnum.values()) {
			if (entity.getType().equals(type))
				return entity.getName();
		}
		return null;
	}
}
