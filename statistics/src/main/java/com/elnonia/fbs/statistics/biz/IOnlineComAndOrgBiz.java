/*
 * Pairs a lookup returning integer-keyed sets of integer ids with a calculation taking that map
 * and a time.
 */
package com.elnonia.fbs.statistics.biz;

import java.util.Map;
import java.util.Set;

/**
 * @description : 在线率和在线日志统计
 */
public interface IOnlineComAndOrgBiz {
    Map<Integer, Set<Integer>> getOrgSubCids();

    /**
     * 在线率和在线日志统计
     * @param analTime 统计日期
     */
    void calcOnlineComAndOrgData(Long analTime, Map<Integer, Set<Integer>> orgSubCids);

}
