/*
 * Updates monitoring point status once per run, for the last completed five-minute point. The
 * point is passed as a yyyyMMddHHmmss long, and no job parameter is read.
 */
package com.elnonia.fbs.statistics.jobhandler;

import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.elnonia.fbs.statistics.biz.IMonitorStatusBiz;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 统计监测点状态
 *
 */
@Component
public class MonitorStatusXxlJob {

	@Autowired
	private IMonitorStatusBiz iMonitorStatusBiz;

	@XxlJob("MonitorStatusJobHandler")
	public void monitorStatusJobHandler() throws Exception {
		XxlJobHelper.log("开始统计监测点状态");

		DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
		// 分钟除以5取整，推算上一个5分钟时间点
		LocalDateTime ldt = LocalDateTime.now();
		ldt = ldt.withMinute((ldt.getMinute() / 5) * 5);
		ldt = ldt.withSecond(0);
		// 10:07:42 floors to 10:05:00, then steps back to 10:00:00, the start of the last
		// completed slot.
		ldt = ldt.plusMinutes(-5);
		Long getTime = Long.valueOf(ldt.format(df)); // 时间格式

		iMonitorStatusBiz.updateMonitorStatusNew(getTime);

	}

}
