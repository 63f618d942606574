/*
 * Builds one row per non-deleted lampblack company in business or intermission status for the
 * given date. Each row holds the company's count of exceedance warnings in the query window and
 * the summed smoke, VOC and PM2.5 readings of its facility monitors over the same window. Warnings
 * are indexed by company, lampblack online data by terminal id, and facility monitors by company;
 * one pass over the companies then links them. A monitor reaches its data through a terminal id
 * made from its mn followed by the lampblack sensor code. The date's existing rows are deleted and
 * replaced in batches of 500 inside one transaction.
 */
package com.elnonia.fbs.statistics.biz.impl;

import com.elnonia.fbs.constant.ComMonitoringTypeEnum;
import com.elnonia.fbs.constant.CompanyOperateStatusEnum;
import com.elnonia.fbs.constant.MonitorTypeEnum;
import com.elnonia.fbs.constant.SensorTypeEnum;
import com.elnonia.fbs.constant.WarnTypeEnum;
import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.model.CompanyRedBlack;
import com.elnonia.fbs.model.Monitor;
import com.elnonia.fbs.model.OnlineDataLampblack;
import com.elnonia.fbs.model.Warn;
import com.elnonia.fbs.statistics.biz.ICompanyRedBlack;
import com.elnonia.fbs.statistics.dao.CompanyMapper;
import com.elnonia.fbs.statistics.dao.CompanyRedBlackMapper;
import com.elnonia.fbs.statistics.dao.MonitorMapper;
import com.elnonia.fbs.statistics.dao.OnlineDataMapper;
import com.elnonia.fbs.statistics.dao.WarnMapper;
import com.elnonia.fbs.statistics.dto.CompanyDTO;
import com.elnonia.fbs.statistics.dto.MonitorDTO;
import com.elnonia.fbs.statistics.dto.OnlineDataDTO;
import com.elnonia.fbs.statistics.dto.WarnDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 企业统计
 */
@Service
public class CompanyRedBlackImpl implements ICompanyRedBlack {
    @Autowired
    private CompanyMapper companyMapper;
    @Autowired
    private WarnMapper warnMapper;
    @Autowired
    private CompanyRedBlackMapper redBlackMapper;
    @Autowired
    private OnlineDataMapper dataMapper;
    @Autowired
    private MonitorMapper monitorMapper;

    @Override
    @Transactional
    public void companyRedBlackStatis(Long date, Long queryStart, Long queryEnd) {
        // 查询时间段内的告警清单
        WarnDTO warnDTO = new WarnDTO();
        warnDTO.setQuery_start_time(queryStart);
        warnDTO.setQuery_end_time(queryEnd);
        List<Warn> warnList = warnMapper.selectList(warnDTO);
        Map<Integer, List<Warn>> comWarnMap = new HashMap<>();
        for (Warn warn : warnList) {
            if (!comWarnMap.containsKey(warn.getCompany_id())) {
                comWarnMap.put(warn.getCompany_id(), new ArrayList<>());
            }
            comWarnMap.get(warn.getCompany_id()).add(warn);
        }
        // 查询企业列表
        CompanyDTO comDTO = new CompanyDTO();
        comDTO.setMonitoring_type(ComMonitoringTypeEnum.LAMPBLACK.getCode());
        List<Integer> ops = new ArrayList<>();
        ops.add(CompanyOperateStatusEnum.BUSINESS.getCode());
        ops.add(CompanyOperateStatusEnum.INTERMISSION.getCode());
        comDTO.setOps(ops);
        comDTO.setIs_del(0);
        List<Company> comList = companyMapper.selectList(comDTO);
        // 统计每个企业单个告警信息
        List<CompanyRedBlack> companyVOS = new ArrayList<>();
        // The whole window's lampblack data is loaded once and indexed by terminal id, so each
        // monitor later needs one map lookup instead of a query.
        OnlineDataDTO onlineDataDTO = new OnlineDataDTO();
        onlineDataDTO.setStart_time(queryStart);
        onlineDataDTO.setEnd_time(queryEnd);
        List<OnlineDataLampblack> dataLampblacks = dataMapper.queryLampblackData(onlineDataDTO);
        Map<String, List<OnlineDataLampblack>> dataMap = new HashMap<>();
        for (OnlineDataLampblack entity : dataLampblacks) {
            String key = entity.getTerminal_id();
            if (dataMap.containsKey(key)) {
                dataMap.get(key).add(entity);
            } else {
                List<OnlineDataLampblack> temp = new ArrayList<>();
                temp.add(entity);
                dataMap.put(key, temp);
            }

        }
        // Facility monitors are indexed by company id. A company with no facility monitor keeps
        // zero sums and a zero record count.
        MonitorDTO monitorDTO = new MonitorDTO();
        monitorDTO.setType(MonitorTypeEnum.FACILITIES.getType());
        Map<Integer, List<Monitor>> companyMonitorMap = new HashMap<>();
        List<Monitor> monitors = monitorMapper.selectList(monitorDTO);
        for (Monitor entity : monitors) {
            Integer company_id = entity.getCompany_id();
            if (companyMonitorMap.containsKey(company_id)) {
                companyMonitorMap.get(company_id).add(entity);
            } else {
                List<Monitor> temp = new ArrayList<>();
                temp.add(entity);
                companyMonitorMap.put(company_id, temp);
            }
        }
        for (Company com : comList) {
            // Every exceedance warning in the window counts here, with no check on how quickly a
            // work order followed.
            int exceed_total = 0;
            CompanyRedBlack warnCompanyVO = new CompanyRedBlack();
            warnCompanyVO.setCompany_id(com.getCompany_id());
            warnCompanyVO.setUpload_date(date);
            warnCompanyVO.setOrg_id(com.getOrg_id());
            if (comWarnMap.containsKey(com.getCompany_id())) {
                for (Warn warn : comWarnMap.get(com.getCompany_id())) {
                    String warnType = warn.getWarn_type();
                    if (warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_SMOKE.getCode()) || warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_VOC.getCode()) || warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_PM25.getCode())) {
                        exceed_total++;
                    }
                }
            }
            warnCompanyVO.setExceed_total(exceed_total);
            // Sums start at zero, and because BigDecimal is immutable each add result is
            // reassigned; a null reading is skipped for that pollutant only.
            BigDecimal smoke_density = new BigDecimal(0);
            BigDecimal voc_density = new BigDecimal(0);
            BigDecimal pm25 = new BigDecimal(0);
            Integer smoke_sum = 0;
            Integer key = com.getCompany_id();
            if (companyMonitorMap.containsKey(key)) {
                List<Monitor> companyMonitors = companyMonitorMap.get(key);
                for (Monitor monitor : companyMonitors) {
                    String mn = monitor.getMn();
                    // A monitor with no data in the window finds no list and adds nothing, while a
                    // null mn throws before the lookup.
                    String terminal_id = mn.concat(SensorTypeEnum.LAMPBLACK_SENSOR.getCode());
                    List<OnlineDataLampblack> datas = dataMap.get(terminal_id);
                    if (datas != null && datas.size() > 0) {
                        for (OnlineDataLampblack onlineData : datas) {
                            // smoke_sum counts every data record, even one whose smoke density is
                            // null. Records with smoke 1.2, 0.8 and null give smoke_density 2.0
                            // with smoke_sum 3.
                            smoke_sum++;
                            if (onlineData.getSmoke_density() != null) {
                                smoke_density = smoke_density.add(onlineData.getSmoke_density());
                            }
                            if (onlineData.getVoc_density() != null) {
                                voc_density = voc_density.add(onlineData.getVoc_density());
                            }
                            if (onlineData.getPm25() != null) {
                                pm25 = pm25.add(onlineData.getPm25());
                            }
                        }
                    }
                }
            }
            warnCompanyVO.setSmoke_sum(smoke_sum);
            warnCompanyVO.setSmoke_density(smoke_density);
            warnCompanyVO.setVoc_density(voc_density);
            warnCompanyVO.setPm25(pm25);
            companyVOS.add(warnCompanyVO);
        }
        // 先删除再插入
        redBlackMapper.delByDate(date);
        // The delete just before this shares the transaction with the inserts, so a failing batch
        // also undoes the delete and the date keeps its previous rows.
        List<CompanyRedBlack> last = new ArrayList<>();
        for (CompanyRedBlack entity : companyVOS) {
            last.add(entity);
            // Chunks of 500 bound each insert's size; the check after the loop flushes the last
            // partial chunk, and an empty company list inserts nothing.
            if (last.size() == 500) {
                redBlackMapper.insertBatch(last);
                last.clear();
            }
        }
        if (last.size() > 0) {
            redBlackMapper.insertBatch(last);
            last.clear();
        }
    }
}
