package com.elnonia.fbs.statistics.biz;

/**
 * @description : 污染物统计
 */
public interface ISootDataBiz {

    /**
     * Takes a long time, while calcOnlineComAndOrgData takes a date string.
     */
    void delete(Long analTime);

    /**
     * 在线率和在线日志统计
     * @param analDate 统计日期
     */
    void calcOnlineComAndOrgData(String analDate);
}
