/*
 * Declares one job entry point that takes a Long analysis time.
 */
package com.elnonia.fbs.statistics.biz;

/**
 * @description : 企业统计
 */
public interface ICompanyBiz {

    void UpdateCompanyStatusJobHandler(Long analDate);

}
