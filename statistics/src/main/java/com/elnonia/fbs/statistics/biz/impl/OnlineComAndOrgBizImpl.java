/*
 * Computes real-time aggregates of electric and lampblack monitor readings for each company and
 * each organization over a five-minute window, and writes them back as rows keyed by the window's
 * start time. getOrgSubCids builds the organization-to-company map, expanded over the org tree so
 * each org also holds its descendants' companies; callers pass that map into
 * calcOnlineComAndOrgData. The calc step loads monitors once into maps of company to terminal IDs,
 * then runs the electric pass before the lampblack pass. Each pass deletes existing rows for the
 * start time before batch-inserting new ones, company level first and then org level.
 */
package com.elnonia.fbs.statistics.biz.impl;

import com.xxl.job.core.context.XxlJobHelper;
import com.elnonia.fbs.constant.MonitorTypeEnum;
import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.model.Monitor;
import com.elnonia.fbs.model.OnlineDataElectric;
import com.elnonia.fbs.model.OnlineDataElectricCompany;
import com.elnonia.fbs.model.OnlineDataElectricOrg;
import com.elnonia.fbs.model.OnlineDataLampblack;
import com.elnonia.fbs.model.OnlineDataLampblackCompany;
import com.elnonia.fbs.model.OnlineDataLampblackOrg;
import com.elnonia.fbs.statistics.biz.IOnlineComAndOrgBiz;
import com.elnonia.fbs.statistics.dao.CompanyMapper;
import com.elnonia.fbs.statistics.dao.MonitorMapper;
import com.elnonia.fbs.statistics.dao.OnlineDataMapper;
import com.elnonia.fbs.statistics.dao.OrganizationalMapper;
import com.elnonia.fbs.statistics.dto.CompanyDTO;
import com.elnonia.fbs.statistics.dto.OnlineDataDTO;
import com.elnonia.fbs.statistics.vo.OrgReqVO;
import com.elnonia.fbs.util.MonitorUtil;
import com.elnonia.fbs.vo.OrgRespVO;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OnlineComAndOrgBizImpl implements IOnlineComAndOrgBiz {
	
	@Autowired
	private CompanyMapper companyMapper;
	@Autowired
	private OrganizationalMapper orgMapper;
	@Autowired
	private OnlineDataMapper onlineDataMapper;
	@Autowired
	private MonitorMapper monitorMapper;
	
	

	/**
	 * Returns org ID mapped to the set of non-deleted company IDs under that org or any org below
	 * it. The walk starts at parent ID 0, so an org whose chain of parents never reaches 0 gets no
	 * entry. A reachable org with no companies still gets an empty set.
	 */
	@Override
	public Map<Integer, Set<Integer>> getOrgSubCids() {
		Map<Integer, List<Integer>> orgComMap = new HashMap<>();
		CompanyDTO dto = new CompanyDTO();
		dto.setIs_del(0);
		List<Company> comList = companyMapper.selectList(dto);
		if(null != comList && !comList.isEmpty()) {
			for(Company com : comList) {
				// Groups companies by their direct org only; the roll-up into ancestor orgs
				// happens in getOrgCompanys.
				if(!orgComMap.containsKey(com.getOrg_id())) {
					orgComMap.put(com.getOrg_id(), new ArrayList<Integer>());
				}
				orgComMap.get(com.getOrg_id()).add(com.getCompany_id());
			}
		}
		OrgReqVO orgQuery = new OrgReqVO();
		orgQuery.setIs_del(0);
		List<OrgRespVO> orgList = orgMapper.selectList(orgQuery);
		Map<Integer, Set<Integer>> orgCompanysMap = new HashMap<>();
		this.getOrgCompanys(orgList, orgComMap, 0, orgCompanysMap);
		return orgCompanysMap;
	}

	/**
	 * Expects getTime as a 14-digit yyyyMMddHHmmss number; any other form makes
	 * LocalDateTime.parse throw before anything is deleted or written. getTime is both the window
	 * start and the upload_date of every row written.
	 */
	@Override
	public void calcOnlineComAndOrgData(Long getTime,Map<Integer, Set<Integer>> orgCompanysMap) {
		XxlJobHelper.log("开始统计企业机构实时数据：" + getTime);
		/*
		 * 2.查询所有企业有效监测点id
		 */
		Map<Integer, List<String>> comMoniElecMap = new HashMap<>();
		Map<Integer, List<String>> comMoniLampMap = new HashMap<>();
		Map<String, Monitor> mMap = new HashMap<>();
		this.getMonitors(comMoniElecMap, comMoniLampMap, mMap);
		
		/*
		 * 3.查询所有电数据实时数据,并赋值到企业实时数据
		 */
		DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
		// Going through LocalDateTime rather than adding 500 to the number lets minutes carry into
		// hours and days: 23:58 becomes 00:03 of the next day instead of an invalid 23:63.
		LocalDateTime ldt = LocalDateTime.parse(getTime.toString(), df);
        ldt = ldt.plusMinutes(5);
		Long endTime = Long.valueOf(ldt.format(df));
		this.calcElec(getTime, endTime, comMoniElecMap, orgCompanysMap, mMap);
		
		/*
		 * 4.查询所有油烟机实时数据,并赋值到企业实时数据
		 */
		this.calcLamp(getTime, endTime, comMoniLampMap, orgCompanysMap);
	}
	
	/**
	 * Writes average lampblack readings per company and per org for the window. Smoke, VOC and
	 * PM2.5 are each averaged only over terminals that reported a non-null value for that field,
	 * and a field with no values is stored as zero.
	 */
	private void calcLamp(Long getTime,Long endTime,Map<Integer, List<String>> comMoniLampMap,Map<Integer, Set<Integer>> orgCompanysMap) {
		OnlineDataDTO dto = new OnlineDataDTO();
		dto.setStart_time(getTime);
		dto.setEnd_time(endTime);
		List<OnlineDataLampblack> dataList = onlineDataMapper.queryLampblackData(dto);
		Map<String, OnlineDataLampblack> dataMap = new HashMap<>();
		for(OnlineDataLampblack data : dataList) {
			// If several rows share a terminal ID, the later one replaces the earlier, so each
			// terminal contributes at most one reading.
			dataMap.put(data.getTerminal_id(), data);
		}
		
		/*
		 * 5.统计企业油烟机实时排放数据
		 */
		OnlineDataDTO dto2 = new OnlineDataDTO();
		dto2.setUpload_date(getTime);
		// Deleting the company lampblack rows for this upload_date first means rerunning the same
		// time replaces those rows instead of duplicating them.
		int delCompanyNum = onlineDataMapper.delLampCompanyData(dto2);
		XxlJobHelper.log("成功删除企业实时油烟数据" + delCompanyNum + "条");
		List<OnlineDataLampblackCompany> lampComList = new ArrayList<>();
		// Every company with any monitor has a key here, even one with no purifier, so such a
		// company still gets a row of zeros.
		for(Integer cid : comMoniLampMap.keySet()) {
			OnlineDataLampblackCompany lampData = new OnlineDataLampblackCompany();
			lampData.setCompany_id(cid);
			lampData.setUpload_date(getTime);
			BigDecimal smoke_density = BigDecimal.ZERO;
			BigDecimal voc_density = BigDecimal.ZERO;
			BigDecimal pm25 = BigDecimal.ZERO;
			int smoke_num = 0;
			int voc_num = 0;
			int pm25_num = 0;
			for(String terminal : comMoniLampMap.get(cid)) {
				if(null != dataMap.get(terminal)) {
					OnlineDataLampblack lamp = dataMap.get(terminal);
					if(null != lamp.getSmoke_density()) {
						smoke_density = smoke_density.add(lamp.getSmoke_density());
						smoke_num++;
					}
					if(null != lamp.getVoc_density()) {
						voc_density = voc_density.add(lamp.getVoc_density());
						voc_num++;
					}
					if(null != lamp.getPm25()) {
						pm25 = pm25.add(lamp.getPm25());
						pm25_num++;
					}
				}
			}
			// Scale 3 with HALF_UP: smoke values 1.0 and 2.0 plus one null give 3.0 / 2 = 1.500.
			// The zero-count branch avoids the ArithmeticException that dividing by zero would
			// raise.
			lampData.setSmoke_density(smoke_num == 0 ? BigDecimal.ZERO : smoke_density.divide(new BigDecimal(smoke_num), 3, BigDecimal.ROUND_HALF_UP));
			lampData.setVoc_density(voc_num == 0 ? BigDecimal.ZERO : voc_density.divide(new BigDecimal(voc_num), 3 , BigDecimal.ROUND_HALF_UP));
			lampData.setPm25(pm25_num == 0 ? BigDecimal.ZERO : pm25.divide(new BigDecimal(pm25_num), 3, BigDecimal.ROUND_HALF_UP));
			lampComList.add(lampData);
			// Flushes once the list passes 500, so each batch holds at most 501 rows; the
			// remainder is inserted after the loop.
			if(lampComList.size() > 500) {
				onlineDataMapper.insertBatchLampCompany(lampComList);
				XxlJobHelper.log("成功插入企业实时油烟数据" + lampComList.size() + "条");
				lampComList.clear();
			}
		}
		if(lampComList.size() > 0) {
			onlineDataMapper.insertBatchLampCompany(lampComList);
			XxlJobHelper.log("成功插入企业实时油烟数据" + lampComList.size() + "条");
		}
		
		/*
		 * 6.统计机构实时排放数据
		 */
		int delOrgNum = onlineDataMapper.delLampOrgData(dto2);
		XxlJobHelper.log("成功删除机构实时油烟数据" + delOrgNum + "条");
		List<OnlineDataLampblackOrg> lampOrgList = new ArrayList<>();
		for(Integer orgId : orgCompanysMap.keySet()) {
			OnlineDataLampblackOrg org = new OnlineDataLampblackOrg();
			org.setOrg_id(orgId);
			org.setUpload_date(getTime);
			BigDecimal smoke_density = BigDecimal.ZERO;
			BigDecimal voc_density = BigDecimal.ZERO;
			BigDecimal pm25 = BigDecimal.ZERO;
			int smoke_num = 0;
			int voc_num = 0;
			int pm25_num = 0;
			// The org average pools every terminal reading of its companies rather than averaging
			// company averages: company A with readings 1 and 2 and company B with 4 give 7 / 3 =
			// 2.333, not 2.750.
			for(Integer cid : orgCompanysMap.get(orgId)) {
				if(!comMoniLampMap.containsKey(cid)) {
					continue;
				}
				for(String terminal : comMoniLampMap.get(cid)) {
					if(null != dataMap.get(terminal)) {
						OnlineDataLampblack lamp = dataMap.get(terminal);
						if(null != lamp.getSmoke_density()) {
							smoke_density = smoke_density.add(lamp.getSmoke_density());
							smoke_num++;
						}
						if(null != lamp.getVoc_density()) {
							voc_density = voc_density.add(lamp.getVoc_density());
							voc_num++;
						}
						if(null != lamp.getPm25()) {
							pm25 = pm25.add(lamp.getPm25());
							pm25_num++;
						}
					}
				}
			}
			org.setSmoke_density(smoke_num == 0 ? BigDecimal.ZERO : smoke_density.divide(new BigDecimal(smoke_num), 3, BigDecimal.ROUND_HALF_UP));
			org.setVoc_density(voc_num == 0 ? BigDecimal.ZERO : voc_density.divide(new BigDecimal(voc_num), 3, BigDecimal.ROUND_HALF_UP));
			org.setPm25(pm25_num == 0 ? BigDecimal.ZERO : pm25.divide(new BigDecimal(pm25_num), 3, BigDecimal.ROUND_HALF_UP));
			lampOrgList.add(org);
			if(lampOrgList.size() > 500) {
				onlineDataMapper.insertBatchLampOrg(lampOrgList);
				XxlJobHelper.log("成功插入机构实时油烟数据" + lampOrgList.size() + "条");
				lampOrgList.clear();
			}
		}
		if(lampOrgList.size() > 0) {
			onlineDataMapper.insertBatchLampOrg(lampOrgList);
			XxlJobHelper.log("成功插入机构实时油烟数据" + lampOrgList.size() + "条");
		}
	}
	
	/**
	 * Writes summed electric readings per company and per org for the window. Unlike calcLamp, the
	 * values are totals, not averages; a null field adds nothing, so a company or org with no
	 * readings gets zeros.
	 */
	private void calcElec(Long getTime, Long endTime, Map<Integer, List<String>> comMoniElecMap,Map<Integer, Set<Integer>> orgCompanysMap, Map<String, Monitor> mMap) {
		OnlineDataDTO dto = new OnlineDataDTO();
		dto.setStart_time(getTime);
		dto.setEnd_time(endTime);
		List<OnlineDataElectric> dataList = onlineDataMapper.queryElectricData(dto);
		Map<String, OnlineDataElectric> dataMap = new HashMap<>();
		for(OnlineDataElectric data : dataList) {
			// Only readings whose terminal is a known monitor electric ID are kept. Each is passed
			// with its Monitor to MonitorUtil.multiRate before storing, so the sums below use the
			// values as that call leaves them.
			if(mMap.containsKey(data.getTerminal_id())) {
				MonitorUtil.multiRate(data, mMap.get(data.getTerminal_id()));
				dataMap.put(data.getTerminal_id(), data);
			}
		}
		
		/*
		 * 5.统计企业电数据实时排放数据
		 */
		OnlineDataDTO dto2 = new OnlineDataDTO();
		dto2.setUpload_date(getTime);
		int delCompanyNum = onlineDataMapper.delElecCompanyData(dto2);
		XxlJobHelper.log("成功删除企业实时电力数据" + delCompanyNum + "条");
		List<OnlineDataElectricCompany> elecComList = new ArrayList<>();
		// Unlike elecComList, this map is never cleared after a batch flush, so the org pass can
		// read every company total.
		Map<Integer, OnlineDataElectricCompany> elecComMap = new HashMap<>();
		for(Integer cid : comMoniElecMap.keySet()) {
			OnlineDataElectricCompany elecCom = new OnlineDataElectricCompany();
			elecCom.setCompany_id(cid);
			elecCom.setUpload_date(getTime);
			BigDecimal ia = BigDecimal.ZERO;
			BigDecimal ib = BigDecimal.ZERO;
			BigDecimal ic = BigDecimal.ZERO;
			BigDecimal p = BigDecimal.ZERO;
			BigDecimal pa = BigDecimal.ZERO;
			BigDecimal pb = BigDecimal.ZERO;
			BigDecimal pc = BigDecimal.ZERO;
			for(String terminal : comMoniElecMap.get(cid)) {
				if(null != dataMap.get(terminal)) {
					if(null != dataMap.get(terminal).getIa()) {
						ia = ia.add(dataMap.get(terminal).getIa());
					}
					if(null != dataMap.get(terminal).getIb()) {
						ib = ib.add(dataMap.get(terminal).getIb());
					}
					if(null != dataMap.get(terminal).getIc()) {
						ic = ic.add(dataMap.get(terminal).getIc());
					}
					
					if(null != dataMap.get(terminal).getP()) {
						p = p.add(dataMap.get(terminal).getP());
					}
					if(null != dataMap.get(terminal).getPa()) {
						pa = pa.add(dataMap.get(terminal).getPa());
					}
					if(null != dataMap.get(terminal).getPb()) {
						pb = pb.add(dataMap.get(terminal).getPb());
					}
					if(null != dataMap.get(terminal).getPc()) {
						pc = pc.add(dataMap.get(terminal).getPc());
					}
				}
			}
			elecCom.setIa(ia);
			elecCom.setIb(ib);
			elecCom.setIc(ic);
			elecCom.setP(p);
			elecCom.setPa(pa);
			elecCom.setPb(pb);
			elecCom.setPc(pc);
			elecComList.add(elecCom);
			elecComMap.put(cid, elecCom);
			if(elecComList.size() > 500) {
				onlineDataMapper.insertBatchElecCompany(elecComList);
				XxlJobHelper.log("成功插入企业实时电力数据" + elecComList.size() + "条");
				elecComList.clear();
			}
		}
		if(elecComList.size() > 0) {
			onlineDataMapper.insertBatchElecCompany(elecComList);
			XxlJobHelper.log("成功插入企业实时电力数据" + elecComList.size() + "条");
		}
		
		/*
		 * 6.统计机构实时排放数据
		 */
		int delOrgNum = onlineDataMapper.delElecOrgData(dto2);
		XxlJobHelper.log("成功删除机构实时电力数据" + delOrgNum + "条");
		List<OnlineDataElectricOrg> elecOrgList = new ArrayList<>();
		for(Integer orgId : orgCompanysMap.keySet()) {
			OnlineDataElectricOrg org = new OnlineDataElectricOrg();
			org.setOrg_id(orgId);
			org.setUpload_date(getTime);
			BigDecimal ia = BigDecimal.ZERO;
			BigDecimal ib = BigDecimal.ZERO;
			BigDecimal ic = BigDecimal.ZERO;
			BigDecimal p = BigDecimal.ZERO;
			BigDecimal pa = BigDecimal.ZERO;
			BigDecimal pb = BigDecimal.ZERO;
			BigDecimal pc = BigDecimal.ZERO;
			// Org totals are sums of company totals, so a company listed under both an org and its
			// parent org counts toward each.
			for(Integer cid : orgCompanysMap.get(orgId)) {
				if(elecComMap.containsKey(cid)) {
					if(null != elecComMap.get(cid).getIa()) {
						ia = ia.add(elecComMap.get(cid).getIa());
					}
					if(null != elecComMap.get(cid).getIb()) {
						ib = ib.add(elecComMap.get(cid).getIb());
					}
					if(null != elecComMap.get(cid).getIc()) {
						ic = ic.add(elecComMap.get(cid).getIc());
					}
					if(null != elecComMap.get(cid).getP()) {
						p = p.add(elecComMap.get(cid).getP());
					}
					if(null != elecComMap.get(cid).getPa()) {
						pa = pa.add(elecComMap.get(cid).getPa());
					}
					if(null != elecComMap.get(cid).getPb()) {
						pb = pb.add(elecComMap.get(cid).getPb());
					}
					if(null != elecComMap.get(cid).getPc()) {
						pc = pc.add(elecComMap.get(cid).getPc());
					}
				}
			}
			org.setIa(ia);
			org.setIb(ib);
			org.setIc(ic);
			org.setP(p);
			org.setPa(pa);
			org.setPb(pb);
			org.setPc(pc);
			elecOrgList.add(org);
			if(elecOrgList.size() > 500) {
				onlineDataMapper.insertBatchElecOrg(elecOrgList);
				XxlJobHelper.log("成功插入机构实时电力数据" + elecOrgList.size() + "条");
				elecOrgList.clear();
			}
		}
		if(elecOrgList.size() > 0) {
			onlineDataMapper.insertBatchElecOrg(elecOrgList);
			XxlJobHelper.log("成功插入机构实时电力数据" + elecOrgList.size() + "条");
		}
	}
	
	/**
	 * Fills the three output maps from every monitor row, querying with null. Each monitor's
	 * company gets a key in both company maps whatever its type. Purifier monitors add both
	 * electric and lampblack IDs, fan and purifier-condition monitors add only electric IDs, and
	 * other types add nothing. mMap is keyed by electric ID, so when two monitors share one, the
	 * later monitor is kept.
	 */
	private void getMonitors(Map<Integer, List<String>> comMoniElecMap, Map<Integer, List<String>> comMoniLampMap,Map<String, Monitor> mMap) {
		List<Monitor> mList = monitorMapper.selectList(null);
		if(null != mList && !mList.isEmpty()) {
			for(Monitor m : mList) {
				if(!comMoniElecMap.containsKey(m.getCompany_id())) {
					comMoniElecMap.put(m.getCompany_id(), new ArrayList<String>());
				}
				if(!comMoniLampMap.containsKey(m.getCompany_id())) {
					comMoniLampMap.put(m.getCompany_id(), new ArrayList<String>());
				}
				if(m.getType() == MonitorTypeEnum.PURIFIER.getType()) {
					comMoniElecMap.get(m.getCompany_id()).add(m.getElectric_id());
					comMoniLampMap.get(m.getCompany_id()).add(m.getLampblack_id());
					mMap.put(m.getElectric_id(), m);
				}else if(m.getType() == MonitorTypeEnum.FAN.getType()) {
					comMoniElecMap.get(m.getCompany_id()).add(m.getElectric_id());
					mMap.put(m.getElectric_id(), m);
				}else if(m.getType() == MonitorTypeEnum.PURIFIER_CONDITION.getType()) {
					comMoniElecMap.get(m.getCompany_id()).add(m.getElectric_id());
					mMap.put(m.getElectric_id(), m);
				}
			}
		}
	}
	
	/**
	 * 根据机构获取企业ID列表，并维护机构对企业的映射关系
	 */
	private Set<Integer> getOrgCompanys(List<OrgRespVO> list, Map<Integer, List<Integer>> sourceOrgMap, Integer parent_id, Map<Integer, Set<Integer>> targetOrgMap) {
		// Returns all company IDs under the orgs whose parent is parent_id, and records each such
		// org's own and descendant companies in targetOrgMap. Each call scans the whole list.
		// Example: org 1 under 0 has company 10 and org 2 under 1 has company 20. The call for
		// parent 1 sets target[2] = {20} and adds it to target[1], giving {10, 20}, and the root
		// call returns {10, 20}.
		Set<Integer> cidList = new HashSet<>();
		if(list != null && !list.isEmpty()) {
			for(OrgRespVO org : list) {
				if(parent_id.equals(org.getParent_id())) {
					if(!targetOrgMap.containsKey(org.getOrg_id())) {
						targetOrgMap.put(org.getOrg_id(), new HashSet<Integer>());
					}
					if(sourceOrgMap.containsKey(org.getOrg_id())) {
						targetOrgMap.get(org.getOrg_id()).addAll(sourceOrgMap.get(org.getOrg_id()));
						cidList.addAll(sourceOrgMap.get(org.getOrg_id()));
					}
					cidList.addAll(this.getOrgCompanys(list, sourceOrgMap, org.getOrg_id(), targetOrgMap));
					// cidList also holds IDs from siblings handled earlier in this loop, but
					// siblings share parent_id, so the parent's set only receives IDs that belong
					// under it anyway. The root parent 0 gets no entry unless an org has ID 0.
					if(targetOrgMap.containsKey(parent_id)) {
						targetOrgMap.get(parent_id).addAll(cidList);
					}
				}
				
			}
		}
		return cidList;
	}

}
