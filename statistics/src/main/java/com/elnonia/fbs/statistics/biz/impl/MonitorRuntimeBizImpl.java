/*
 * Adds five to each monitor's stored running time for a day when its electric reading shows it
 * running. updateMonitorRunTime loads PURIFIER, FAN and PURIFIER_CONDITION monitors, the electric
 * readings at analTime keyed by terminal id, and the existing AnalDeviceRuntime rows for
 * uploadDate keyed by device id. It then deletes those rows and reinserts one row per monitor,
 * with the carried-over time plus any increment, in batches of 500. getRunStatus decides whether a
 * monitor is running by comparing the reading's Ia with the monitor's current threshold.
 */
package com.elnonia.fbs.statistics.biz.impl;

import com.xxl.job.core.context.XxlJobHelper;
import com.elnonia.fbs.constant.DeviceStatusEnum;
import com.elnonia.fbs.constant.MonitorTypeEnum;
import com.elnonia.fbs.model.AnalDeviceRuntime;
import com.elnonia.fbs.model.Monitor;
import com.elnonia.fbs.model.OnlineDataElectric;
import com.elnonia.fbs.statistics.biz.IMonitorRunTimeBiz;
import com.elnonia.fbs.statistics.dao.AnalDeviceRuntimeMapper;
import com.elnonia.fbs.statistics.dao.MonitorMapper;
import com.elnonia.fbs.statistics.dao.OnlineDataMapper;
import com.elnonia.fbs.statistics.dto.AnalDeviceRuntimeDTO;
import com.elnonia.fbs.statistics.dto.MonitorDTO;
import com.elnonia.fbs.statistics.dto.OnlineDataDTO;
import com.elnonia.fbs.util.MonitorUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MonitorRuntimeBizImpl implements IMonitorRunTimeBiz {

    @Autowired
    private OnlineDataMapper onlineDataMapper;

    @Autowired
    private MonitorMapper monitorMapper;

    @Autowired
    private AnalDeviceRuntimeMapper analDeviceRuntimeMapper;

    @Override
    public void updateMonitorRunTime(Long analTime, Long uploadDate) {

        XxlJobHelper.log("开始统计设备运行时间：" + analTime);
        MonitorDTO mDto = new MonitorDTO();
        List<Integer> types = new ArrayList<>();
        types.add(MonitorTypeEnum.PURIFIER.getType());
        types.add(MonitorTypeEnum.FAN.getType());
        types.add(MonitorTypeEnum.PURIFIER_CONDITION.getType());
        mDto.setTypes(types);
        List<Monitor> mList = monitorMapper.selectList(mDto);

        if (null == mList || mList.isEmpty()) {
            return;
        }

        OnlineDataDTO dto = new OnlineDataDTO();
        dto.setUpload_date(analTime);
        List<OnlineDataElectric> elecList = onlineDataMapper.queryElectricData(dto);
        // toMap throws IllegalStateException if two readings share a terminal id. Lookups later
        // use each monitor's electric id as the key into this map.
        Map<String, OnlineDataElectric> elecMap = elecList.stream().collect(Collectors.toMap(OnlineDataElectric::getTerminal_id, a -> a));

        AnalDeviceRuntimeDTO runDto = new AnalDeviceRuntimeDTO();
        runDto.setUpload_date(uploadDate);
        List<AnalDeviceRuntime> list = analDeviceRuntimeMapper.getList(runDto);
        // Previous run times must be read before the delete below, because the delete removes the
        // only copy the new rows are built from.
        Map<Integer, Integer> map = list.stream().collect(
                Collectors.toMap(AnalDeviceRuntime::getDevice_id, AnalDeviceRuntime::getRun_time));

        // Rows are deleted for the whole uploadDate, so a monitor no longer returned by the
        // monitor query loses its row for that day.
        int delNum = analDeviceRuntimeMapper.delAnalDeviceRuntime(runDto);
        XxlJobHelper.log("删除设备运行时间统计数据条数：" + delNum);
        List<AnalDeviceRuntime> insertList = new ArrayList<>();
        for (Monitor m : mList) {
            AnalDeviceRuntime vo = new AnalDeviceRuntime();
            vo.setCompany_id(m.getCompany_id());
            vo.setDevice_id(m.getId());
            // Monitors with no prior row for the day start from 0.
            if (map.containsKey(m.getId())) {
                vo.setRun_time(map.get(m.getId()));
            } else {
                vo.setRun_time(0);
            }
            vo.setUpload_date(uploadDate);

            Integer status = getRunStatus(m, elecMap.get(m.getElectric_id()));
            if (null != status && DeviceStatusEnum.RUN.getCode().equals(status)) {
                // For example, a prior run_time of 15 plus a running reading gives 20, while a
                // stopped monitor or one with no reading keeps 15.
                vo.setRun_time(vo.getRun_time() + 5);
            }

            insertList.add(vo);

            // Flushing and clearing every 500 rows keeps each insert bounded; whatever remains is
            // flushed after the loop.
            if (insertList.size() >= 500) {
                analDeviceRuntimeMapper.insertBatchAnalDeviceRuntime(insertList);
                XxlJobHelper.log("插入设备运行时间统计数据条数：" + insertList.size());
                insertList.clear();
            }
        }

        if (insertList.size() > 0) {
            analDeviceRuntimeMapper.insertBatchAnalDeviceRuntime(insertList);
            XxlJobHelper.log("插入设备运行时间统计数据条数：" + insertList.size());
        }

    }

    /**
     * Returns null when there is no reading or its Ia is null, and the caller treats that the same
     * as not running.
     */
    private Integer getRunStatus(Monitor m, OnlineDataElectric now_data) {
        Integer status = null;
        if (null != now_data && null != now_data.getIa()) {
            // MonitorUtil.multiRate is applied to the reading and monitor first, so the comparison
            // uses Ia as it stands after that call.
            MonitorUtil.multiRate(now_data, m);
            BigDecimal threshold = null == m.getCurrent_threshold() ? BigDecimal.ZERO : m.getCurrent_threshold();
            // Ia equal to the threshold counts as not running: with threshold 0.5, Ia 0.5 gives
            // NORUN and 0.6 gives RUN. A missing threshold means any positive Ia counts as
            // running.
            if (now_data.getIa().compareTo(threshold) <= 0) {
                status = DeviceStatusEnum.NORUN.getCode();
            } else {
                status = DeviceStatusEnum.RUN.getCode();
            }
        }
        return status;
    }
}
