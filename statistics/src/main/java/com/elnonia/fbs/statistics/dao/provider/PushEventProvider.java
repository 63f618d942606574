/*
 * Builds a MyBatis DELETE over push_events that removes events at or before a cut-off time,
 * optionally only those already read.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.model.PushEvent;

import org.apache.ibatis.jdbc.SQL;

public class PushEventProvider {

	public String deleteByTime(final PushEvent pushEvent) {
		return new SQL(){{
            DELETE_FROM("push_events");
            if(pushEvent != null){
            	if(pushEvent.getEvent_time() != null){
            		WHERE("event_time <= #{event_time}");
            	}
            	// Only TRUE adds this test, so FALSE or null applies no read_flag filter and
            	// unread events are removed too. A null argument leaves no WHERE at all.
            	if(pushEvent.getRead_flag() != null && pushEvent.getRead_flag()){
            		WHERE("read_flag = 1");
            	}
            }
        }}.toString();
	}

}
