/*
 * Checks the emission jobs against hand-computed totals. The monitor-date tests seed fan monitors
 * and lampblack readings, run the daily job and then the range job, and read anal_monitor_date
 * back. The soot tests seed a coefficient dictionary, an organisation tree, companies, condition
 * monitors and electric readings, then read both soot tables.
 */
package com.elnonia.fbs.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * 排放量：监测点日排放量（monitorDateJobHandler / lastMonitorDateJobHandler）、
 * 企业与机构日油烟排放量（companyOrgSootJobHandler）
 */
class EmissionJobTest extends StatJobTestSupport {

    @Test
    void monitorDate_sumsFiveMinuteTotalsFromDensityAndFanAirVolume() throws Exception {
        clean("monitor", "online_data_lampblack", "anal_monitor_date");
        // The arguments, as these tests use them, are id, company, parent (−1 for none), type,
        // facility code, terminal, ct and threshold. Readings arrive on MN1S3, while the result
        // row is keyed MN1.
        monitor(1, 7, -1, FAN, null, "MN1S1", null, null);
        jdbc.update("update monitor set air_volume = 6000 where id = 1");
        monitor(2, 8, -1, FAN, null, "MN2S1", null, null); // 无风量：不计算排放量
        // 排放量 = 浓度 × 风量 / (12 × 1000)
        lamp("MN1S3", 20240301100000L, "1.2", "3", "0.6");
        // Slot 10:05 keeps its stored smoke 5, recomputes voc as 0.5 × 0.5 = 0.25 and adds pm25
        // 0.3 × 0.5 = 0.15.
        lamp("MN1S3", 20240301100500L, "2.4", "0.5", "0.3");
        jdbc.update("update online_data_lampblack set smoke_total = 5, voc_total = 0 where upload_date = 20240301100500");
        lamp("MN1S3", 20240301100730L, "9", "9", "9"); // 非 5 分钟整点：不计
        lamp("MN1S3", 20240302100000L, "1", "1", "1");
        lamp("MN2S3", 20240301100000L, "1", "1", "1");
        // This stale row for the same day is gone after the run, so the job clears the day before
        // writing.
        jdbc.update("insert into anal_monitor_date(mn,company_id,upload_date) values('OLD',7,20240301)");

        assertEquals(200, trigger("monitorDateJobHandler", "20240301"));
        // 已有的 smoke_total 保留，为 0 的 voc_total 和缺的 pm25_total 重新计算
        assertEquals(List.of("MN1,7,20240301,5.6000,1.7500,0.4500"),
                rows("select mn,company_id,upload_date,smoke_total,voc_total,pm25_total from anal_monitor_date"));

        // The range includes its end day: 20240302 gives 1 × 0.5 = 0.5, and 20240301 is rebuilt to
        // the same 5.6.
        assertEquals(200, trigger("lastMonitorDateJobHandler", "20240301~20240302"));
        assertEquals(List.of("MN1,20240301,5.6000", "MN1,20240302,0.5000"),
                rows("select mn,upload_date,smoke_total from anal_monitor_date order by upload_date"));
    }

    @Test
    void monitorDate_storedTotalsOfTerminalWithoutFan_keptWithoutCompany() throws Exception {
        clean("monitor", "online_data_lampblack", "anal_monitor_date");
        monitor(1, 7, -1, FAN, null, "MN1S1", null, null);
        lamp("MN1S3", 20240301100000L, "1", "1", "1");
        lamp("MN9S3", 20240301100000L, "1", "1", "1"); // 没有对应的风机
        // Every reading gets a stored smoke_total of 5. MN1's fan has no air volume and MN9 has no
        // fan, yet both rows keep the stored total, with company_id null where no fan links the
        // terminal to a company.
        jdbc.update("update online_data_lampblack set smoke_total = 5");

        assertEquals(200, trigger("monitorDateJobHandler", "20240301"));
        assertEquals(List.of("MN1,7,5.0000", "MN9,null,5.0000"),
                rows("select mn,company_id,smoke_total from anal_monitor_date order by mn"));
    }

    @Test
    void companyOrgSoot_runHoursTimesScaleCoefficient_summedUpOrgTree() throws Exception {
        clean("monitor", "company", "org", "online_data_electric", "sys_dictionary", "anal_soot_company", "anal_soot_org");
        // 排放系数：小型 0.8、中型 1.25、大型 2
        jdbc.update("insert into sys_dictionary(code,code_no,parent_code) values('000200001','0.8','00020'),"
                + "('000200002','1.25','00020'),('000200003','2','00020')");
        // org(id, parent): org 11 sits under org 10, so org 10's totals include company 1 through
        // org 11.
        org(10, 0);
        org(11, 10);
        company(1, 11, 0, 0, "000090002");
        company(2, 10, 0, 0, "000090001");
        company(3, 10, 0, 0, "000090003");
        monitor(1, 1, -1, CONDITION, null, "MNAS1", "2", "5");
        monitor(2, 1, -1, CONDITION, null, "MNBS1", "1", "5");
        monitor(3, 2, -1, CONDITION, null, "MNCS1", "1", "5");
        monitor(4, 3, -1, CONDITION, null, "MNDS1", "1", "1");
        monitor(5, 2, -1, FAN, null, "MNCS2", "1", "0"); // 不是净化器工况：不计
        // 电流 × ct 大于阈值的每条记 10 分钟
        for (long t : new long[] {20240301100000L, 20240301100500L, 20240301101000L}) {
            elec("MNAS1", t, "3");
        }
        elec("MNAS1", 20240301101500L, "2.5"); // 2.5 × 2 = 5，不大于阈值
        elec("MNBS1", 20240301100000L, "6");
        // MNCS1 sits exactly at its threshold (5 × 1 = 5) and MNCS2 is a fan, so company 2 has no
        // running device and gets no row.
        elec("MNCS1", 20240301100000L, "5");
        elec("MNCS2", 20240301100000L, "100");
        // MNDS1: 2 × 1 = 2 > 1 on one reading, 10 minutes = 0.1667 hours, rounded up to 0.17 and
        // times 2 = 0.340.
        elec("MNDS1", 20240301120000L, "2");

        // 含结束日（20240302 无数据）
        assertEquals(200, trigger("companyOrgSootJobHandler", "20240301~20240302"));
        // 企业 1：最长 30 分钟 = 0.50 小时 × 1.25；企业 3：10 分钟向上取 0.17 小时 × 2；企业 2 未运行
        assertEquals(List.of("1,20240301,0.625,0.50,2", "3,20240301,0.340,0.17,1"),
                rows("select company_id,upload_date,soot,run_time,run_total from anal_soot_company order by company_id"));
        // Org rows add their companies up the tree. Org 11 holds company 1 (0.625, 2). Org 10 adds
        // company 3 directly and org 11 below it: 0.625 + 0.340 = 0.965 and 2 + 1 = 3.
        assertEquals(List.of("10,20240301,0.965,3", "11,20240301,0.625,2"),
                rows("select org_id,upload_date,soot,run_total from anal_soot_org order by org_id"));
    }

    @Test
    void companyOrgSoot_companyWithoutScaleCoefficient_skipped() throws Exception {
        clean("monitor", "company", "org", "online_data_electric", "sys_dictionary", "anal_soot_company", "anal_soot_org");
        jdbc.update("insert into sys_dictionary(code,code_no,parent_code) values('000200001','0.8','00020')");
        org(10, 0);
        company(1, 10, 0, 0, "000090001");
        company(2, 10, 0, 0, "000090002"); // 字典中没有中型的排放系数
        monitor(1, 1, -1, CONDITION, null, "MNAS1", "1", "1");
        monitor(2, 2, -1, CONDITION, null, "MNBS1", "1", "1");
        elec("MNAS1", 20240301100000L, "3");
        elec("MNBS1", 20240301100000L, "3");

        // The job still reports 200 although company 2 has no coefficient. Company 1: 10 minutes →
        // 0.17 hours × 0.8 = 0.136.
        assertEquals(200, trigger("companyOrgSootJobHandler", "20240301~20240302"));
        assertEquals(List.of("1,20240301,0.136"), rows("select company_id,upload_date,soot from anal_soot_company"));
    }
}
