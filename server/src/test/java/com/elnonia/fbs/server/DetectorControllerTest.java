/*
 * Checks detector management, the org, company and detector trees and the dropdowns through the
 * HTTP API. Tables are seeded by JDBC and calls go out as ServerTestSupport's admin of org 7001.
 * show flattens a returned tree into a compact string so that a whole tree is compared in one
 * assertion. Each test starts with empty detector, company and org tables.
 */
package com.elnonia.fbs.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnonia.fbs.model.Detector;
import com.elnonia.fbs.server.dao.provider.DetectorProvider;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 监测仪管理、组织企业树、测试企业树、下拉框
 */
class DetectorControllerTest extends ServerTestSupport {

    @BeforeEach
    void cleanTables() {
        // Runs before each test so that ids, sns and tree contents from earlier tests do not leak
        // in.
        clean("detector", "company", "org");
    }

    /** 树的简写：名称:attr[子节点,...] */
    private static String show(JSONArray nodes) {
        // Recursive: each node prints its name, then :attr when attr is present, then its children
        // in brackets when present, with siblings joined by commas, e.g. 市局:3[区局:3[...]].
        return nodes.stream().map(o -> {
            JSONObject n = (JSONObject) o;
            return n.getString("name") + (n.get("attr") == null ? "" : ":" + n.getString("attr"))
                    + (n.get("children") == null ? "" : "[" + show(n.getJSONArray("children")) + "]");
        }).collect(Collectors.joining(","));
    }

    @Test
    void insertPageUpdateAndDeleteDetectors() {
        // Company 400 is a real company under org 7001; company_id 0 in the requests means the
        // test company.
        company(400, "甲餐厅", 7001, 0, 0);
        assertEquals(0, post("/detector/insert", "{\"company_id\":0,\"name\":\"测试仪\",\"parent_id\":-1,\"mn\":\"MN01\",\"sn\":\"000000000201\"}").getIntValue("code"));
        // Both inserts succeed with code 0; reusing sn 000000000201 afterwards returns code 2.
        assertEquals(0, post("/detector/insert", "{\"company_id\":400,\"name\":\"甲仪\",\"parent_id\":-1,\"mn\":\"MN02\",\"sn\":\"000000000202\"}").getIntValue("code"));
        //sn 已存在
        assertEquals(2, post("/detector/insert", "{\"company_id\":0,\"name\":\"重复\",\"parent_id\":-1,\"sn\":\"000000000201\"}").getIntValue("code"));

        JSONObject page = post("/detector/selectForPage", "{\"params\":{},\"pageIndex\":1,\"pageSize\":10}");
        assertEquals(2, page.getIntValue("total"));
        // Each row joins its company: the test company shows as 测试企业 with company_type 0, company
        // 400 as 甲餐厅 with 1, and the second row is expected with an empty mn.
        assertEquals("测试仪 测试企业 0 MN01,甲仪 甲餐厅 1 ", page.getJSONArray("rows").stream().map(o -> {
            JSONObject r = (JSONObject) o;
            return r.getString("name") + " " + r.getString("company_name") + " " + r.getString("company_type") + " " + r.getString("mn");
        }).collect(Collectors.joining(",")));

        int id = jdbc.queryForObject("select id from detector where sn = '000000000202'", Integer.class);
        // Moving the detector to company 0 also sets company_type to '0'; sn is not in the request
        // and keeps its value.
        assertEquals(0, post("/detector/update", "{\"id\":" + id + ",\"company_id\":0,\"name\":\"改名\",\"mn\":\"MN03\"}").getIntValue("code"));
        assertEquals(Map.of("name", "改名", "company_id", 0, "company_type", "0", "mn", "MN03", "sn", "000000000202"),
                jdbc.queryForMap("select name,company_id,company_type,mn,sn from detector where id = ?", id));

        // delByIds takes a JSON array of ids; one of the two rows remains.
        assertEquals(0, post("/detector/delByIds", "[" + id + "]").getIntValue("code"));
        assertEquals(1, jdbc.queryForObject("select count(*) from detector", Integer.class));
    }

    @Test
    void deleteWithoutIdKeysOnGivenFieldsAndNeverOnNone() {
        Detector onlyMn = new Detector();
        onlyMn.setMn("MN01");
        // Without an id the provider builds its WHERE from the fields that are set, here only mn.
        assertTrue(new DetectorProvider().delete(onlyMn).contains("WHERE (mn = #{mn})"));
        // With no field set it yields WHERE (1 = 0), which matches no row, so an empty filter
        // deletes nothing.
        assertTrue(new DetectorProvider().delete(new Detector()).contains("WHERE (1 = 0)"));
    }

    @Test
    void orgCompanyTreeOfSignedInUsersOrg() {
        // The admin signs in at org 7001. Org 7005 is deleted and 7009 is a separate root, and
        // neither may appear in the tree.
        jdbc.update("insert into org(org_id,name,parent_id,is_del) values (7001,'市局',0,0),(7002,'区局',7001,0),"
                + "(7003,'街道',7002,0),(7004,'社区',7002,0),(7005,'已删',7002,1),(7009,'他市',0,0)");
        // Under 7003, 甲 and 乙 have detectors, 无仪器 has none and 配电企业 has monitoring_type 1; only
        // the first two are expected in the tree.
        company(200, "甲餐厅", 7003, 0, 0);
        company(201, "乙餐厅", 7003, 0, 0);
        company(202, "丙餐厅", 7004, 0, 0);
        company(203, "无仪器", 7003, 0, 0);
        company(204, "配电企业", 7003, 1, 0);
        company(205, "他市餐厅", 7009, 0, 0);
        // By the expected values, attr on an org counts the companies listed under it: 街道 2, 社区 1,
        // and 3 for 区局 and 市局. The test detector's id is then set to 7003, equal to an org id, and
        // must still appear only under 测试企业.
        detector(200, "甲仪", "MN1", "000000000301");
        detector(201, "乙仪", "MN2", "000000000302");
        detector(202, "丙仪", "MN3", "000000000303");
        detector(204, "配电仪", "MN4", "000000000304");
        detector(205, "他市仪", "MN5", "000000000305");
        //测试企业监测仪的 id 与机构 id 相同
        jdbc.update("update detector set id = 7003 where id = ?", detector(0, "测试仪", "MN6", "000000000306"));

        //管理员另见测试企业；机构用户只见本机构
        assertEquals("市局:3[区局:3[街道:2[甲餐厅[甲仪:0],乙餐厅[乙仪:0]],社区:1[丙餐厅[丙仪:0]]]],测试企业[测试仪:0]",
                show(get("/detector/getOrgCompanyTree?monitoring_type=0").getJSONArray("data")));
        // An org user (user_type 1) of 7002 gets a tree rooted at 区局, without the test company or
        // other orgs.
        assertEquals("区局:3[街道:2[甲餐厅[甲仪:0],乙餐厅[乙仪:0]],社区:1[丙餐厅[丙仪:0]]]",
                show(get("{\"enterprise_id\":\"7002\",\"user_type\":1}", "/detector/getOrgCompanyTree?monitoring_type=0").getJSONArray("data")));
    }

    @Test
    void testCompanyTreeShowsWhichDetectorsAreLoggedIn() throws Exception {
        // Only detectors of company 0 appear in this tree; 企业仪 belongs to company 200 and is left
        // out.
        int online = detector(0, "在线仪", "MN1", "000000000401");
        detector(0, "离线仪", "MN2", "000000000402");
        detector(200, "企业仪", "MN3", "000000000403");
        // Logging 000000000401 in turns its attr to 1, while the offline detector stays 0.
        device("000000000401");
        JSONArray tree = get("/detector/getXNCompanyMonitorTree?monitoring_type=0").getJSONArray("data");
        assertEquals("测试企业[在线仪:1,离线仪:0]", show(tree));
        // Keys carry a type prefix: 1_0 for the test company node, and 0_ plus the id for a
        // detector.
        assertEquals("1_0", tree.getJSONObject(0).getString("key"));
        assertEquals("0_" + online, tree.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("key"));
    }

    @Test
    void mnAndCompanyDropdowns() {
        company(300, "甲餐厅", 7001, 0, 0);
        company(301, "已删餐厅", 7001, 0, 1);
        company(302, "配电企业", 7001, 1, 0);
        company(303, "乙餐厅", 7001, 0, 0);
        // No detector rows exist in this test, yet these three MNs are expected.
        assertEquals("88888880000001,88888880000002,88888880000003", keys(get("/detector/getMNList")));
        // The company list starts with the test company (key 0) and skips 301, which is deleted,
        // and 302, which has monitoring_type 1.
        assertEquals("0,300,303", keys(get("/detector/getCompanyList")));
        assertEquals("测试企业", get("/detector/getCompanyList").getJSONArray("data").getJSONObject(0).getString("name"));
    }

    /**
     * Joins the key of each entry in data with commas.
     */
    private static String keys(JSONObject answer) {
        return answer.getJSONArray("data").stream().map(o -> ((JSONObject) o).getString("key")).collect(Collectors.joining(","));
    }
}
