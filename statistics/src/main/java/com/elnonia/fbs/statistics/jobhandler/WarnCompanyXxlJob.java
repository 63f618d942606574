/*
 * Drives the daily company warning statistic with three longs: a yyyyMMdd day plus its begin and
 * end in yyyyMMddHHmmss form. The first handler takes one optional day, defaulting to today. The
 * second takes an optional start~end range and otherwise runs yesterday.
 */
package com.elnonia.fbs.statistics.jobhandler;

import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.elnonia.fbs.statistics.biz.IWarnStatisticBiz;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WarnCompanyXxlJob {
    @Autowired
    private IWarnStatisticBiz warnStatisticBiz;

    @XxlJob("warnCompanyJobHandler")
    public void warnCompanyJobHandler() throws Exception {
        String param =  XxlJobHelper.getJobParam();//获取任务参数
        // A given parameter is passed through unchecked. A non-numeric value makes Long.valueOf
        // throw.
        if (StringUtils.isBlank(param)){
            LocalDate cal = LocalDate.now();
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
            param = cal.format(formatter);
        }
        // For 20240315 this yields 20240315000000 and 20240315235959.
        String begin = param + "000000";
        String end = param + "235959";
        warnStatisticBiz.companyWarnStatis(Long.valueOf(param), Long.valueOf(begin), Long.valueOf(end));
    }

    @XxlJob("lastWarnCompanyJobHandler")
    public void lastWarnCompanyJobHandler() throws Exception {
        String jobParam =  XxlJobHelper.getJobParam();//获取任务参数
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyyMMdd");
        if(!StringUtils.isBlank(jobParam)){
            // Expects yyyyMMdd~yyyyMMdd. A missing second part or a bad date throws before any day
            // is processed.
            String[] strings = jobParam.split("~");
            LocalDate start_day=LocalDate.parse(strings[0], df);
            LocalDate end_day=LocalDate.parse(strings[1], df);
            // Both ends are included, so 20240301~20240303 runs three days. A start after the end
            // runs nothing.
            while(start_day.isBefore(end_day) || start_day.isEqual(end_day)) {
                String begin = start_day.format(df) + "000000";
                String end = start_day.format(df) + "235959";
                warnStatisticBiz.companyWarnStatis(Long.valueOf(start_day.format(df)), Long.valueOf(begin), Long.valueOf(end));
                start_day = start_day.plusDays(1);
            }
            return;
        }

        LocalDate cal = LocalDate.now();
        // Adding -1 day gives yesterday, so a run on 20240401 processes 20240331.
        cal = cal.plusDays(-1);
        String param = cal.format(df);
        String begin = param + "000000";
        String end = param + "235959";
        warnStatisticBiz.companyWarnStatis(Long.valueOf(param), Long.valueOf(begin), Long.valueOf(end));
    }


}
