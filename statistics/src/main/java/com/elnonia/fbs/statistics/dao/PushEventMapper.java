/*
 * Bulk-stores push events in push_events, and deletes events through SQL that PushEventProvider
 * builds from a PushEvent.
 */
package com.elnonia.fbs.statistics.dao;

import com.elnonia.fbs.model.PushEvent;
import com.elnonia.fbs.statistics.dao.provider.PushEventProvider;

import java.util.List;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;

public interface PushEventMapper {

    /**
     * One multi-row INSERT of nine columns per item. It returns nothing, so the caller gets no row
     * count, and the list must be non-empty.
     */
    @Insert({"<script>"+
            "insert into push_events(user_id,company_id,monitor_id,event_content,event_time,read_flag,type,event_code,warn_id) " +
            "values " +
            "<foreach collection='list' item='item' open='(' separator='),(' close=')'>" +
            "#{item.user_id},#{item.company_id},#{item.monitor_id},#{item.event_content},#{item.event_time},#{item.read_flag},#{item.type},#{item.event_code},#{item.warn_id}" +
            "</foreach>"+
            "</script>"})
    void insertPushEvent(@Param("list") List<PushEvent> list);

    @DeleteProvider(type= PushEventProvider.class,method = "deleteByTime")
    int deleteByTime(PushEvent pushEvent);
}
