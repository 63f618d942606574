/*
 * Counts one day's warnings per company and stores one statistics row for every non-deleted
 * company, replacing earlier rows for that date. companyWarnStatis loads warnings in the query
 * range and groups them by company_id. It tallies each company's warnings by type and declaration
 * state, then deletes the date's rows and inserts the new ones in batches of 500. Companies that
 * have warnings but are missing from the non-deleted list get no row.
 */
package com.elnonia.fbs.statistics.biz.impl;

import com.elnonia.fbs.constant.DeclaerAuditStateEnum;
import com.elnonia.fbs.constant.WarnTypeEnum;
import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.model.CompanyWarnStatistics;
import com.elnonia.fbs.model.Warn;
import com.elnonia.fbs.statistics.biz.IWarnStatisticBiz;
import com.elnonia.fbs.statistics.dao.CompanyMapper;
import com.elnonia.fbs.statistics.dao.CompanyWarnStatisticMapper;
import com.elnonia.fbs.statistics.dao.WarnMapper;
import com.elnonia.fbs.statistics.dto.CompanyDTO;
import com.elnonia.fbs.statistics.dto.WarnDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WarnStatisticBizImpl implements IWarnStatisticBiz {
    @Autowired
    private CompanyMapper companyMapper;
    @Autowired
    private WarnMapper warnMapper;
    @Autowired
    private CompanyWarnStatisticMapper warnStatisticMapper;

    @Override
    public void companyWarnStatis(Long date, Long queryStart, Long queryEnd) {
        // Only the time range is set, so warnings of every type and state in that range are read.
        WarnDTO warnDTO = new WarnDTO();
        warnDTO.setQuery_start_time(queryStart);
        warnDTO.setQuery_end_time(queryEnd);
        List<Warn> warnList = warnMapper.selectList(warnDTO);

        // Grouping lets each company's warnings be looked up once in the company loop.
        Map<Integer,List<Warn>> comWarnMap = new HashMap<>();
        for(Warn warn : warnList){
            if(!comWarnMap.containsKey(warn.getCompany_id())){
                comWarnMap.put(warn.getCompany_id(),new ArrayList<>());
            }
            comWarnMap.get(warn.getCompany_id()).add(warn);
        }

        CompanyDTO comDTO = new CompanyDTO();
        comDTO.setIs_del(0);
        List<Company> comList = companyMapper.selectList(comDTO);
        List<CompanyWarnStatistics> companyVOS = new ArrayList<>();
        // Every company gets a row; one without warnings has all counts zero and an empty device
        // id string.
        for (Company company : comList){
            int exceed_smoke_num = 0;
            int exceed_voc_num = 0;
            int exceed_pm25_num = 0;
            int exceed_declare_total = 0;
            int exceed_undeclare_total = 0;
            int offline_declare_total = 0;
            int offline_undeclare_total = 0;
            int overdue_declare_total = 0;
            int overdue_undeclare_total = 0;
            Set<Integer> exceed_ids = new HashSet<>();

            CompanyWarnStatistics warnCompanyVO =new CompanyWarnStatistics();
            warnCompanyVO.setCompany_id(company.getCompany_id());
            warnCompanyVO.setUpload_date(date);
            warnCompanyVO.setOrg_id(company.getOrg_id());
            if(comWarnMap.containsKey(company.getCompany_id())){
                for(Warn warn : comWarnMap.get(company.getCompany_id())){
                    String warnType = warn.getWarn_type();
                    // The three exceed checks only feed the per-pollutant counts and device ids;
                    // the same warning is classified again below by declaration state.
                    if(warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_SMOKE.getCode())){
                        exceed_smoke_num++;
                        exceed_ids.add(warn.getDevice_id());
                    }
                    if(warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_VOC.getCode())){
                        exceed_voc_num++;
                        exceed_ids.add(warn.getDevice_id());
                    }
                    if(warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_PM25.getCode())){
                        exceed_pm25_num++;
                        exceed_ids.add(warn.getDevice_id());
                    }
                    // Any abnormal_state other than UN_DECLARE counts as declared. Warning types
                    // other than the three exceed types, device offline and overdue cleaning are
                    // counted nowhere.
                    if(warn.getAbnormal_state().equals(DeclaerAuditStateEnum.UN_DECLARE.getCode())){
                        if(warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_SMOKE.getCode()) ||
                                warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_VOC.getCode()) ||
                                warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_PM25.getCode())){
                            exceed_undeclare_total++;
                        }else if(warnType.equals(WarnTypeEnum.DEVICE_OFFLINE.getCode())){
                            offline_undeclare_total++;
                        }else if(warnType.equals(WarnTypeEnum.OVERDUE_CLEANING.getCode())){
                            overdue_undeclare_total++;
                        }
                    }else{
                        if(warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_SMOKE.getCode()) ||
                                warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_VOC.getCode()) ||
                                warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_PM25.getCode())){
                            exceed_declare_total++;
                        }else if(warnType.equals(WarnTypeEnum.DEVICE_OFFLINE.getCode())){
                            offline_declare_total++;
                        }else if(warnType.equals(WarnTypeEnum.OVERDUE_CLEANING.getCode())){
                            overdue_declare_total++;
                        }
                    }
                }
            }
            // Each exceed warning falls into exactly one of the declared or undeclared branches,
            // so exceed_total equals exceed_smoke_num plus exceed_voc_num plus exceed_pm25_num.
            int exceed_total = exceed_declare_total+exceed_undeclare_total;
            int offline_total = offline_declare_total+offline_undeclare_total;
            int overdue_total = overdue_declare_total+overdue_undeclare_total;
            // Distinct device ids are counted, so two exceed warnings on one device count once;
            // the joined string follows HashSet iteration order, which is not sorted.
            int exceed_device_num =  exceed_ids.size();
            String exceed_device_ids =  "";
            if(!exceed_ids.isEmpty()){
                exceed_device_ids = StringUtils.join(exceed_ids, ",");
            }

            warnCompanyVO.setExceed_total(exceed_total);
            warnCompanyVO.setExceed_declare_total(exceed_declare_total);
            warnCompanyVO.setExceed_undeclare_total(exceed_undeclare_total);
            warnCompanyVO.setExceed_smoke_num(exceed_smoke_num);
            warnCompanyVO.setExceed_voc_num(exceed_voc_num);
            warnCompanyVO.setExceed_pm25_num(exceed_pm25_num);
            warnCompanyVO.setExceed_device_num(exceed_device_num);
            warnCompanyVO.setExceed_device_ids(exceed_device_ids);
            warnCompanyVO.setOffline_total(offline_total);
            warnCompanyVO.setOffline_declare_total(offline_declare_total);
            warnCompanyVO.setOffline_undeclare_total(offline_undeclare_total);
            warnCompanyVO.setOverdue_total(overdue_total);
            warnCompanyVO.setOverdue_declare_total(overdue_declare_total);
            warnCompanyVO.setOverdue_undeclare_total(overdue_undeclare_total);
            warnCompanyVO.setMonitoring_type(company.getMonitoring_type());

            companyVOS.add(warnCompanyVO);
        }

        // Deletion happens only after every row is built, so a failure while reading leaves the
        // date's old rows in place, and rerunning a date replaces them.
        warnStatisticMapper.delByDate(date);
        List<CompanyWarnStatistics> last = new ArrayList<>();
        for(CompanyWarnStatistics entity :companyVOS){
            last.add(entity);
            // Rows are inserted 500 at a time; the rows left after the loop form one final batch.
            if(last.size()==500){
                warnStatisticMapper.insertBatch(last);
                last.clear();
            }
        }
        if(last.size()>0){
            warnStatisticMapper.insertBatch(last);
            last.clear();
        }
    }
}
