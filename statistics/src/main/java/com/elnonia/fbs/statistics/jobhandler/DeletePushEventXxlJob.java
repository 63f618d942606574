/*
 * Builds a PushEvent filter from a cut-off time and a read flag of true. It hands the filter to
 * the business layer's delete-by-time call and logs the cut-off and the row count returned.
 */
package com.elnonia.fbs.statistics.jobhandler;

import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.elnonia.fbs.model.PushEvent;
import com.elnonia.fbs.statistics.biz.IPushEventsBiz;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 告警推送3个月前数据自动删除
 */
@Component
public class DeletePushEventXxlJob {

    @Autowired
    private IPushEventsBiz pushEventBiz;


    @XxlJob("DeletePushEventJobHandler")
    public void deletePushEventJobHandler() throws  Exception{
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -3);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Multiplying the yyyyMMdd day by 1000000 gives midnight in yyyyMMddHHmmss form. Run on
        // 2024-04-15, this gives 20240115000000.
        Long date = Long.parseLong(sdf.format(calendar.getTime())) * 1000000;
        // 按时间和已读标记删除推送数据
        PushEvent pushEvent = new PushEvent();
        pushEvent.setEvent_time(date);
        pushEvent.setRead_flag(true);
        int delNum = pushEventBiz.deleteByTime(pushEvent);
        XxlJobHelper.log("删除日期:"+ date + ",告警推送列表删除条数:" + delNum);
    }
}
