/*
 * Drives the monthly company credit statistic with three longs: a yyyyMM month, then begin and end
 * stamps in yyyyMMddHHmmss form. The first handler covers yesterday's month up to yesterday
 * itself. The second takes an optional yyyyMM~yyyyMM range, inclusive at both ends, and otherwise
 * reruns the previous calendar month.
 */
package com.elnonia.fbs.statistics.jobhandler;

import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.elnonia.fbs.statistics.biz.ICompanyCreditBiz;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompanyCreditXxljob {

    @Autowired
    private ICompanyCreditBiz creditBiz;

    @XxlJob("creditJobHandler")
    public void creditJobHandler() throws Exception {
        String param = "";
        String end = "";
        LocalDate cal = LocalDate.now();
        // Counting from yesterday makes a run on the 1st cover the whole previous month. On
        // 2024-04-01 this gives month 202403, begin 20240301000000 and end 20240331235959.
        cal = cal.minusDays(1);
        DateTimeFormatter monthFormatter = DateTimeFormatter.ofPattern("yyyyMM");
        param = cal.format(monthFormatter);
        DateTimeFormatter dayFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");
        end = cal.format(dayFormatter);

        String begin = param + "01000000";
        end = end + "235959";
        creditBiz.companyCredit(Long.valueOf(param), Long.valueOf(begin), Long.valueOf(end));
    }

    @XxlJob("lastCreditJobHandler")
    public void lastCreditJobHandler() throws Exception {
        String jobParam = XxlJobHelper.getJobParam();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyyMM");

        if (!StringUtils.isBlank(jobParam)) {
            String[] strings = jobParam.split("~");
            // 参数只有年月，取当月第一天
            LocalDate start_day = YearMonth.parse(strings[0], df).atDay(1);
            // Anchoring both ends to day 1 makes the loop step whole months, so 202401~202403 runs
            // three times.
            LocalDate end_day = YearMonth.parse(strings[1], df).atDay(1);

            while ((start_day.isBefore(end_day) || start_day.isEqual(end_day))) {
                String begin = start_day.format(df) + "01000000";
                // Every month gets day 31 in its end stamp, for example 20240231235959 for 202402.
                // Compared as a number, this stays above every stamp of that month.
                String end = start_day.format(df) + "31235959";
                creditBiz.companyCredit(Long.valueOf(start_day.format(df)), Long.valueOf(begin), Long.valueOf(end));
                start_day = start_day.plusMonths(1);
            }
            return;
        }

        LocalDate cal = LocalDate.now();
        // From any day in April this yields 202403.
        cal = cal.minusMonths(1);
        String param = cal.format(df);
        String begin = param + "01000000";
        String end = param + "31235959";
        creditBiz.companyCredit(Long.valueOf(param), Long.valueOf(begin), Long.valueOf(end));
    }
}
