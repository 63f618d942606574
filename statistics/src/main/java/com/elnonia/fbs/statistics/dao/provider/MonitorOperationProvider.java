/*
 * Builds a MyBatis SELECT over monitor_operation, adding an equality test for each non-null field
 * joined with AND and listing the newest time first.
 */
package com.elnonia.fbs.statistics.dao.provider;

import com.elnonia.fbs.model.MonitorOperation;

import org.apache.ibatis.jdbc.SQL;

public class MonitorOperationProvider {
	public String selectList(final MonitorOperation monitorOperation) {
		return new SQL(){{
			SELECT("*");
			FROM("monitor_operation");
			if(monitorOperation != null){
				if(monitorOperation.getSn() != null){
					WHERE("sn = #{sn}");
				}
				if(monitorOperation.getTime() != null){
					WHERE("time = #{time}");
				}
				if(monitorOperation.getOperation() != null){
					WHERE("operation = #{operation}");
				}
				
				// Ordering is inside the null check, so a null argument yields all rows with no
				// ORDER BY.
				ORDER_BY("time desc");
			}
		}}.toString();
	}
}
