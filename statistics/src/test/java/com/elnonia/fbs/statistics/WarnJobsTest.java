/*
 * Tests the warn jobs. Each test seeds orgs, companies, devices, online data, parameters, users
 * and push settings, then triggers one handler. The clean job runs with no parameter; the others
 * get a start~end range of yyyyMMddHHmmss slot times. Warn, warn_early, clean_record and
 * push_events rows are then compared as space-joined strings. setUp clears every table the tests
 * touch and builds org 1 with children 10 and 20. It adds two companies in org 10: company 1 with
 * operate status 0, and company 2 with status 2, whose devices get no warns in these tests. The
 * local helpers put every device under facility 100.
 */
package com.elnonia.fbs.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 报警任务（WarnXxlJob）：逾期清洗、设备离线、设备停运、排放超标、超标预警，及新报警的推送
 */
class WarnJobsTest extends JobTestSupport {

    private static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** 统计时刻 T，及其前 5 分钟、前 25 分钟（30 分钟窗口的起点） */
    private static final long T = 20261201100000L, T_5 = 20261201095500L, T_25 = 20261201093500L;
    // 报警类型编码
    private static final String SMOKE = "000100001", VOC = "000100002", PM25 = "000100003",
            OFFLINE = "000100004", STOP = "000100005", CLEAN = "000100006";
    /** 报警行的比对列 */
    private static final String WARN = "select warn_type,device_id,facilities_id,company_id,org_id,warn_state,"
            + "warn_starttime,warn_endtime,abnormal_state,process_info from ";

    @BeforeEach
    void setUp() {
        clean("org", "user", "push_settings", "push_events", "company", "monitor", "warn", "warn_early",
                "clean_record", "warn_param_clean", "warn_param_discharge", "abnormal_declare",
                "online_data_electric", "online_data_lampblack");
        // 机构 1 ← 10；企业 1 营业、企业 2 停业，同属机构 10
        jdbc.update("insert into org(org_id,name,parent_id,is_del) values (1,'市',0,0),(10,'区',1,0),(20,'他区',1,0)");
        // Scale code 000090001 is the key used by the warn_param_clean and warn_param_discharge
        // rows below.
        company(1, "000090001", 0);
        company(2, "000090002", 2);
    }

    @Test
    void warnCleanJob_updatesCleanRecordAndWarnsOnceCycleIsPassed() throws Exception {
        // 不带参数：统计上一个整 5 分钟时刻
        LocalDateTime slot = LocalDateTime.now().withSecond(0).withNano(0);
        // Rounds down to a 5-minute mark and steps back one slot: 10:37 becomes 10:35, then 10:30.
        slot = slot.withMinute(slot.getMinute() / 5 * 5).minusMinutes(5);
        long cl1 = time(slot.minusDays(40)), cl2 = time(slot.minusDays(100));
        // 企业 1 的清洗周期 30 天（小时取默认 90）；企业 2 无参数，取默认 90 天，但停业不报警
        jdbc.update("insert into warn_param_clean values ('S','000090001',30,null)");
        monitor(101, 1, 3, "MN001S2", null, "2", "1.0");
        monitor(102, 2, 1, "MN002S2", "MN002S3", null, null);
        jdbc.update("insert into clean_record(device_id,last_clean_time) values (101,?),(102,?)", cl1, cl2);
        // 运行时长：阈值 1.0 ÷ ct 2 = 0.5，24 个整 5 分钟点 ia 0.6 计入（2 小时）；等于阈值、非整 5 分钟的不计
        for (int i = 1; i <= 30; i++) {
            // Points every 5 minutes from 5 to 150 minutes after the last cleaning. The first 24
            // read 0.6, which is above 1.0 ÷ 2 = 0.5, and count 24 × 5 min = 2 hours. The last 6
            // read exactly 0.5 and don't count.
            elec("MN001S2", time(slot.minusDays(40).plusMinutes(5 * i)), i <= 24 ? "0.6" : "0.5");
        }
        // 150 seconds after the cleaning is off the 5-minute grid, so even an ia of 9 adds
        // nothing.
        elec("MN001S2", time(slot.minusDays(40).plusSeconds(150)), "9");

        assertEquals(200, trigger("WarnCleanJobHandler", null));
        long getTime = jdbc.queryForObject("select warn_starttime from warn", Long.class);
        // If a 5-minute mark passes between computing slot and the job run, the job counts the
        // next slot, so either value is accepted.
        assertTrue(getTime == time(slot) || getTime == time(slot.plusMinutes(5)), "slot " + getTime);

        // Device 101 has a 30-day cycle, so its next cleaning falls 40 - 30 = 10 days before the
        // slot: surplus_day is -10 and surplus_hour is 90 - 2 = 88. Device 102 uses the default 90
        // days, so 100 - 90 also gives -10, with no run hours. It still gets no warn because
        // company 2 has status 2.
        assertEquals(List.of(
                "101 30 90 " + cl1 + " " + time(slot.minusDays(10)) + " 40 2 -10 88",
                "102 90 90 " + cl2 + " " + time(slot.minusDays(10)) + " 100 0 -10 90"),
                rows("select device_id,day_condition,hour_condition,last_clean_time,next_clean_time,run_day,run_hour,"
                        + "surplus_day,surplus_hour from clean_record order by device_id"));
        // One clean warn for device 101, with facility 100, company 1 and org 10. Its start and
        // end are the job's slot, and process_info carries the figures behind it.
        assertEquals(List.of(CLEAN + " 101 100 1 10 0 " + getTime + " " + getTime + " 000170001"
                + " {\"clean\":{\"cl_time\":" + cl1 + ",\"d_con\":30,\"h_con\":90,\"m_id\":101,\"r_d\":40,\"r_h\":2}}"),
                rows(WARN + "warn"));
    }

    @Test
    void warnDeviceOfflineJob_warnsDeviceWithoutDataAndPushesToSubscribers() throws Exception {
        monitor(301, 1, 1, "MN003S1", "MN003S3", null, null); // 净化器：油烟各项均为空 → 离线
        monitor(302, 1, 2, "MN003S2", null, null, null);      // 风机：有电流 → 在线
        monitor(303, 1, 3, "MN004S2", null, null, null);      // 工况：无数据，但有审核通过的维护申报
        monitor(304, 2, 2, "MN005S2", null, null, null);      // 停业企业：不统计
        // A row whose values are all null still leaves 301 offline.
        lamp("MN003S3", T, null, null, null);
        elec("MN003S1", T, "3"); // 净化器看油烟数据，不看电数据
        elec("MN003S2", T, "0");
        // Only the row with both leading flags 1 exempts its device (303). The two rows for 301
        // each have a 0 flag, so they don't stop its warn. All three rows cover T_25 to T.
        jdbc.update("insert into abnormal_declare values (1,1,?,?,303),(1,0,?,?,301),(0,1,?,?,301)", T_25, T, T_25, T, T_25, T);
        // 推送：上级机构管理员（web+app）、本机构政府用户（微信）、本企业用户（短信）；
        // 他机构用户、无推送设置的用户、未订阅离线的用户不推送
        jdbc.update("insert into user values (1,1,0),(2,10,1),(3,1,2),(4,20,1),(5,1,2),(6,10,0)");
        // Each of the four setting columns maps to one push type, 0 to 3; user 1 gets types 0 and
        // 1 from columns one and two. A comma list like SMOKE,OFFLINE matches either code. User 4
        // is in org 20, user 5 has no row and user 6 subscribes only to STOP, so none of them is
        // pushed.
        jdbc.update("insert into push_settings values (1,?,?,null,''),(2,'',null,?,null),(3,null,null,null,?),"
                + "(4,?,?,?,?),(6,?,?,?,?)", OFFLINE, OFFLINE, SMOKE + "," + OFFLINE, OFFLINE,
                OFFLINE, OFFLINE, OFFLINE, OFFLINE, STOP, STOP, STOP, STOP);

        assertEquals(200, trigger("WarnDeviceOfflineJobHandler", T + "~" + T));

        assertEquals(List.of(OFFLINE + " 301 100 1 10 0 " + T + " " + T + " 000170001 null"),
                rows(WARN + "warn"));
        long id = jdbc.queryForObject("select id from warn", Long.class);
        String content = "{\"company_name\":\"餐厅1\",\"event_type_name\":\"设备离线\",\"monitor_name\":\"设备301\"}";
        // One event per user and type, each carrying the new warn's id. read_flag+0 makes the flag
        // print as a number.
        assertEquals(List.of("1 0", "1 1", "2 2", "3 3").stream()
                .map(s -> s + " 1 301 " + content + " " + T + " 0 " + OFFLINE + " " + id).collect(Collectors.toList()),
                rows("select user_id,type,company_id,monitor_id,event_content,event_time,read_flag+0,event_code,warn_id"
                        + " from push_events order by user_id,type"));
    }

    @Test
    void warnDeviceOfflineJob_manyNewWarnsInOneRun_allStored() throws Exception {
        // 500 台无数据的工况设备：一次产生的新报警多在同一毫秒取 ID，不得重复而丢失
        jdbc.update("insert into monitor(id,company_id,parent_id,type,name,electric_id)"
                + " select 1000+seq,1,100,3,concat('设备',seq),concat('MN',seq,'S2') from seq_1_to_500");

        assertEquals(200, trigger("WarnDeviceOfflineJobHandler", T + "~" + T));

        // A duplicate id would leave fewer than 500 rows.
        assertEquals(500, count("warn"));
    }

    @Test
    void warnDeviceStopJob_warnsDeviceWhoseScaledCurrentIsAtOrUnderThreshold() throws Exception {
        monitor(401, 1, 2, "MN006S1", null, "10", "5"); // 0.5×10 = 5 ≤ 5 → 停运
        monitor(402, 1, 2, "MN006S2", null, "10", "5"); // 0.6×10 = 6 > 5 → 运行（未换算则会误报）
        monitor(403, 1, 1, "MN007S2", "MN007S3", null, null); // 0 ≤ 默认阈值 0，但有维护申报
        monitor(404, 1, 3, "MN008S2", null, null, null); // 无数据：离线不算停运
        elec("MN006S1", T, "0.5");
        elec("MN006S2", T, "0.6");
        elec("MN007S2", T, "0");
        jdbc.update("insert into abnormal_declare values (1,1,?,?,403)", T, T);

        assertEquals(200, trigger("WarnDeviceStopJobHandler", T + "~" + T));

        assertEquals(List.of(STOP + " 401 100 1 10 0 " + T + " " + T + " 000170001 null"),
                rows(WARN + "warn"));
        // No users or push settings are seeded here, so no events are expected.
        assertEquals(0, count("push_events"));
    }

    @Test
    void warnDischargeJob_warnsWhen30MinuteAverageExceedsLimitOfScaleOrDefault() throws Exception {
        // 企业 1 规模的 VOC 限值 8（默认 10），油烟、颗粒物取默认 2.0、5.0
        jdbc.update("insert into warn_param_discharge values ('000090001',8,null,null)");
        monitor(201, 1, 1, "MN009S1", "MN009S3", null, null);
        window("MN009S3", "2.0", "9", "5.5"); // 均值：油烟 2.0 = 限值不报；VOC 9 > 8；颗粒物 5.5 > 5

        assertEquals(200, trigger("WarnDischargeJobHandler", T + "~" + T));

        // Start is the window's first point, T_25, and end is T.
        String tail = " 201 100 1 10 0 " + T_25 + " " + T + " 000170001";
        // max_v is the doubled first point (9 × 2 = 18, 5.5 × 2 = 11). tv is 8.000 for the
        // configured VOC limit and 5.0 for the default PM2.5 limit.
        assertEquals(List.of(
                VOC + tail + " {\"voc\":{\"lid\":\"MN009S3\",\"max_time\":" + T_25 + ",\"max_v\":18.000,\"tv\":8.000,\"v\":9.000}}",
                PM25 + tail + " {\"pm25\":{\"lid\":\"MN009S3\",\"max_time\":" + T_25 + ",\"max_v\":11.000,\"tv\":5.0,\"v\":5.500}}"),
                rows(WARN + "warn order by warn_type"));
        // The discharge job writes no early warnings, even though smoke sits exactly at its limit.
        assertEquals(0, count("warn_early"));
    }

    @Test
    void warnEarlyDischargeJob_writesWarnEarlyWhenAverageLiesBetweenLimitTimesRatioAndLimit() throws Exception {
        monitor(201, 1, 1, "MN009S1", "MN009S3", null, null);
        // Each lower bound is 0.8 of the default limit: 1.6 = 0.8 × 2.0, 8 = 0.8 × 10 and 4.0 =
        // 0.8 × 5.0.
        window("MN009S3", "2.0", "9", "4.0"); // 默认区间：油烟 (1.6,2.0] 含上限；VOC (8,10]；颗粒物 4.0 = 下限不预警

        assertEquals(200, trigger("WarnEarlyDischargeJobHandler", T + "~" + T));

        String tail = " 201 100 1 10 0 " + T_25 + " " + T + " 000170001";
        // tv holds the limit itself, not the lower bound.
        assertEquals(List.of(
                SMOKE + tail + " {\"smoke\":{\"lid\":\"MN009S3\",\"max_time\":" + T_25 + ",\"max_v\":4.000,\"tv\":2.0,\"v\":2.000}}",
                VOC + tail + " {\"voc\":{\"lid\":\"MN009S3\",\"max_time\":" + T_25 + ",\"max_v\":18.000,\"tv\":10.0,\"v\":9.000}}"),
                rows(WARN + "warn_early order by warn_type"));
        // The early job writes nothing to warn. No users are seeded, so no push events either.
        assertEquals(0, count("warn"));
        assertEquals(0, count("push_events"));
    }

    @Test
    void offlineWarnLife_openedContinuedRecoveredAcrossSlots() throws Exception {
        monitor(301, 1, 1, "MN003S1", "MN003S3", null, null);
        jdbc.update("insert into user values (3,1,2)");
        jdbc.update("insert into push_settings values (3,?,null,null,null)", OFFLINE);
        String sql = "select id,warn_state,warn_starttime,warn_endtime from warn order by warn_starttime";

        // T-5、T 两个时刻均无数据：开启后延续，同一条报警，只推送一次
        assertEquals(200, trigger("WarnDeviceOfflineJobHandler", T_5 + "~" + T));
        long id = jdbc.queryForObject("select id from warn", Long.class);
        assertEquals(List.of(id + " 0 " + T_5 + " " + T), rows(sql));
        // The event time is the warn's start, T-5.
        assertEquals(List.of("3 " + id + " " + T_5), rows("select user_id,warn_id,event_time from push_events"));

        // T+5 数据恢复：报警恢复，结束时间为恢复时刻
        lamp("MN003S3", 20261201100500L, "1.0", null, null);
        assertEquals(200, trigger("WarnDeviceOfflineJobHandler", "20261201100500~20261201100500"));
        assertEquals(List.of(id + " 1 " + T_5 + " 20261201100500"), rows(sql));

        // T+10 又无数据：已恢复的不再延续，开启新报警并推送
        assertEquals(200, trigger("WarnDeviceOfflineJobHandler", "20261201101000~20261201101000"));
        List<String> warns = rows(sql);
        assertEquals(2, warns.size());
        assertEquals(id + " 1 " + T_5 + " 20261201100500", warns.get(0));
        // Rows are ordered by start time, so the second row is the new warn.
        long id2 = Long.parseLong(warns.get(1).split(" ")[0]);
        assertNotEquals(id, id2);
        assertEquals(id2 + " 0 20261201101000 20261201101000", warns.get(1));
        assertEquals(2, count("push_events"));
    }

    // ---- 造数据 ----

    private void company(int id, String scale, int operateStatus) {
        // Every company is in org 10 with catering style S, the same value as the first field of
        // the warn_param_clean row.
        jdbc.update("insert into company(company_id,name,org_id,catering_style,catering_scale,is_del,operate_status)"
                + " values (?,?,10,'S',?,0,?)", id, "餐厅" + id, scale, operateStatus);
    }

    /** 设备，所属设施均为 100 */
    private void monitor(int id, int company, int type, String elec, String lamp, String ct, String threshold) {
        jdbc.update("insert into monitor(id,company_id,parent_id,type,name,electric_id,lampblack_id,ct,current_threshold)"
                + " values (?,?,100,?,?,?,?,?,?)", id, company, type, "设备" + id, elec, lamp, ct, threshold);
    }

    private void elec(String terminal, long time, String ia) {
        jdbc.update("insert into online_data_electric(terminal_id,upload_date,ia) values (?,?,?)", terminal, time, ia);
    }

    private void lamp(String terminal, long time, String smoke, String voc, String pm25) {
        jdbc.update("insert into online_data_lampblack(terminal_id,upload_date,smoke_density,voc_density,pm25)"
                + " values (?,?,?,?,?)", terminal, time, smoke, voc, pm25);
    }

    /**
     * 30 分钟窗口 T-25..T 的 6 个整 5 分钟点，首点为给定值的 2 倍、其余 0.8 倍（均值即给定值，最大值在 T-25）；
     * 另有窗口外（T-30）和非整 5 分钟（T-12:30）的高值，不应计入
     */
    private void window(String terminal, String smoke, String voc, String pm25) {
        LocalDateTime t = LocalDateTime.parse(String.valueOf(T), F);
        // i = 5 is T-25 at 2 × the value, and i = 4 down to 0 are T-20 to T at 0.8 ×. The mean is
        // (2 + 5 × 0.8) ÷ 6 = 1 × the value; for VOC 9 that is (18 + 5 × 7.2) ÷ 6 = 9.
        for (int i = 5; i >= 0; i--) {
            String k = i == 5 ? "2" : "0.8";
            lamp(terminal, time(t.minusMinutes(5 * i)), times(smoke, k), times(voc, k), times(pm25, k));
        }
        // T-30 falls just outside the window that starts at T-25.
        lamp(terminal, time(t.minusMinutes(30)), "99", "99", "99");
        // 750 s is 12 min 30 s before T, between grid points.
        lamp(terminal, time(t.minusSeconds(750)), "99", "99", "99");
    }

    private static String times(String v, String k) {
        // toPlainString gives a plain decimal, for example 9 × 0.8 gives 7.2.
        return new BigDecimal(v).multiply(new BigDecimal(k)).toPlainString();
    }

    private static long time(LocalDateTime t) {
        return Long.parseLong(t.format(F));
    }

    private int count(String table) {
        return jdbc.queryForObject("select count(*) from " + table, Integer.class);
    }

    /** 每行各列以空格连接 */
    private List<String> rows(String sql) {
        // Values keep their JDBC types, so String.valueOf prints a decimal with its scale (18.000)
        // and a null as null.
        return jdbc.queryForList(sql).stream()
                .map(r -> r.values().stream().map(String::valueOf).collect(Collectors.joining(" ")))
                .collect(Collectors.toList());
    }
}
