package com.elnonia.fbs.statistics.biz;

/**
 * @description : 告警数据统计
 */
public interface IWarnStatisticBiz {

    /**
     * 企业告警数据统计
     * @param zeroLongTime 统计日期
     * @param queryStartTime 查询开始时间
     * @param queryEndTime 查询结束时间
     */
    void companyWarnStatis(Long zeroLongTime, Long queryStartTime, Long queryEndTime);

}
