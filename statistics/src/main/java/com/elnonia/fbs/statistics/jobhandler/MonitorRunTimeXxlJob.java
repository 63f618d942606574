/*
 * Updates daily device run time per five-minute point. Each call gets the point as a
 * yyyyMMddHHmmss long plus its yyyyMMdd day. Points come from a start~end parameter range stepped
 * by five minutes, or default to the last completed five-minute slot.
 */
package com.elnonia.fbs.statistics.jobhandler;

import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.elnonia.fbs.statistics.biz.IMonitorRunTimeBiz;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MonitorRunTimeXxlJob {

	@Autowired
	private IMonitorRunTimeBiz iMonitorRunTimeBiz;

	@XxlJob("MonitorRunTimeXxlJob")
	public void monitorRunTimeJobHandler() throws Exception {
		String param = XxlJobHelper.getJobParam();

		XxlJobHelper.log("开始统计设备每日运行时长");
		DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
		DateTimeFormatter dayFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");
		Long analTime = null;
		Long uploadDate = null;
		if (StringUtils.isNotBlank(param)) {
			String[] strings = param.split("~");
			LocalDateTime start = LocalDateTime.parse(strings[0], df);
			LocalDateTime end = LocalDateTime.parse(strings[1], df);

			while (!start.isAfter(end)) { // start <= end的时候才向后遍历
				analTime = Long.valueOf(start.format(df)); // 时间格式
				// The day is cut from the same point, so a range crossing midnight moves with it.
				// 20240301235500 pairs with 20240301, and 20240302000000 with 20240302.
				uploadDate = Long.valueOf(start.format(dayFormatter));
				iMonitorRunTimeBiz.updateMonitorRunTime(analTime, uploadDate);
				start = start.plusMinutes(5);
			}
			return;
		}

		LocalDateTime ldt = LocalDateTime.now();
		ldt = ldt.withMinute((ldt.getMinute() / 5) * 5);
		ldt = ldt.withSecond(0);
		// At 00:03 the point becomes 23:55 of the previous day, and the day passed follows it.
		ldt = ldt.plusMinutes(-5);
		analTime = Long.valueOf(ldt.format(df)); // 时间格式
		uploadDate = Long.valueOf(ldt.format(dayFormatter));
		iMonitorRunTimeBiz.updateMonitorRunTime(analTime, uploadDate);
	}
	
}
