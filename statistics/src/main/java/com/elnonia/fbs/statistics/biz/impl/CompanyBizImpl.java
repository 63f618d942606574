/*
 * Refreshes the smoke density, run state and operate status of each non-deleted lampblack company.
 * It first builds three in-memory lookups: company ids with a smoke, VOC or PM2.5 exceedance
 * warning among the warnings selected by the analysis time, facility monitors grouped by company,
 * and smoke density per company for that upload date. It then walks the company list once. Each
 * company gets a partial Company holding its id plus only the fields that differ from the stored
 * values.
 */
package com.elnonia.fbs.statistics.biz.impl;

import com.xxl.job.core.context.XxlJobHelper;
import com.elnonia.fbs.constant.ComMonitoringTypeEnum;
import com.elnonia.fbs.constant.CompanyOperateStatusEnum;
import com.elnonia.fbs.constant.CompanyRunState;
import com.elnonia.fbs.constant.FacilitiesStatusEnum;
import com.elnonia.fbs.constant.MonitorTypeEnum;
import com.elnonia.fbs.constant.WarnTypeEnum;
import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.model.LampblackData;
import com.elnonia.fbs.model.Monitor;
import com.elnonia.fbs.model.OnlineDataLampblackCompany;
import com.elnonia.fbs.model.Warn;
import com.elnonia.fbs.statistics.biz.ICompanyBiz;
import com.elnonia.fbs.statistics.dao.CompanyMapper;
import com.elnonia.fbs.statistics.dao.MonitorMapper;
import com.elnonia.fbs.statistics.dao.OnlineDataMapper;
import com.elnonia.fbs.statistics.dao.WarnMapper;
import com.elnonia.fbs.statistics.dto.CompanyDTO;
import com.elnonia.fbs.statistics.dto.MonitorDTO;
import com.elnonia.fbs.statistics.dto.OnlineDataDTO;
import com.elnonia.fbs.statistics.dto.WarnDTO;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CompanyBizImpl implements ICompanyBiz {
    @Autowired
    private CompanyMapper companyMapper;
    @Autowired
    private WarnMapper warnMapper;
    @Autowired
    private MonitorMapper mMapper;
    @Autowired
    private OnlineDataMapper onlineDataMapper;


    @Override
    public void UpdateCompanyStatusJobHandler(Long analTime) {
        XxlJobHelper.log("开始统计企业运营状态、营业状态" + analTime);

        // 获取需要更新运行状态的企业
        WarnDTO wDto = new WarnDTO();
        wDto.setWarn_endtime(analTime);
        // Only the three exceedance warning types mark a company as alarmed, and a company with
        // several such warnings appears once in the set.
        List<Warn> wList = warnMapper.selectList(wDto);
        Set<Integer> warnCids = new HashSet<>();
        for (Warn w : wList) {
            if (WarnTypeEnum.EXCEEDING_STANDARD_VOC.getCode().equals(w.getWarn_type()) ||
                    WarnTypeEnum.EXCEEDING_STANDARD_SMOKE.getCode().equals(w.getWarn_type()) ||
                    WarnTypeEnum.EXCEEDING_STANDARD_PM25.getCode().equals(w.getWarn_type())
            ) {
                warnCids.add(w.getCompany_id());
            }
        }
        // 获取所有治理设施，按企业分组
        MonitorDTO mDto = new MonitorDTO();
        mDto.setType(MonitorTypeEnum.FACILITIES.getType());
        List<Monitor> mList = mMapper.selectList(mDto);
        Map<Integer, List<Monitor>> mMap = mList.stream().collect(Collectors.groupingBy(Monitor::getCompany_id));

        // 更新企业烟尘浓度
        OnlineDataDTO dto = new OnlineDataDTO();
        dto.setUpload_date(analTime);
        List<OnlineDataLampblackCompany> lampList = onlineDataMapper.queryLampblackCompanyData(dto);
        // Rows with null smoke density are dropped first because Collectors.toMap rejects null
        // values. Two rows with the same company id would make toMap throw IllegalStateException
        // and end the job.
        Map<Integer, BigDecimal> lampMap = lampList.stream().filter(lampblack -> null != lampblack.getSmoke_density()).collect(Collectors.toMap(OnlineDataLampblackCompany::getCompany_id, LampblackData::getSmoke_density));

        CompanyDTO cDto = new CompanyDTO();
        cDto.setMonitoring_type(ComMonitoringTypeEnum.LAMPBLACK.getCode());
        cDto.setIs_del(0);
        List<Company> cList = companyMapper.selectList(cDto);
        for (Company c : cList) {
            // vo starts with only the company id, so fields left unset stay null when it is passed
            // to updateCompany.
            Company vo = new Company();
            vo.setCompany_id(c.getCompany_id());
            boolean update_flag = false;


            BigDecimal smoke = lampMap.get(c.getCompany_id());
            // The new density is written only when one exists and the stored value is null or
            // numerically different. compareTo ignores scale, so 1.50 against a stored 1.5 is not
            // a change, and a missing reading leaves the stored value alone.
            if (null != smoke && (null == c.getSmoke_density() || ((null != c.getSmoke_density()) && (smoke.compareTo(c.getSmoke_density()) != 0)))) {
                vo.setSmoke_density(lampMap.get(c.getCompany_id()));
                update_flag = true;
            }

            // 企业运行状态
            Integer runState = CompanyRunState.NORMAL.getType();
            // The state is recomputed on every run, so a company returns to normal once none of
            // its exceedance warnings are selected.
            if (warnCids.contains(c.getCompany_id())) {
                runState = CompanyRunState.ALARM.getType();
            }
            if (runState != c.getRun_state()) {
                vo.setRun_state(runState);
                update_flag = true;
            }

            // 营业状态
            // 关闭状态优先级更高，已关闭的企业不更新营业状态
            if (CompanyOperateStatusEnum.CLOSE.getCode() != c.getOperate_status()) {
                // Starts from intermission and switches to business at the first facility whose
                // run status is normal. A company with no facility monitors, or none running
                // normally, ends up as intermission.
                Integer ops = CompanyOperateStatusEnum.INTERMISSION.getCode();
                if (mMap.containsKey(c.getCompany_id())) {
                    for (Monitor m : mMap.get(c.getCompany_id())) {
                        if (FacilitiesStatusEnum.NORMAL.getCode().equals(m.getRun_status())) {
                            ops = CompanyOperateStatusEnum.BUSINESS.getCode();
                            break;
                        }
                    }
                }
                if (ops != c.getOperate_status()) {
                    vo.setOperate_status(ops);
                    update_flag = true;
                }
            }

            // Companies with no changed field cause no database write.
            if (update_flag) {
                companyMapper.updateCompany(vo);
            }
        }

    }
}
