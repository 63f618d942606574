/*
 * Maps numeric operation result codes to their status messages, with static lookups from a code to
 * its constant or its message.
 */
package com.elnonia.fbs.server.utils;

public enum ErrorEnum {
	/**
	 * Failure codes are distinct powers of two from 64 down to 1, and only SUCCESS uses 0.
	 */
	RATE(64, "费率数超"),
	DAILYPERIODS(32, "日时段数超"),
	ANNUALTIME(16, "年时区数超"),
	COMMUNICATIONRATE(8, "通信速率不能更改"),
	UNAUTHORIZED(4, "密码错/未授权"),
	NOREQUEST(2, "无请求数据"),
	OTHER(1, "其他错误"),
	SUCCESS(0, "操作成功");
	
	private Integer type;
	private String name;
	
	/**
	 * Returns null when no constant carries the given code.
	 */
	public static ErrorEnum parse(Integer type) {
		for (ErrorEnum entity : ErrorEnum.values()) {
			if (entity.getType() == type)
				return entity;
		}
		return null;
	}
	
	public static String getName(Integer type) {
		for (ErrorEnum entity : ErrorEnum.values()) {
			if (entity.getType() == type)
				return entity.getName();
		}
		return null;
	}
	
	ErrorEnum(Integer type, String name) {
		this.type = type;
		this.name = name;
	}
	
	public Integer getType() {
		return type;
	}
	
	public String getName() {
		return name;
	}
}
