package com.elnonia.fbs.constant;

/**
 * 用户类型（user.user_type）：admin、gov 的 enterprise_id 为机构 id，company 的为企业 id
 */
public enum UserTypeEnum {
    /** 管理员 */
    admin(0),
    /** 政府（机构）用户 */
    gov(1),
    /** 企业用户 */
    company(2);

    /**
     * The meaning of enterprise_id depends on this type: org id for admin and gov, company id for
     * company.
     */
    private int type;

    UserTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
