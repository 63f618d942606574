/*
 * Computes online electricity and soot data for companies and organizations per five-minute point.
 * The map from organization to sub-company ids is fetched once per run and passed to every call.
 * Points come either from a start~end range or from the last completed slot.
 */
package com.elnonia.fbs.statistics.jobhandler;

import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.elnonia.fbs.statistics.biz.IOnlineComAndOrgBiz;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OnlineCompanyAndOrgXxlJob {
	
	@Autowired
	private IOnlineComAndOrgBiz iOnlineComAndOrgBiz;

	@XxlJob("OnlineCompanyAndOrgJobHandler")
	public void onlineCompanyAndOrgJobHandler() throws Exception{
		String param = XxlJobHelper.getJobParam();//获取执行任务的参数
		XxlJobHelper.log("开始统计企业机构用电油烟数据");
		//定义date时间格式化
		DateTimeFormatter df=DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
		// Fetched before any point runs, so a long range shares one snapshot of this mapping.
		Map<Integer, Set<Integer>> orgCompanysMap=iOnlineComAndOrgBiz.getOrgSubCids();//机构对应机构下的子企业id
		Long getTime = 0L;
		if (StringUtils.isNoneBlank(param)) {
			String[] strings = param.split("~");
			LocalDateTime start=LocalDateTime.parse(strings[0], df);
			LocalDateTime end=LocalDateTime.parse(strings[1], df);
			// Inclusive at both ends. It steps five minutes from the given start, keeping any
			// offset from the five-minute marks.
			while (!start.isAfter(end)) { 	//start <= end的时候才向后遍历
				getTime=Long.valueOf(start.format(df)); 	//时间格式
				iOnlineComAndOrgBiz.calcOnlineComAndOrgData(getTime,orgCompanysMap);
				start=start.plusMinutes(5);
			}
			return;
		}

		LocalDateTime ldt=LocalDateTime.now();
		ldt=ldt.withMinute((ldt.getMinute()/5)*5);
		ldt=ldt.withSecond(0);
		// At 10:07 this gives 20xx...100000, the start of the 10:00 to 10:05 slot.
		ldt=ldt.plusMinutes(-5);
		getTime=Long.valueOf(ldt.format(df));	//时间格式
		iOnlineComAndOrgBiz.calcOnlineComAndOrgData(getTime, orgCompanysMap);
	}

}
