/*
 * Tests the scheduled plan start/stop job. Each test seeds plan_operation rows whose times equal
 * the current minute and triggers planOperationHandler. It then checks the query and verify
 * parameter that OperationServiceStandIn received, and the rows written to monitor_operation.
 * setUp clears both tables and starts OperationServiceStandIn on port 18090 before each test, and
 * tearDown stops it. The last test calls PlanOperationBizImpl.handleOperate directly to see how a
 * non-zero service code is mapped.
 */
package com.elnonia.fbs.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.elnonia.fbs.constant.ErrorCodeEnum;
import com.elnonia.fbs.constant.PlanOperationTypeEnum;
import com.elnonia.fbs.statistics.biz.impl.PlanOperationBizImpl;
import com.elnonia.fbs.statistics.config.SysParamConfig;
import com.elnonia.fbs.statistics.vo.WriterDataVO;
import com.elnonia.fbs.stubs.OperationServiceStandIn;
import com.elnonia.fbs.util.UtilTools;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 计划启停（planOperationHandler）：按当前分钟匹配计划，调用启停服务替身并记录 monitor_operation
 */
class PlanOperationJobTest extends StatJobTestSupport {

    /**
     * Type codes written to plan_operation.type. In the second test a CUSTOM plan fires only its
     * end (off) on its end date and nothing on a day strictly between its dates. In the first test
     * a FIXED plan fires on a day inside its range.
     */
    private static final int FIXED = PlanOperationTypeEnum.FIXED_PERIOD.getCode();
    private static final int CUSTOM = PlanOperationTypeEnum.CUSTOM_TIME.getCode();

    @Autowired
    private SysParamConfig sysParam;
    @Autowired
    private PlanOperationBizImpl planOperationBiz;

    private LocalDateTime now;

    @BeforeEach
    void setUp() throws Exception {
        OperationServiceStandIn.start(18090);
        clean("plan_operation", "monitor_operation");
        // 任务按当前分钟匹配：离下一分钟不足 15 秒时先等到下一分钟
        if (LocalDateTime.now().getSecond() >= 45) {
            // Example: at second 50 it sleeps (61 - 50) × 1000 = 11000 ms and wakes at second 1 of
            // the next minute. The extra second keeps the wake-up off the minute boundary.
            Thread.sleep((61 - LocalDateTime.now().getSecond()) * 1000L);
        }
        // Captured after the wait, and every plan time and expected timestamp is formatted from
        // it, so they match the minute the job sees.
        now = LocalDateTime.now();
    }

    @AfterEach
    void tearDown() {
        OperationServiceStandIn.stop();
    }

    private String fmt(LocalDateTime t, String pattern) {
        return t.format(DateTimeFormatter.ofPattern(pattern));
    }

    private void plan(String sn, int type, LocalDateTime begin, LocalDateTime end, String beginTime, String endTime, int valid) {
        // Begin and end dates are stored as yyyyMMdd integers, and begin and end times as HHmm
        // strings.
        jdbc.update("insert into plan_operation(sn,begin_date,end_date,begin_time,end_time,type,valid) values(?,?,?,?,?,?,?)",
                sn, Integer.valueOf(fmt(begin, "yyyyMMdd")), Integer.valueOf(fmt(end, "yyyyMMdd")), beginTime, endTime, type, valid);
    }

    @Test
    void planOperationHandler_fixedPeriodBeginTime_turnsOnAndRecordsResult() throws Exception {
        String hhmm = fmt(now, "HHmm");
        // The end time is one minute earlier, so only the begin time matches now and the device is
        // turned on.
        plan("SN001", FIXED, now.minusDays(1), now.plusDays(1), hhmm, fmt(now.minusMinutes(1), "HHmm"), 1);

        assertEquals(200, trigger("planOperationHandler", null));

        assertEquals("sn=SN001&state=on", OperationServiceStandIn.getLastQuery());
        JSONObject token = JSONObject.parseObject(OperationServiceStandIn.getLastVerifyParam());
        assertEquals(sysParam.getAppid(), token.getString("appid"));
        assertTrue(token.getString("noce").matches("\\d{6}"));
        // Only the minute prefix of the timestamp is compared.
        assertTrue(token.getString("timestamp").startsWith(fmt(now, "yyyyMMddHHmm")));
        // The sign is recomputed from the configured appkey and the received noce and timestamp,
        // so this passes only if the job signed with those same values.
        assertEquals(UtilTools.getSec(sysParam.getAppkey(), token.getString("noce"), token.getString("timestamp")), token.getString("sign"));
        // An on call is recorded with operation 0 and the time to the minute.
        assertEquals(List.of("SN001," + fmt(now, "yyyyMMddHHmm") + ",0,执行成功"),
                rows("select sn,time,operation,results from monitor_operation"));
    }

    @Test
    void planOperationHandler_customTimeFiresOnlyOnItsDate_invalidSkipped_serviceDownRecordsFailure() throws Exception {
        String hhmm = fmt(now, "HHmm");
        // 自定义时间：开始日不是今天，只有结束（关）触发
        plan("SN-END", CUSTOM, now.minusDays(1), now, hhmm, hhmm, 1);
        // 自定义时间：开始、结束都不是今天
        plan("SN-MID", CUSTOM, now.minusDays(1), now.plusDays(1), hhmm, hhmm, 1);
        // valid 不为 1
        plan("SN-INVALID", FIXED, now.minusDays(1), now.plusDays(1), hhmm, hhmm, 0);

        assertEquals(200, trigger("planOperationHandler", null));
        assertEquals("sn=SN-END&state=off", OperationServiceStandIn.getLastQuery());
        // Only SN-END was called, with state=off, and it is recorded as operation 1.
        assertEquals(List.of("SN-END,1,执行成功"), rows("select sn,operation,results from monitor_operation"));

        // 启停服务不可达：仍记录，结果为操作失败
        OperationServiceStandIn.stop();
        // The plans stay, so the second run fires SN-END again in the same minute. Clearing
        // monitor_operation leaves only that run's row.
        clean("monitor_operation");
        assertEquals(200, trigger("planOperationHandler", null));
        assertEquals(List.of("SN-END,1," + ErrorCodeEnum.ERROR_OPERAT.getMsg()), rows("select sn,operation,results from monitor_operation"));
    }

    @Test
    void handleOperate_serviceAnswersNonZeroCode_returnsFailureCode() {
        // 缺 sn：启停服务替身回 code "1"
        WriterDataVO writerDataVO = new WriterDataVO();
        writerDataVO.setSn("");
        writerDataVO.setNum("0");

        // A non-zero code from the service comes back as ERROR_OPERAT rather than as an exception.
        assertEquals(ErrorCodeEnum.ERROR_OPERAT.getCode(), planOperationBiz.handleOperate(writerDataVO).getCode());
    }
}
