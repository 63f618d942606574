/*
 * Checks the per-slot monitor jobs: device run time over a slot range, monitor and facility status
 * for the latest finished slot, and per-company and per-organisation electric and lampblack
 * aggregates. Tests seed monitors whose ct scales the current and whose threshold decides running,
 * add readings at slot times, trigger a handler and compare rows. The status tests run the job
 * without a parameter, so they take the slot from the clock through currentSlot.
 */
package com.elnonia.fbs.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.elnonia.fbs.constant.CleanStausEnum;
import com.elnonia.fbs.constant.DeviceStatusEnum;
import com.elnonia.fbs.constant.FacilitiesStatusEnum;
import com.elnonia.fbs.constant.OnlineRunEnum;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * 监测点：设备日运行时长、监测点状态、企业/机构实时数据
 */
class MonitorJobTest extends StatJobTestSupport {

    /**
     * Device status codes expected in monitor.online, read from the enum.
     */
    private static final int RUN = DeviceStatusEnum.RUN.getCode(), NORUN = DeviceStatusEnum.NORUN.getCode(),
            ERROR = DeviceStatusEnum.ERROR.getCode(), POWER_OFF = DeviceStatusEnum.POWER_OFF.getCode(),
            NORMAL = DeviceStatusEnum.NORMAL.getCode();

    @Test
    void monitorRunTime_addsFiveMinutesPerSlotWhenScaledCurrentIsAboveThreshold() throws Exception {
        clean("monitor", "online_data_electric", "anal_device_runtime");
        monitor(1, 1, 4, PURIFIER, null, "MNAS2", "2", "5");
        monitor(2, 1, 4, FAN, null, "MNAS1", null, "5");
        monitor(3, 1, 4, CONDITION, null, "MNBS1", "1", null); // 无阈值按 0
        // The facility monitor has no terminal and gets no runtime row.
        monitor(4, 1, -1, FACILITIES, "MNA", null, null, null);
        // Device 1 runs at 10:00 but not at 10:05, so the stored 20 becomes 20 + 5 = 25.
        elec("MNAS2", 20240301100000L, "3");   // 3 × 2 = 6 > 5
        elec("MNAS2", 20240301100500L, "2.5"); // 2.5 × 2 = 5，不大于阈值
        // Device 2 has no ct, so its current counts as is: 5.5 and 6 both exceed 5, giving 10
        // minutes.
        elec("MNAS1", 20240301100000L, "5.5");
        elec("MNAS1", 20240301100500L, "6");
        // Device 3's threshold counts as 0. The 0 reading is not above it, 10:02 is off-slot, and
        // 0.1 is above it, giving 5.
        elec("MNBS1", 20240301100000L, "0");
        elec("MNBS1", 20240301100200L, "9");   // 不在时段点上
        elec("MNBS1", 20240301100500L, "0.1");
        jdbc.update("insert into anal_device_runtime(device_id,upload_date,company_id,run_time) values(1,20240301,1,20)");

        // Both slot bounds are inclusive. company_id in the result comes from each device's
        // company.
        assertEquals(200, trigger("MonitorRunTimeXxlJob", "20240301100000~20240301100500"));
        assertEquals(List.of("1,20240301,1,25", "2,20240301,1,10", "3,20240301,1,5"),
                rows("select device_id,upload_date,company_id,run_time from anal_device_runtime order by device_id"));
    }

    /** 不带参数的任务所算的时段；离下个时段不足 5 秒时先等过去 */
    private long currentSlot() throws InterruptedException {
        LocalDateTime now = LocalDateTime.now();
        // Seconds left until the next five-minute boundary: at 10:13:20 this is (5 − 3) × 60 − 20
        // = 100.
        int left = (5 - now.getMinute() % 5) * 60 - now.getSecond();
        // Near a boundary the test sleeps past it, so seeding and the job fall in the same slot.
        // At 10:14:57, left = 3, so it sleeps 4 s.
        if (left <= 5) {
            Thread.sleep(left * 1000L + 1000);
        }
        now = LocalDateTime.now();
        // Floors the minute to a multiple of 5 and steps back one slot: 10:13:20 becomes 10:05:00,
        // the last slot that has fully ended.
        return Long.parseLong(now.withMinute(now.getMinute() / 5 * 5).withSecond(0).minusMinutes(5).format(YMDHMS));
    }

    private void cleanForStatus() {
        clean("company", "monitor", "online_data_electric", "online_data_lampblack", "clean_record", "online_monitor_event", "warn");
    }

    @Test
    void monitorStatus_runningDevicesAndTheirFacility() throws Exception {
        cleanForStatus();
        long t = currentSlot();
        company(1, 5, 0, 0, "000090001");
        monitor(1, 1, -1, FACILITIES, "MNA", null, null, null);
        monitor(11, 1, 1, PURIFIER, null, "MNAS2", "2", "5");
        // oper_info starts with ia 1 and 30 minutes; the run replaces ia and adds 5 minutes.
        jdbc.update("update monitor set lampblack_id = 'MNAS3', rated_current = 10, oper_info = '{\"ia\":1,\"time\":30}' where id = 11");
        monitor(12, 1, 1, FAN, null, "MNAS1", "1", "5");
        elec("MNAS2", t, "3");
        // The reading 30 minutes back is the first after the clean at t − 60 and serves as the
        // base current of 1.
        elec("MNAS2", plusMinutes(t, -30), "1");
        elec("MNAS1", t, "6");
        lamp("MNAS3", t, "1.5", "2", "0.5");
        // The coordinates reach only the device that owns the lampblack terminal; the facility and
        // the fan keep a null latitude.
        jdbc.update("update online_data_lampblack set latitude = '30.1', longitude = '120.2'");
        // 上次清洁后电流 (3-1)×2 / 额定 10 = 40%：脏污
        jdbc.update("insert into clean_record(device_id,company_id,last_clean_time) values(11,1,?)", plusMinutes(t, -60));

        // Without a parameter the job works on the slot currentSlot returned.
        assertEquals(200, trigger("MonitorStatusJobHandler", null));
        // Facility 1 is online NORMAL with run status NORMAL because its devices run, and it takes
        // smoke 1.500 and DIRTY from its purifier.
        assertEquals(List.of(
                "1," + NORMAL + "," + t + "," + FacilitiesStatusEnum.NORMAL.getCode() + ",1.500," + CleanStausEnum.DIRTY.getType() + ",null",
                "11," + RUN + "," + t + ",null,1.500," + CleanStausEnum.DIRTY.getType() + ",30.1",
                "12," + RUN + "," + t + ",null,null,null,null"),
                rows("select id,online,online_time,run_status,smoke_density,clean_status,latitude from monitor order by id"));
        // oper_info：换算后的电流（只乘一次 ct），运行分钟加 5
        JSONObject info = JSONObject.parseObject(jdbc.queryForObject("select oper_info from monitor where id = 11", String.class));
        assertEquals(0, new BigDecimal("6").compareTo(info.getBigDecimal("ia")), info.toString());
        assertEquals(35, info.getIntValue("time"));
        info = JSONObject.parseObject(jdbc.queryForObject("select oper_info from monitor where id = 12", String.class));
        assertEquals(0, new BigDecimal("6").compareTo(info.getBigDecimal("ia")), info.toString());
        assertEquals(5, info.getIntValue("time"));
    }

    @Test
    void monitorStatus_notRunningPowerOffNoDataExceedAndClosedCompany() throws Exception {
        cleanForStatus();
        long t = currentSlot();
        company(1, 5, 0, 0, "000090001");
        company(2, 5, 0, 2, "000090001");
        // 设施 2：两台都未运行（电流不大于阈值） → 停运
        monitor(2, 1, -1, FACILITIES, "MNB", null, null, null);
        monitor(21, 1, 2, CONDITION, null, "MNBS1", "1", "5");
        monitor(22, 1, 2, FAN, null, "MNBS2", "1", "5");
        // Neither 4 × 1 nor 5 × 1 exceeds 5, so both devices are NORUN, and facility 2 is REST
        // while staying online NORMAL.
        elec("MNBS1", t, "4");
        elec("MNBS2", t, "5");
        // 设施 3：企业停业 → 设备故障，设施正常
        monitor(3, 2, -1, FACILITIES, "MNC", null, null, null);
        monitor(31, 2, 3, FAN, null, "MNCS1", "1", "5");
        elec("MNCS1", t, "9");
        // 设施 4：最后一次事件为断电 → 设备停机，设施停运
        monitor(4, 1, -1, FACILITIES, "MND", null, null, null);
        monitor(41, 1, 4, FAN, null, "MNDS1", "1", "5");
        elec("MNDS1", t, "9");
        // RUN at t − 60 and then NORUN at t − 10: the later event decides, so device 41 is
        // POWER_OFF even though 9 × 1 > 5.
        jdbc.update("insert into online_monitor_event(mn,power_off,upload_date) values('MND',?,?),('MND',?,?)",
                OnlineRunEnum.RUN.getCode(), plusMinutes(t, -60), OnlineRunEnum.NORUN.getCode(), plusMinutes(t, -10));
        // 设施 5：无数据 → 故障
        monitor(5, 1, -1, FACILITIES, "MNE", null, null, null);
        // With no reading, device 51 is ERROR, and facility 5 goes online ERROR with run status
        // DEVICE_ERROR.
        monitor(51, 1, 5, CONDITION, null, "MNES1", "1", "5");
        // 设施 6：设备运行，但此时段有超标报警 → 超标
        monitor(6, 1, -1, FACILITIES, "MNF", null, null, null);
        monitor(61, 1, 6, FAN, null, "MNFS1", "1", "5");
        elec("MNFS1", t, "9");
        // The warn's slot equals t, which makes facility 6 OVER_ERROR while device 61 still shows
        // RUN.
        warn(1, 6, 61, "000100001", plusMinutes(t, -30), t, "000170001", null);
        // Puts an unused run status on every facility, so the assertion shows the job overwrites
        // each one.
        jdbc.update("update monitor set run_status = 99 where type = ?", FACILITIES);

        assertEquals(200, trigger("MonitorStatusJobHandler", null));
        // Ordering by id as text puts each facility before its devices: 2, 21, 22, 3, 31 and so
        // on.
        assertEquals(List.of(
                "2," + NORMAL + "," + FacilitiesStatusEnum.REST.getCode(), "21," + NORUN + ",null", "22," + NORUN + ",null",
                "3," + NORMAL + "," + FacilitiesStatusEnum.NORMAL.getCode(), "31," + ERROR + ",null",
                "4," + NORMAL + "," + FacilitiesStatusEnum.REST.getCode(), "41," + POWER_OFF + ",null",
                "5," + ERROR + "," + FacilitiesStatusEnum.DEVICE_ERROR.getCode(), "51," + ERROR + ",null",
                "6," + NORMAL + "," + FacilitiesStatusEnum.OVER_ERROR.getCode(), "61," + RUN + ",null"),
                rows("select id,online,run_status from monitor order by cast(id as char)"));
    }

    @Test
    void onlineCompanyAndOrg_sumsScaledElectricAndAveragesLampblackPerCompanyAndOrgTree() throws Exception {
        clean("company", "org", "monitor", "online_data_electric", "online_data_lampblack", "online_data_electric_company",
                "online_data_electric_org", "online_data_lampblack_company", "online_data_lampblack_org");
        long t = 20240301100000L;
        org(10, 0);
        org(11, 10);
        company(1, 11, 0, 0, "000090001");
        company(2, 10, 0, 0, "000090001");
        // Company 1 has purifier 1 (ct 2) and fan 2 (no ct) under facility 3. Company 2 has
        // purifier 4 (ct 1). Each purifier gets a lampblack terminal.
        monitor(1, 1, 3, PURIFIER, null, "MNAS2", "2", "5");
        jdbc.update("update monitor set lampblack_id = 'MNAS3' where id = 1");
        monitor(2, 1, 3, FAN, null, "MNAS1", null, "5");
        monitor(3, 1, -1, FACILITIES, "MNA", null, null, null);
        monitor(4, 2, -1, PURIFIER, null, "MNBS2", "1", "5");
        jdbc.update("update monitor set lampblack_id = 'MNBS3' where id = 4");
        // The readings at t and t + 1 minute fall in the slot. The 100-valued row at t + 10 falls
        // outside it and is ignored.
        jdbc.update("insert into online_data_electric(terminal_id,upload_date,ia,ib,ic,p,pa,pb,pc) values"
                + "('MNAS2',?,1.5,1,0.5,100,30,30,40),('MNAS1',?,2,2,2,50,null,null,null),('MNBS2',?,4,null,null,10,null,null,null),"
                + "('MNBS2',?,100,100,100,100,100,100,100)", plusMinutes(t, 1), t, t, plusMinutes(t, 10));
        lamp("MNAS3", t, "1.0", "2.0", null);
        lamp("MNBS3", plusMinutes(t, 2), "2.001", "3.0", "0.5");
        lamp("MNAS3", plusMinutes(t, 10), "9", "9", "9");
        // This leftover company-99 row at t is gone afterwards, so the job replaces the slot's
        // rows.
        jdbc.update("insert into online_data_electric_company(company_id,upload_date,ia) values(99,?,1)", t);

        assertEquals(200, trigger("OnlineCompanyAndOrgJobHandler", t + "~" + t));
        String elec = "ia,ib,ic,p,pa,pb,pc from ";
        // Company 1: MNAS2 scaled by ct 2 gives 3, 2, 1 and p 200, 60, 60, 80. MNAS1, unscaled,
        // adds 2, 2, 2 and p 50. Totals are ia 5, ib 4, ic 3, p 250. Company 2's nulls sum as 0.
        assertEquals(List.of("1,5.000,4.000,3.000,250.000,60.000,60.000,80.000", "2,4.000,0.000,0.000,10.000,0.000,0.000,0.000"),
                rows("select company_id," + elec + "online_data_electric_company where upload_date = ? order by company_id", t));
        // Org 11 holds company 1 only. Org 10 adds company 2 and everything under org 11: ia 5 + 4
        // = 9 and p 250 + 10 = 260.
        assertEquals(List.of("10,9.000,4.000,3.000,260.000,60.000,60.000,80.000", "11,5.000,4.000,3.000,250.000,60.000,60.000,80.000"),
                rows("select org_id," + elec + "online_data_electric_org where upload_date = ? order by org_id", t));
        // Company 1's missing pm25 is stored as 0.000, and the t + 10 reading of 9 is ignored.
        assertEquals(List.of("1,1.000,2.000,0.000", "2,2.001,3.000,0.500"),
                rows("select company_id,smoke_density,voc_density,pm25 from online_data_lampblack_company where upload_date = ? order by company_id", t));
        // Org 10 averages smoke (1.0 + 2.001) / 2 = 1.5005, shown as 1.501, and voc (2 + 3) / 2 =
        // 2.5. Its pm25 stays 0.500, so company 1's missing pm25 does not pull the average down.
        // Org 11 mirrors company 1.
        assertEquals(List.of("10,1.501,2.500,0.500", "11,1.000,2.000,0.000"),
                rows("select org_id,smoke_density,voc_density,pm25 from online_data_lampblack_org where upload_date = ? order by org_id", t));
    }
}
