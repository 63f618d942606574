/*
 * Fans out warnings into per-user, per-channel push event rows. insertEvent first loads
 * organizations, companies, users and push settings into in-memory maps. For each warning it then
 * collects the admin and government users of the warning's organization and all its ancestors,
 * plus the company users of the warning's company. For each such user with push settings,
 * judgeUserPush checks each of four channel settings against the warning type, and parseInfo
 * builds one event per subscribed channel; events are inserted in batches of at most 500.
 */
package com.elnonia.fbs.statistics.biz.impl;

import com.alibaba.fastjson.JSONObject;
import com.elnonia.fbs.constant.UserTypeEnum;
import com.elnonia.fbs.constant.WarnTypeEnum;
import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.model.EventDetailContent;
import com.elnonia.fbs.model.PushEvent;
import com.elnonia.fbs.model.PushSettings;
import com.elnonia.fbs.statistics.biz.IPushEventsBiz;
import com.elnonia.fbs.statistics.dao.CompanyMapper;
import com.elnonia.fbs.statistics.dao.OrganizationalMapper;
import com.elnonia.fbs.statistics.dao.PushEventMapper;
import com.elnonia.fbs.statistics.dao.PushSettingsMapper;
import com.elnonia.fbs.statistics.dao.UserMapper;
import com.elnonia.fbs.statistics.dto.CompanyDTO;
import com.elnonia.fbs.statistics.vo.OrgReqVO;
import com.elnonia.fbs.statistics.vo.UserForPush;
import com.elnonia.fbs.statistics.vo.WarnRespVO;
import com.elnonia.fbs.vo.OrgRespVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PushEventsBizImpl implements IPushEventsBiz {

    @Autowired
    private PushEventMapper pushEventMapper;
    @Autowired
    private OrganizationalMapper orgMapper;
    @Autowired
    private UserMapper userMapper;
    @Autowired
    private PushSettingsMapper pushSettingsMapper;
    @Autowired
    private CompanyMapper companyMapper;

    /**
     * All lookup data is loaded once per call rather than per warning, so the cost is four full
     * reads plus a parent walk and user scan per warning.
     */
    @Override
    public void insertEvent(List<WarnRespVO> warns) {
        //先查出所有组织
        OrgReqVO organizational = new OrgReqVO();
        // Only organizations with is_del 0 enter the map, so a deleted organization ends the
        // parent walk below.
        organizational.setIs_del(0);
        List<OrgRespVO> orgs = orgMapper.selectList(organizational);
        Map<Integer, OrgRespVO> org_id_map = new HashMap<>();
        for (OrgRespVO org : orgs) {
            org_id_map.put(org.getOrg_id(), org);
        }
        //先查出所有company
        Map<Integer, Company> company_id_map = new HashMap<>();
        List<Company> companies = companyMapper.selectList(new CompanyDTO());
        for (Company company : companies) {
            company_id_map.put(company.getCompany_id(), company);
        }
        //再查出所有用户
        Map<Integer, List<Integer>> user_org_map = new HashMap<>();
        Map<Integer, List<Integer>> user_enterprise_map = new HashMap<>();
        Map<Integer, Integer> user_type_map = new HashMap<>();
        List<UserForPush> users = userMapper.getAll();
        for (UserForPush user : users) {
            // Admin and government users are grouped under enterprise_id read as an organization
            // id, company users under enterprise_id read as a company id; users of any other type
            // are not grouped and so never receive events.
            if (user.getUser_type() == UserTypeEnum.admin.getType() || user.getUser_type() == UserTypeEnum.gov.getType()) {
                List<Integer> userIds = user_org_map.get(user.getEnterprise_id());
                if (userIds == null) {
                    userIds = new ArrayList<>();
                    user_org_map.put(user.getEnterprise_id(), userIds);
                }
                userIds.add(user.getId());
            } else if (user.getUser_type() == UserTypeEnum.company.getType()) {
                List<Integer> userIds = user_enterprise_map.get(user.getEnterprise_id());
                if (userIds == null) {
                    userIds = new ArrayList<>();
                    user_enterprise_map.put(user.getEnterprise_id(), userIds);
                }
                userIds.add(user.getId());
            }
            user_type_map.put(user.getId(), user.getUser_type());
        }
        //再查出所有推送设置
        Map<Integer, PushSettings> user_setting_map = new HashMap<>();
        List<PushSettings> pushSettings = pushSettingsMapper.getAll();
        for (PushSettings pushSetting : pushSettings) {
            // One settings row per user is kept; if a user has several, the last one returned
            // wins.
            user_setting_map.put(pushSetting.getUser_id(), pushSetting);
        }
        //拼装事件
        List<PushEvent> pushEvents = new ArrayList<>();
        for (WarnRespVO warn : warns) {
            Integer orgId = warn.getOrg_id();
            OrgRespVO org = org_id_map.get(orgId);
            List<Integer> org_ids = new ArrayList<>();
            // Walks parent_id links up from the warning's organization until a parent is not in
            // the map; for example, org 7 whose parent 3 has an absent parent gives [7, 3]. A
            // warning whose organization is unknown or deleted collects no organization users,
            // only company users.
            while (null != org) {
                org_ids.add(org.getOrg_id());
                org = org_id_map.get(org.getParent_id());
            }
            List<Integer> userIds = new ArrayList<>();
            for (Integer id : org_ids) {
                List<Integer> user_list = user_org_map.get(id);
                if (user_list != null) {
                    userIds.addAll(user_list);
                }
            }
            List<Integer> enterprise_user_list = user_enterprise_map.get(warn.getCompany_id());
            if (enterprise_user_list != null) {
                userIds.addAll(enterprise_user_list);
            }

            for (Integer user_id : userIds) {
                // Users without a settings row get no events on any channel.
                PushSettings setting = user_setting_map.get(user_id);
                if (null == setting) {
                    continue;
                }
                // Channel type codes are 0 web, 1 app, 2 WeChat and 3 message; a user subscribed
                // on several channels gets one event per channel for the same warning.
                if (judgeUserPush(warn, user_id, setting.getWeb_push_setting())) {
                    PushEvent event = parseInfo(warn, user_id, 0);
                    if (event != null) {
                        pushEvents.add(event);
                    }
                }
                if (judgeUserPush(warn, user_id, setting.getApp_push_setting())) {
                    PushEvent event = parseInfo(warn, user_id, 1);
                    if (event != null) {
                        pushEvents.add(event);
                    }
                }
                if (judgeUserPush(warn, user_id, setting.getWechat_push_setting())) {
                    PushEvent event = parseInfo(warn, user_id, 2);
                    if (event != null) {
                        pushEvents.add(event);
                    }
                }
                if (judgeUserPush(warn, user_id, setting.getMessage_push_setting())) {
                    PushEvent event = parseInfo(warn, user_id, 3);
                    if (event != null) {
                        pushEvents.add(event);
                    }
                }

            }
        }
        List<PushEvent> toInsert = new ArrayList<>();
        for (PushEvent event : pushEvents) {
            // The batch is flushed before adding once it holds 500, so 1201 events are inserted as
            // 500, 500 and 201.
            if (toInsert.size() >= 500) {
                pushEventMapper.insertPushEvent(toInsert);
                toInsert.clear();
            }
            toInsert.add(event);
        }
        // Inserts the remainder; this is skipped when there were no events, so an empty warning
        // list writes nothing.
        if (!toInsert.isEmpty()) {
            pushEventMapper.insertPushEvent(toInsert);
        }
    }

    /**
     * Copies the warning's company, device, type code, start time and id into an event marked
     * unread. Company name, device name and the type name resolved by WarnTypeEnum.parse are
     * serialized by fastjson into event_content.
     */
    private PushEvent parseInfo(WarnRespVO warn, int userId, int type) {
        PushEvent event = new PushEvent();
        event.setUser_id(userId);
        event.setCompany_id(warn.getCompany_id());
        Integer monitorId = warn.getDevice_id();
        String monitorName = warn.getDevice_name();
        WarnTypeEnum typeEnum = WarnTypeEnum.parse(warn.getWarn_type());

        event.setMonitor_id(monitorId);
        event.setType(type);
        event.setEvent_code(warn.getWarn_type());
        event.setEvent_time(warn.getWarn_starttime());
        event.setRead_flag(false);
        EventDetailContent content = new EventDetailContent();
        content.setCompany_name(warn.getCompany_name());
        content.setMonitor_name(monitorName);
        content.setEvent_type_name(typeEnum.getName());
        String event_content = JSONObject.toJSONString(content);
        event.setEvent_content(event_content);
        event.setWarn_id(warn.getId());
        return event;
    }

    /**
     * 判断用户是否订阅该种事件
     */
    private boolean judgeUserPush(WarnRespVO warn, Integer user_id, String setting) {
        // The setting is a comma-separated list of warning type codes compared by exact string
        // equality without trimming: "3,5,7" matches type "5", but "3, 5" does not, since its
        // entry is " 5". A null or empty setting matches nothing.
        if (!StringUtils.isEmpty(setting)) {
            String[] settingDetails = setting.split(",");
            for (String settingDetail : settingDetails) {
                if (settingDetail.equals(warn.getWarn_type())) {
                    //只需要订阅了任意一个类型
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int deleteByTime(PushEvent pushEvent) {
        // The deletion criteria are whatever the mapper's deleteByTime reads from the given event;
        // the return value is the mapper's result passed through unchanged.
        return pushEventMapper.deleteByTime(pushEvent);
    }
}
