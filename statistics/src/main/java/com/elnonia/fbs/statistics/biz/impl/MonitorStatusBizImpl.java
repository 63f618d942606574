/*
 * Recomputes the status of every monitor on each scheduled run. Devices (purifier, fan and
 * purifier condition) get an online state from electric readings in a five-minute window and from
 * their facility's last power event; they also get accumulated run minutes, clean status,
 * coordinates and smoke density. updateMonitorStatusNew loads monitors, companies, clean records,
 * readings and last events into maps up front. It processes devices before facilities, because
 * each facility then reads its child devices' freshly set fields through parentMap. Every
 * processed monitor is written back with monitorMapper.update.
 */
package com.elnonia.fbs.statistics.biz.impl;

import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.context.XxlJobHelper;
import com.elnonia.fbs.constant.CleanStausEnum;
import com.elnonia.fbs.constant.CompanyOperateStatusEnum;
import com.elnonia.fbs.constant.DeviceStatusEnum;
import com.elnonia.fbs.constant.FacilitiesStatusEnum;
import com.elnonia.fbs.constant.MonitorTypeEnum;
import com.elnonia.fbs.constant.OnlineRunEnum;
import com.elnonia.fbs.constant.SensorTypeEnum;
import com.elnonia.fbs.constant.SysConstants;
import com.elnonia.fbs.constant.WarnTypeEnum;
import com.elnonia.fbs.model.CleanRecord;
import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.model.Monitor;
import com.elnonia.fbs.model.OnlineDataElectric;
import com.elnonia.fbs.model.OnlineDataLampblack;
import com.elnonia.fbs.model.OnlineMonitorEvent;
import com.elnonia.fbs.model.Warn;
import com.elnonia.fbs.statistics.biz.IMonitorStatusBiz;
import com.elnonia.fbs.statistics.dao.CleanRecordMapper;
import com.elnonia.fbs.statistics.dao.CompanyMapper;
import com.elnonia.fbs.statistics.dao.MonitorMapper;
import com.elnonia.fbs.statistics.dao.OnlineDataMapper;
import com.elnonia.fbs.statistics.dao.OnlineMonitorEventMapper;
import com.elnonia.fbs.statistics.dao.WarnMapper;
import com.elnonia.fbs.statistics.dto.CompanyDTO;
import com.elnonia.fbs.statistics.dto.OnlineDataDTO;
import com.elnonia.fbs.statistics.dto.OnlineMonitorEventDTO;
import com.elnonia.fbs.statistics.dto.WarnDTO;
import com.elnonia.fbs.util.MonitorUtil;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MonitorStatusBizImpl implements IMonitorStatusBiz {

	@Autowired
	private OnlineDataMapper onlineDataMapper;
	
	@Autowired
	private MonitorMapper monitorMapper;
	
	@Autowired
	private CleanRecordMapper cleanRecordMapper;
	
	@Autowired
	private OnlineMonitorEventMapper eventMapper;
	
	@Autowired
	private WarnMapper warnMapper;
	
	@Autowired
	private CompanyMapper companyMapper;

	@Override
	public void updateMonitorStatusNew(Long getTime) {
		XxlJobHelper.log("开始统计监测点离线、停运、清洁状态："+getTime);
		//获取所有监测点
		List<Monitor> mList = monitorMapper.selectList(null);
		//获取所有企业
		CompanyDTO comdto = new CompanyDTO();
		comdto.setIs_del(0);
		List<Company> comList = companyMapper.selectList(comdto);
		// Only non-deleted companies with a non-null operate_status enter comMap, and monitors of
		// any other company are skipped below; a duplicate company_id makes toMap throw
		// IllegalStateException.
		Map<Integer, Integer> comMap = comList.stream().filter(a -> null != a.getOperate_status()).collect(Collectors.toMap(Company::getCompany_id, Company::getOperate_status));
		if(null != mList && !mList.isEmpty()) {
			List<Monitor> deviceList = new ArrayList<>();
			List<Monitor> fList = new ArrayList<>();
			for(Monitor m : mList) {
				// Monitors of any other type land in neither list and are never updated by this
				// run.
				if(m.getType().intValue() == MonitorTypeEnum.PURIFIER.getType() || m.getType().intValue() == MonitorTypeEnum.FAN.getType() || m.getType().intValue() ==MonitorTypeEnum.PURIFIER_CONDITION.getType()) {
					deviceList.add(m);
				}
				if(m.getType().intValue() == MonitorTypeEnum.FACILITIES.getType()) {
					fList.add(m);
				}
			}
			//获取所有监测点的最后一次清洁时间
			List<CleanRecord> crList = cleanRecordMapper.selectList(null);
			// There is no merge function, so two clean records with the same device_id make toMap
			// throw; the map is keyed by device_id but looked up below with the monitor id.
			Map<Integer, CleanRecord> cleanMap = crList.stream().collect(Collectors.toMap(CleanRecord::getDevice_id, a -> a));
			//获取设备参数--开始结束时间
			OnlineDataDTO dto = new OnlineDataDTO();
			DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");  
	        // getTime must be a 14-digit yyyyMMddHHmmss number; going through LocalDateTime lets
	        // the five added minutes roll over hours and days, which adding 5 to the raw number
	        // would not.
	        LocalDateTime ldt = LocalDateTime.parse(getTime.toString(), df);  
	        ldt = ldt.plusMinutes(5);
			Long endTime = Long.valueOf(ldt.format(df));
			dto.setStart_time(getTime);
			dto.setEnd_time(endTime);
			//电参数据
			List<OnlineDataElectric> eleList = onlineDataMapper.queryElectricData(dto);
			// When a terminal has several readings in the window, the merge function keeps the one
			// that comes later in the list; lampMap below does the same.
			Map<String, OnlineDataElectric> eleMap = eleList.stream().collect(Collectors.toMap(OnlineDataElectric::getTerminal_id, a -> a, (before,after) -> after));
			//油烟数据
			List<OnlineDataLampblack> lampList = onlineDataMapper.queryLampblackData(dto);
			Map<String, OnlineDataLampblack> lampMap = lampList.stream().collect(Collectors.toMap(OnlineDataLampblack::getTerminal_id, a -> a,(before,after) -> after));
			//获取所有设备最后一次开关机状态
			Map<String, Integer> lastEventMap = getLastEvent(fList);
			Map<Integer, List<Monitor>> parentMap = new HashMap<>();
			for(Monitor m : deviceList) {
				if(!comMap.containsKey(m.getCompany_id())) {
					continue;
				}
				//电参编号去掉末两位传感器编码即为设施MN号
				String mn = m.getElectric_id().substring(0, m.getElectric_id().length()-2);
				//判断设备在线状态
				int onlineState = getDeviceOnlineStateByElec(m, eleMap.get(m.getElectric_id()), lastEventMap.get(mn));
				//企业停运
				if(CompanyOperateStatusEnum.CLOSE.getCode() == comMap.get(m.getCompany_id()).intValue()) {
					onlineState = DeviceStatusEnum.ERROR.getCode();
				}
				m.setOnline(onlineState);
				// online_time is stamped only when a reading was present (RUN or NORUN), so it
				// marks the last window in which data arrived.
				if(onlineState == DeviceStatusEnum.RUN.getCode() || onlineState == DeviceStatusEnum.NORUN.getCode()) {
					m.setOnline_time(getTime);
				}
				JSONObject json = new JSONObject();
				// oper_info is a JSON object whose "ia" is reset on every run and whose "time"
				// carries over between runs.
				if(StringUtils.isNotBlank(m.getOper_info())) {
					json = (JSONObject)JSONObject.parse(m.getOper_info());
					json.put("ia", null);
				}else {
					json.put("ia", null);
					json.put("time", 0);
				}
				//设备在线，统计运行时间等
				if(onlineState == DeviceStatusEnum.RUN.getCode()) {
					OnlineDataElectric elec = eleMap.get(m.getElectric_id());
					json.put("ia", elec.getIa());
					// Each RUN window adds 5 to "time", matching the five-minute query window, so
					// "time" counts running minutes.
					json.put("time", (json.getInteger("time")+5));
				//设备未运行	
				}else if(onlineState == DeviceStatusEnum.NORUN.getCode()) {
					OnlineDataElectric elec = eleMap.get(m.getElectric_id());
					json.put("ia", elec.getIa());
				}
				m.setOper_info(json.toString());
				
				if(m.getType().intValue() == MonitorTypeEnum.PURIFIER.getType()) {
					//清洁状态 = 上次清洁时间--当前时间 --根据过滤最大-最小值比例计算
					if(cleanMap.containsKey(m.getId())) {
						m.setClean_status(getCleanStatus(getTime,cleanMap.get(m.getId()).getLast_clean_time(),m));
					}
					// Coordinates are copied only when the lampblack reading has both values and
					// at least one of them differs from the stored value.
					if(judgeUpdateLonAndLat(m,lampMap.get(m.getLampblack_id()))) {
						m.setLatitude(lampMap.get(m.getLampblack_id()).getLatitude());
						m.setLongitude(lampMap.get(m.getLampblack_id()).getLongitude());
					}
					//烟尘浓度
					if((onlineState == DeviceStatusEnum.RUN.getCode() || onlineState == DeviceStatusEnum.NORUN.getCode()) && null != lampMap.get(m.getLampblack_id()) && null != lampMap.get(m.getLampblack_id()).getSmoke_density()) {
						m.setSmoke_density(lampMap.get(m.getLampblack_id()).getSmoke_density());
					}
				}
				//清洁状态
				else if(m.getType().intValue() == MonitorTypeEnum.PURIFIER_CONDITION.getType()) {
					if(cleanMap.containsKey(m.getId())) {
						m.setClean_status(getCleanStatus(getTime,cleanMap.get(m.getId()).getLast_clean_time(),m));
					}
				}
				// The same Monitor objects are put into parentMap after the update, so the
				// facility loop sees this run's online, online_time, clean_status and
				// smoke_density.
				monitorMapper.update(m);
				//按所属设施分组，用于计算设施运行状态
				if(!parentMap.containsKey(m.getParent_id())) {
					parentMap.put(m.getParent_id(), new ArrayList<>());
				}
				parentMap.get(m.getParent_id()).add(m);
			}
			//设施设备状态
			for(Monitor m : fList) {
				//企业不存在或无运营状态
				if(!comMap.containsKey(m.getCompany_id())) {
					continue;
				}
				// Facilities with a blank MN or with no processed child device are skipped and
				// keep their stored status.
				if(!parentMap.containsKey(m.getId()) || !StringUtils.isNotBlank(m.getMn())) {
					continue;
				}
				// Appending each sensor code to the facility MN rebuilds the terminal ids; this is
				// the reverse of the two-character strip done for devices.
				int onlineState = getFacilitiesOnlineState(eleMap.get(m.getMn()+SensorTypeEnum.FAN_CURRENT_SENSOR.getCode()), eleMap.get(m.getMn()+SensorTypeEnum.PURIFIER_CURRENT_SENSOR.getCode()), 
						lampMap.get(m.getMn()+SensorTypeEnum.LAMPBLACK_SENSOR.getCode()),lastEventMap.get(m.getMn()));
				Long online_time = 0l;
				int runNum = 0;
				// online_time becomes the latest child stamp, smoke and clean status come from the
				// last purifier child in list order, and runNum sums the children's online codes.
				for(Monitor child : parentMap.get(m.getId())) {
					if(child.getType().intValue() == MonitorTypeEnum.PURIFIER.getType()) {
						m.setSmoke_density(child.getSmoke_density());
						m.setClean_status(child.getClean_status());
					}
					if(null != child.getOnline_time() && child.getOnline_time().compareTo(online_time)>0) {
						online_time = child.getOnline_time();
					}
					runNum += child.getOnline().intValue();
				}
				//获取设施运行状态
				m.setRun_status(getFacilitiesRunState(m,runNum,parentMap,lastEventMap.get(m.getMn()),getTime));
				//企业停运
				if(CompanyOperateStatusEnum.CLOSE.getCode() == comMap.get(m.getCompany_id()).intValue()) {
					onlineState = DeviceStatusEnum.NORMAL.getCode();
					m.setRun_status(FacilitiesStatusEnum.NORMAL.getCode());
				}
				// If no child had a stamp, the facility keeps its previously stored online_time.
				if(!online_time.equals(0L)) {
					m.setOnline_time(online_time);
				}
				m.setOnline(onlineState);
				monitorMapper.update(m);
			}
		}
	}

	/**
	 * Coordinates are compared as strings with equals, so any textual difference counts as a
	 * change.
	 */
	private boolean judgeUpdateLonAndLat(Monitor m, OnlineDataLampblack now_data) {
		if(null == now_data || StringUtils.isBlank(now_data.getLatitude()) || StringUtils.isBlank(now_data.getLongitude())) {
			return false;
		}else if((!now_data.getLatitude().equals(m.getLatitude())) || (!now_data.getLongitude().equals(m.getLongitude()))){
			return true;
		}
		return false;
	}

	//清洁状态 = 上次清洁时间--当前时间，要有过滤电流，才能算脏污
	private int getCleanStatus(Long getTime, Long last_clean_time, Monitor monitor) {
		// CLEANING is the default result when there is no rated current, when the rated current
		// equals the valley value, or when the readings show no spread.
		int cleanStatus = CleanStausEnum.CLEANING.getType();
		//一定要有过滤
		if(null == monitor.getRated_current() || monitor.getRated_current().compareTo(SysConstants.CLEAN_STATUS_VALLEY_VALUE)==0) {
			return cleanStatus;
		}
		BigDecimal max = onlineDataMapper.getMaxIaByElecId(monitor.getElectric_id(), last_clean_time, getTime);
		BigDecimal min = onlineDataMapper.getMinIaByElecId(monitor.getElectric_id(), last_clean_time, getTime);
		if(null == max || null == min || max.compareTo(min) == 0) {
			return cleanStatus;
		}
		max = MonitorUtil.addCt(monitor,max);
		min = MonitorUtil.addCt(monitor, min);
		// The rate is the current spread as a percentage of (rated − valley), rounded to three
		// decimals before it is multiplied by 100. For example, max 5, min 3 and a denominator of
		// 10 give 0.200 × 100 = 20.000.
		BigDecimal rate = max.subtract(min).divide(monitor.getRated_current().subtract(SysConstants.CLEAN_STATUS_VALLEY_VALUE),3,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("100"));
		// The thresholds are checked in this order, so a rate above the cleaning value is
		// CLEANING, a rate above only the dirty value is DIRTY, and anything else is TOODIRTY.
		if(rate.compareTo(SysConstants.CLEAN_STATUS_CLEANING_VALUE)>0) {
			cleanStatus = CleanStausEnum.CLEANING.getType();
		}else if(rate.compareTo(SysConstants.CLEAN_STATUS_DIRTY_VALUE)>0) {
			cleanStatus = CleanStausEnum.DIRTY.getType();
		}else {
			cleanStatus = CleanStausEnum.TOODIRTY.getType();
		}
		return cleanStatus;
	}
	
	//运行状态--超标、正常、停机、故障
	private int getFacilitiesRunState(Monitor m,int runNum,Map<Integer, List<Monitor>> parentMap,Integer eventState,Long getTime) {
		//故障
		int runState = FacilitiesStatusEnum.DEVICE_ERROR.getCode();
		//超标
		Map<Integer, List<Warn>> warnMap = getOverWarn(getTime);
		// getOverWarn runs three warning queries on every call, and it is called once per
		// facility.
		if(warnMap.containsKey(m.getId())) {
			//超标
			runState = FacilitiesStatusEnum.OVER_ERROR.getCode();
			return runState;
		}
		//开机
		if(parentMap.containsKey(m.getId()) && parentMap.get(m.getId()).size() == runNum) {
			//正常
			runState = FacilitiesStatusEnum.NORMAL.getCode();
			// NORMAL applies when the children's online codes sum to exactly the number of
			// children.
			return runState;
		}
		//关机
		if(null != eventState && eventState == OnlineRunEnum.NORUN.getCode() || (parentMap.containsKey(m.getId()) && parentMap.get(m.getId()).size()*2 == runNum)) {
			//停运
			runState = FacilitiesStatusEnum.REST.getCode();
			return runState;
		}
		
		// DEVICE_ERROR remains when no check matched. Because && binds tighter than ||, the REST
		// test passes either when the last event is NORUN or when the code sum is twice the child
		// count.
		return runState;
	}
	
	
	/**
	 * 获取设施在线状态,在线/故障
	 * @param fan_elec
	 * @param elec
	 * @param lamp
	 * @param eventState
	 * @return
	 */
	private int getFacilitiesOnlineState(OnlineDataElectric fan_elec, OnlineDataElectric elec, OnlineDataLampblack lamp,
			Integer eventState) {
		//正常
		int onlineState = DeviceStatusEnum.NORMAL.getCode();
		// ERROR applies only when the last event is missing or RUN and all three readings (fan
		// current, purifier current, lampblack) are absent.
		if((null == eventState || eventState == OnlineRunEnum.RUN.getCode()) && null == fan_elec && null == elec && null == lamp) {
			//故障
			onlineState = DeviceStatusEnum.ERROR.getCode();
		}
		
		return onlineState;
	}

	/**
	 * 判断设备运行状态
	 * @param m 监测点
	 * @param elec 电流
	 * @param eventState 开关机状态
	 * @return
	 */
	private int getDeviceOnlineStateByElec(Monitor m, OnlineDataElectric elec,
			Integer eventState) {
		//正常
		int onlineState = DeviceStatusEnum.NORMAL.getCode();
		// A missing power event is treated like RUN, so the device is judged by its current
		// reading.
		if(null == eventState || eventState == OnlineRunEnum.RUN.getCode()) {
			if(null == elec || null == elec.getIa()) {
				//故障
				onlineState = DeviceStatusEnum.ERROR.getCode();
				return onlineState;
			}
			MonitorUtil.multiRate(elec, m);
			// A missing threshold counts as zero, so any positive current means RUN. With a
			// threshold of 0.5, a current of 0.3 gives NORUN and 0.6 gives RUN.
			BigDecimal threshold = null == m.getCurrent_threshold() ? BigDecimal.ZERO : m.getCurrent_threshold();
			if(elec.getIa().compareTo(threshold)<=0) {
				//未运行
				onlineState = DeviceStatusEnum.NORUN.getCode();
			}else {
				//运行
				onlineState = DeviceStatusEnum.RUN.getCode();
			}
		}else if(eventState == OnlineRunEnum.NORUN.getCode()) {
			//停机
			onlineState = DeviceStatusEnum.POWER_OFF.getCode();
		}
		
		// Event values other than RUN and NORUN fall through and leave NORMAL.
		return onlineState;
	}

	//获取所有设备最后一次开关机状态
	private Map<String, Integer> getLastEvent(List<Monitor> fList) {
		Map<String, Integer> lastEventMap = new HashMap<>();
		List<String> mnList = new ArrayList<>();
		for(Monitor m : fList) {
			if(StringUtils.isNotBlank(m.getMn())) {
				mnList.add(m.getMn());
				// MNs are sent in batches of 500 per query.
				if(mnList.size()>=500) {
					OnlineMonitorEventDTO dto = new OnlineMonitorEventDTO();
					dto.setMns(mnList);
					List<OnlineMonitorEvent> eventList = eventMapper.getListOrderByDesc(dto);
					for(OnlineMonitorEvent e : eventList) {
						// The mapper orders results newest first, so the first event seen for an
						// MN is its latest; containsKey keeps that one and ignores older events.
						// Its power_off value is later compared with OnlineRunEnum codes.
						if(!lastEventMap.containsKey(e.getMn())) {
							lastEventMap.put(e.getMn(), e.getPower_off());
						}
					}
					mnList.clear();
				}
			}
		}
		// Sends the last partial batch of fewer than 500 MNs.
		if(mnList.size() > 0) {
			OnlineMonitorEventDTO dto = new OnlineMonitorEventDTO();
			dto.setMns(mnList);
			List<OnlineMonitorEvent> eventList = eventMapper.getListOrderByDesc(dto);
			for(OnlineMonitorEvent e : eventList) {
				if(!lastEventMap.containsKey(e.getMn())) {
					lastEventMap.put(e.getMn(), e.getPower_off());
				}
			}
			mnList.clear();
		}
		return lastEventMap;
	}
	
	/**
	 * 判断超标
	 * @param endTime
	 * @return 
	 */
	private Map<Integer, List<Warn>> getOverWarn(Long endTime) {
		WarnDTO wDto = new WarnDTO();
		wDto.setWarn_endtime(endTime);
		wDto.setWarn_type(WarnTypeEnum.EXCEEDING_STANDARD_SMOKE.getCode());
		List<Warn> warnList = warnMapper.selectList(wDto);
		wDto.setWarn_type(WarnTypeEnum.EXCEEDING_STANDARD_VOC.getCode());
		warnList.addAll(warnMapper.selectList(wDto));
		wDto.setWarn_type(WarnTypeEnum.EXCEEDING_STANDARD_PM25.getCode());
		warnList.addAll(warnMapper.selectList(wDto));
		// Smoke, VOC and PM2.5 over-limit warnings for the given end time are combined and grouped
		// by facilities_id, which the caller matches against the facility monitor's id.
		return warnList.stream().collect(Collectors.groupingBy(Warn::getFacilities_id));
	}
	
}
