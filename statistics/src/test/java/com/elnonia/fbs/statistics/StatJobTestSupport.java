/*
 * Abstract base that adds seeding and query helpers for the statistics job tests, on top of
 * JobTestSupport's jdbc template. Each seeding method inserts one row with one statement. It fills
 * fixed columns (is_del 0, run_state 0, warn_state 0) and a name built from the id. Subclasses
 * clear their tables before seeding. rows and plusMinutes help compare results and compute
 * yyyyMMddHHmmss times.
 */
package com.elnonia.fbs.statistics;

import com.elnonia.fbs.constant.MonitorTypeEnum;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.StringJoiner;

/**
 * 统计任务测试的造数与查询：企业、机构、监测点、在线数据、报警各一行一条语句
 */
public abstract class StatJobTestSupport extends JobTestSupport {

    /**
     * Monitor type codes, passed as monitor.type.
     */
    protected static final int FACILITIES = MonitorTypeEnum.FACILITIES.getType();
    protected static final int PURIFIER = MonitorTypeEnum.PURIFIER.getType();
    protected static final int FAN = MonitorTypeEnum.FAN.getType();
    protected static final int CONDITION = MonitorTypeEnum.PURIFIER_CONDITION.getType();
    protected static final DateTimeFormatter YMDHMS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** 企业（未删除，run_state 0）：监测类型 0油烟/1用电，营业状态，规模编码 */
    protected void company(int id, int org, int monitoringType, Integer operateStatus, String scale) {
        // operateStatus and scale may be null and are then bound as SQL NULL.
        jdbc.update("insert into company(company_id,name,org_id,catering_scale,monitoring_type,is_del,operate_status,run_state)"
                + " values(?,?,?,?,?,0,?,0)", id, "企业" + id, org, scale, monitoringType, operateStatus);
    }

    protected void org(int id, int parent) {
        jdbc.update("insert into org(org_id,name,parent_id,is_del) values(?,?,?,0)", id, "机构" + id, parent);
    }

    /** 监测点；ct、阈值为 null 时不设 */
    protected void monitor(int id, int company, int parent, int type, String mn, String elec, String ct, String threshold) {
        jdbc.update("insert into monitor(id,company_id,parent_id,type,name,mn,electric_id,ct,current_threshold) values(?,?,?,?,?,?,?,?,?)",
                id, company, parent, type, "监测点" + id, mn, elec, ct, threshold);
    }

    /** 电参数据（只有 A 相电流） */
    protected void elec(String tid, long time, String ia) {
        jdbc.update("insert into online_data_electric(terminal_id,upload_date,ia) values(?,?,?)", tid, time, ia);
    }

    /** 油烟数据 */
    protected void lamp(String tid, long time, String smoke, String voc, String pm25) {
        jdbc.update("insert into online_data_lampblack(terminal_id,upload_date,smoke_density,voc_density,pm25) values(?,?,?,?,?)",
                tid, time, smoke, voc, pm25);
    }

    /** 报警 */
    protected void warn(int company, Integer facility, Integer device, String type, long start, Long end, String abnormalState, Long workOrderTime) {
        // warn_state is always inserted as 0. end and workOrderTime are Long, so callers can leave
        // them null.
        jdbc.update("insert into warn(company_id,facilities_id,device_id,warn_type,warn_state,warn_starttime,warn_endtime,abnormal_state,work_order_time)"
                + " values(?,?,?,?,0,?,?,?,?)", company, facility, device, type, start, end, abnormalState, workOrderTime);
    }

    /** 查询结果每行拼成 "a,b,c"（NULL 写作 null），整行比较 */
    protected List<String> rows(String sql, Object... args) {
        return jdbc.query(sql, (rs, n) -> {
            StringJoiner row = new StringJoiner(",");
            // JDBC columns are numbered from 1. Each value is read as text with getString, so
            // every column type compares as a string.
            for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
                row.add(String.valueOf(rs.getString(c)));
            }
            return row.toString();
        }, args);
    }

    /** yyyyMMddHHmmss 加减分钟 */
    protected static long plusMinutes(long time, int minutes) {
        // Goes through LocalDateTime, so carries roll over: 23:55 plus 10 minutes becomes 00:05 of
        // the next day. A negative count subtracts.
        return Long.parseLong(LocalDateTime.parse(String.valueOf(time), YMDHMS).plusMinutes(minutes).format(YMDHMS));
    }
}
