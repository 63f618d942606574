/*
 * Triggers the company and organization soot emission calculation for yyyyMMdd day strings. With a
 * parameter, it runs each day of a start~end range, inclusive at both ends. Without one, it runs
 * today, and also yesterday when the run falls just after midnight.
 */
package com.elnonia.fbs.statistics.jobhandler;

import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.elnonia.fbs.statistics.biz.ISootDataBiz;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompanyOrgSootXxlJob {

	@Autowired
	private ISootDataBiz sootDataBiz;
	
	@XxlJob("companyOrgSootJobHandler")
	public void companyOrgSootJobHandler() throws Exception {
		// 获取执行任务的参数
		String param = XxlJobHelper.getJobParam();
		XxlJobHelper.log("企业,机构油烟排放量统计");

		DateTimeFormatter dayFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");
		LocalDateTime now = LocalDateTime.now();
		String getTime = dayFormatter.format(now);
		if (StringUtils.isNoneBlank(param)) {
			String[] strings = param.split("~");
			// 参数只有日期，取当天零点
			LocalDateTime startDate = LocalDate.parse(strings[0], dayFormatter).atStartOfDay();
			// Both ends sit at midnight, so the comparison works on whole days.
			LocalDateTime endDate = LocalDate.parse(strings[1], dayFormatter).atStartOfDay();
			while (startDate.isBefore(endDate) || startDate.isEqual(endDate)) {
				getTime = dayFormatter.format(startDate);
				sootDataBiz.calcOnlineComAndOrgData(getTime);
				startDate = startDate.plusDays(1);
			}
			return;
		}

		DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HHmm");
		// HHmm read as an integer turns 00:07 into 7.
		int time = Integer.parseInt(timeFormatter.format(now));
		sootDataBiz.calcOnlineComAndOrgData(getTime);

		// From 00:01 to 00:09, yesterday is recalculated after today. At exactly 00:00 the value
		// is 0, so only today runs.
		if (time > 0 && time < 10) {
			LocalDateTime lastDate = now.minusDays(1);
			String last = dayFormatter.format(lastDate);
			sootDataBiz.calcOnlineComAndOrgData(last);
		}
	}

}
