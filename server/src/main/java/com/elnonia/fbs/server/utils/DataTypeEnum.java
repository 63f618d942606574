/*
 * Each constant pairs an eight-digit data identifier string with a display name and an integer
 * num. parse and the static getName scan values() in declaration order and return the first entry
 * whose type is equal. Both return null when nothing matches, so callers must handle null.
 */
package com.elnonia.fbs.server.utils;

public enum DataTypeEnum {

	L1CURRENT("02020100", "L1电流",  3), // L1电流
    L2CURRENT("02020200", "L2电流", 3), // L2电流
    TEMPERATURE("02800007", "箱内温度", 2), // 箱内温度
    HUMIDITY("02800100", "箱内湿度", 2), // 箱内湿度
    PM("02800206", "通道1组合PM", 3), // 通道1PM
    SOOT("02800207", "通道1油烟浓度", 3), // 通道1油烟
	DATETIME("0400010C","日期时间",7),//日期时间
    PUMP("04960100", "泵1启动模式", 4), // 泵1
	L1VOC("04960406", "通道1VOC阈值", 3),
	L2VOC("04960407", "通道2VOC阈值", 3),
    L1EL("04960500", "L1电流阈值", 3),
    L2EL("04960501", "L2电流阈值", 3),
    L1CO("04960502", "L1电流系数", 3),
    MN("04970406", "mn", 24),
    IP("04970401", "上报数据ip", 16),
    PORT("04970402", "上报数据端口", 6),
    /**
     * IP2 and PORT2 reuse the display names of IP and PORT, so only the type string tells these
     * pairs apart.
     */
    IP2("04970403", "上报数据ip", 16),
    PORT2("04970404", "上报数据端口", 6),
    
    L2CO("04960503", "L2电流系数",3),
    L1PMXS("04960202","通道1组合PM系数",3),
    L2PMXS("04960203", "通道2组合PM系数",3),
    L1PMFZ("04960206","通道1组合PM阈值",3),
    L2PMFZ("04960207","通道2组合PM阈值",3),
    L1YLXS("04960302","通道1油烟浓度系数",3),	
    L2YLXS("04960303","通道2油烟浓度系数",3),	
    L1YLFZ("04960306","通道1油烟浓度阈值",3),
    L2YLFZ("04960307","通道2油烟浓度阈值",3),
    
    L1VOCXS("04960402","通道1VOC系数",3),
    L2VOCXS("04960403","通道2VOC系数",3),
    
    PURIFIERCURRENTPREFIX("04810001","净化器电流前缀",6),
    FANCURRENTPREFIX("04810002","风机电流前缀",6),
    FLUETEMPERATUREPREFIX("04810003","烟道温度前缀",6),
    FLUEHUMIDITYPREFIX("04810004","烟道湿度前缀",6),
    L1FLUEPREFIX("04810005","通道1烟雾浓度前缀",6),
    L1VOCPREFIX("04810006","通道1voc浓度前缀",6),
    L1PMPREFIX("04810007","通道1颗粒物浓度前缀",6),
    RELAY1("04950000","继电器1启用模式",6),
	REALAY2("04950001","继电器2启用模式",6),
    L1VOCLD("02800200","通道1VOC浓度",3),
    L1TEP("02800201","通道1温度",2),
    L1XD("02800202","通道1湿度",2),
    TIMEINTERVA("04810000","上报间隔时间",2);

    /**
     * The fields are set only by the constructor and have no setters, so each constant's values
     * stay as declared.
     */
    private String type;
    private String name;
    private Integer num;


    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Integer getNum() {
        return num;
    }

    DataTypeEnum(String type, String name,Integer num) {
        this.type = type;
        this.name = name;
        this.num = num;
    }
    /**
     * Matching is exact and case-sensitive: "02020100" returns L1CURRENT, while "0202010" or a
     * null argument returns null, because equals with null is false.
     */
    public static DataTypeEnum parse(String type) {
        for (DataTypeEnum entity : values()) {
            if (entity.getType().equals(type)) {
                return entity;
            }
        }
        return null;
    }
    /**
     * Static overload, separate from the instance getName(), that runs the same scan as parse but
     * returns only the name; "04810000" gives TIMEINTERVA's name.
     */
    public static String getName(String type){
        for(DataTypeEnum entity: values()){
            if(entity.getType().equals(type)){
                return entity.getName();
            }
        }
        return null;
    }
}
