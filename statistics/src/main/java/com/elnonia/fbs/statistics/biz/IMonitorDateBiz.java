package com.elnonia.fbs.statistics.biz;

/**
 * @description : 监测点数据统计
 */
public interface IMonitorDateBiz {

    /**
     * 监测点数据统计
     * @param insertTime 统计日期
     * @param queryStartTime 查询开始时间
     * @param queryEndTime 查询结束时间
     */
    void monitorDateStatis(Long insertTime, Long queryStartTime, Long queryEndTime);

}
