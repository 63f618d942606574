/*
 * Marked with MyBatis's @Mapper so mapper scanning can register it. The monitor list query,
 * filtered by a MonitorDTO, and the update from a Monitor both get their SQL from MonitorProvider.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.Monitor;
import com.elnonia.fbs.statistics.dao.provider.MonitorProvider;
import com.elnonia.fbs.statistics.dto.MonitorDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

@Mapper
public interface MonitorMapper {

    @SelectProvider(type = MonitorProvider.class, method = "selectList")
    List<Monitor> selectList(MonitorDTO monitorDTO);

    @UpdateProvider(type = MonitorProvider.class, method = "update")
    int update(Monitor monitor);
}
