/*
 * Seeds lampblack and current rows straight through JDBC and reads them back from
 * /onlineData/selectForPage for one detector and one day. Terminal ids are the MN plus a suffix:
 * S3 rows hold lampblack data, and S1 and S2 rows supply the ias1 and ias2 currents. The expected
 * output has rows newest first, limited to day 20240102, with currents joined only on the exact
 * same timestamp.
 */
package com.elnonia.fbs.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * 在线数据：监测仪 MN 当天的 S3 油烟数据，配同一时刻的 S1、S2 电流
 */
class OnlineDataControllerTest extends ServerTestSupport {

    @Test
    void dayOfLampblackRowsWithCurrentsOfSameMinute() {
        clean("detector", "online_data_lampblack", "online_data_electric");
        int id = detector(0, "测试仪", "MN9", "000000000601");
        // Only the two MN9S3 rows of 20240102 count: 20240101235959 and 20240103000000 fall just
        // outside the day and MN8S3 belongs to another MN, so total is 2.
        jdbc.update("insert into online_data_lampblack(terminal_id,upload_date,flue_temp,flue_humidity,smoke_density,voc_density,pm25) values "
                + "('MN9S3',20240102101000,30,40,1.1,2.1,3.1),('MN9S3',20240102102000,31,41,1.2,2.2,3.2),"
                + "('MN9S3',20240101235959,0,0,9,9,9),('MN9S3',20240103000000,0,0,9,9,9),('MN8S3',20240102101000,0,0,9,9,9)");
        // MN9S1 at 10:15 has no lampblack row at that time and does not show up; MN8S2 belongs to
        // another MN.
        jdbc.update("insert into online_data_electric(terminal_id,upload_date,ia) values "
                + "('MN9S1',20240102101000,5.1),('MN9S2',20240102101000,6.1),('MN9S1',20240102101500,5.15),('MN9S1',20240102102000,5.2),('MN8S2',20240102102000,9)");

        // The 10:20 row has only an S1 current, so ias2 comes back null and the string joining
        // prints it as null.
        assertEquals("MN9 测试仪 31 41 1.2 2.2 3.2 5.2 null,MN9 测试仪 30 40 1.1 2.1 3.1 5.1 6.1", rows(id, 1, 10));
        //电流条数与油烟不同：第2页（每页1条）仍配上同一时刻的电流
        assertEquals("MN9 测试仪 30 40 1.1 2.1 3.1 5.1 6.1", rows(id, 2, 1));
    }

    /**
     * The total of 2 is asserted on every page request, so paging must not change the count.
     */
    private static String rows(int id, int pageIndex, int pageSize) {
        JSONObject page = post("/onlineData/selectForPage", "{\"params\":{\"addr\":\"0_" + id + "\",\"getTime\":\"20240102\"},\"pageIndex\":" + pageIndex + ",\"pageSize\":" + pageSize + "}");
        assertEquals(2, page.getIntValue("total"));
        return page.getJSONArray("rows").stream().map(o -> {
            JSONObject r = (JSONObject) o;
            return r.getString("mn") + " " + r.getString("name") + " " + r.getIntValue("flue_temp") + " " + r.getIntValue("flue_humidity")
                    + " " + r.getDouble("smoke_density") + " " + r.getDouble("voc_density") + " " + r.getDouble("pm25")
                    + " " + r.getDouble("ias1") + " " + r.getDouble("ias2");
        }).collect(Collectors.joining(","));
    }
}
