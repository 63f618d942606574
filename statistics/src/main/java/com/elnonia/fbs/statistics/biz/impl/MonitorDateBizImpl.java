/*
 * Builds one day's per-terminal emission totals from lampblack readings and stores them as
 * AnalMonitorDate rows. monitorDateStatis maps each FAN-type monitor to a lampblack terminal id
 * and loads the readings between queryStart and queryEnd. It keeps only readings whose upload_date
 * is a multiple of 500, fills missing smoke, VOC and PM2.5 totals from density and air volume,
 * then sums the totals per terminal. Existing rows for the date are deleted before the new ones
 * are inserted in batches, so rerunning a date replaces its rows whenever usable readings exist.
 */
package com.elnonia.fbs.statistics.biz.impl;

import com.elnonia.fbs.constant.MonitorTypeEnum;
import com.elnonia.fbs.constant.SensorTypeEnum;
import com.elnonia.fbs.constant.SysConstants;
import com.elnonia.fbs.model.AnalMonitorDate;
import com.elnonia.fbs.model.Monitor;
import com.elnonia.fbs.model.OnlineDataLampblack;
import com.elnonia.fbs.statistics.biz.IMonitorDateBiz;
import com.elnonia.fbs.statistics.dao.AnalMonitorDateMapper;
import com.elnonia.fbs.statistics.dao.MonitorMapper;
import com.elnonia.fbs.statistics.dao.OnlineDataMapper;
import com.elnonia.fbs.statistics.dto.MonitorDTO;
import com.elnonia.fbs.statistics.dto.OnlineDataDTO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MonitorDateBizImpl implements IMonitorDateBiz {

    @Autowired
    private AnalMonitorDateMapper monitorDateMapper;

    @Autowired
    private MonitorMapper monitorMapper;

    @Autowired
    private OnlineDataMapper onlineDataMapper;

    @Override
    public void monitorDateStatis(Long date, Long queryStart, Long queryEnd) {
        MonitorDTO monitorDTO = new MonitorDTO();
        monitorDTO.setType(MonitorTypeEnum.FAN.getType());
        List<Monitor> monitors = monitorMapper.selectList(monitorDTO);
        Map<String, Monitor> monitorMap = new HashMap<>();
        for (Monitor entity : monitors) {
            // the lampblack terminal id is the electric id with its last two characters replaced by "S3"
            String lampblack_id = entity.getElectric_id().substring(0, entity.getElectric_id().length() - 2).concat(SensorTypeEnum.LAMPBLACK_SENSOR.getCode());
            // Two monitors whose electric ids differ only in their last two characters produce the
            // same key, and the later one in the list replaces the earlier.
            monitorMap.put(lampblack_id, entity);
        }
        OnlineDataDTO onlineDataDTO = new OnlineDataDTO();
        onlineDataDTO.setStart_time(queryStart);
        onlineDataDTO.setEnd_time(queryEnd);
        List<OnlineDataLampblack> datas = onlineDataMapper.queryLampblackData(onlineDataDTO);
        List<OnlineDataLampblack> list = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            for (OnlineDataLampblack entity : datas) {
                long upload_date = entity.getUpload_date();
                // Readings whose upload_date is not an exact multiple of 500 are dropped before
                // any other check; for example, 1500 is kept and 1499 is not.
                if ((upload_date % 500 == 0)) {
                    String terminal_id = entity.getTerminal_id();
                    if (monitorMap.containsKey(terminal_id)) {
                        BigDecimal air_volume = monitorMap.get(terminal_id).getAir_volume();
                        // Totals are derived only when the terminal matches a monitor that has an
                        // air volume; otherwise the reading keeps whatever totals it arrived with.
                        if (air_volume != null) {
                            // Each derived total is density times air volume divided by 12 times
                            // SysConstants.MEASUREMENT. Because divide with only a rounding mode
                            // keeps the dividend's scale, the result has as many decimals as
                            // density times air volume.
                            BigDecimal rate = new BigDecimal(12).multiply(SysConstants.MEASUREMENT);
                            // A stored total of zero is treated the same as a missing one, so it
                            // is replaced by the derived value.
                            if (entity.getSmoke_total() == null || entity.getSmoke_total().compareTo(BigDecimal.ZERO) == 0) {
                                BigDecimal smoke_total = entity.getSmoke_density().multiply(air_volume).divide(rate, RoundingMode.HALF_UP);
                                entity.setSmoke_total(smoke_total);
                            }
                            if (entity.getVoc_total() == null || entity.getVoc_total().compareTo(BigDecimal.ZERO) == 0) {
                                BigDecimal voc_total = entity.getVoc_density().multiply(air_volume).divide(rate, RoundingMode.HALF_UP);
                                entity.setVoc_total(voc_total);
                            }
                            if (entity.getPm25_total() == null || entity.getPm25_total().compareTo(BigDecimal.ZERO) == 0) {
                                BigDecimal pm25_total = entity.getPm25().multiply(air_volume).divide(rate, RoundingMode.HALF_UP);
                                entity.setPm25_total(pm25_total);
                            }
                        }
                    }
                    // A reading survives when at least one of its three totals is set. This
                    // includes readings for terminals with no matching monitor, as long as they
                    // arrived with totals.
                    if (!(entity.getSmoke_total() == null && entity.getVoc_total() == null && entity.getPm25_total() == null)) {
                        list.add(entity);
                    }
                }
            }
        }
        // Groups the surviving readings by terminal id, keeping their query order within each
        // group.
        Map<String, List<OnlineDataLampblack>> dataMap = new HashMap<>();
        if (list.size() > 0) {
            for (OnlineDataLampblack entity : list) {
                String tid = entity.getTerminal_id();
                if (dataMap.containsKey(tid)) {
                    dataMap.get(tid).add(entity);
                } else {
                    List<OnlineDataLampblack> last = new ArrayList<>();
                    last.add(entity);
                    dataMap.put(tid, last);
                }
            }
            List<AnalMonitorDate> monitorDates = new ArrayList<>();
            dataMap.forEach((key, value) -> {
                // Each sum starts from SysConstants.INVARIANT_ZERO and skips null totals. A
                // terminal whose readings never carry, say, a VOC total therefore gets that
                // constant as its VOC sum.
                BigDecimal smoke = SysConstants.INVARIANT_ZERO;
                BigDecimal voc = SysConstants.INVARIANT_ZERO;
                BigDecimal pm25 = SysConstants.INVARIANT_ZERO;
                for (OnlineDataLampblack entity : value) {
                    if (entity.getSmoke_total() != null) {
                        smoke = smoke.add(entity.getSmoke_total());
                    }
                    if (entity.getVoc_total() != null) {
                        voc = voc.add(entity.getVoc_total());
                    }
                    if (entity.getPm25_total() != null) {
                        pm25 = pm25.add(entity.getPm25_total());
                    }
                }
                AnalMonitorDate analMonitorDate = new AnalMonitorDate();
                analMonitorDate.setUpload_date(date);
                analMonitorDate.setPm25_total(pm25);
                analMonitorDate.setSmoke_total(smoke);
                analMonitorDate.setVoc_total(voc);
                // Company is null for terminals that appear only in the readings and match no
                // monitor.
                analMonitorDate.setCompany_id(monitorMap.containsKey(key) ? monitorMap.get(key).getCompany_id() : null);
                // Dropping the last two characters removes the sensor code appended when the key
                // was built, which gives back the electric-id prefix for matched terminals.
                analMonitorDate.setMn(key.substring(0, key.length() - 2));
                monitorDates.add(analMonitorDate);
            });
            // The delete runs only after the totals are computed and only when some reading
            // survived, so a date with no usable readings keeps its previous rows.
            monitorDateMapper.delByDate(date);
            List<AnalMonitorDate> last = new ArrayList<>();
            for (AnalMonitorDate entity : monitorDates) {
                last.add(entity);
                // Rows are inserted in chunks of 500; for example, 1200 rows go in as 500, 500,
                // and then the 200 left over after the loop.
                if (last.size() == 500) {
                    monitorDateMapper.insertBatch(last);
                    last.clear();
                }
            }
            if (last.size() > 0) {
                monitorDateMapper.insertBatch(last);
            }
        }

    }
}
