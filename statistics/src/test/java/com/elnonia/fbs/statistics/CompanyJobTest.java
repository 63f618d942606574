/*
 * Runs the company statistics jobs end to end against the test database. Each test empties the
 * tables it touches and seeds companies, warns, monitors and readings through the base-class
 * helpers or plain SQL. It then runs a handler by name through trigger and compares the rows read
 * back with exact expected strings. Range handlers take "from~to" parameters in the job's own unit
 * (month, day or time slot). Because clean empties whole tables, each test depends only on its own
 * seed data.
 */
package com.elnonia.fbs.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elnonia.fbs.constant.CompanyOperateStatusEnum;
import com.elnonia.fbs.constant.CompanyRunState;
import com.elnonia.fbs.constant.FacilitiesStatusEnum;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * 企业统计：信用分、红黑榜、报警日统计、营业/运行状态，以及推送事件清理
 */
class CompanyJobTest extends StatJobTestSupport {

    /**
     * Warn type codes used in the seeded warn rows. The jobs treat OFFLINE and STOP differently
     * from the exceedance types, as the assertions below show.
     */
    private static final String SMOKE = "000100001", VOC = "000100002", PM25 = "000100003",
            OFFLINE = "000100004", STOP = "000100005", OVERDUE = "000100006";
    /**
     * Declaration states for warn rows. The warn statistics count both PENDING and APPROVED as
     * declared, leaving only UNDECLARED as undeclared.
     */
    private static final String UNDECLARED = "000170001", APPROVED = "000170003", PENDING = "000170002";
    /**
     * Operate status codes are read from the enum, so the expected strings follow the enum's
     * codes.
     */
    private static final int BUSINESS = CompanyOperateStatusEnum.BUSINESS.getCode(),
            INTERMISSION = CompanyOperateStatusEnum.INTERMISSION.getCode(), CLOSE = CompanyOperateStatusEnum.CLOSE.getCode();

    /** 当天发生、未处理的报警 */
    private void warn(int company, String type, long start) {
        // Passes null for the second, third, sixth and eighth arguments, so only company, type,
        // start time and the UNDECLARED state reach the job.
        warn(company, null, null, type, start, null, UNDECLARED, null);
    }

    @Test
    void credit_monthSoFarAndGivenMonths() throws Exception {
        clean("company", "warn", "company_credit");
        // The third argument is stored as monitoring_type, as the warn statistics assertion reads
        // it back. Only type-0 companies get credit rows in these tests.
        company(1, 5, 0, BUSINESS, "000090001");
        // The date is built at run time so the no-parameter run sees one SMOKE warn in the month
        // it scores: 100 − 5 = 95.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        warn(1, SMOKE, Long.parseLong(yesterday.format(DateTimeFormatter.BASIC_ISO_DATE) + "120000"));
        warn(1, OVERDUE, 20240315100000L);

        // Without a parameter the job scores the current month. With "yyyyMM~yyyyMM" it scores
        // every month in the range, end included.
        assertEquals(200, trigger("creditJobHandler", null));
        // 202403 has one unhandled OVERDUE warn (100 − 10 = 90). 202404 has none and stays at 100.
        assertEquals(200, trigger("lastCreditJobHandler", "202403~202404"));
        // Rows are in upload_date order, so the current month sorts after 202404.
        assertEquals(List.of("1,5,202403,90", "1,5,202404,100", "1,5," + yesterday.format(DateTimeFormatter.ofPattern("yyyyMM")) + ",95"),
                rows("select company_id,org_id,upload_date,score from company_credit order by upload_date"));
    }

    @Test
    void credit_deductsWarnsNotHandledWithin120Minutes_floorZero_operatingLampblackOnly() throws Exception {
        clean("company", "warn", "company_credit");
        company(1, 5, 0, BUSINESS, "000090001");
        company(2, 5, 0, INTERMISSION, "000090001");
        company(3, 5, 0, CLOSE, "000090001");
        company(4, 5, 1, BUSINESS, "000090001");
        company(5, 5, 0, BUSINESS, "000090001");
        // Soft-deleted company 5, CLOSE company 3 and monitoring-type-1 company 4 are all expected
        // to get no credit row.
        jdbc.update("update company set is_del = 1 where company_id = 5");
        // Company 1 traced: unhandled SMOKE −5, PM25 handled at 121 minutes −5, unhandled OVERDUE
        // −10. VOC handled at exactly 120 minutes, OVERDUE at 30 minutes and OFFLINE cost nothing,
        // and the February warn is outside the month. 100 − 20 = 80.
        warn(1, null, null, SMOKE, 20240310100000L, null, UNDECLARED, null);              // -5
        warn(1, null, null, VOC, 20240310100000L, null, UNDECLARED, 20240310120000L);     // 120 分钟内处理
        warn(1, null, null, PM25, 20240310100000L, null, UNDECLARED, 20240310120100L);    // -5
        warn(1, null, null, OVERDUE, 20240310100000L, null, UNDECLARED, 20240310103000L); // 及时处理
        warn(1, null, null, OVERDUE, 20240311100000L, null, UNDECLARED, null);            // -10
        warn(1, null, null, OFFLINE, 20240311100000L, null, UNDECLARED, null);            // 不扣分
        warn(1, null, null, SMOKE, 20240229235959L, null, UNDECLARED, null);              // 上个月
        // Eleven OVERDUE warns one second apart would give 100 − 110 = −10. The score is floored
        // at 0, which shows INTERMISSION companies are still scored.
        for (int i = 0; i < 11; i++) {
            warn(2, OVERDUE, 20240312100000L + i);
        }

        assertEquals(200, trigger("lastCreditJobHandler", "202403~202403"));
        assertEquals(List.of("1,80", "2,0"), rows("select company_id,score from company_credit order by company_id"));
    }

    @Test
    void redBlack_countsExceedWarnsAndSumsFacilityLampblackOfTheDay() throws Exception {
        clean("company", "warn", "monitor", "online_data_lampblack", "company_red_black");
        company(1, 5, 0, BUSINESS, "000090001");
        company(2, 5, 0, CLOSE, "000090001");
        company(3, 6, 0, INTERMISSION, "000090001");
        // Both facilities belong to company 1. The readings below use the facility code followed
        // by S3 and are summed per company per day.
        monitor(100, 1, -1, FACILITIES, "MN1", null, null, null);
        monitor(101, 1, -1, FACILITIES, "MN2", null, null, null);
        // For 20240301: smoke 1.0 + 2.5 + 0.5 = 4.0, voc 2.0 + 1 = 3.0 and pm25 0.5 + 0.5 = 1.0,
        // with null values adding nothing. smoke_sum is 3, matching the three readings of that
        // day.
        lamp("MN1S3", 20240301100000L, "1.0", "2.0", "0.5");
        lamp("MN1S3", 20240301100130L, "2.5", null, "0.5");
        lamp("MN2S3", 20240301110000L, "0.5", "1", null);
        lamp("MN1S3", 20240302100000L, "4", "4", "4");
        // Only SMOKE and VOC count as exceedances on 20240301 (exceed_total 2). OFFLINE is not an
        // exceedance, and the PM25 warn is dated the next day.
        warn(1, SMOKE, 20240301080000L);
        warn(1, VOC, 20240301090000L);
        warn(1, OFFLINE, 20240301090000L);
        warn(1, PM25, 20240302090000L);

        assertEquals(200, trigger("redBlackJobHandler", "20240301"));
        // CLOSE company 2 gets no row, while INTERMISSION company 3 gets zeros. org_id is copied
        // from the company.
        assertEquals(List.of("1,5,2,4.000,3.000,1.000,3", "3,6,0,0.000,0.000,0.000,0"),
                rows("select company_id,org_id,exceed_total,smoke_density,voc_density,pm25,smoke_sum from company_red_black order by company_id"));

        // The range run covers both days. Its 20240301 rows equal the single-day run with no
        // duplicates, so rerunning a day replaces its rows.
        assertEquals(200, trigger("lastRedBlackJobHandler", "20240301~20240302"));
        assertEquals(List.of("20240301,1,2,3", "20240301,3,0,0", "20240302,1,1,1", "20240302,3,0,0"),
                rows("select upload_date,company_id,exceed_total,smoke_sum from company_red_black order by upload_date,company_id"));
    }

    @Test
    void warnCompany_countsByTypeAndDeclareState() throws Exception {
        clean("company", "warn", "company_warn_statistics");
        company(1, 5, 0, BUSINESS, "000090001");
        // Company 2 has monitoring type 1 and still gets a zero row carrying that type. Deleted
        // company 3 gets none.
        company(2, 6, 1, BUSINESS, "000090001");
        company(3, 6, 0, BUSINESS, "000090001");
        jdbc.update("update company set is_del = 1 where company_id = 3");
        // The second SMOKE warn starts one second later, so it is a separate warn. Only the last
        // OFFLINE warn falls on the next day.
        long day = 20240301100000L;
        // Expected for company 1: exceedances SMOKE ×2, VOC and PM25 = 4, declared 2 and
        // undeclared 2. Devices 11 and 12 give a device count of 2 and ids "11,12". OFFLINE totals
        // 2, split 1/1, and OVERDUE is 1, undeclared.
        warn(1, 1, 11, SMOKE, day, null, UNDECLARED, null);
        warn(1, 1, 11, SMOKE, day + 1, null, UNDECLARED, null);
        warn(1, 1, 12, VOC, day, null, APPROVED, null);
        warn(1, 1, 11, PM25, day, null, PENDING, null);
        warn(1, 1, 11, OFFLINE, day, null, UNDECLARED, null);
        warn(1, 1, 12, OFFLINE, day, null, APPROVED, null);
        warn(1, 1, 11, OVERDUE, day, null, UNDECLARED, null);
        warn(1, 1, 11, STOP, day, null, UNDECLARED, null); // 停运不统计
        warn(1, 1, 11, OFFLINE, 20240302100000L, null, UNDECLARED, null);

        assertEquals(200, trigger("warnCompanyJobHandler", "20240301"));
        String cols = "company_id,org_id,upload_date,exceed_total,exceed_declare_total,exceed_undeclare_total,exceed_smoke_num,"
                + "exceed_voc_num,exceed_pm25_num,exceed_device_num,exceed_device_ids,offline_total,offline_declare_total,"
                + "offline_undeclare_total,overdue_total,overdue_declare_total,overdue_undeclare_total,monitoring_type";
        // Company 2 has no exceeding device, so exceed_device_ids is empty and shows as nothing
        // between two commas.
        assertEquals(List.of("1,5,20240301,4,2,2,2,1,1,2,11,12,2,1,1,1,0,1,0", "2,6,20240301,0,0,0,0,0,0,0,,0,0,0,0,0,0,1"),
                rows("select " + cols + " from company_warn_statistics order by company_id"));

        // On 20240302 only the late OFFLINE warn counts for company 1.
        assertEquals(200, trigger("lastWarnCompanyJobHandler", "20240301~20240302"));
        assertEquals(List.of("20240301,1,4,2", "20240301,2,0,0", "20240302,1,0,1", "20240302,2,0,0"),
                rows("select upload_date,company_id,exceed_total,offline_total from company_warn_statistics order by upload_date,company_id"));
    }

    @Test
    void updateCompanyStatus_exceedWarnAlarms_runningFacilityMeansBusiness_smokeFromCompanyData() throws Exception {
        clean("company", "warn", "monitor", "online_data_lampblack_company");
        long t = 20240301100000L;
        company(1, 5, 0, INTERMISSION, "000090001");
        monitor(100, 1, -1, FACILITIES, "MN1", null, null, null);
        // A facility in NORMAL run status turns the INTERMISSION company into BUSINESS.
        jdbc.update("update monitor set run_status = ? where id = 100", FacilitiesStatusEnum.NORMAL.getCode());
        // The sixth argument is the slot the warn belongs to. It equals the run slot t, so the
        // SMOKE exceedance sets run_state to ALARM.
        warn(1, 100, 11, SMOKE, 20240301090000L, t, UNDECLARED, null);
        // The company's smoke_density is copied from its per-company reading at the same slot.
        jdbc.update("insert into online_data_lampblack_company(company_id,upload_date,smoke_density) values(1,?,1.234)", t);

        // "t~t" runs exactly the one slot t.
        assertEquals(200, trigger("UpdateCompanyStatusJobHandler", t + "~" + t));
        assertEquals(List.of("1," + CompanyRunState.ALARM.getType() + "," + BUSINESS + ",1.234"),
                rows("select company_id,run_state,operate_status,smoke_density from company"));
    }

    @Test
    void updateCompanyStatus_closedKept_stoppedOrNoFacilityIsIntermission_onlyExceedAtSlotAlarms() throws Exception {
        clean("company", "warn", "monitor", "online_data_lampblack_company");
        long t = 20240301100000L;
        company(2, 5, 0, CLOSE, "000090001");
        company(3, 5, 0, BUSINESS, "000090001");
        company(4, 5, 0, BUSINESS, "000090001");
        company(5, 5, 1, BUSINESS, "000090001"); // 用电企业：不更新
        // The preset ALARM on companies 2 and 3 must return to NORMAL, so the job rewrites
        // run_state for the slot rather than only raising it.
        jdbc.update("update company set run_state = ? where company_id in (2,3)", CompanyRunState.ALARM.getType());
        monitor(200, 2, -1, FACILITIES, "MN2", null, null, null);
        monitor(300, 3, -1, FACILITIES, "MN3", null, null, null);
        jdbc.update("update monitor set run_status = ? where id = 200", FacilitiesStatusEnum.NORMAL.getCode());
        // REST on company 3's only facility makes it INTERMISSION. Company 4 has no facility at
        // all and ends up the same way.
        jdbc.update("update monitor set run_status = ? where id = 300", FacilitiesStatusEnum.REST.getCode());
        warn(3, 300, 31, OFFLINE, 20240301090000L, t, UNDECLARED, null);        // 不是超标
        warn(4, null, 41, SMOKE, 20240301090000L, plusMinutes(t, -5), UNDECLARED, null);   // 超标在上个时段

        assertEquals(200, trigger("UpdateCompanyStatusJobHandler", t + "~" + t));
        int normal = CompanyRunState.NORMAL.getType();
        // Company 5 keeps run_state 0 and BUSINESS because monitoring-type-1 companies are left
        // untouched.
        assertEquals(List.of("2," + normal + "," + CLOSE, "3," + normal + "," + INTERMISSION, "4," + normal + "," + INTERMISSION,
                "5,0," + BUSINESS), rows("select company_id,run_state,operate_status from company order by company_id"));
    }

    @Test
    void deletePushEvent_deletesOnlyReadEventsUpToThreeMonthsAgo() throws Exception {
        clean("push_events");
        // event_time holds yyyyMMddHHmmss values, so multiplying a yyyyMMdd date by 1000000 gives
        // 00:00:00 of the day three months back.
        long cutoff = Long.parseLong(LocalDate.now().minusMonths(3).format(DateTimeFormatter.BASIC_ISO_DATE)) * 1000000;
        long dayBefore = Long.parseLong(LocalDate.now().minusMonths(3).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE)) * 1000000;
        // Each row is {user, time, read flag}. Only read events at or before the cutoff (users 1
        // and 2) are deleted. Unread user 3 and the events one second past the cutoff stay.
        Object[][] events = {{1, dayBefore, 1}, {2, cutoff, 1}, {3, dayBefore, 0}, {4, cutoff + 1, 1}, {5, cutoff + 1, 0}};
        for (Object[] e : events) {
            jdbc.update("insert into push_events(user_id,event_time,read_flag) values(?,?,?)", e);
        }

        assertEquals(200, trigger("DeletePushEventJobHandler", null));
        assertEquals(List.of("3", "4", "5"), rows("select user_id from push_events order by user_id"));
    }
}
