/*
 * Five XXL-JOB handlers turn the job parameter or the current clock into 5-minute time boundaries.
 * They encode each boundary as a yyyyMMddHHmmss long and pass the boundaries to one IWarnBiz
 * method per handler. With a non-blank parameter of the form start~end, a handler steps from start
 * through end in 5-minute increments and makes one biz call per step. Without a parameter, it
 * makes a single call for the previous 5-minute slot. The two discharge handlers also pass a third
 * boundary 25 minutes before getTime. The injected biz bean is the only state the handlers share.
 */
package com.elnonia.fbs.statistics.jobhandler;

import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.elnonia.fbs.statistics.biz.IWarnBiz;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 描述：处理异常事件
 */

@Component
public class WarnXxlJob {

    /**
     * Every handler hands its work to this bean; the handlers themselves only compute the time
     * arguments.
     */
    @Autowired
    private IWarnBiz iWarnBiz;

    /**
     * 参数：无
     * 返回值：无
     * 描述：告警清洗统计，统计粒度：每5分钟
     */
    @XxlJob("WarnCleanJobHandler")
    public void warnCleanJobHandler() throws Exception {
        XxlJobHelper.log("开始统计净化器清洗情况");

        // A non-blank parameter selects range mode over explicit times; otherwise the handler
        // works out a single slot from the clock.
        String param = XxlJobHelper.getJobParam();
        // One pattern both parses the parameter and formats every value sent to IWarnBiz, so times
        // travel as 14-digit longs such as the one in the comment below.
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

        Long getTime = 0L;
        Long lastTime = 0L;

//        20200801053000~20200801053500
        if (StringUtils.isNoneBlank(param)) {
            // Expects start~end, both written in the same yyyyMMddHHmmss pattern.
            String[] strings = param.split("~");
            LocalDateTime start = LocalDateTime.parse(strings[0],dtf);
            LocalDateTime end = LocalDateTime.parse(strings[1],dtf);
            // End is inclusive: a range from 05:30:00 to 05:35:00 makes two calls, at 05:30 and
            // 05:35, and each call's lastTime is five minutes earlier, so the first call passes
            // times ending 053000 and 052500.
            while (!start.isAfter(end)) {
                // 开始处理的数据时间
                getTime = Long.valueOf(start.format(dtf));
                lastTime = Long.valueOf(start.plusMinutes(-5).format(dtf));
                iWarnBiz.warnClean(getTime,lastTime);
                // Start is never rounded, so the steps keep its minute offset; starting at 05:31,
                // the calls fall at 05:31, 05:36 and so on.
                start = start.plusMinutes(5);
            }
        } else {
            LocalDateTime ldt = LocalDateTime.now();
            int minute  = ldt.getMinute(); // 获取分钟
            // Example: at 10:37:42 integer division gives minute 35, so the time becomes 10:35
            // here and 10:30:00 after the step back below.
            ldt = ldt.withMinute(minute / 5 * 5); // 分钟归类到5的倍数
            // Nanoseconds are not cleared, but the pattern has no fraction field, so they never
            // reach the formatted value.
            ldt = ldt.withSecond(0); // 秒设置为0
            // Steps back one slot, so getTime is the previous 5-minute boundary (ending 103000 in
            // the example) and lastTime is five minutes before that (102500).
            ldt = ldt.plusMinutes(-5);
            // 开始处理的数据时间
            getTime = Long.valueOf(ldt.format(dtf));
            lastTime = Long.valueOf(ldt.plusMinutes(-5).format(dtf));
            // 告警统计
            iWarnBiz.warnClean(getTime,lastTime);
        }


    }

    /**
     * 参数：无
     * 返回值：无
     * 描述：告警设备离线，
     *      统计5分钟内的数据，统计粒度：每5分钟
     */
    @XxlJob("WarnDeviceOfflineJobHandler")
    public void warnDeviceOfflineJobHandler() throws Exception {
        XxlJobHelper.log("开始统计设备离线报警");

        // Parameter handling and window arithmetic match warnCleanJobHandler; only the IWarnBiz
        // method that is called differs.
        String param = XxlJobHelper.getJobParam();
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

        Long getTime = 0L;
        Long lastTime = 0L;

//        20200801053500~20200801060500
        if (StringUtils.isNoneBlank(param)) {
            String[] strings = param.split("~");
            LocalDateTime start = LocalDateTime.parse(strings[0],dtf);
            LocalDateTime end = LocalDateTime.parse(strings[1],dtf);
            while (!start.isAfter(end)) {
                // 开始处理的数据时间
                getTime = Long.valueOf(start.format(dtf));
                lastTime = Long.valueOf(start.plusMinutes(-5).format(dtf));
                iWarnBiz.warnDeviceOffline(getTime,lastTime);
                start = start.plusMinutes(5);
            }
        } else {
            LocalDateTime ldt = LocalDateTime.now();
            int minute  = ldt.getMinute(); // 获取分钟
            ldt = ldt.withMinute(minute / 5 * 5); // 分钟归类到5的倍数
            ldt = ldt.withSecond(0); // 秒设置为0
            ldt = ldt.plusMinutes(-5); // 开始处理的数据时间
            // 开始处理的数据时间
            getTime = Long.valueOf(ldt.format(dtf));
            lastTime = Long.valueOf(ldt.plusMinutes(-5).format(dtf));
            // 告警统计
            iWarnBiz.warnDeviceOffline(getTime,lastTime);
        }
    }

    /**
     * 参数：无
     * 返回值：无
     * 描述：设备停运告警，
     *      每5分钟，统计5分钟内的数据，统计粒度：每5分钟
     */
    @XxlJob("WarnDeviceStopJobHandler")
    public void warnDeviceStopJobHandler() throws Exception {
        XxlJobHelper.log("开始统计设备停运报警");

        String param = XxlJobHelper.getJobParam();
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

        Long getTime = 0L;
        Long lastTime = 0L;

//        20200801053500~20200801060500
        if (StringUtils.isNoneBlank(param)) {
            String[] strings = param.split("~");
            LocalDateTime start = LocalDateTime.parse(strings[0],dtf);
            LocalDateTime end = LocalDateTime.parse(strings[1],dtf);
            // Inclusive stepping over the range as in the other handlers, with one warnDeviceStop
            // call per slot.
            while (!start.isAfter(end)) {
                // 开始处理的数据时间
                getTime = Long.valueOf(start.format(dtf));
                lastTime = Long.valueOf(start.plusMinutes(-5).format(dtf));
                iWarnBiz.warnDeviceStop(getTime,lastTime);
                start = start.plusMinutes(5);
            }
        } else {
            LocalDateTime ldt = LocalDateTime.now();
            int minute  = ldt.getMinute(); // 获取分钟
            ldt = ldt.withMinute(minute / 5 * 5); // 分钟归类到5的倍数
            ldt = ldt.withSecond(0); // 秒设置为0
            ldt = ldt.plusMinutes(-5);// 开始处理的数据时间
            // 开始处理的数据时间
            getTime = Long.valueOf(ldt.format(dtf));
            lastTime = Long.valueOf(ldt.plusMinutes(-5).format(dtf));
            iWarnBiz.warnDeviceStop(getTime,lastTime);
        }
    }

    /**
     * 参数：无
     * 返回值：无
     * 描述：排放超标预警，
     *      统计30分钟内数据，统计粒度：每5分钟
     */
    @XxlJob("WarnEarlyDischargeJobHandler")
    public void WarnEarlyDischargeJobHandler() throws Exception {
        XxlJobHelper.log("开始统计排放超标预警");

        String param = XxlJobHelper.getJobParam();

        // Window length in minutes for the two discharge handlers; lastTwenty lies PERIOD minus 5,
        // which is 25 minutes, before getTime.
        int PERIOD = 30;

        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

        Long getTime = 0L;
        Long lastTime = 0L;
        Long lastTwenty = 0L;

//        20200801053100~20200801053600
        if (StringUtils.isNoneBlank(param)) {
            String[] strings = param.split("~");
            LocalDateTime start = LocalDateTime.parse(strings[0],dtf);
            LocalDateTime end = LocalDateTime.parse(strings[1],dtf);
            while (!start.isAfter(end)) {
                // 开始处理的数据时间
                getTime = Long.valueOf(start.format(dtf));
                // Example: a step at 05:35 gives getTime ending 053500, lastTwenty ending 051000
                // and lastTime ending 053000.
                lastTwenty = Long.valueOf(start.plusMinutes(5-PERIOD).format(dtf));
                lastTime = Long.valueOf(start.plusMinutes(-5).format(dtf));
                iWarnBiz.warnEarlyDischarge(getTime, lastTwenty, lastTime);
                start = start.plusMinutes(5);
            }
        } else {
            LocalDateTime ldt = LocalDateTime.now();
            int minute  = ldt.getMinute(); // 获取分钟
            ldt = ldt.withMinute(minute / 5 * 5); // 分钟归类到5的倍数
            ldt = ldt.withSecond(0); // 秒设置为0
            ldt = ldt.plusMinutes(-5);// 开始处理的数据时间
            // 开始处理的数据时间
            getTime = Long.valueOf(ldt.format(dtf));
            // A scheduled run at 10:37 gives getTime ending 103000, lastTwenty ending 100500 and
            // lastTime ending 102500.
            lastTwenty = Long.valueOf(ldt.plusMinutes(5-PERIOD).format(dtf));
            lastTime = Long.valueOf(ldt.plusMinutes(-5).format(dtf));
            iWarnBiz.warnEarlyDischarge(getTime, lastTwenty, lastTime);
        }

    }

    /**
     * 参数：无
     * 返回值：无
     * 描述：排放超标告警，
     *      统计粒度：每5分钟
     */
    @XxlJob("WarnDischargeJobHandler")
    public void WarnDischargeJobHandler() throws Exception {
        XxlJobHelper.log("开始统计排放超标报警");

        String param = XxlJobHelper.getJobParam();

        // Uses the same 30-minute window arithmetic as WarnEarlyDischargeJobHandler, but passes
        // the three values to warnDischarge instead.
        int PERIOD = 30;

        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

        Long getTime = 0L;
        Long lastTime = 0L;
        Long lastTwenty = 0L;

//        20200801053100~20200801053600
        if (StringUtils.isNoneBlank(param)) {
            String[] strings = param.split("~");
            LocalDateTime start = LocalDateTime.parse(strings[0],dtf);
            LocalDateTime end = LocalDateTime.parse(strings[1],dtf);
            while (!start.isAfter(end)) {
                // 开始处理的数据时间
                getTime = Long.valueOf(start.format(dtf));
                lastTwenty = Long.valueOf(start.plusMinutes(5-PERIOD).format(dtf));
                lastTime = Long.valueOf(start.plusMinutes(-5).format(dtf));
                iWarnBiz.warnDischarge(getTime, lastTwenty, lastTime);
                start = start.plusMinutes(5);
            }
        } else {
            LocalDateTime ldt = LocalDateTime.now();
            int minute  = ldt.getMinute(); // 获取分钟
            ldt = ldt.withMinute(minute / 5 * 5); // 分钟归类到5的倍数
            ldt = ldt.withSecond(0); // 秒设置为0
            ldt = ldt.plusMinutes(-5);// 开始处理的数据时间
            // 开始处理的数据时间
            getTime = Long.valueOf(ldt.format(dtf));
            lastTwenty = Long.valueOf(ldt.plusMinutes(5-PERIOD).format(dtf));
            lastTime = Long.valueOf(ldt.plusMinutes(-5).format(dtf));
            iWarnBiz.warnDischarge(getTime, lastTwenty, lastTime);
        }

    }
}
