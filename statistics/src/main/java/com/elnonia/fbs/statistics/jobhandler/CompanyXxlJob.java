/*
 * Runs the company operating-status update for five-minute points passed as yyyyMMddHHmmss longs.
 * With a start~end parameter, it walks the range five minutes at a time. Otherwise it uses the
 * last completed five-minute slot before now.
 */
package com.elnonia.fbs.statistics.jobhandler;

import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.elnonia.fbs.statistics.biz.ICompanyBiz;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompanyXxlJob {
	
	@Autowired
	private ICompanyBiz iCompanyBiz;
	
	@XxlJob("UpdateCompanyStatusJobHandler")
	public void UpdateCompanyStatusJobHandler() throws Exception {

		XxlJobHelper.log("开始统计企业运营状态");

		String param = XxlJobHelper.getJobParam();

		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
		Long analTime = 0l;
		if (StringUtils.isNoneBlank(param)) {
			String[] strings = param.split("~");

			LocalDateTime start = LocalDateTime.parse(strings[0], dtf);
			LocalDateTime end = LocalDateTime.parse(strings[1], dtf);

			// 20240301100000~20240301101000 processes 100000, 100500 and 101000. A start off a
			// five-minute mark keeps its offset on every step.
			while (!start.isAfter(end)) { // start <= end
											// 传入一个以5为计粒度的参数
				analTime = Long.valueOf(start.format(dtf)); // 时间格式
				iCompanyBiz.UpdateCompanyStatusJobHandler(analTime);
				start = start.plusMinutes(5);
			}
			return;
		}

		LocalDateTime ldt = LocalDateTime.now();
		int minute = ldt.getMinute();
		// Flooring to a five-minute mark and then stepping back five minutes turns 10:07:42 into
		// 10:05:00 and then 10:00:00.
		ldt = ldt.withMinute((minute / 5) * 5);
		ldt = ldt.withSecond(0);
		ldt = ldt.plusMinutes(-5);
		analTime = Long.valueOf(ldt.format(dtf)); // 时间格式

		iCompanyBiz.UpdateCompanyStatusJobHandler(analTime);
	}
}
