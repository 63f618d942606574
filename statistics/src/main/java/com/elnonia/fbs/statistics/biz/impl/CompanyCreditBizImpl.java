/*
 * Scores each non-deleted lampblack company in business or intermission status for the given date.
 * The score starts at 100 and loses points for warnings in the query window that got a late work
 * order or none. Warnings are grouped by company in memory and scores are built for the whole
 * list. Every row for that date is then deleted and the new rows are inserted in batches of 500,
 * all inside one transaction.
 */
package com.elnonia.fbs.statistics.biz.impl;

import com.elnonia.fbs.constant.ComMonitoringTypeEnum;
import com.elnonia.fbs.constant.CompanyOperateStatusEnum;
import com.elnonia.fbs.constant.WarnTypeEnum;
import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.model.CompanyCredit;
import com.elnonia.fbs.model.Warn;
import com.elnonia.fbs.statistics.biz.ICompanyCreditBiz;
import com.elnonia.fbs.statistics.dao.CompanyCreditMapper;
import com.elnonia.fbs.statistics.dao.CompanyMapper;
import com.elnonia.fbs.statistics.dao.WarnMapper;
import com.elnonia.fbs.statistics.dto.CompanyDTO;
import com.elnonia.fbs.statistics.dto.WarnDTO;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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
public class CompanyCreditBizImpl implements ICompanyCreditBiz {
    @Autowired
    private CompanyMapper companyMapper;
    @Autowired
    private WarnMapper warnMapper;
    @Autowired
    private CompanyCreditMapper creditMapper;

    @Override
    @Transactional
    public void companyCredit(Long month, Long queryStart, Long queryEnd) {
        // 查询时间段内的告警清单
        WarnDTO warnDTO = new WarnDTO();
        warnDTO.setQuery_start_time(queryStart);
        warnDTO.setQuery_end_time(queryEnd);
        List<Warn> warnList = warnMapper.selectList(warnDTO);
        // Groups the window's warnings by company id so each company's warnings take one map
        // lookup.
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
        // Only these two status codes are passed as the ops filter, so companies in any other
        // operate status get no score row.
        List<Integer> ops = new ArrayList<>();
        ops.add(CompanyOperateStatusEnum.BUSINESS.getCode());
        ops.add(CompanyOperateStatusEnum.INTERMISSION.getCode());
        comDTO.setOps(ops);
        comDTO.setIs_del(0);
        List<Company> comList = companyMapper.selectList(comDTO);
        // 统计每个企业单个告警信息
        List<CompanyCredit> companyVOS = new ArrayList<>();
        for (Company com : comList) {
            CompanyCredit warnCompanyVO = new CompanyCredit();
            warnCompanyVO.setCompany_id(com.getCompany_id());
            warnCompanyVO.setUpload_date(month);
            warnCompanyVO.setOrg_id(com.getOrg_id());
            // Every listed company gets a row; one with no warnings keeps the full 100.
            Integer score = 100;
            if (comWarnMap.containsKey(com.getCompany_id())) {
                for (Warn warn : comWarnMap.get(com.getCompany_id())) {
                    String warnType = warn.getWarn_type();
                    boolean flag = false;
                    // A warning with no work order time always counts as late. One with a work
                    // order counts only when more than 120 minutes passed after the warning start,
                    // so 08:00 to 10:15 (135 minutes) deducts while 08:00 to 10:00 (exactly 120)
                    // does not.
                    if (warn.getWork_order_time() == null) {
                        flag = true;
                    } else {
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
                        // Both times are Long values whose decimal text must be 14 digits in
                        // yyyyMMddHHmmss form. Any other shape throws DateTimeParseException,
                        // which aborts the run and rolls back the transaction.
                        LocalDateTime start = LocalDateTime.parse(warn.getWarn_starttime().toString(), formatter);
                        LocalDateTime end = LocalDateTime.parse(warn.getWork_order_time().toString(), formatter);
                        Duration duration = Duration.between(start, end);
                        long minutes = duration.toMinutes();
                        if (minutes > 120) {
                            flag = true;
                        }
                    }
                    if (flag) {
                        // Each late exceedance warning costs 5 points and each late
                        // overdue-cleaning warning costs 10; other types cost nothing. For
                        // example, 3 late exceedances and 2 late cleanings give 100 - 15 - 20 =
                        // 65.
                        if (warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_SMOKE.getCode()) || warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_VOC.getCode()) || warnType.equals(WarnTypeEnum.EXCEEDING_STANDARD_PM25.getCode())) {
                            score -= 5;
                        }
                        if (warnType.equals(WarnTypeEnum.OVERDUE_CLEANING.getCode())) {
                            score -= 10;
                        }
                    }
                }
            }
            // Negative totals are clamped to 0, so eleven late cleaning warnings (100 - 110 = -10)
            // store 0.
            if (score >= 0) {
                warnCompanyVO.setScore(score);
            } else {
                warnCompanyVO.setScore(0);
            }
            companyVOS.add(warnCompanyVO);
        }
        // 先删除再插入
        creditMapper.delByDate(month);
        // The date's old rows were deleted just before this, in the same transaction, so a failing
        // insert also undoes the delete. Rows go out in chunks of 500: 1201 rows become 500, 500
        // and a final 201 flushed after the loop.
        List<CompanyCredit> last = new ArrayList<>();
        for (CompanyCredit entity : companyVOS) {
            last.add(entity);
            if (last.size() == 500) {
                creditMapper.insertBatch(last);
                last.clear();
            }
        }
        if (last.size() > 0) {
            creditMapper.insertBatch(last);
            last.clear();
        }
    }
}
