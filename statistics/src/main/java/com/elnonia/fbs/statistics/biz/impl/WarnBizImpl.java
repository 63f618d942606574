/*
 * Runs the scheduled warning statistics for exhaust-purifier sites: overdue cleaning, device
 * offline, device stop, emissions over the limit, and early emission warnings. Each public entry
 * point works the same way. It loads thresholds, companies, monitors and online readings, then
 * fetches the warnings still open (state 0) at lastTime. Each device is judged into three lists:
 * new warnings, still-active warnings and recovered warnings. The lists are written at the end:
 * new ones are inserted, and kept or recovered ones are rewritten by delete-then-insert under
 * their existing ids. The static LAST_WARN_ID is shared by every batchInsert call in the JVM and
 * keeps generated ids increasing.
 */
package com.elnonia.fbs.statistics.biz.impl;

import com.alibaba.fastjson.JSON;
import com.xxl.job.core.context.XxlJobHelper;
import com.elnonia.fbs.constant.AuditStateEnum;
import com.elnonia.fbs.constant.CompanyOperateStatusEnum;
import com.elnonia.fbs.constant.DeclaerAuditStateEnum;
import com.elnonia.fbs.constant.DeclareTypeEnum;
import com.elnonia.fbs.constant.MonitorTypeEnum;
import com.elnonia.fbs.constant.SysConstants;
import com.elnonia.fbs.constant.WarnTypeEnum;
import com.elnonia.fbs.model.AbnormalDeclare;
import com.elnonia.fbs.model.CleanRecord;
import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.model.LampblackData;
import com.elnonia.fbs.model.Monitor;
import com.elnonia.fbs.model.OnlineDataElectric;
import com.elnonia.fbs.model.OnlineDataLampblack;
import com.elnonia.fbs.model.Warn;
import com.elnonia.fbs.model.WarnEarly;
import com.elnonia.fbs.model.WarnParamClean;
import com.elnonia.fbs.model.WarnParamDischarge;
import com.elnonia.fbs.model.WarnRecordInfoVO;
import com.elnonia.fbs.statistics.biz.IPushEventsBiz;
import com.elnonia.fbs.statistics.biz.IWarnBiz;
import com.elnonia.fbs.statistics.converter.WarnConverter;
import com.elnonia.fbs.statistics.dao.AbnormalDeclareMapper;
import com.elnonia.fbs.statistics.dao.CleanRecordMapper;
import com.elnonia.fbs.statistics.dao.CompanyMapper;
import com.elnonia.fbs.statistics.dao.MonitorMapper;
import com.elnonia.fbs.statistics.dao.OnlineDataMapper;
import com.elnonia.fbs.statistics.dao.WarnEarlyMapper;
import com.elnonia.fbs.statistics.dao.WarnMapper;
import com.elnonia.fbs.statistics.dao.WarnParamCleanMapper;
import com.elnonia.fbs.statistics.dao.WarnParamDischargeMapper;
import com.elnonia.fbs.statistics.dto.AbnormalDeclareDTO;
import com.elnonia.fbs.statistics.dto.CompanyDTO;
import com.elnonia.fbs.statistics.dto.MonitorDTO;
import com.elnonia.fbs.statistics.dto.OnlineDataDTO;
import com.elnonia.fbs.statistics.dto.WarnDTO;
import com.elnonia.fbs.statistics.dto.WarnEarlyDTO;
import com.elnonia.fbs.statistics.vo.WarnRespVO;
import com.elnonia.fbs.util.EppUtil;
import com.elnonia.fbs.util.MonitorUtil;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stateless apart from the static LAST_WARN_ID, so one Spring singleton can serve every job run.
 * Each public method is self-contained and takes the current statistics moment plus the moment
 * whose open warnings it continues.
 */
@Service
public class WarnBizImpl implements IWarnBiz {

	@Autowired
	private OnlineDataMapper onlineDataMapper;
	@Autowired
	private MonitorMapper monitorMapper;
	@Autowired
	private CompanyMapper companyMapper;
	@Autowired
	private WarnMapper warnMapper;
	/**
	 * Receives the list of newly inserted warnings once per batchInsert call, after every insert
	 * chunk has been written.
	 */
	@Autowired
	private IPushEventsBiz iPushEventsBizImpl;
	@Autowired
	private WarnParamCleanMapper warnParamCleanMapper;
	@Autowired
	private CleanRecordMapper cleanRecordMapper;
	@Autowired
	private AbnormalDeclareMapper abnormalDeclareMapper;
	@Autowired
	private WarnParamDischargeMapper warnParamDischargeMapper;
	/**
	 * Turns a WarnRespVO into the Warn entity written by insertBatchWithId. batchInsert sets the
	 * id on the VO first, so the converted entity carries that id.
	 */
	@Autowired
	private WarnConverter warnConverter;
	@Autowired
	private WarnEarlyMapper warnEarlyMapper;
	// 上一个新告警ID：同一毫秒内的ID依次递增，不会重复
	private static final AtomicLong LAST_WARN_ID = new AtomicLong();

	/**
	 * Overdue-cleaning pass. Only devices with a clean record are considered. Each matched record
	 * gets its run days, run hours, surplus and next clean time recomputed and written back.
	 * Records of operating companies are also judged against the cleaning cycle. lastTime picks
	 * which open OVERDUE_CLEANING warnings are carried forward into this run.
	 */
	@Override
	public void warnClean(Long getTime, Long lastTime) {

		XxlJobHelper.log("开始统计逾期清洗报警：" + getTime);

		// 获取逾期清洗报警参数
		List<WarnParamClean> wpcList = warnParamCleanMapper.selectList(null);
		// The key is catering style and catering scale joined by "-". A company with style S and
		// scale C looks up "S-C". If two parameter rows share both values, the later row in the
		// selectList result overwrites the earlier one.
		Map<String, WarnParamClean> wpcMap = new HashMap<>();
		for (WarnParamClean wpc : wpcList) {
			wpcMap.put(wpc.getCatering_style() + "-" + wpc.getCatering_scale(), wpc);
		}

		// 获取所有未删除的企业信息
		Map<Integer, Company> comMap = getComInfo(false);

		// 获取所有的在用净油烟机
		MonitorDTO mDto = new MonitorDTO();
		// Only these two monitor types are loaded. A clean record whose device has another type is
		// not in monitorMap and is skipped in the loop below.
		List<Integer> mTypes = new ArrayList<>();
		mTypes.add(MonitorTypeEnum.PURIFIER.getType());
		mTypes.add(MonitorTypeEnum.PURIFIER_CONDITION.getType());
		mDto.setTypes(mTypes);
		List<Monitor> mList = monitorMapper.selectList(mDto);
		// Collectors.toMap throws IllegalStateException if two monitors share an id, so monitor
		// ids must be unique in this result.
		Map<Integer, Monitor> monitorMap = mList.stream().collect(Collectors.toMap(Monitor::getId, a -> a));

		// 已有清洗记录的更新运行时长，生成预警;没有清洗记录的不预警
		List<CleanRecord> crList = cleanRecordMapper.selectList(null);

		// With no clean records the method returns before any warning query. Open overdue-cleaning
		// warnings are then neither kept nor recovered in this run.
		if (null == crList || crList.isEmpty()) {
			return;
		} else {
			// The ids come from the clean records, not from monitorMap, so warnings may be fetched
			// for devices the loop later skips.
			List<Integer> mIds = crList.stream().map(CleanRecord::getDevice_id).collect(Collectors.toList());

			// Keyed by device id. Each list holds the warnings that were still open at lastTime.
			Map<Integer, List<Warn>> lastWarnMap = getLastTimeNotRecoveyWarn(WarnTypeEnum.OVERDUE_CLEANING.getCode(),
					lastTime, mIds);

			List<WarnRespVO> newWarnList = new ArrayList<>();
			List<Warn> keepStatusWarnList = new ArrayList<>();
			List<Warn> recoveryWarnList = new ArrayList<>();

			for (CleanRecord cr : crList) {

				// A record whose device is not an in-use purifier is skipped entirely, so its
				// stored run figures are not refreshed.
				if (!monitorMap.containsKey(cr.getDevice_id())) {
					continue;
				}

				// 获取设备信息
				Monitor monitor = monitorMap.get(cr.getDevice_id());
				// The company map includes every non-deleted company regardless of operating
				// status. A record is skipped here only when its company is deleted or unknown.
				if (!comMap.containsKey(monitor.getCompany_id())) {
					continue;
				}

				// Only the first open warning of the device is carried forward. Any further open
				// warnings for the same device are left untouched in this run.
				Warn lastWarn = null;
				if (null != lastWarnMap.get(cr.getDevice_id())
						&& !lastWarnMap.get(cr.getDevice_id()).isEmpty()) {
					lastWarn = lastWarnMap.get(cr.getDevice_id()).get(0);
				}

				// 计算运行时长需要的参数
				cr.setCompany_id(monitor.getCompany_id());
				// 清洗周期(天)
				cr.setDay_condition(90);
				// 清洗周期(小时)
				cr.setHour_condition(90);
				// Both cycles start at 90 and are replaced field by field, only when the matching
				// parameter row has a non-null value. A row with only clean_cycle_day set changes
				// the day cycle and keeps the hour cycle at 90.
				Company com = comMap.get(monitor.getCompany_id());
				if (wpcMap.containsKey(com.getCatering_style() + "-" + com.getCatering_scale())) {
					WarnParamClean wpc = wpcMap.get(com.getCatering_style() + "-" + com.getCatering_scale());
					if(null != wpc.getClean_cycle_day()) {
						cr.setDay_condition(wpc.getClean_cycle_day());
					}
					
					if(null != wpc.getClean_cycle_hour()) {
						cr.setHour_condition(wpc.getClean_cycle_hour());
					}
				}

				// 计算运行时长
				cr.setRun_day((int) EppUtil.getDaysBetweenTimes(cr.getLast_clean_time(), getTime));
				// Run hours come from getRunHours and are counted from the last clean time up to
				// getTime.
				cr.setRun_hour(getRunHours(monitor, getTime, cr.getLast_clean_time()));
				// The surplus goes negative once overdue. For example, a day cycle of 90 with 95
				// run days gives a surplus of -5. The hour surplus on the next line works the same
				// way.
				cr.setSurplus_day(cr.getDay_condition() - cr.getRun_day());
				cr.setSurplus_hour(cr.getHour_condition() - cr.getRun_hour());

				// The next clean time depends only on the day cycle. The hour cycle does not move
				// it.
				cr.setNext_clean_time(EppUtil.addDays(cr.getLast_clean_time(), cr.getDay_condition()));

				// 只有营业中和间歇营业的企业才判断报警
				if (com.getOperate_status() == CompanyOperateStatusEnum.BUSINESS.getCode()
						|| com.getOperate_status() == CompanyOperateStatusEnum.INTERMISSION.getCode()) {

					// Companies in any other operating status still have their record updated
					// below. Their open warning is not added to any list, so it stays as it was.
					judgeCleanWarn(getTime, com, monitor, cr, lastWarn, newWarnList, keepStatusWarnList,
							recoveryWarnList);
				}

				// 更新清洗记录
				cleanRecordMapper.updateCleanRecord(cr);
			}

			// 插入新的报警数据
			if (!newWarnList.isEmpty()) {
				// New warnings are inserted first. batchInsert generates their ids and pushes them
				// as events.
				batchInsert(newWarnList);
			}

			// 更新状态保持报警数据
			if (!keepStatusWarnList.isEmpty()) {
				// Kept and recovered warnings are disjoint, because a judge adds a device's
				// lastWarn to at most one list. They are rewritten in two separate batchUpdate
				// calls.
				batchUpdate(keepStatusWarnList);
			}

			if (!recoveryWarnList.isEmpty()) {
				batchUpdate(recoveryWarnList);
			}

		}

	}

	/**
	 * Device-offline pass over purifiers, fans and purifier-condition sensors of operating
	 * companies. The readings are taken at exactly getTime. A device with an approved maintenance
	 * declaration never opens a new offline warning, and any open one is closed.
	 */
	@Override
	public void warnDeviceOffline(Long getTime, Long lastTime) {

		XxlJobHelper.log("开始统计设备离线数据：" + getTime);

		// 获取所有正在营业的企业信息
		Map<Integer, Company> companyMap = getComInfo(true);

		// 获取所有的在用设备-净油烟机、风机、设备在线状态传感器
		MonitorDTO mDto = new MonitorDTO();
		// These three types decide which judge runs in the loop. A type outside this list would
		// load but match no branch below.
		List<Integer> types = new ArrayList<>();
		types.add(MonitorTypeEnum.PURIFIER.getType());
		types.add(MonitorTypeEnum.FAN.getType());
		types.add(MonitorTypeEnum.PURIFIER_CONDITION.getType());
		mDto.setTypes(types);
		List<Monitor> mList = monitorMapper.selectList(mDto);

		if (null == mList || mList.isEmpty()) {
			return;
		}

		// 查询审批通过的报修申报
		AbnormalDeclareDTO aDto = new AbnormalDeclareDTO();
		// Only approved maintenance declarations matched against getTime are loaded. Their
		// presence alone suppresses warnings, and their contents are not inspected.
		aDto.setDeclare_type(DeclareTypeEnum.MAINTAIN.getType());
		aDto.setAudit_state(AuditStateEnum.AUDIT_PAST.getCode());
		aDto.setMaintain_time(getTime);
		List<AbnormalDeclare> declareList = abnormalDeclareMapper.seniorQuery(aDto);
		// Groups declarations by device id. The judges only check that a device has a non-empty
		// list.
		Map<Integer, List<AbnormalDeclare>> declareMap = new HashMap<>();
		for (AbnormalDeclare declare : declareList) {
			if (!declareMap.containsKey(declare.getDevice_id())) {
				declareMap.put(declare.getDevice_id(), new ArrayList<>());
			}
			declareMap.get(declare.getDevice_id()).add(declare);
		}

		// 查询上次统计没有恢复的报警数据
		List<Integer> mIds = mList.stream().map(Monitor::getId).collect(Collectors.toList());
		Map<Integer, List<Warn>> lastWarnMap = getLastTimeNotRecoveyWarn(WarnTypeEnum.DEVICE_OFFLINE.getCode(),
				lastTime, mIds);

		// 获取当前时刻设备在线数据
		OnlineDataDTO dto = new OnlineDataDTO();
		// Only the upload date is set, so both queries below return readings for the single moment
		// getTime.
		dto.setUpload_date(getTime);

		// 电数据
		List<OnlineDataElectric> eleList = onlineDataMapper.queryElectricData(dto);
		// Keyed by terminal id, which the monitors reference through electric_id. toMap throws
		// IllegalStateException if two readings share a terminal id at this moment.
		Map<String, OnlineDataElectric> eleMap = eleList.stream()
				.collect(Collectors.toMap(OnlineDataElectric::getTerminal_id, a -> a));

		// 油烟数据
		List<OnlineDataLampblack> lampList = onlineDataMapper.queryLampblackData(dto);
		// Same keying for fume readings, looked up through each purifier's lampblack_id.
		Map<String, OnlineDataLampblack> lampMap = lampList.stream()
				.collect(Collectors.toMap(OnlineDataLampblack::getTerminal_id, a -> a));

		List<WarnRespVO> newWarnList = new ArrayList<>();
		List<Warn> keepStatusWarnList = new ArrayList<>();
		List<Warn> recoveryWarnList = new ArrayList<>();

		for (Monitor m : mList) {

			// 运营状态是营业中或间歇性营业才统计离线数据
			if (!companyMap.containsKey(m.getCompany_id())) {
				continue;
			}

			Warn lastWarn = null;
			if (null != lastWarnMap.get(m.getId()) && !lastWarnMap.get(m.getId()).isEmpty()) {
				lastWarn = lastWarnMap.get(m.getId()).get(0);
			}

			// 油烟机根据油烟数据判断是否离线
			if (m.getType() == MonitorTypeEnum.PURIFIER.getType()) {

				// A purifier with no reading at getTime gets a null here and is treated as
				// offline.
				judgePurifierOfflineState(m, getTime, lampMap.get(m.getLampblack_id()), companyMap.get(m.getCompany_id()),
						lastWarn, newWarnList, recoveryWarnList, keepStatusWarnList, declareMap);

			} else if (m.getType() == MonitorTypeEnum.FAN.getType()) {
				judgeFanOfflineState(m, getTime, eleMap.get(m.getElectric_id()), companyMap.get(m.getCompany_id()),
						lastWarn, newWarnList, recoveryWarnList, keepStatusWarnList, declareMap);
			} else if (m.getType() == MonitorTypeEnum.PURIFIER_CONDITION.getType()) {
				// Condition sensors are judged from electric data with the fan logic, so a missing
				// current reading raises the same DEVICE_OFFLINE warning type.
				judgeFanOfflineState(m, getTime, eleMap.get(m.getElectric_id()), companyMap.get(m.getCompany_id()),
						lastWarn, newWarnList, recoveryWarnList, keepStatusWarnList, declareMap);
			}

		}

		// 插入新的报警数据
		if (!newWarnList.isEmpty()) {
			batchInsert(newWarnList);
		}

		// 更新状态保持报警数据
		if (!keepStatusWarnList.isEmpty()) {
			batchUpdate(keepStatusWarnList);
		}

		if (!recoveryWarnList.isEmpty()) {
			batchUpdate(recoveryWarnList);
		}
	}

	/**
	 * 统计设备停运数据
	 */
	@Override
	public void warnDeviceStop(Long getTime, Long lastTime) {

		// Device-stop pass. A device counts as stopped when its current reading exists but does
		// not exceed its threshold. Offline devices are not counted as stopped, and an approved
		// maintenance declaration closes or suppresses the warning. All three monitor types go
		// through the same current-based judge.
		XxlJobHelper.log("开始统计设备停运报警：" + getTime);

		// 获取所有正在营业的企业信息
		Map<Integer, Company> companyMap = getComInfo(true);

		// 获取所有的在用设备-净油烟机、风机、设备在线状态传感器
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

		// 查询审批通过的报修申报
		AbnormalDeclareDTO aDto = new AbnormalDeclareDTO();
		aDto.setDeclare_type(DeclareTypeEnum.MAINTAIN.getType());
		aDto.setAudit_state(AuditStateEnum.AUDIT_PAST.getCode());
		aDto.setMaintain_time(getTime);
		List<AbnormalDeclare> declareList = abnormalDeclareMapper.seniorQuery(aDto);
		Map<Integer, List<AbnormalDeclare>> declareMap = new HashMap<>();
		for (AbnormalDeclare declare : declareList) {
			if (!declareMap.containsKey(declare.getDevice_id())) {
				declareMap.put(declare.getDevice_id(), new ArrayList<>());
			}
			declareMap.get(declare.getDevice_id()).add(declare);
		}

		// 查询上次统计没有恢复的报警数据
		List<Integer> mIds = mList.stream().map(Monitor::getId).collect(Collectors.toList());
		Map<Integer, List<Warn>> lastWarnMap = getLastTimeNotRecoveyWarn(WarnTypeEnum.DEVICE_STOP.getCode(), lastTime,
				mIds);

		// 获取当前时刻设备在线数据
		OnlineDataDTO dto = new OnlineDataDTO();
		dto.setUpload_date(getTime);

		// 电数据
		List<OnlineDataElectric> eleList = onlineDataMapper.queryElectricData(dto);
		Map<String, OnlineDataElectric> eleMap = eleList.stream()
				.collect(Collectors.toMap(OnlineDataElectric::getTerminal_id, a -> a));

		List<WarnRespVO> newWarnList = new ArrayList<>();
		List<Warn> keepStatusWarnList = new ArrayList<>();
		List<Warn> recoveryWarnList = new ArrayList<>();

		for (Monitor m : mList) {

			// 运营状态是营业中或间歇性营业才统计停运数据
			if (!companyMap.containsKey(m.getCompany_id())) {
				continue;
			}

			Warn lastWarn = null;
			if (null != lastWarnMap.get(m.getId()) && !lastWarnMap.get(m.getId()).isEmpty()) {
				lastWarn = lastWarnMap.get(m.getId()).get(0);
			}

			// Every device type uses its electric reading here, including purifiers. A device with
			// no electric reading at getTime closes any open stop warning.
			judgeDeviceStopWarnState(m, getTime, eleMap.get(m.getElectric_id()), companyMap.get(m.getCompany_id()),
					lastWarn, newWarnList, recoveryWarnList, keepStatusWarnList, declareMap);

		}

		// 插入新的报警数据
		if (!newWarnList.isEmpty()) {
			batchInsert(newWarnList);
		}

		// 更新状态保持报警数据
		if (!keepStatusWarnList.isEmpty()) {
			batchUpdate(keepStatusWarnList);
		}

		if (!recoveryWarnList.isEmpty()) {
			batchUpdate(recoveryWarnList);
		}

	}

	/**
	 * Over-limit emission alarms for purifiers. Each of VOC, smoke and PM2.5 is judged on its own
	 * against a limit chosen by catering scale. Readings come from the window lastTwenty to
	 * getTime, and open alarms of each type at lastTime are continued or recovered.
	 */
	@Override
	public void warnDischarge(Long getTime, Long lastTwenty, Long lastTime) {

		XxlJobHelper.log("开始统计排放超标报警：" + getTime);

		// 获取排放超标报警参数
		List<WarnParamDischarge> wpdList = warnParamDischargeMapper.selectList(null);
		Map<String, WarnParamDischarge> wpdMap = new HashMap<>();
		for (WarnParamDischarge wpd : wpdList) {
			// Keyed by catering scale only, unlike the cleaning parameters. A later row with the
			// same scale overwrites an earlier one.
			wpdMap.put(wpd.getCatering_scale(), wpd);
		}

		// 获取所有正在营业的企业信息
		Map<Integer, Company> comMap = getComInfo(true);

		// 获取所有净油烟机
		MonitorDTO mDto = new MonitorDTO();
		// Only PURIFIER monitors are loaded. Purifier-condition sensors are not judged for
		// emissions.
		mDto.setType(MonitorTypeEnum.PURIFIER.getType());
		List<Monitor> mList = monitorMapper.selectList(mDto);

		// 获取设备油烟信息
		OnlineDataDTO dto = new OnlineDataDTO();
		// One query fetches every terminal's readings in the window. They are grouped per terminal
		// below, so each judge sees only its device's list.
		dto.setStart_time(lastTwenty);
		dto.setEnd_time(getTime);
		List<OnlineDataLampblack> lampList = onlineDataMapper.queryLampblackData(dto);
		Map<String, List<OnlineDataLampblack>> lampMap = new HashMap<>();
		for (OnlineDataLampblack lamp : lampList) {
			if (!lampMap.containsKey(lamp.getTerminal_id())) {
				lampMap.put(lamp.getTerminal_id(), new ArrayList<>());
			}
			lampMap.get(lamp.getTerminal_id()).add(lamp);
		}

		// 查询上次统计没有恢复的报警数据
		List<Integer> mIds = mList.stream().map(Monitor::getId).collect(Collectors.toList());
		// Each pollutant has its own alarm type, so a device may have up to three open alarms at
		// once, one per pollutant.
		Map<Integer, List<Warn>> lastVocWarnMap = getLastTimeNotRecoveyWarn(
				WarnTypeEnum.EXCEEDING_STANDARD_VOC.getCode(), lastTime, mIds);
		Map<Integer, List<Warn>> lastSmokeWarnMap = getLastTimeNotRecoveyWarn(
				WarnTypeEnum.EXCEEDING_STANDARD_SMOKE.getCode(), lastTime, mIds);
		Map<Integer, List<Warn>> lastPm25WarnMap = getLastTimeNotRecoveyWarn(
				WarnTypeEnum.EXCEEDING_STANDARD_PM25.getCode(), lastTime, mIds);

		List<WarnRespVO> newWarnList = new ArrayList<>();
		List<Warn> keepStatusWarnList = new ArrayList<>();
		List<Warn> recoveryWarnList = new ArrayList<>();

		for (Monitor m : mList) {

			if (!comMap.containsKey(m.getCompany_id())) {
				continue;
			}
			Company com = comMap.get(m.getCompany_id());

			Warn lastVocWarn = null;
			if (null != lastVocWarnMap.get(m.getId()) && !lastVocWarnMap.get(m.getId()).isEmpty()) {
				lastVocWarn = lastVocWarnMap.get(m.getId()).get(0);
			}

			Warn lastSmokeWarn = null;
			if (null != lastSmokeWarnMap.get(m.getId()) && !lastSmokeWarnMap.get(m.getId()).isEmpty()) {
				lastSmokeWarn = lastSmokeWarnMap.get(m.getId()).get(0);
			}

			Warn lastPm25Warn = null;
			if (null != lastPm25WarnMap.get(m.getId()) && !lastPm25WarnMap.get(m.getId()).isEmpty()) {
				lastPm25Warn = lastPm25WarnMap.get(m.getId()).get(0);
			}

			// The system defaults apply unless the company's scale has a parameter row with a
			// non-null value for that pollutant. Each of the three limits falls back on its own.
			BigDecimal voc = SysConstants.DEFAULT_DISCHARGE_PARAM_VOC;
			BigDecimal smoke = SysConstants.DEFAULT_DISCHARGE_PARAM_SMOKE;
			BigDecimal pm25 = SysConstants.DEFAULT_DISCHARGE_PARAM_PM25;
			if (wpdMap.containsKey(com.getCatering_scale())) {
				WarnParamDischarge wpd = wpdMap.get(com.getCatering_scale());

				if (null != wpd.getVoc_density()) {
					voc = wpd.getVoc_density();
				}
				if (null != wpd.getSmoke_density()) {
					smoke = wpd.getSmoke_density();
				}
				if (null != wpd.getPm25()) {
					pm25 = wpd.getPm25();
				}
			}

			// Null when the device has no readings in the window. Each judge then takes its
			// no-data branch and recovers any open alarm.
			List<OnlineDataLampblack> deviceLampList = lampMap.get(m.getLampblack_id());

			// All three judges append to the same three lists. A device can end up with a new VOC
			// alarm and a recovered smoke alarm in one pass.
			judgeVocWarn(getTime, lastTwenty, com, m, lastVocWarn, voc, deviceLampList, newWarnList, keepStatusWarnList,
					recoveryWarnList);

			judgeSmokeWarn(getTime, lastTwenty, com, m, lastSmokeWarn, smoke, deviceLampList, newWarnList,
					keepStatusWarnList, recoveryWarnList);

			judgePm25Warn(getTime, lastTwenty, com, m, lastPm25Warn, pm25, deviceLampList, newWarnList,
					keepStatusWarnList, recoveryWarnList);

		}

		// 插入新的报警数据
		if (!newWarnList.isEmpty()) {
			batchInsert(newWarnList);
		}

		// 更新状态保持报警数据
		if (!keepStatusWarnList.isEmpty()) {
			batchUpdate(keepStatusWarnList);
		}

		if (!recoveryWarnList.isEmpty()) {
			batchUpdate(recoveryWarnList);
		}

	}

	/**
	 * Early-warning counterpart of warnDischarge, stored as WarnEarly records. A pollutant
	 * triggers when its average lies strictly above the lower bound and at or below the limit.
	 * Averages above the limit are left to warnDischarge and recover the early warning.
	 */
	@Override
	public void warnEarlyDischarge(Long getTime, Long lastTwenty, Long lastTime) {

		XxlJobHelper.log("开始统计排放超标预警：" + getTime);

		// 获取排放超标报警参数
		List<WarnParamDischarge> wpdList = warnParamDischargeMapper.selectList(null);
		Map<String, WarnParamDischarge> wpdMap = new HashMap<>();
		for (WarnParamDischarge wpd : wpdList) {
			wpdMap.put(wpd.getCatering_scale(), wpd);
		}

		// 获取所有正在营业的企业信息
		Map<Integer, Company> comMap = getComInfo(true);

		// 获取所有净油烟机
		MonitorDTO mDto = new MonitorDTO();
		mDto.setType(MonitorTypeEnum.PURIFIER.getType());
		List<Monitor> mList = monitorMapper.selectList(mDto);

		// 获取设备油烟信息
		OnlineDataDTO dto = new OnlineDataDTO();
		dto.setStart_time(lastTwenty);
		dto.setEnd_time(getTime);
		List<OnlineDataLampblack> lampList = onlineDataMapper.queryLampblackData(dto);
		Map<String, List<OnlineDataLampblack>> lampMap = new HashMap<>();
		for (OnlineDataLampblack lamp : lampList) {
			if (!lampMap.containsKey(lamp.getTerminal_id())) {
				lampMap.put(lamp.getTerminal_id(), new ArrayList<>());
			}
			lampMap.get(lamp.getTerminal_id()).add(lamp);
		}

		// 查询上次统计没有恢复的预警数据
		List<Integer> mIds = mList.stream().map(Monitor::getId).collect(Collectors.toList());
		Map<Integer, List<WarnEarly>> lastVocWarnMap = getLastTimeNotRecoveyWarnEarly(
				WarnTypeEnum.EXCEEDING_STANDARD_VOC.getCode(), lastTime, mIds);
		Map<Integer, List<WarnEarly>> lastSmokeWarnMap = getLastTimeNotRecoveyWarnEarly(
				WarnTypeEnum.EXCEEDING_STANDARD_SMOKE.getCode(), lastTime, mIds);
		Map<Integer, List<WarnEarly>> lastPm25WarnMap = getLastTimeNotRecoveyWarnEarly(
				WarnTypeEnum.EXCEEDING_STANDARD_PM25.getCode(), lastTime, mIds);

		List<WarnEarly> newWarnList = new ArrayList<>();
		List<WarnEarly> keepStatusWarnList = new ArrayList<>();
		List<WarnEarly> recoveryWarnList = new ArrayList<>();

		for (Monitor m : mList) {

			if (!comMap.containsKey(m.getCompany_id())) {
				continue;
			}
			Company com = comMap.get(m.getCompany_id());

			WarnEarly lastVocWarn = null;
			if (null != lastVocWarnMap.get(m.getId()) && !lastVocWarnMap.get(m.getId()).isEmpty()) {
				lastVocWarn = lastVocWarnMap.get(m.getId()).get(0);
			}

			WarnEarly lastSmokeWarn = null;
			if (null != lastSmokeWarnMap.get(m.getId()) && !lastSmokeWarnMap.get(m.getId()).isEmpty()) {
				lastSmokeWarn = lastSmokeWarnMap.get(m.getId()).get(0);
			}

			WarnEarly lastPm25Warn = null;
			if (null != lastPm25WarnMap.get(m.getId()) && !lastPm25WarnMap.get(m.getId()).isEmpty()) {
				lastPm25Warn = lastPm25WarnMap.get(m.getId()).get(0);
			}

			BigDecimal voc_max = SysConstants.DEFAULT_DISCHARGE_PARAM_VOC;
			// The lower bound is the limit times DISCHARGE_WARN_EARLY_RATIO, rounded half-up to 2
			// decimals. If the ratio were 0.8, a limit of 2.0 would give a lower bound of 1.60.
			BigDecimal voc_min = SysConstants.DEFAULT_DISCHARGE_PARAM_VOC
					.multiply(SysConstants.DISCHARGE_WARN_EARLY_RATIO).setScale(2, BigDecimal.ROUND_HALF_UP);
			BigDecimal smoke_max = SysConstants.DEFAULT_DISCHARGE_PARAM_SMOKE;
			BigDecimal smoke_min = SysConstants.DEFAULT_DISCHARGE_PARAM_SMOKE
					.multiply(SysConstants.DISCHARGE_WARN_EARLY_RATIO).setScale(2, BigDecimal.ROUND_HALF_UP);
			BigDecimal pm25_max = SysConstants.DEFAULT_DISCHARGE_PARAM_PM25;
			BigDecimal pm25_min = SysConstants.DEFAULT_DISCHARGE_PARAM_PM25
					.multiply(SysConstants.DISCHARGE_WARN_EARLY_RATIO).setScale(2, BigDecimal.ROUND_HALF_UP);
			// When a parameter row overrides a pollutant's limit, that pollutant's lower bound is
			// recomputed from the new limit with the same ratio and rounding.
			if (wpdMap.containsKey(com.getCatering_scale())) {
				WarnParamDischarge wpd = wpdMap.get(com.getCatering_scale());

				if (null != wpd.getVoc_density()) {
					voc_max = wpd.getVoc_density();
					voc_min = wpd.getVoc_density().multiply(SysConstants.DISCHARGE_WARN_EARLY_RATIO).setScale(2,
							BigDecimal.ROUND_HALF_UP);
				}
				if (null != wpd.getSmoke_density()) {
					smoke_max = wpd.getSmoke_density();
					smoke_min = wpd.getSmoke_density().multiply(SysConstants.DISCHARGE_WARN_EARLY_RATIO).setScale(2,
							BigDecimal.ROUND_HALF_UP);
				}
				if (null != wpd.getPm25()) {
					pm25_max = wpd.getPm25();
					pm25_min = wpd.getPm25().multiply(SysConstants.DISCHARGE_WARN_EARLY_RATIO).setScale(2,
							BigDecimal.ROUND_HALF_UP);
				}
			}

			List<OnlineDataLampblack> deviceLampList = lampMap.get(m.getLampblack_id());

			// The trigger range (min, max] is passed to each judge. max_value is also what the
			// judge records as the threshold in process_info.
			judgeVocWarnEarly(getTime, lastTwenty, com, m, lastVocWarn, voc_max, voc_min, deviceLampList, newWarnList,
					keepStatusWarnList, recoveryWarnList);

			judgeSmokeWarnEarly(getTime, lastTwenty, com, m, lastSmokeWarn, smoke_max, smoke_min, deviceLampList,
					newWarnList, keepStatusWarnList, recoveryWarnList);

			judgePm25WarnEarly(getTime, lastTwenty, com, m, lastPm25Warn, pm25_max, pm25_min, deviceLampList,
					newWarnList, keepStatusWarnList, recoveryWarnList);

		}

		// 插入新的预警数据
		if (!newWarnList.isEmpty()) {
			// Unlike batchInsert, no ids are generated and no push events are sent for early
			// warnings.
			batchInsertWarnEarly(newWarnList);
		}

		// 更新状态保持预警数据
		if (!keepStatusWarnList.isEmpty()) {
			batchUpdateWarnEarly(keepStatusWarnList);
		}

		if (!recoveryWarnList.isEmpty()) {
			batchUpdateWarnEarly(recoveryWarnList);
		}

	}

	/**
	 * VOC排放超标报警判断
	 * 
	 * @param getTime
	 * @param lastTwenty
	 * @param com
	 * @param monitor
	 * @param lastWarn
	 * @param standard_value
	 * @param deviceLampList
	 * @param newWarnList
	 * @param keepStatusWarnList
	 * @param recoveryWarnList
	 */
	private void judgeVocWarn(Long getTime, Long lastTwenty, Company com, Monitor monitor, Warn lastWarn,
			BigDecimal standard_value, List<OnlineDataLampblack> deviceLampList, List<WarnRespVO> newWarnList,
			List<Warn> keepStatusWarnList, List<Warn> recoveryWarnList) {

		// The map is built only to test whether a VOC reading exists at exactly getTime. toMap
		// throws IllegalStateException if two readings in the list share an upload_date. Readings
		// with a null VOC value are filtered out first.
		Map<Long, BigDecimal> lampMap = new HashMap<>();
		if (null != deviceLampList && !deviceLampList.isEmpty()) {
			lampMap = deviceLampList.stream().filter(a -> null != a.getVoc_density())
					.collect(Collectors.toMap(LampblackData::getUpload_date, LampblackData::getVoc_density));
		}

		// Without a VOC value at getTime, no alarm is opened, and the else branch at the end
		// recovers any open one.
		if (lampMap.containsKey(getTime)) {
			BigDecimal total = BigDecimal.ZERO;
			BigDecimal avg = BigDecimal.ZERO;
			BigDecimal max = BigDecimal.ZERO;
			// maxTime stays at getTime only if no counted reading exceeds zero. In that case max
			// also stays zero.
			Long maxTime = getTime;
			int size = 0;
			for (OnlineDataLampblack lamp : deviceLampList) {
				// Only readings whose upload_date is an exact multiple of 500 enter the average.
				// Other timestamps in the window are ignored.
				if (null != lamp.getVoc_density() && lamp.getUpload_date() % 500 == 0) {
					size += 1;
					total = total.add(lamp.getVoc_density());

					if (max.compareTo(lamp.getVoc_density()) < 0) {
						max = lamp.getVoc_density();
						maxTime = lamp.getUpload_date();
					}
				}
			}

			if (size != 0) {
				// Rounded half-up to 3 decimals. For example, readings 1.2, 1.3 and 1.4 give a
				// total of 3.9 and an average of 1.300. With no counted readings the average stays
				// zero and cannot exceed a positive limit.
				avg = total.divide(new BigDecimal(size), 3, BigDecimal.ROUND_HALF_UP);
			}

			// The comparison is strict, so an average equal to the limit does not alarm.
			if (avg.compareTo(standard_value) > 0) {

				if (null != lastWarn) {

					// An open alarm is judged on the average from its own start time up to
					// getTime, not just the recent window. A long-running alarm therefore recovers
					// only once its whole-span average drops to the limit.
					OnlineDataDTO dto = new OnlineDataDTO();
					dto.setStart_time(lastWarn.getWarn_starttime());
					dto.setEnd_time(getTime);
					dto.setTerminal_id(monitor.getLampblack_id());
					List<OnlineDataLampblack> lampList = onlineDataMapper.queryLampblackData(dto);
					avg = BigDecimal.ZERO;
					total = BigDecimal.ZERO;
					size = 0;
					for (OnlineDataLampblack l : lampList) {
						if (null != l.getVoc_density() && l.getUpload_date() % 500 == 0) {
							size += 1;
							total = total.add(l.getVoc_density());
							// max and maxTime are not reset before this loop. The recorded peak is
							// the highest value across both the recent window and the alarm's
							// span.
							if (max.compareTo(l.getVoc_density()) < 0) {
								max = l.getVoc_density();
								maxTime = l.getUpload_date();
							}
						}
					}

					if (size != 0) {
						avg = total.divide(new BigDecimal(size), 3, BigDecimal.ROUND_HALF_UP);
					}

					// 更新上次结果
					if (avg.compareTo(standard_value) > 0) {
						// 继续判断为报警

						lastWarn.setWarn_endtime(getTime);
						// Keeping state 0 and moving the end time to getTime lets the next run
						// find this alarm again through getLastTimeNotRecoveyWarn.
						lastWarn.setWarn_state(0);

						WarnRecordInfoVO info = new WarnRecordInfoVO();
						WarnRecordInfoVO.WarnInfo voc = new WarnRecordInfoVO.WarnInfo();
						voc.setLid(monitor.getLampblack_id());
						voc.setTv(standard_value);
						voc.setV(avg);
						voc.setMax_v(max);
						voc.setMax_time(maxTime);

						info.setVoc(voc);

						lastWarn.setProcess_info(JSON.toJSONString(info));

						// The alarm keeps its existing id, which batchUpdate relies on to delete
						// and reinsert it.
						keepStatusWarnList.add(lastWarn);
					} else {
						// 恢复正常

						lastWarn.setWarn_state(1);
						// Recovery here changes only the state. warn_endtime keeps the value from
						// the previous run.
						recoveryWarnList.add(lastWarn);
					}

				} else {

					// 新增报警

					WarnRespVO warn = new WarnRespVO();
					warn.setOrg_id(com.getOrg_id());
					warn.setCompany_id(com.getCompany_id());
					warn.setCatering_style(com.getCatering_style());
					warn.setWarn_type(WarnTypeEnum.EXCEEDING_STANDARD_VOC.getCode());
					warn.setWarn_state(0);
					warn.setFacilities_id(monitor.getParent_id());
					warn.setDevice_id(monitor.getId());
					// A new alarm is back-dated to the start of the averaging window, unlike
					// offline and cleaning warnings, which start at getTime.
					warn.setWarn_starttime(lastTwenty);
					warn.setWarn_endtime(getTime);
					// New alarms start undeclared. The id is left unset and is generated in
					// batchInsert.
					warn.setAbnormal_state(DeclaerAuditStateEnum.UN_DECLARE.getCode());
					warn.setCompany_name(com.getName());
					warn.setDevice_name(monitor.getName());

					WarnRecordInfoVO info = new WarnRecordInfoVO();
					WarnRecordInfoVO.WarnInfo voc = new WarnRecordInfoVO.WarnInfo();
					voc.setLid(monitor.getLampblack_id());
					voc.setTv(standard_value);
					voc.setV(avg);
					voc.setMax_v(max);
					voc.setMax_time(maxTime);

					info.setVoc(voc);

					warn.setProcess_info(JSON.toJSONString(info));

					// Collected here and written later in batchInsert, together with every other
					// device's new alarms.
					newWarnList.add(warn);
				}
			} else {

				// 排放未超标，判断是否需要恢复正常

				if (null != lastWarn) {
					// 恢复正常
					lastWarn.setWarn_state(1);
					// An average at or below the limit closes the open alarm without touching its
					// end time.
					recoveryWarnList.add(lastWarn);
				}
			}

		} else {
			// 最新时刻没有油烟数据，判断是否要恢复正常
			if (null != lastWarn) {
				// 恢复正常
				lastWarn.setWarn_state(1);
				// A missing latest reading also counts as recovery.
				recoveryWarnList.add(lastWarn);
			}
		}
	}

	/**
	 * 烟浓度排放超标报警判断
	 * 
	 * @param getTime
	 * @param lastTwenty
	 * @param com
	 * @param monitor
	 * @param lastWarn
	 * @param standard_value
	 * @param deviceLampList
	 * @param newWarnList
	 * @param keepStatusWarnList
	 * @param recoveryWarnList
	 */
	private void judgeSmokeWarn(Long getTime, Long lastTwenty, Company com, Monitor monitor, Warn lastWarn,
			BigDecimal standard_value, List<OnlineDataLampblack> deviceLampList, List<WarnRespVO> newWarnList,
			List<Warn> keepStatusWarnList, List<Warn> recoveryWarnList) {

		// Smoke-concentration version of judgeVocWarn. It follows the same gating, the same
		// multiple-of-500 filter and the same averaging and recomputation rules, but reads
		// smoke_density and stores the details under the smoke entry of process_info.
		Map<Long, BigDecimal> lampMap = new HashMap<>();
		if (null != deviceLampList && !deviceLampList.isEmpty()) {
			lampMap = deviceLampList.stream().filter(a -> null != a.getSmoke_density())
					.collect(Collectors.toMap(LampblackData::getUpload_date, LampblackData::getSmoke_density));
		}

		if (lampMap.containsKey(getTime)) {

			BigDecimal total = BigDecimal.ZERO;
			BigDecimal avg = BigDecimal.ZERO;
			BigDecimal max = BigDecimal.ZERO;
			Long maxTime = getTime;
			int size = 0;
			for (OnlineDataLampblack lamp : deviceLampList) {
				// As for VOC, only readings whose upload_date is a multiple of 500 and whose smoke
				// value is non-null are counted.
				if (null != lamp.getSmoke_density() && lamp.getUpload_date() % 500 == 0) {
					size += 1;
					total = total.add(lamp.getSmoke_density());
					if (max.compareTo(lamp.getSmoke_density()) < 0) {
						max = lamp.getSmoke_density();
						maxTime = lamp.getUpload_date();
					}
				}
			}

			if (size != 0) {
				avg = total.divide(new BigDecimal(size), 3, BigDecimal.ROUND_HALF_UP);
			}

			if (avg.compareTo(standard_value) > 0) {

				if (null != lastWarn) {

					OnlineDataDTO dto = new OnlineDataDTO();
					dto.setStart_time(lastWarn.getWarn_starttime());
					dto.setEnd_time(getTime);
					dto.setTerminal_id(monitor.getLampblack_id());
					// Re-queries this terminal's readings from the open alarm's start time, so the
					// keep-or-recover decision uses the full alarm span.
					List<OnlineDataLampblack> lampList = onlineDataMapper.queryLampblackData(dto);
					avg = BigDecimal.ZERO;
					total = BigDecimal.ZERO;
					size = 0;
					for (OnlineDataLampblack l : lampList) {
						if (null != l.getSmoke_density() && l.getUpload_date() % 500 == 0) {
							size += 1;
							total = total.add(l.getSmoke_density());
							if (max.compareTo(l.getSmoke_density()) < 0) {
								max = l.getSmoke_density();
								maxTime = l.getUpload_date();
							}
						}
					}

					if (size != 0) {
						avg = total.divide(new BigDecimal(size), 3, BigDecimal.ROUND_HALF_UP);
					}

					// 判断是否要更新
					// 更新上次结果
					if (avg.compareTo(standard_value) > 0) {

						// 继续判断为报警
						lastWarn.setWarn_endtime(getTime);
						// A still-exceeding average keeps the alarm open and rebuilds process_info
						// with the new average and peak.
						lastWarn.setWarn_state(0);

						WarnRecordInfoVO info = new WarnRecordInfoVO();
						WarnRecordInfoVO.WarnInfo smoke = new WarnRecordInfoVO.WarnInfo();
						smoke.setLid(monitor.getLampblack_id());
						smoke.setTv(standard_value);
						smoke.setV(avg);
						smoke.setMax_v(max);
						smoke.setMax_time(maxTime);

						info.setSmoke(smoke);

						lastWarn.setProcess_info(JSON.toJSONString(info));

						keepStatusWarnList.add(lastWarn);
					} else {
						// 恢复正常

						lastWarn.setWarn_state(1);
						recoveryWarnList.add(lastWarn);
					}

				} else {

					// 新增报警

					WarnRespVO warn = new WarnRespVO();
					warn.setOrg_id(com.getOrg_id());
					warn.setCompany_id(com.getCompany_id());
					warn.setCatering_style(com.getCatering_style());
					warn.setWarn_type(WarnTypeEnum.EXCEEDING_STANDARD_SMOKE.getCode());
					warn.setWarn_state(0);
					warn.setFacilities_id(monitor.getParent_id());
					warn.setDevice_id(monitor.getId());
					// Back-dated to lastTwenty like the VOC alarm, with warn type
					// EXCEEDING_STANDARD_SMOKE.
					warn.setWarn_starttime(lastTwenty);
					warn.setWarn_endtime(getTime);
					warn.setAbnormal_state(DeclaerAuditStateEnum.UN_DECLARE.getCode());
					warn.setCompany_name(com.getName());
					warn.setDevice_name(monitor.getName());
					WarnRecordInfoVO info = new WarnRecordInfoVO();
					WarnRecordInfoVO.WarnInfo smoke = new WarnRecordInfoVO.WarnInfo();
					smoke.setLid(monitor.getLampblack_id());
					smoke.setTv(standard_value);
					smoke.setV(avg);
					smoke.setMax_v(max);
					smoke.setMax_time(maxTime);

					info.setSmoke(smoke);

					warn.setProcess_info(JSON.toJSONString(info));

					newWarnList.add(warn);
				}
			} else {

				// 排放未超标，判断是否需要恢复正常

				if (null != lastWarn) {
					// 恢复正常
					lastWarn.setWarn_state(1);
					recoveryWarnList.add(lastWarn);
				}
			}

		} else {
			// 最新时刻没有油烟数据，判断是否要恢复正常
			if (null != lastWarn) {
				// 恢复正常
				lastWarn.setWarn_state(1);
				recoveryWarnList.add(lastWarn);
			}
		}
	}

	/**
	 * PM2.5排放超标报警判断
	 * 
	 * @param getTime
	 * @param lastTwenty
	 * @param com
	 * @param monitor
	 * @param lastWarn
	 * @param standard_value
	 * @param deviceLampList
	 * @param newWarnList
	 * @param keepStatusWarnList
	 * @param recoveryWarnList
	 */
	private void judgePm25Warn(Long getTime, Long lastTwenty, Company com, Monitor monitor, Warn lastWarn,
			BigDecimal standard_value, List<OnlineDataLampblack> deviceLampList, List<WarnRespVO> newWarnList,
			List<Warn> keepStatusWarnList, List<Warn> recoveryWarnList) {

		// PM2.5 version of judgeVocWarn with the same rules. It reads getPm25 and stores the
		// details under the pm25 entry of process_info.
		Map<Long, BigDecimal> lampMap = new HashMap<>();
		if (null != deviceLampList && !deviceLampList.isEmpty()) {
			lampMap = deviceLampList.stream().filter(a -> null != a.getPm25())
					.collect(Collectors.toMap(LampblackData::getUpload_date, LampblackData::getPm25));
		}

		if (lampMap.containsKey(getTime)) {
			BigDecimal total = BigDecimal.ZERO;
			BigDecimal avg = BigDecimal.ZERO;
			BigDecimal max = BigDecimal.ZERO;
			Long maxTime = getTime;
			int size = 0;
			for (OnlineDataLampblack lamp : deviceLampList) {
				// Readings with a null PM2.5 value, or an upload_date that is not a multiple of
				// 500, are left out of both the average and the peak.
				if (null != lamp.getPm25() && lamp.getUpload_date() % 500 == 0) {
					size += 1;
					total = total.add(lamp.getPm25());
					if (max.compareTo(lamp.getPm25()) < 0) {
						max = lamp.getPm25();
						maxTime = lamp.getUpload_date();
					}
				}
			}

			if (size != 0) {
				avg = total.divide(new BigDecimal(size), 3, BigDecimal.ROUND_HALF_UP);
			}

			if (avg.compareTo(standard_value) > 0) {

				if (null != lastWarn) {

					OnlineDataDTO dto = new OnlineDataDTO();
					dto.setStart_time(lastWarn.getWarn_starttime());
					dto.setEnd_time(getTime);
					dto.setTerminal_id(monitor.getLampblack_id());
					// The open alarm's own span is re-averaged. Its peak may still come from the
					// earlier recent-window loop, because max is not reset.
					List<OnlineDataLampblack> lampList = onlineDataMapper.queryLampblackData(dto);
					avg = BigDecimal.ZERO;
					total = BigDecimal.ZERO;
					size = 0;
					for (OnlineDataLampblack l : lampList) {
						if (null != l.getPm25() && l.getUpload_date() % 500 == 0) {
							size += 1;
							total = total.add(l.getPm25());
							if (max.compareTo(l.getPm25()) < 0) {
								max = l.getPm25();
								maxTime = l.getUpload_date();
							}
						}
					}

					if (size != 0) {
						avg = total.divide(new BigDecimal(size), 3, BigDecimal.ROUND_HALF_UP);
					}

					// 更新上次结果
					if (avg.compareTo(standard_value) > 0) {
						// 继续判断为报警

						lastWarn.setWarn_endtime(getTime);
						// The alarm stays open with its id unchanged and is rewritten later by
						// batchUpdate.
						lastWarn.setWarn_state(0);

						WarnRecordInfoVO info = new WarnRecordInfoVO();
						WarnRecordInfoVO.WarnInfo pm25 = new WarnRecordInfoVO.WarnInfo();
						pm25.setLid(monitor.getLampblack_id());
						pm25.setTv(standard_value);
						pm25.setV(avg);
						pm25.setMax_v(max);
						pm25.setMax_time(maxTime);

						info.setPm25(pm25);

						lastWarn.setProcess_info(JSON.toJSONString(info));

						keepStatusWarnList.add(lastWarn);
					} else {
						// 恢复正常
						lastWarn.setWarn_state(1);
						recoveryWarnList.add(lastWarn);
					}

				} else {

					// 新增报警

					WarnRespVO warn = new WarnRespVO();
					warn.setOrg_id(com.getOrg_id());
					warn.setCompany_id(com.getCompany_id());
					warn.setCatering_style(com.getCatering_style());
					warn.setWarn_type(WarnTypeEnum.EXCEEDING_STANDARD_PM25.getCode());
					warn.setWarn_state(0);
					warn.setFacilities_id(monitor.getParent_id());
					warn.setDevice_id(monitor.getId());
					// New PM2.5 alarms span lastTwenty to getTime, matching the window used for
					// the average.
					warn.setWarn_starttime(lastTwenty);
					warn.setWarn_endtime(getTime);
					warn.setAbnormal_state(DeclaerAuditStateEnum.UN_DECLARE.getCode());
					warn.setCompany_name(com.getName());
					warn.setDevice_name(monitor.getName());
					WarnRecordInfoVO info = new WarnRecordInfoVO();
					WarnRecordInfoVO.WarnInfo pm25 = new WarnRecordInfoVO.WarnInfo();
					pm25.setLid(monitor.getLampblack_id());
					pm25.setTv(standard_value);
					pm25.setV(avg);
					pm25.setMax_v(max);
					pm25.setMax_time(maxTime);

					info.setPm25(pm25);

					warn.setProcess_info(JSON.toJSONString(info));

					newWarnList.add(warn);
				}
			} else {

				// 排放未超标，判断是否需要恢复正常

				if (null != lastWarn) {
					// 恢复正常
					lastWarn.setWarn_state(1);
					recoveryWarnList.add(lastWarn);
				}
			}

		} else {
			// 最新时刻没有油烟数据，判断是否要恢复正常
			if (null != lastWarn) {
				// 恢复正常
				lastWarn.setWarn_state(1);
				recoveryWarnList.add(lastWarn);
			}
		}
	}

	/**
	 * 逾期清洗报警判断
	 * 
	 * @param getTime
	 * @param com
	 * @param monitor
	 * @param cr
	 * @param lastWarn
	 * @param newWarnList
	 * @param keepStatusWarnList
	 * @param recoveryWarnList
	 */
	private void judgeCleanWarn(Long getTime, Company com, Monitor monitor, CleanRecord cr, Warn lastWarn,
			List<WarnRespVO> newWarnList, List<Warn> keepStatusWarnList, List<Warn> recoveryWarnList) {

		// 判断是否达到报警标准-运行天数或运行小时数达到清洗周期即报警
		if (cr.getDay_condition() <= cr.getRun_day() || cr.getHour_condition() <= cr.getRun_hour()) {

			// 符合报警标准

			if (null != lastWarn) {
				// 上次状态保持，继续判断为报警

				lastWarn.setWarn_endtime(getTime);
				// judgeCleanWarn alarms when either cycle is reached, using greater-or-equal: 90
				// run days against a 90-day cycle alarms even if run hours are below their cycle.
				// A continued alarm stays open here, and its process_info is rebuilt with the
				// current run figures.
				lastWarn.setWarn_state(0);

				WarnRecordInfoVO info = new WarnRecordInfoVO();
				WarnRecordInfoVO.WarnCleanInfo clean = new WarnRecordInfoVO.WarnCleanInfo();
				clean.setM_id(monitor.getId());
				clean.setCl_time(cr.getLast_clean_time());
				clean.setD_con(cr.getDay_condition());
				clean.setH_con(cr.getHour_condition());
				clean.setR_d(cr.getRun_day());
				clean.setR_h(cr.getRun_hour());

				info.setClean(clean);

				lastWarn.setProcess_info(JSON.toJSONString(info));

				keepStatusWarnList.add(lastWarn);

			} else {

				// 新增报警
				WarnRespVO warn = new WarnRespVO();
				warn.setOrg_id(com.getOrg_id());
				warn.setCompany_id(com.getCompany_id());
				warn.setCatering_style(com.getCatering_style());
				warn.setWarn_type(WarnTypeEnum.OVERDUE_CLEANING.getCode());
				warn.setWarn_state(0);
				warn.setFacilities_id(monitor.getParent_id());
				warn.setDevice_id(monitor.getId());
				// An overdue-cleaning warning opens at the moment it is detected, not at the last
				// clean time.
				warn.setWarn_starttime(getTime);
				warn.setWarn_endtime(getTime);
				warn.setAbnormal_state(DeclaerAuditStateEnum.UN_DECLARE.getCode());
				warn.setCompany_name(com.getName());
				warn.setDevice_name(monitor.getName());
				WarnRecordInfoVO info = new WarnRecordInfoVO();
				WarnRecordInfoVO.WarnCleanInfo clean = new WarnRecordInfoVO.WarnCleanInfo();
				clean.setM_id(monitor.getId());
				clean.setCl_time(cr.getLast_clean_time());
				clean.setD_con(cr.getDay_condition());
				clean.setH_con(cr.getHour_condition());
				clean.setR_d(cr.getRun_day());
				clean.setR_h(cr.getRun_hour());

				info.setClean(clean);

				warn.setProcess_info(JSON.toJSONString(info));

				newWarnList.add(warn);
			}
		} else {

			// 恢复正常
			if (null != lastWarn) {
				// Unlike emission recovery, cleaning recovery also stamps the end time at getTime.
				lastWarn.setWarn_endtime(getTime);
				lastWarn.setWarn_state(1);
				recoveryWarnList.add(lastWarn);
			}
		}

	}

	/**
	 * 判断风机设备是否在线和状态保持
	 * 
	 * @param m
	 * @param getTime
	 * @param now_data 最新一条设备在线数据
	 */
	private void judgeFanOfflineState(Monitor m, Long getTime, OnlineDataElectric now_data, Company company,
			Warn lastWarn, List<WarnRespVO> newWarnList, List<Warn> recoveryWarnList, List<Warn> keepStatusWarnList,
			Map<Integer, List<AbnormalDeclare>> declareMap) {

		// 判断是否离线 (有效电流为空，即为离线)
		if (null != now_data && null != now_data.getIa()) {
			// 在线

			// 上次有#离线#异常记录或离线状态保持,需要结束异常
			if (null != lastWarn) {
				// judgeFanOfflineState treats a device as online only when an electric reading
				// exists and its ia value is non-null. Being online closes any open offline
				// warning at getTime.
				lastWarn.setWarn_endtime(getTime);
				lastWarn.setWarn_state(1);
				recoveryWarnList.add(lastWarn);
			}
		} else {
			// 离线

			// 设备有审批通过的报修申报时，不统计该设备的异常
			if (declareMap.containsKey(m.getId()) && !declareMap.get(m.getId()).isEmpty()) {
				// 该设备不会统计异常

				// 上次有#离线#异常记录或离线状态保持,需要结束异常
				if (null != lastWarn) {
					// An approved maintenance declaration closes any open offline warning and
					// suppresses new ones while the device is offline.
					lastWarn.setWarn_endtime(getTime);
					lastWarn.setWarn_state(1);
					recoveryWarnList.add(lastWarn);
				}

			} else {

				if (null != lastWarn) {
					// 上次有#离线#异常记录，继续
					lastWarn.setWarn_endtime(getTime);
					// A device that stays offline keeps the same open warning and moves its end
					// time forward, so no duplicate warning is created.
					lastWarn.setWarn_state(0);
					keepStatusWarnList.add(lastWarn);
				} else {
					// 生成#离线#新异常

					WarnRespVO warn = new WarnRespVO();
					// Offline warnings carry no process_info. Only the company, device and time
					// fields are filled in.
					warn.setOrg_id(company.getOrg_id());
					warn.setCompany_id(company.getCompany_id());
					warn.setCatering_style(company.getCatering_style());
					warn.setWarn_type(WarnTypeEnum.DEVICE_OFFLINE.getCode());
					warn.setWarn_state(0);
					warn.setFacilities_id(m.getParent_id());
					warn.setDevice_id(m.getId());
					warn.setWarn_starttime(getTime);
					warn.setWarn_endtime(getTime);
					warn.setAbnormal_state(DeclaerAuditStateEnum.UN_DECLARE.getCode());
					warn.setCompany_name(company.getName());
					warn.setDevice_name(m.getName());

					newWarnList.add(warn);
				}

			}
		}
	}

	/**
	 * 判断净油烟机设备是否在线和状态保持
	 * 
	 * @param m
	 * @param getTime
	 * @param now_data 最新一条设备油烟数据
	 */
	private void judgePurifierOfflineState(Monitor m, Long getTime, OnlineDataLampblack now_data, Company company,
			Warn lastWarn, List<WarnRespVO> newWarnList, List<Warn> recoveryWarnList, List<Warn> keepStatusWarnList,
			Map<Integer, List<AbnormalDeclare>> declareMap) {

		// 判断是否离线 (油烟各项数据均为空，即为离线)
		if (null != now_data && (null != now_data.getVoc_density() || null != now_data.getPm25()
				|| null != now_data.getSmoke_density())) {
			// 在线

			// 上次有#离线#异常记录或离线状态保持,需要结束异常
			if (null != lastWarn) {
				// judgePurifierOfflineState treats a purifier as online when its reading has at
				// least one of VOC, PM2.5 or smoke non-null. A reading with all three null counts
				// as offline, the same as having no reading.
				lastWarn.setWarn_endtime(getTime);
				lastWarn.setWarn_state(1);
				recoveryWarnList.add(lastWarn);
			}
		} else {
			// 离线

			// 设备有审批通过的报修申报时，不统计该设备的异常
			if (declareMap.containsKey(m.getId()) && !declareMap.get(m.getId()).isEmpty()) {
				// 该设备不会统计异常

				// 上次有#离线#异常记录或离线状态保持,需要结束异常
				if (null != lastWarn) {
					// The declaration check and the keep or open logic below match
					// judgeFanOfflineState, except that the input is a fume reading.
					lastWarn.setWarn_endtime(getTime);
					lastWarn.setWarn_state(1);
					recoveryWarnList.add(lastWarn);
				}

			} else {

				if (null != lastWarn) {
					// 上次有#离线#异常记录，继续
					lastWarn.setWarn_endtime(getTime);
					lastWarn.setWarn_state(0);
					keepStatusWarnList.add(lastWarn);
				} else {
					// 生成#离线#新异常

					WarnRespVO warn = new WarnRespVO();
					// New offline warnings for purifiers use the same DEVICE_OFFLINE type as fans,
					// so both share one open-warning lookup per device.
					warn.setOrg_id(company.getOrg_id());
					warn.setCompany_id(company.getCompany_id());
					warn.setCatering_style(company.getCatering_style());
					warn.setWarn_type(WarnTypeEnum.DEVICE_OFFLINE.getCode());
					warn.setWarn_state(0);
					warn.setFacilities_id(m.getParent_id());
					warn.setDevice_id(m.getId());
					warn.setWarn_starttime(getTime);
					warn.setWarn_endtime(getTime);
					warn.setAbnormal_state(DeclaerAuditStateEnum.UN_DECLARE.getCode());
					warn.setCompany_name(company.getName());
					warn.setDevice_name(m.getName());

					newWarnList.add(warn);
				}

			}
		}
	}

	/**
	 * 判断设备停运状态和状态保持
	 * 
	 * @param m
	 * @param getTime
	 * @param now_data 最新一条设备在线数据
	 */
	private void judgeDeviceStopWarnState(Monitor m, Long getTime, OnlineDataElectric now_data, Company company,
			Warn lastWarn, List<WarnRespVO> newWarnList, List<Warn> recoveryWarnList, List<Warn> keepStatusWarnList,
			Map<Integer, List<AbnormalDeclare>> declareMap) {

		// 判断是否离线 (有效电流为空，即为离线)
		if (null != now_data && null != now_data.getIa()) {
			// 在线

			// 按设备倍率换算电流后与阈值比较
			MonitorUtil.multiRate(now_data, m);
			// In judgeDeviceStopWarnState, multiRate runs first so the comparison uses the value
			// it leaves in now_data. A null threshold becomes zero, so such a device counts as
			// stopped only when its current is at or below zero.
			BigDecimal threshold = null == m.getCurrent_threshold() ? BigDecimal.ZERO : m.getCurrent_threshold();
			// Less-or-equal means stopped. With a threshold of 0.5, a current of 0.3 or exactly
			// 0.5 is stopped, and 0.6 is running.
			if (now_data.getIa().compareTo(threshold) <= 0) {
				// 电流未超过阈值，判断是否有申报

				// 有申报,则中断本次报警
				if (declareMap.containsKey(m.getId()) && !declareMap.get(m.getId()).isEmpty()) {
					// 该设备不会统计异常

					// 上次有异常记录或状态保持,需要结束异常
					if (null != lastWarn) {
						// Within a declaration, a stopped device closes its open stop warning
						// instead of continuing it.
						lastWarn.setWarn_endtime(getTime);
						lastWarn.setWarn_state(1);
						recoveryWarnList.add(lastWarn);
					}
				} else {
					// 本次生成异常

					if (null != lastWarn) {
						// 上次有【停运】异常记录或停运状态保持,继续
						lastWarn.setWarn_endtime(getTime);
						// A continuing stop keeps the same warning open and extends its end time.
						lastWarn.setWarn_state(0);
						keepStatusWarnList.add(lastWarn);
					} else {
						// 生成【停运】新异常

						WarnRespVO warn = new WarnRespVO();
						warn.setOrg_id(company.getOrg_id());
						warn.setCompany_id(company.getCompany_id());
						warn.setCatering_style(company.getCatering_style());
						warn.setWarn_type(WarnTypeEnum.DEVICE_STOP.getCode());
						warn.setWarn_state(0);
						warn.setFacilities_id(m.getParent_id());
						warn.setDevice_id(m.getId());
						warn.setWarn_starttime(getTime);
						warn.setWarn_endtime(getTime);
						warn.setAbnormal_state(DeclaerAuditStateEnum.UN_DECLARE.getCode());
						warn.setCompany_name(company.getName());
						warn.setDevice_name(m.getName());

						newWarnList.add(warn);
					}
				}

			} else {
				// 本次不生成异常

				// 上次有停运异常记录或停运状态保持,需要结束异常
				if (null != lastWarn) {
					// A current above the threshold ends the stop warning at getTime.
					lastWarn.setWarn_endtime(getTime);
					lastWarn.setWarn_state(1);
					recoveryWarnList.add(lastWarn);
				}
			}
		} else {
			// 离线不算停运，需要结束异常
			// 上次有停运异常记录或停运状态保持,需要结束异常
			if (null != lastWarn) {
				// No reading, or a null current, counts as offline rather than stopped, and closes
				// any open stop warning.
				lastWarn.setWarn_endtime(getTime);
				lastWarn.setWarn_state(1);
				recoveryWarnList.add(lastWarn);
			}
		}
	}

	/**
	 * 获取未删除的企业信息
	 * 
	 * @param run_flag 是否判断运营，true-只取营业中和间歇营业的企业
	 * @return
	 */
	private Map<Integer, Company> getComInfo(boolean run_flag) {

		// getComInfo loads companies for the warning passes. With run_flag false every non-deleted
		// company is returned, and with true only business and intermission ones.
		CompanyDTO comDto = new CompanyDTO();
		if (run_flag) {
			List<Integer> ops = new ArrayList<>();
			ops.add(CompanyOperateStatusEnum.BUSINESS.getCode());
			ops.add(CompanyOperateStatusEnum.INTERMISSION.getCode());
			comDto.setOps(ops);
		}

		// Deletion filtering applies in both modes.
		comDto.setIs_del(0);
		List<Company> companyList = companyMapper.selectList(comDto);
		// Keyed by company_id. toMap throws IllegalStateException if the query returns two
		// companies with the same id.
		return companyList.stream().collect(Collectors.toMap(Company::getCompany_id, a -> a));
	}

	/**
	 * 获取上一个有效时刻没有恢复的报警数据
	 * 
	 * @param warn_type
	 * @param lastTime
	 * @param mIds
	 * @return
	 */
	private Map<Integer, List<Warn>> getLastTimeNotRecoveyWarn(String warn_type, Long lastTime, List<Integer> mIds) {

		// getLastTimeNotRecoveyWarn fetches open (state 0) warnings of one type, filtered by end
		// time lastTime, for the given devices. An empty id list runs no query and returns an
		// empty map.
		List<Warn> list = new ArrayList<>();
		List<Integer> mIdList = new ArrayList<>();

		WarnDTO wDto = new WarnDTO();
		wDto.setWarn_endtime(lastTime);
		wDto.setWarn_state(0);
		wDto.setWarn_type(warn_type);

		for (int i = 0; i < mIds.size(); i++) {
			mIdList.add(mIds.get(i));

			// Ids are queried in chunks of 500, and the last chunk is flushed at the final index.
			// For example, 1200 ids make three queries of 500, 500 and 200.
			if (mIdList.size() >= 500 || i == mIds.size() - 1) {
				wDto.setDevice_ids(mIdList);
				List<Warn> warnList = warnMapper.selectList(wDto);
				// The DTO holds this same list instance, so the list is cleared only after the
				// query has run, ready for the next chunk.
				mIdList.clear();
				list.addAll(warnList);
			}
		}

		// Grouped by device, keeping the query order within each list. Callers use only the first
		// element of each list.
		return list.stream().collect(Collectors.groupingBy(Warn::getDevice_id));
	}

	/**
	 * 获取当前t时刻最新一次清洗记录时刻到当前t时刻的累计运行时长
	 * 
	 * @param monitor         设备信息
	 * @param getTime         当前时刻
	 * @param last_clean_time 上次清洗时间戳
	 * @return
	 */
	private int getRunHours(Monitor monitor, Long getTime, Long last_clean_time) {

		// getRunHours counts the device's electric readings between the last clean and getTime
		// that the mapper matches against the threshold, then turns the count into hours. When ct
		// is positive the threshold is divided by it first.
		BigDecimal threshold = (monitor.getCurrent_threshold() == null) ? BigDecimal.ZERO
				: monitor.getCurrent_threshold();
		if (null != monitor.getCt() && monitor.getCt().compareTo(BigDecimal.ZERO) > 0) {
			// For example, a threshold of 5 with a ct of 20 becomes 0.250, rounded half-up to 3
			// decimals. A null or zero ct leaves the threshold unchanged.
			threshold = threshold.divide(monitor.getCt(), 3, BigDecimal.ROUND_HALF_UP);
		}
		// The count becomes hours as num × 5 / 60 in integer arithmetic. 30 readings give 2 hours,
		// and 11 readings give 55 / 60 = 0.
		int num = onlineDataMapper.getCountByElecId(monitor.getElectric_id(), last_clean_time, getTime, 500, threshold);
		// 每条数据按5分钟计，转换为小时数
		return num * 5 / 60;

	}

	/**
	 * 批量插入新告警
	 * 
	 * @param warnList
	 */
	private void batchInsert(List<WarnRespVO> warnList) {
		// batchInsert assigns each new warning an id, writes the warnings in chunks of 500 through
		// insertBatchWithId, then pushes every warning as an event in one call. The per-chunk
		// insert counts are logged.
		StringBuilder sbInsertCounts = new StringBuilder();
		int insertCounts = 0;
		List<Warn> insert = new ArrayList<>();
		List<WarnRespVO> pushList = new ArrayList<>();
		int len = warnList.size();
		for (int i = 0; i < len; i++) {
			WarnRespVO warnVo = warnList.get(i);
			// Math.random() × 899.0 lies in [0, 899), so the cast gives 0 to 898 and randomId
			// ranges from 100 to 998, always three digits.
			int randomId = 100 + (int) (Math.random() * 899.0);
			DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyMMddHHmmssSSS");// 日期格式
			LocalDateTime ldt = LocalDateTime.now();// 获取当前时间
			// The candidate id is the 15-digit time string followed by the three random digits, 18
			// digits in all, which fits in a long. updateAndGet takes whichever is larger, last +
			// 1 or the candidate. Ids from this JVM therefore always increase, even when two
			// warnings get the same millisecond and random part.
			Long warnId = LAST_WARN_ID.updateAndGet(last -> Math.max(last + 1, Long.valueOf(ldt.format(dtf) + randomId)));
			warnVo.setId(warnId);
			// The id is set on the VO before conversion, so the pushed VO and the inserted entity
			// share the same id.
			Warn warn = warnConverter.Vo2entity(warnVo);
			insert.add(warn);

			// Every warning joins the push list, which is sent only after all chunks are inserted.
			pushList.add(warnVo);
			// Flushes every 500 entities and at the last index, so a list of 1200 goes out as 500,
			// 500 and 200.
			if (insert.size() >= 500 || i == len - 1) {

				insertCounts = warnMapper.insertBatchWithId(insert);
				sbInsertCounts.append(insertCounts + ",");
				insert.clear();
			}

		}
		XxlJobHelper.log("插入报警条数：" + sbInsertCounts.toString());

		// Called once with the full list, after all inserts have run.
		iPushEventsBizImpl.insertEvent(pushList);

		XxlJobHelper.log("产生报警推送条数：" + pushList.size());
	}

	/**
	 * 批量更新保持告警
	 * 
	 * @param warnList
	 */
	private void batchUpdate(List<Warn> warnList) {
		// batchUpdate rewrites warnings by deleting their rows by id, in chunks of 500, and then
		// reinserting the in-memory objects with the same ids. The changed state, end time and
		// process_info take effect this way.
		StringBuilder sbInsertCounts = new StringBuilder("");
		int deleteCounts = 0;

		// 批量删除
		List<Long> deleteIds = new ArrayList<>();
		Map<Long, Warn> warnMap = new HashMap<>();
		int len = warnList.size();
		for (int i = 0; i < len; i++) {
			Warn entity = warnList.get(i);
			// If the same id appears twice, the map keeps the last object, so the row is
			// reinserted once. Its id is still added to the delete list twice.
			warnMap.put(entity.getId(), entity);
			deleteIds.add(entity.getId());

			if (deleteIds.size() >= 500 || i == len - 1) {

				// Every row is deleted before any reinsertion starts.
				deleteCounts = warnMapper.delByIds(deleteIds);
				sbInsertCounts.append("[" + deleteCounts + "]" + ",");
				deleteIds.clear();
			}
		}
		XxlJobHelper.log("状态保持告警更新条数-删除：" + sbInsertCounts.toString());

		// 批量插入
		List<Warn> warnInsert = new ArrayList<>();
		int insertCounts = 0;
		sbInsertCounts = new StringBuilder("");
		// The reinsert order follows HashMap iteration, not the input order. Flushes happen every
		// 500 entries, and the remainder is written after the loop.
		for (Map.Entry<Long, Warn> entry : warnMap.entrySet()) {
			warnInsert.add(entry.getValue());

			if (warnInsert.size() >= 500) {
				insertCounts = warnMapper.insertBatchWithId(warnInsert);
				sbInsertCounts.append("[" + insertCounts + "]" + ",");
				warnInsert.clear();
			}

		}

		// Writes the final partial chunk. The loop above flushes only full chunks of 500.
		if (warnInsert.size() > 0) {
			insertCounts = warnMapper.insertBatchWithId(warnInsert);
			sbInsertCounts.append("[" + insertCounts + "]" + ",");
		}

		XxlJobHelper.log("状态保持告警更新条数-新增：" + sbInsertCounts.toString());

	}

	/**
	 * 获取上一时刻没有恢复的排放超标预警数据
	 * 
	 * @param warn_type
	 * @param lastTime
	 * @param mIds
	 * @return
	 */
	private Map<Integer, List<WarnEarly>> getLastTimeNotRecoveyWarnEarly(String warn_type, Long lastTime,
			List<Integer> mIds) {

		// getLastTimeNotRecoveyWarnEarly is the early-warning twin of getLastTimeNotRecoveyWarn.
		// It uses the same state-0, type and lastTime filter, the same 500-id chunking and the
		// same grouping by device, but reads through the early-warning mapper.
		List<WarnEarly> list = new ArrayList<>();
		List<Integer> mIdList = new ArrayList<>();

		WarnEarlyDTO weDto = new WarnEarlyDTO();
		weDto.setWarn_endtime(lastTime);
		weDto.setWarn_state(0);
		weDto.setWarn_type(warn_type);

		for (int i = 0; i < mIds.size(); i++) {
			mIdList.add(mIds.get(i));

			// A list of exactly 500 ids triggers one query at the 500th element. The final-index
			// check then has nothing more to flush.
			if (mIdList.size() >= 500 || i == mIds.size() - 1) {
				weDto.setDevice_ids(mIdList);
				List<WarnEarly> warnList = warnEarlyMapper.selectList(weDto);
				mIdList.clear();
				list.addAll(warnList);
			}
		}

		return list.stream().collect(Collectors.groupingBy(WarnEarly::getDevice_id));
	}

	/**
	 * VOC排放超标预警判断
	 * 
	 * @param getTime
	 * @param lastTwenty
	 * @param com
	 * @param monitor
	 * @param lastWarn
	 * @param max_value
	 * @param min_value
	 * @param deviceLampList
	 * @param newWarnList
	 * @param keepStatusWarnList
	 * @param recoveryWarnList
	 */
	private void judgeVocWarnEarly(Long getTime, Long lastTwenty, Company com, Monitor monitor, WarnEarly lastWarn,
			BigDecimal max_value, BigDecimal min_value, List<OnlineDataLampblack> deviceLampList,
			List<WarnEarly> newWarnList, List<WarnEarly> keepStatusWarnList, List<WarnEarly> recoveryWarnList) {

		// judgeVocWarnEarly gates on a VOC reading at exactly getTime, then averages the window's
		// readings at multiples of 500. It opens, keeps or recovers an early warning depending on
		// whether the average lies in (min_value, max_value].
		Map<Long, BigDecimal> lampMap = new HashMap<>();
		if (null != deviceLampList && !deviceLampList.isEmpty()) {
			lampMap = deviceLampList.stream().filter(a -> null != a.getVoc_density())
					.collect(Collectors.toMap(LampblackData::getUpload_date, LampblackData::getVoc_density));
		}

		if (lampMap.containsKey(getTime)) {
			BigDecimal total = BigDecimal.ZERO;
			BigDecimal avg = BigDecimal.ZERO;

			// 数据内最高浓度
			BigDecimal max = BigDecimal.ZERO;
			Long maxTime = getTime;
			int size = 0;
			for (OnlineDataLampblack lamp : deviceLampList) {
				if (null != lamp.getVoc_density() && lamp.getUpload_date() % 500 == 0) {
					size += 1;
					total = total.add(lamp.getVoc_density());

					if (max.compareTo(lamp.getVoc_density()) < 0) {
						max = lamp.getVoc_density();
						maxTime = lamp.getUpload_date();
					}
				}
			}

			if (size != 0) {
				avg = total.divide(new BigDecimal(size), 3, BigDecimal.ROUND_HALF_UP);
			}

			// With a range of 1.60 to 2.0, an average of 1.80 or exactly 2.0 triggers, while 1.60
			// or 2.1 does not. An average above the limit recovers the early warning here.
			if (avg.compareTo(min_value) > 0 && avg.compareTo(max_value) <= 0) {

				// 有上次预警情况
				if (null != lastWarn) {

					// 状态保持

					OnlineDataDTO dto = new OnlineDataDTO();
					dto.setStart_time(lastWarn.getWarn_starttime());
					dto.setEnd_time(getTime);
					dto.setTerminal_id(monitor.getLampblack_id());
					// An open early warning is re-judged on the average from its own start time up
					// to getTime, as the alarm judges do.
					List<OnlineDataLampblack> lampList = onlineDataMapper.queryLampblackData(dto);
					avg = BigDecimal.ZERO;
					total = BigDecimal.ZERO;
					size = 0;
					for (OnlineDataLampblack l : lampList) {
						if (null != l.getVoc_density() && l.getUpload_date() % 500 == 0) {
							size += 1;
							total = total.add(l.getVoc_density());
							if (max.compareTo(l.getVoc_density()) < 0) {
								max = l.getVoc_density();
								maxTime = l.getUpload_date();
							}
						}
					}

					if (size != 0) {
						avg = total.divide(new BigDecimal(size), 3, BigDecimal.ROUND_HALF_UP);
					}

					// 更新上次结果
					if (avg.compareTo(min_value) > 0 && avg.compareTo(max_value) <= 0) {
						// 继续判断为预警

						lastWarn.setWarn_endtime(getTime);
						lastWarn.setWarn_state(0);

						WarnRecordInfoVO info = new WarnRecordInfoVO();
						WarnRecordInfoVO.WarnInfo voc = new WarnRecordInfoVO.WarnInfo();
						voc.setLid(monitor.getLampblack_id());
						// The recorded threshold is the upper limit, not the lower bound that
						// triggered the early warning.
						voc.setTv(max_value);
						voc.setV(avg);
						voc.setMax_v(max);
						voc.setMax_time(maxTime);

						info.setVoc(voc);

						lastWarn.setProcess_info(JSON.toJSONString(info));

						keepStatusWarnList.add(lastWarn);
					} else {
						// 恢复正常

						lastWarn.setWarn_state(1);
						// Recovery changes only the state. The end time keeps the previous run's
						// value.
						recoveryWarnList.add(lastWarn);
					}

				} else {
					// 没有上次预警记录

					// 新增预警

					WarnEarly warnEarly = new WarnEarly();

					// No id is assigned here, and batchInsertWarnEarly inserts through insertBatch
					// rather than insertBatchWithId.
					warnEarly.setOrg_id(com.getOrg_id());
					warnEarly.setCompany_id(com.getCompany_id());
					warnEarly.setCatering_style(com.getCatering_style());
					warnEarly.setWarn_type(WarnTypeEnum.EXCEEDING_STANDARD_VOC.getCode());
					warnEarly.setWarn_state(0);
					warnEarly.setFacilities_id(monitor.getParent_id());
					warnEarly.setDevice_id(monitor.getId());
					warnEarly.setWarn_starttime(lastTwenty);
					warnEarly.setWarn_endtime(getTime);
					// Unlike the alarm VOs, early warnings get no company or device name.
					warnEarly.setAbnormal_state(DeclaerAuditStateEnum.UN_DECLARE.getCode());

					WarnRecordInfoVO info = new WarnRecordInfoVO();
					WarnRecordInfoVO.WarnInfo voc = new WarnRecordInfoVO.WarnInfo();
					voc.setLid(monitor.getLampblack_id());
					voc.setTv(max_value);
					voc.setV(avg);
					voc.setMax_v(max);
					voc.setMax_time(maxTime);

					info.setVoc(voc);

					warnEarly.setProcess_info(JSON.toJSONString(info));

					newWarnList.add(warnEarly);
				}
			} else {

				// 排放未在预警区间内，判断是否需要恢复正常

				if (null != lastWarn) {
					// 恢复正常
					lastWarn.setWarn_state(1);
					recoveryWarnList.add(lastWarn);
				}
			}

		} else {
			// 最新时刻没有油烟数据，判断是否要恢复正常
			if (null != lastWarn) {
				// 恢复正常
				lastWarn.setWarn_state(1);
				recoveryWarnList.add(lastWarn);
			}
		}
	}

	/**
	 * 烟浓度排放超标预警判断
	 * 
	 * @param getTime
	 * @param lastTwenty
	 * @param com
	 * @param monitor
	 * @param lastWarn
	 * @param max_value
	 * @param min_value
	 * @param deviceLampList
	 * @param newWarnList
	 * @param keepStatusWarnList
	 * @param recoveryWarnList
	 */
	private void judgeSmokeWarnEarly(Long getTime, Long lastTwenty, Company com, Monitor monitor, WarnEarly lastWarn,
			BigDecimal max_value, BigDecimal min_value, List<OnlineDataLampblack> deviceLampList,
			List<WarnEarly> newWarnList, List<WarnEarly> keepStatusWarnList, List<WarnEarly> recoveryWarnList) {

		// judgeSmokeWarnEarly is the smoke version of judgeVocWarnEarly. It applies the same
		// in-range test (min_value, max_value], the same multiple-of-500 filter and the same
		// recomputation over the open warning's span.
		Map<Long, BigDecimal> lampMap = new HashMap<>();
		if (null != deviceLampList && !deviceLampList.isEmpty()) {
			lampMap = deviceLampList.stream().filter(a -> null != a.getSmoke_density())
					.collect(Collectors.toMap(LampblackData::getUpload_date, LampblackData::getSmoke_density));
		}

		if (lampMap.containsKey(getTime)) {

			BigDecimal total = BigDecimal.ZERO;
			BigDecimal avg = BigDecimal.ZERO;
			BigDecimal max = BigDecimal.ZERO;
			Long maxTime = getTime;
			int size = 0;
			for (OnlineDataLampblack lamp : deviceLampList) {
				if (null != lamp.getSmoke_density() && lamp.getUpload_date() % 500 == 0) {
					size += 1;
					total = total.add(lamp.getSmoke_density());
					if (max.compareTo(lamp.getSmoke_density()) < 0) {
						max = lamp.getSmoke_density();
						maxTime = lamp.getUpload_date();
					}
				}
			}

			if (size != 0) {
				avg = total.divide(new BigDecimal(size), 3, BigDecimal.ROUND_HALF_UP);
			}

			// Both bounds are checked. A smoke average above the limit falls to the else branch
			// and recovers any open early warning.
			if (avg.compareTo(min_value) > 0 && avg.compareTo(max_value) <= 0) {

				// 有上次预警情况
				if (null != lastWarn) {

					// 状态保持

					OnlineDataDTO dto = new OnlineDataDTO();
					dto.setStart_time(lastWarn.getWarn_starttime());
					dto.setEnd_time(getTime);
					dto.setTerminal_id(monitor.getLampblack_id());
					List<OnlineDataLampblack> lampList = onlineDataMapper.queryLampblackData(dto);
					avg = BigDecimal.ZERO;
					total = BigDecimal.ZERO;
					size = 0;
					for (OnlineDataLampblack l : lampList) {
						if (null != l.getSmoke_density() && l.getUpload_date() % 500 == 0) {
							size += 1;
							total = total.add(l.getSmoke_density());
							if (max.compareTo(l.getSmoke_density()) < 0) {
								max = l.getSmoke_density();
								maxTime = l.getUpload_date();
							}
						}
					}

					if (size != 0) {
						avg = total.divide(new BigDecimal(size), 3, BigDecimal.ROUND_HALF_UP);
					}

					// 判断是否要更新
					// 更新上次结果
					if (avg.compareTo(min_value) > 0 && avg.compareTo(max_value) <= 0) {

						// 继续判断为预警
						lastWarn.setWarn_endtime(getTime);
						lastWarn.setWarn_state(0);

						WarnRecordInfoVO info = new WarnRecordInfoVO();
						WarnRecordInfoVO.WarnInfo smoke = new WarnRecordInfoVO.WarnInfo();
						smoke.setLid(monitor.getLampblack_id());
						// As for VOC, the stored threshold is the limit, and the average is the
						// one computed over the warning's span.
						smoke.setTv(max_value);
						smoke.setV(avg);
						smoke.setMax_v(max);
						smoke.setMax_time(maxTime);

						info.setSmoke(smoke);

						lastWarn.setProcess_info(JSON.toJSONString(info));

						keepStatusWarnList.add(lastWarn);
					} else {
						// 恢复正常

						lastWarn.setWarn_state(1);
						recoveryWarnList.add(lastWarn);
					}

				} else {
					// 没有上次预警记录

					// 新增预警

					WarnEarly warnEarly = new WarnEarly();

					warnEarly.setOrg_id(com.getOrg_id());
					warnEarly.setCompany_id(com.getCompany_id());
					warnEarly.setCatering_style(com.getCatering_style());
					warnEarly.setWarn_type(WarnTypeEnum.EXCEEDING_STANDARD_SMOKE.getCode());
					warnEarly.setWarn_state(0);
					warnEarly.setFacilities_id(monitor.getParent_id());
					warnEarly.setDevice_id(monitor.getId());
					// New early warnings are back-dated to lastTwenty, the start of the averaging
					// window.
					warnEarly.setWarn_starttime(lastTwenty);
					warnEarly.setWarn_endtime(getTime);
					warnEarly.setAbnormal_state(DeclaerAuditStateEnum.UN_DECLARE.getCode());

					WarnRecordInfoVO info = new WarnRecordInfoVO();
					WarnRecordInfoVO.WarnInfo smoke = new WarnRecordInfoVO.WarnInfo();
					smoke.setLid(monitor.getLampblack_id());
					smoke.setTv(max_value);
					smoke.setV(avg);
					smoke.setMax_v(max);
					smoke.setMax_time(maxTime);

					info.setSmoke(smoke);

					warnEarly.setProcess_info(JSON.toJSONString(info));

					newWarnList.add(warnEarly);
				}
			} else {

				// 排放未在预警区间内，判断是否需要恢复正常

				if (null != lastWarn) {
					// 恢复正常
					lastWarn.setWarn_state(1);
					recoveryWarnList.add(lastWarn);
				}
			}

		} else {
			// 最新时刻没有油烟数据，判断是否要恢复正常
			if (null != lastWarn) {
				// 恢复正常
				lastWarn.setWarn_state(1);
				recoveryWarnList.add(lastWarn);
			}
		}
	}

	/**
	 * PM2.5排放超标预警判断
	 * 
	 * @param getTime
	 * @param lastTwenty
	 * @param com
	 * @param monitor
	 * @param lastWarn
	 * @param max_value
	 * @param min_value
	 * @param deviceLampList
	 * @param newWarnList
	 * @param keepStatusWarnList
	 * @param recoveryWarnList
	 */
	private void judgePm25WarnEarly(Long getTime, Long lastTwenty, Company com, Monitor monitor, WarnEarly lastWarn,
			BigDecimal max_value, BigDecimal min_value, List<OnlineDataLampblack> deviceLampList,
			List<WarnEarly> newWarnList, List<WarnEarly> keepStatusWarnList, List<WarnEarly> recoveryWarnList) {

		// judgePm25WarnEarly is the PM2.5 version of judgeVocWarnEarly, with the same gating,
		// range test and keep-or-recover rules, reading getPm25.
		Map<Long, BigDecimal> lampMap = new HashMap<>();
		if (null != deviceLampList && !deviceLampList.isEmpty()) {
			lampMap = deviceLampList.stream().filter(a -> null != a.getPm25())
					.collect(Collectors.toMap(LampblackData::getUpload_date, LampblackData::getPm25));
		}

		if (lampMap.containsKey(getTime)) {
			BigDecimal total = BigDecimal.ZERO;
			BigDecimal avg = BigDecimal.ZERO;
			BigDecimal max = BigDecimal.ZERO;
			Long maxTime = getTime;
			int size = 0;
			for (OnlineDataLampblack lamp : deviceLampList) {
				if (null != lamp.getPm25() && lamp.getUpload_date() % 500 == 0) {
					size += 1;
					total = total.add(lamp.getPm25());
					if (max.compareTo(lamp.getPm25()) < 0) {
						max = lamp.getPm25();
						maxTime = lamp.getUpload_date();
					}
				}
			}

			if (size != 0) {
				avg = total.divide(new BigDecimal(size), 3, BigDecimal.ROUND_HALF_UP);
			}

			// Triggers only when min_value < average ≤ max_value. A zero average, from no counted
			// readings, never triggers while the lower bound is positive.
			if (avg.compareTo(min_value) > 0 && avg.compareTo(max_value) <= 0) {

				// 有上次预警情况
				if (null != lastWarn) {

					OnlineDataDTO dto = new OnlineDataDTO();
					dto.setStart_time(lastWarn.getWarn_starttime());
					dto.setEnd_time(getTime);
					dto.setTerminal_id(monitor.getLampblack_id());
					List<OnlineDataLampblack> lampList = onlineDataMapper.queryLampblackData(dto);
					avg = BigDecimal.ZERO;
					total = BigDecimal.ZERO;
					size = 0;
					for (OnlineDataLampblack l : lampList) {
						if (null != l.getPm25() && l.getUpload_date() % 500 == 0) {
							size += 1;
							total = total.add(l.getPm25());
							// The peak is carried over from the window loop and updated across the
							// warning's span, because max is not reset first.
							if (max.compareTo(l.getPm25()) < 0) {
								max = l.getPm25();
								maxTime = l.getUpload_date();
							}
						}
					}

					if (size != 0) {
						avg = total.divide(new BigDecimal(size), 3, BigDecimal.ROUND_HALF_UP);
					}

					// 更新上次结果
					if (avg.compareTo(min_value) > 0 && avg.compareTo(max_value) <= 0) {
						// 继续判断为预警

						lastWarn.setWarn_endtime(getTime);
						lastWarn.setWarn_state(0);

						WarnRecordInfoVO info = new WarnRecordInfoVO();
						WarnRecordInfoVO.WarnInfo pm25 = new WarnRecordInfoVO.WarnInfo();
						pm25.setLid(monitor.getLampblack_id());
						pm25.setTv(max_value);
						pm25.setV(avg);
						pm25.setMax_v(max);
						pm25.setMax_time(maxTime);

						info.setPm25(pm25);

						lastWarn.setProcess_info(JSON.toJSONString(info));

						keepStatusWarnList.add(lastWarn);
					} else {
						// 恢复正常
						lastWarn.setWarn_state(1);
						recoveryWarnList.add(lastWarn);
					}

				} else {

					// 新增预警

					WarnEarly warnEarly = new WarnEarly();

					warnEarly.setOrg_id(com.getOrg_id());
					warnEarly.setCompany_id(com.getCompany_id());
					warnEarly.setCatering_style(com.getCatering_style());
					warnEarly.setWarn_type(WarnTypeEnum.EXCEEDING_STANDARD_PM25.getCode());
					warnEarly.setWarn_state(0);
					warnEarly.setFacilities_id(monitor.getParent_id());
					warnEarly.setDevice_id(monitor.getId());
					// A new PM2.5 early warning spans lastTwenty to getTime and starts undeclared.
					warnEarly.setWarn_starttime(lastTwenty);
					warnEarly.setWarn_endtime(getTime);
					warnEarly.setAbnormal_state(DeclaerAuditStateEnum.UN_DECLARE.getCode());

					WarnRecordInfoVO info = new WarnRecordInfoVO();
					WarnRecordInfoVO.WarnInfo pm25 = new WarnRecordInfoVO.WarnInfo();
					pm25.setLid(monitor.getLampblack_id());
					pm25.setTv(max_value);
					pm25.setV(avg);
					pm25.setMax_v(max);
					pm25.setMax_time(maxTime);

					info.setPm25(pm25);

					warnEarly.setProcess_info(JSON.toJSONString(info));

					newWarnList.add(warnEarly);
				}
			} else {

				// 排放未在预警区间内，判断是否需要恢复正常

				if (null != lastWarn) {
					// 恢复正常
					lastWarn.setWarn_state(1);
					recoveryWarnList.add(lastWarn);
				}
			}

		} else {
			// 最新时刻没有油烟数据，判断是否要恢复正常
			if (null != lastWarn) {
				// 恢复正常
				lastWarn.setWarn_state(1);
				recoveryWarnList.add(lastWarn);
			}
		}
	}

	/**
	 * 批量插入新预警
	 * 
	 * @param warnList
	 */
	private void batchInsertWarnEarly(List<WarnEarly> warnList) {
		// batchInsertWarnEarly writes new early warnings in chunks of 500 through insertBatch,
		// with no generated ids and no event push. The per-chunk counts are logged.
		StringBuilder sbInsertCounts = new StringBuilder();
		int insertCounts = 0;
		List<WarnEarly> insert = new ArrayList<>();
		int len = warnList.size();
		for (int i = 0; i < len; i++) {
			WarnEarly warnVo = warnList.get(i);
			insert.add(warnVo);
			// Flushes every 500 entries and at the last index, so the final partial chunk is
			// written inside the loop.
			if (insert.size() >= 500 || i == len - 1) {

				insertCounts = warnEarlyMapper.insertBatch(insert);
				sbInsertCounts.append(insertCounts + ",");
				insert.clear();
			}

		}
		XxlJobHelper.log("插入预警条数：" + sbInsertCounts.toString());
	}

	/**
	 * 批量更新保持预警（先删除再插入）
	 * 
	 * @param warnList
	 */
	private void batchUpdateWarnEarly(List<WarnEarly> warnList) {
		// batchUpdateWarnEarly applies the delete-then-reinsert rewrite of batchUpdate to early
		// warnings. Rows are deleted by id in chunks of 500, and the deduplicated objects are
		// reinserted with their ids kept.
		StringBuilder sbInsertCounts = new StringBuilder("");
		int deleteCounts = 0;

		// 批量删除
		List<Long> deleteIds = new ArrayList<>();
		Map<Long, WarnEarly> warnMap = new HashMap<>();
		int len = warnList.size();
		for (int i = 0; i < len; i++) {
			WarnEarly entity = warnList.get(i);
			// A duplicate id keeps only the last object for reinsertion.
			warnMap.put(entity.getId(), entity);
			deleteIds.add(entity.getId());

			if (deleteIds.size() >= 500 || i == len - 1) {

				deleteCounts = warnEarlyMapper.delByIds(deleteIds);
				sbInsertCounts.append("[" + deleteCounts + "]" + ",");
				deleteIds.clear();
			}
		}
		XxlJobHelper.log("状态保持告警更新条数-删除：" + sbInsertCounts.toString());

		// 批量插入
		List<WarnEarly> warnInsert = new ArrayList<>();
		int insertCounts = 0;
		sbInsertCounts = new StringBuilder("");
		// Reinsert order follows HashMap iteration. Full chunks of 500 are flushed inside the
		// loop, and the remainder after it.
		for (Map.Entry<Long, WarnEarly> entry : warnMap.entrySet()) {
			warnInsert.add(entry.getValue());

			if (warnInsert.size() >= 500) {
				insertCounts = warnEarlyMapper.insertBatchWithId(warnInsert);
				sbInsertCounts.append("[" + insertCounts + "]" + ",");
				warnInsert.clear();
			}

		}

		if (warnInsert.size() > 0) {
			insertCounts = warnEarlyMapper.insertBatchWithId(warnInsert);
			sbInsertCounts.append("[" + insertCounts + "]" + ",");
		}

		XxlJobHelper.log("状态保持告警更新条数-新增：" + sbInsertCounts.toString());

	}

}
