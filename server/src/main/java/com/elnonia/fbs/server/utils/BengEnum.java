/*
 * Maps the two hex digits of a pump start mode to its label, e.g. 01 to 1打开.
 */
package com.elnonia.fbs.server.utils;

/**
 * 泵启动模式（数据项04960100的末字节）
 */
public enum BengEnum {
	CLOSE("00", "0关闭"),
	OPEN("01", "1打开");

	private String type;
	private String name;
	BengEnum(String type, String name) {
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
	 * Linear search by code; an unknown or null code yields null rather than an exception.
	 */
	public static String getName(String type) {
		for (BengEnum entity : BengEnum.values()) {
			if (entity.getType().equals(type))
				return entity.getName();
		}
		return null;
	}
}
