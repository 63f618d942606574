/*
 * Declares one update operation taking an analysis time and an upload date.
 */
package com.elnonia.fbs.statistics.biz;

/**
 * @description : 告警监测点运行状态
 */
public interface IMonitorRunTimeBiz {

    void updateMonitorRunTime(Long analTime,Long uploadDate);

}
