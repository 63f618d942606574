/*
 * Fetches online monitor events with SQL that OnlineMonitorEventProvider.getListOrderByDesc builds
 * from the fields of an OnlineMonitorEventDTO.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.OnlineMonitorEvent;
import com.elnonia.fbs.statistics.dao.provider.OnlineMonitorEventProvider;
import com.elnonia.fbs.statistics.dto.OnlineMonitorEventDTO;

import java.util.List;

import org.apache.ibatis.annotations.SelectProvider;

public interface OnlineMonitorEventMapper {

    @SelectProvider(type= OnlineMonitorEventProvider.class,method = "getListOrderByDesc")
    List<OnlineMonitorEvent> getListOrderByDesc(OnlineMonitorEventDTO onlineMonitorEventDTO);

}
