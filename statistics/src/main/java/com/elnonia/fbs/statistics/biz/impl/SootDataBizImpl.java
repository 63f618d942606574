/*
 * Builds one day's cooking-fume soot figures for each company and each organisation and stores
 * them, replacing that day's earlier rows. calcOnlineComAndOrgData turns each purifier monitor's
 * over-threshold electric readings into run minutes. It converts a company's busiest device time
 * to hours and multiplies it by the emission coefficient for the company's catering scale. Company
 * results are kept in companySoot and summed up the organisation tree that getOrgCompanys builds
 * from parent 0. Both levels are written in batches of 500.
 */
package com.elnonia.fbs.statistics.biz.impl;

import com.elnonia.fbs.constant.ComMonitoringTypeEnum;
import com.elnonia.fbs.constant.CompanyOrgSootEnum;
import com.elnonia.fbs.constant.EmissionFactorEnum;
import com.elnonia.fbs.constant.MonitorTypeEnum;
import com.elnonia.fbs.constant.SysConstants;
import com.elnonia.fbs.constant.SysDictEnum;
import com.elnonia.fbs.model.AnalSootCompany;
import com.elnonia.fbs.model.AnalSootOrg;
import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.model.CompanyTime;
import com.elnonia.fbs.model.Monitor;
import com.elnonia.fbs.model.OnlineDataElectric;
import com.elnonia.fbs.model.SysDictionary;
import com.elnonia.fbs.statistics.biz.ISootDataBiz;
import com.elnonia.fbs.statistics.dao.CompanyMapper;
import com.elnonia.fbs.statistics.dao.MonitorMapper;
import com.elnonia.fbs.statistics.dao.OnlineDataMapper;
import com.elnonia.fbs.statistics.dao.OrganizationalMapper;
import com.elnonia.fbs.statistics.dao.SootDataMapper;
import com.elnonia.fbs.statistics.dao.SysDictionaryMapper;
import com.elnonia.fbs.statistics.dto.CompanyDTO;
import com.elnonia.fbs.statistics.dto.MonitorDTO;
import com.elnonia.fbs.statistics.dto.OnlineDataDTO;
import com.elnonia.fbs.statistics.vo.OrgReqVO;
import com.elnonia.fbs.util.RouteTable;
import com.elnonia.fbs.vo.OrgRespVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SootDataBizImpl  implements ISootDataBiz {
    @Autowired
    private MonitorMapper monitorMapper;
    @Autowired
    private OnlineDataMapper onlineDataMapper;
    @Autowired
    private SysDictionaryMapper dictionaryMapper;
    @Autowired
    private CompanyMapper companyMapper;
    @Autowired
    private SootDataMapper sootDataMapper;
    @Autowired
    private OrganizationalMapper orgMapper;

    /**
     * Removes the upload_date rows from both the company and the organisation soot tables, each
     * chosen by RouteTable, so recalculating a day does not leave duplicate rows.
     */
    @Override
    public void delete(Long upload_date) {
        sootDataMapper.delete(upload_date, RouteTable.getSootTable(CompanyOrgSootEnum.COMPANY));
        sootDataMapper.delete(upload_date, RouteTable.getSootTable(CompanyOrgSootEnum.ORG));
    }


    @Override
    public void calcOnlineComAndOrgData(String getTime) {
        MonitorDTO monitorDTO = new MonitorDTO();
        monitorDTO.setType(MonitorTypeEnum.PURIFIER_CONDITION.getType());
        //查询所有的净化器工况监控设备
        List<Monitor> monitors = monitorMapper.selectList(monitorDTO);

        /**
         * key 设备ID,value 监控设备对象
         */
        Map<String, Monitor> monitorMap = new HashMap<>();
        // Groups monitor electric ids by company; each CompanyTime created here starts with one
        // id, so every tids list reaching the company loop is non-empty.
        Map<Integer, CompanyTime> companyTimeMap = new HashMap<>();

        for(Monitor monitor:monitors ){
            monitorMap.put(monitor.getElectric_id(), monitor);
            if(!companyTimeMap.containsKey(monitor.getCompany_id())){
                CompanyTime companyTime = new CompanyTime();
                companyTime.getTids().add(monitor.getElectric_id());
                companyTimeMap.put(monitor.getCompany_id(), companyTime);
            }else{
                companyTimeMap.get(monitor.getCompany_id()).getTids().add(monitor.getElectric_id());
            }
        }
        OnlineDataDTO dto = new OnlineDataDTO();
        // getTime must be digits only, or Long.valueOf throws NumberFormatException; appending
        // 000000 and 235959 brackets the whole day as numeric timestamps.
        Long start = Long.valueOf(getTime+"000000");
        Long end = Long.valueOf(getTime+"235959");
        dto.setStart_time(start);
        dto.setEnd_time(end);
        List<OnlineDataElectric> dataList = onlineDataMapper.queryElectricData(dto);

        Map<String, BigDecimal> electricTime = new HashMap<>();
        for(OnlineDataElectric entity :dataList){
            //A 相0
            if(null == entity.getIa()){
                continue;
            }
            // Readings from terminals that are not purifier monitors are skipped, so only devices
            // in monitorMap collect run time.
            String tid = entity.getTerminal_id();
            if(!monitorMap.containsKey(tid)){
                continue;
            }
            Monitor monitor = monitorMap.get(entity.getTerminal_id());
            // The reading is scaled by the monitor's ct before comparison. compareTo == 1 means
            // strictly greater, so a value equal to the threshold adds nothing, and neither does a
            // monitor with no threshold. Three qualifying readings give a total of three times
            // INVARIANT_10.
            BigDecimal value = entity.getIa().multiply(monitor.getCt());
            if(null != monitor.getCurrent_threshold() && value.compareTo(monitor.getCurrent_threshold()) == 1){
                //实际电流大于阀值，判定为使用10分钟
                if(!electricTime.containsKey(tid)) {
                    electricTime.put(tid, SysConstants.INVARIANT_10);
                }else{
                    BigDecimal sum = electricTime.get(tid).add(SysConstants.INVARIANT_10);
                    electricTime.put(tid, sum);
                }
            }
        }

        // Keys each coefficient entry by the type EmissionFactorEnum returns for its code, with
        // code_no parsed as the rate; a later entry of the same type overwrites an earlier one,
        // and a non-numeric code_no throws NumberFormatException.
        List<SysDictionary> dictionaries = dictionaryMapper.getByParentCode(SysDictEnum.EMISSION_COEFFICIENT.getCode());
        Map<String,BigDecimal> emission_coefficient = new HashMap<>();
        for(SysDictionary dict :dictionaries){
            String type = EmissionFactorEnum.getType(dict.getCode());
            emission_coefficient.put(type, new BigDecimal(dict.getCode_no()));
        }

        //查找所有的厨房企业扫描数据
        List<Company> companies;
        CompanyDTO companyDTO = new CompanyDTO();
        companyDTO.setMonitoring_type(ComMonitoringTypeEnum.LAMPBLACK.getCode());
        companies = companyMapper.selectList(companyDTO);
        //没有餐饮规模的企业不进 map（toMap 不收 null 值）
        Map<Integer, String> companyMap = companies.stream().filter(c -> c.getCatering_scale() != null).collect(Collectors.toMap(Company::getCompany_id, Company::getCatering_scale));

        List<AnalSootCompany> sootCompanies = new ArrayList<>();
        Map<Integer,AnalSootCompany> companySoot = new HashMap<>();
        // Old rows for the day are cleared after all source data is read and before this run's
        // first insert.
        delete(Long.valueOf(getTime));
        companyTimeMap.forEach((key,companyTime)->{
            Integer company_id = key;
            // A company with monitors but no listed scale gets null here, finds no coefficient
            // below and is skipped.
            String scale = companyMap.get(company_id);
            List<String> tids = companyTime.getTids();
            if(tids.size()<=0){
                return;
            }
            // Company run time is the largest total among its devices, not their sum, while
            // run_total counts devices that crossed their threshold at least once.
            BigDecimal max = SysConstants.INVARIANT_ZERO;
            int run_total = 0;
            for(String tid : tids){
                if(electricTime.containsKey(tid)) {
                    run_total +=1;
                    BigDecimal electricValue = electricTime.get(tid);
                    if(max.compareTo(electricValue) == -1){
                        max = electricValue;
                    }
                }
            }
            // Minutes become hours at scale 2, rounded up: a maximum of 50 gives 0.8333, stored as
            // 0.84.
            max = max.divide(new BigDecimal(60), 2, BigDecimal.ROUND_UP);
            //10分钟未工作的就不做统计了
            companyTime.setTime(max);
            // Only companies with positive run time and a coefficient get a row; they also enter
            // companySoot, which the organisation totals read.
            if(max.compareTo(SysConstants.INVARIANT_ZERO) ==1 && null != emission_coefficient.get(scale)) {
               BigDecimal rate = emission_coefficient.get(scale);
                //排放的污染物 = 工作时间小时*排放系数
                AnalSootCompany analSootCompany = new AnalSootCompany();
                // Soot is hours times rate rounded up to 3 places: 0.84 hours at a rate of 1.5
                // gives 1.260.
                BigDecimal soot = max.multiply(rate).setScale(3, BigDecimal.ROUND_UP);
                companySoot.put(company_id, analSootCompany);
                analSootCompany.setSoot(soot);
                analSootCompany.setCompany_id(company_id);
                analSootCompany.setRun_time(max);
                analSootCompany.setRun_total(run_total);
                analSootCompany.setUpload_date(Long.valueOf(getTime));


                sootCompanies.add(analSootCompany);
                // Rows are flushed every 500 and the list reused; the remainder is written after
                // the loop.
                if(sootCompanies.size()==500){
                    sootDataMapper.insertBatchCompany(sootCompanies);
                    sootCompanies.clear();
                }
            }
        });
        if(sootCompanies.size() > 0 ){
            sootDataMapper.insertBatchCompany(sootCompanies);
            sootCompanies.clear();
        }

        Map<Integer, List<Integer>> orgComMap = new HashMap<>();
        if(null!= companies && !companies.isEmpty()) {
            for (Company company : companies) {
                if (!orgComMap.containsKey(company.getOrg_id())) {
                    orgComMap.put(company.getOrg_id(), new ArrayList<Integer>());
                }
                orgComMap.get(company.getOrg_id()).add(company.getCompany_id());
            }
        }

        OrgReqVO orgQuery =  new OrgReqVO();
        orgQuery.setIs_del(0);
        List<OrgRespVO> orgList = orgMapper.selectList(orgQuery);

        Map<Integer, Set<Integer>> orgCompanysMap = new HashMap<>();
        //获取组织机构下挂载的企业ID
        getOrgCompanys(orgList,orgComMap, 0 ,orgCompanysMap);
        List<AnalSootOrg> sootOrgs = new ArrayList<>();
        orgCompanysMap.forEach((key,orgCompanys) ->{
            if(orgCompanys.size()<=0){
                return;
            }
            BigDecimal orgSoot = SysConstants.INVARIANT_ZERO;
            int run_total = 0;
            // Only companies that have a company row contribute; an organisation whose total is
            // zero is not written.
            for(Integer company_id: orgCompanys) {
                if(companySoot.containsKey(company_id)){
                    orgSoot = orgSoot.add(companySoot.get(company_id).getSoot());
                    run_total+= companySoot.get(company_id).getRun_total();
                }
            }
            if(orgSoot.compareTo(SysConstants.INVARIANT_ZERO)==1){
               AnalSootOrg analSootOrg = new AnalSootOrg();
               analSootOrg.setOrg_id(key);
               analSootOrg.setSoot(orgSoot);
               analSootOrg.setRun_total(run_total);
               analSootOrg.setUpload_date(Long.valueOf(getTime));
               sootOrgs.add(analSootOrg);

               if(sootOrgs.size() ==500){
                   sootDataMapper.insertBatchOrg(sootOrgs);
                   sootOrgs.clear();
               }
           }
        });

        if(sootOrgs.size() > 0){
            sootDataMapper.insertBatchOrg(sootOrgs);
            sootOrgs.clear();
        }
    }

    /**
     * .获取组织机构下挂载的企业ID
     * @param list              组织机构列表
     * @param sourceOrgMap      原始组织机构下对应的企业ID
     * @param parent_id         上级组织机构ID
     * @param targetOrgMap      目标数据
     */
    private Set<Integer> getOrgCompanys(List<OrgRespVO> list, Map<Integer, List<Integer>> sourceOrgMap, Integer parent_id, Map<Integer, Set<Integer>> targetOrgMap){
        // Walks the tree depth first: for each child of parent_id it records the child's own
        // companies, recurses into its descendants and returns the union under all children. Each
        // level scans the whole list, so work grows with the square of the organisation count.
        Set<Integer> cidList = new HashSet<>();
        if(list!=null && !list.isEmpty()){
            for (OrgRespVO org : list) {
                // Integer.equals is needed since == on boxed ids outside the small cached range
                // compares references; an org with null parent_id never matches.
                if (parent_id.equals(org.getParent_id())) {
                    //所属下级
                    if(!targetOrgMap.containsKey(org.getOrg_id())){
                        targetOrgMap.put(org.getOrg_id(),new HashSet<>());
                    }

                    if(sourceOrgMap.containsKey(org.getOrg_id())){
                        targetOrgMap.get(org.getOrg_id()).addAll(sourceOrgMap.get(org.getOrg_id()));
                        cidList.addAll(sourceOrgMap.get(org.getOrg_id()));
                    }
                    //判断上下级有没有对应的企业
                    cidList.addAll(getOrgCompanys(list, sourceOrgMap, org.getOrg_id(), targetOrgMap));
                    // cidList grows across siblings, so the parent's set may receive the same ids
                    // several times, which the HashSet absorbs.
                    if(targetOrgMap.containsKey(parent_id)){
                        targetOrgMap.get(parent_id).addAll(cidList);
                    }
                }
            }
        }
        return cidList;
    }
}
