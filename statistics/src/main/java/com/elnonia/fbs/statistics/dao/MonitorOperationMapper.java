/*
 * Queries and records monitor operations in monitor_operation: a provider-built list filtered by a
 * MonitorOperation sample, a lookup by sn and time, and a single insert.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.MonitorOperation;
import com.elnonia.fbs.statistics.dao.provider.MonitorOperationProvider;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;

public interface MonitorOperationMapper {

    @SelectProvider(type = MonitorOperationProvider.class, method = "selectList")
    List<MonitorOperation> selectList(MonitorOperation monitorOperation);

    /**
     * Expects at most one row per sn and time pair: no match yields null, and several matches make
     * MyBatis throw TooManyResultsException.
     */
    @Select("select * from monitor_operation where sn = #{sn} and time=#{time}")
    MonitorOperation selectBySnTime(@Param("sn") String sn, @Param("time") Long time);

    @Insert("insert into monitor_operation(sn,time,operation,results)" +
            " values (#{monitorOperation.sn},#{monitorOperation.time},#{monitorOperation.operation},#{monitorOperation.results})")
    int insertMonitorOperation(@Param("monitorOperation") MonitorOperation monitorOperation);
}
