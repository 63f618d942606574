package com.elnonia.fbs.statistics.biz;

/**
 * @description : 企业统计
 */
public interface ICompanyCreditBiz {

    /**
     * 企业统计
     * @param zeroLongTime 统计日期
     * @param queryStartTime 查询开始时间
     * @param queryEndTime 查询结束时间
     */
    void companyCredit(Long zeroLongTime,Long queryStartTime,Long queryEndTime);

}
