package com.elnonia.fbs.statistics.biz;

/**
 * @description : 告警点数据统计
 */
public interface IWarnBiz {

    /**
     * 告警-清单超期统计
     * @param queryStartTime 查询开始时间
     * @param queryEndTime 查询结束时间
     */
    void warnClean(Long queryStartTime, Long queryEndTime);

    /**
     * 告警-设备离线统计
     * @param queryStartTime 查询开始时间
     * @param queryEndTime 查询结束时间
     */
    void warnDeviceOffline(Long queryStartTime, Long queryEndTime);

    /**
     * 告警-设备停运统计
     * @param queryStartTime 查询开始时间
     * @param queryEndTime 查询结束时间
     */
    void warnDeviceStop(Long queryStartTime, Long queryEndTime);

    /**
     * 告警-排气不正常统计
     * @param zeroLongTime 统计日期
     * @param queryStartTime 查询开始时间
     * @param queryEndTime 查询结束时间
     */
    void warnDischarge(Long zeroLongTime, Long queryStartTime, Long queryEndTime);

    /**
     * 告警-提前排气统计
     * @param zeroLongTime 统计日期
     * @param queryStartTime 查询开始时间
     * @param queryEndTime 查询结束时间
     */
    void warnEarlyDischarge(Long zeroLongTime, Long queryStartTime, Long queryEndTime);



}
