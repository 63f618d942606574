package com.elnonia.fbs.constant;

/**
 * 树节点类型，节点 key 为 类型_id
 */
public enum TreeTypeEnum {
    /** 设施（监测仪） */
    FACILITIES(0),
    /** 企业 */
    COMPANY(1),
    /** 机构 */
    ORG(2);

    /**
     * Node key is type, underscore, id; e.g. company 5 gives "1_5".
     */
    private Integer type;

    TreeTypeEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
