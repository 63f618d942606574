package com.elnonia.fbs.statistics.biz;

/**
 * @description : 告警点数据统计
 */
public interface IWarnBiz {

    /**
     * 告警-清单超期统计
     * @param getTime 统计时间
     * @param lastTime 上一统计时间（5分钟前）
     */
    void warnClean(Long getTime, Long lastTime);

    /**
     * 告警-设备离线统计
     * @param getTime 统计时间
     * @param lastTime 上一统计时间（5分钟前）
     */
    void warnDeviceOffline(Long getTime, Long lastTime);

    /**
     * 告警-设备停运统计
     * @param getTime 统计时间
     * @param lastTime 上一统计时间（5分钟前）
     */
    void warnDeviceStop(Long getTime, Long lastTime);

    /**
     * 告警-排气不正常统计
     * @param getTime 统计时间
     * @param lastTwenty 统计区间开始时间
     * @param lastTime 上一统计时间（5分钟前）
     */
    void warnDischarge(Long getTime, Long lastTwenty, Long lastTime);

    /**
     * 告警-提前排气统计
     * @param getTime 统计时间
     * @param lastTwenty 统计区间开始时间
     * @param lastTime 上一统计时间（5分钟前）
     */
    void warnEarlyDischarge(Long getTime, Long lastTwenty, Long lastTime);



}
