/*
 * Carries one row of a reading query result as a plain mutable holder: a merchant id and name plus
 * seven BigDecimal readings, each with a getter that returns the field as stored and a setter that
 * overwrites it. Nothing is computed or checked, so a null passed to any setter comes back
 * unchanged from its getter.
 */
package com.elnonia.fbs.server.vo;

import java.math.BigDecimal;

//查询能耗数据返回类型
public class EnergyDataVO {
	//商家id
	private String mn;
	//商家名称
	private String name;
	//烟道温度
	private BigDecimal flue_temp;
	//烟道湿度
	private BigDecimal flue_humidity;
	//油烟浓度
	private BigDecimal smoke_density;
	//非甲烷总经
	private BigDecimal voc_density;
	//颗粒物
	private BigDecimal pm25;
	/**
	 * These two values sit with the readings but carry no label; like the rest they are
	 * BigDecimal, so their precision and scale are whatever the caller set.
	 */
	private BigDecimal ias1;
	private BigDecimal ias2;

	public String getMn() {
		return mn;
	}

	public void setMn(String mn) {
		this.mn = mn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getFlue_temp() {
		return flue_temp;
	}

	public void setFlue_temp(BigDecimal flue_temp) {
		this.flue_temp = flue_temp;
	}

	public BigDecimal getFlue_humidity() {
		return flue_humidity;
	}

	public void setFlue_humidity(BigDecimal flue_humidity) {
		this.flue_humidity = flue_humidity;
	}

	public BigDecimal getSmoke_density() {
		return smoke_density;
	}

	public void setSmoke_density(BigDecimal smoke_density) {
		this.smoke_density = smoke_density;
	}

	public BigDecimal getVoc_density() {
		return voc_density;
	}

	public void setVoc_density(BigDecimal voc_density) {
		this.voc_density = voc_density;
	}

	public BigDecimal getPm25() {
		return pm25;
	}

	public void setPm25(BigDecimal pm25) {
		this.pm25 = pm25;
	}

	public BigDecimal getIas1() {
		return ias1;
	}

	public void setIas1(BigDecimal ias1) {
		this.ias1 = ias1;
	}

	public BigDecimal getIas2() {
		return ias2;
	}

	public void setIas2(BigDecimal ias2) {
		this.ias2 = ias2;
	}


}
