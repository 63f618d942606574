/*
 * REST endpoints under /detector for managing detector records and building selection data for the
 * UI. Insert and update first set company_type from company_id. Insert also rejects a terminal sn
 * that already exists. The paged list fills in each detector's company name from a map of all
 * companies plus the XN pseudo-company. The tree endpoints read the current user, delegate tree
 * construction to IOnlineDataBiz, and then write company counts into organisation nodes. The
 * dropdown endpoints turn configured MN codes and lampblack companies into CascadeNode options.
 */
package com.elnonia.fbs.server.controller;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.elnonia.fbs.adapt.VerifySecurity;
import com.elnonia.fbs.constant.ComMonitoringTypeEnum;
import com.elnonia.fbs.constant.ErrorCodeEnum;
import com.elnonia.fbs.constant.TreeTypeEnum;
import com.elnonia.fbs.model.Company;
import com.elnonia.fbs.model.Detector;
import com.elnonia.fbs.server.biz.IDetectorBiz;
import com.elnonia.fbs.server.biz.IOnlineDataBiz;
import com.elnonia.fbs.server.dto.CompanyDTO;
import com.elnonia.fbs.server.properties.MNServerProperties;
import com.elnonia.fbs.server.utils.BootStrapConstants;
import com.elnonia.fbs.vo.CascadeNode;
import com.elnonia.fbs.vo.CommonResponse;
import com.elnonia.fbs.vo.PageRequestVO;
import com.elnonia.fbs.vo.PageResponseVO;
import com.elnonia.fbs.vo.ResponseVO;
import com.elnonia.fbs.vo.Result;
import com.elnonia.fbs.vo.TreeVO;
import com.elnonia.fbs.vo.crud.ExposeUser;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 *
 *  File: DetectorController.java
 *  Description:  t_monitor
 *                  新增管理/分页列表管理/修改
 *
 *
 * </pre>
 */
@RestController
@RequestMapping("/detector")
@Api(tags = "/server/detector/** | 油烟检测仪管理")
public class DetectorController {


    @Autowired
    private IDetectorBiz detectorBiz;

    /**
     * Per-request holder whose Result message is parsed as JSON into the current ExposeUser by
     * getOrgCompanyMonitorTree.
     */
    @Autowired
    private ThreadLocal<Result<Object>> threadLocal;

    @Autowired
    private IOnlineDataBiz onlineDataBiz;

    @Autowired
    private MNServerProperties mnServerProperties;

    private static final Logger log = LoggerFactory.getLogger(DetectorController.class);

    @VerifySecurity
    @ApiOperation(value="t_monitor条件分页列表", consumes = MediaType.APPLICATION_JSON_VALUE,
            response = PageResponseVO.class)
    @RequestMapping(value = "/selectForPage", consumes = MediaType.APPLICATION_JSON_VALUE,method = RequestMethod.POST)
    public PageResponseVO<Detector> selectForPage(@RequestBody PageRequestVO<Detector> detector){
        PageResponseVO<Detector> responseVO = new PageResponseVO<>(ErrorCodeEnum.SUCESS.getCode(), ErrorCodeEnum.SUCESS.getMsg());
        // Paging is done by the biz layer. Only the current page's detectors are enriched below,
        // but the total counts all matching rows.
        PageInfo<Detector> queryPageList = detectorBiz.selectForPage(detector.getParams(),detector.getPageIndex(),detector.getPageSize());
        // A null filter loads every company so that any company_id on the page can be resolved to
        // a name.
        List<Company> companies = onlineDataBiz.selectList(null);
        // Collectors.toMap throws IllegalStateException if two companies share a company_id. It
        // also throws NullPointerException if a company name is null.
        Map<Integer,String> map = companies.stream().collect(Collectors.toMap(Company::getCompany_id,Company::getName));
        // Adds the XN pseudo-company so detectors assigned to it also get a name. If a real
        // company has the same id, this entry replaces it.
        map.put(BootStrapConstants.XNCOMPANY,BootStrapConstants.XNCOMPANYNAME);
        for (Detector entity : queryPageList.getList()) {
            // Detectors whose company_id is not in the map keep whatever company_name they already
            // had.
            if(map.containsKey(entity.getCompany_id())){
                entity.setCompany_name(map.get(entity.getCompany_id()));
            }
        }
        responseVO.setRows(queryPageList.getList());
        responseVO.setTotal(queryPageList.getTotal());
        return responseVO;
    }

    @VerifySecurity
    @ApiOperation(value="t_monitor新增接口", response = CommonResponse.class, httpMethod = "POST")
    @RequestMapping(value = "/insert", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public CommonResponse add(@RequestBody Detector detector) {
        try{
            // company_id 0 gives company_type "0" and keeps the supplied mn. Any other id, for
            // example 12, gives type "1" and clears mn to an empty string.
            if(detector.getCompany_id() == 0){
                detector.setCompany_type("0");
            }else{
                detector.setCompany_type("1");
                detector.setMn("");
            }
            /**
             * 查询终端ID是否存在
             */
            Detector temp = new Detector();
            // Query by example with only sn set. Any existing row with the same sn returns
            // ERROR_MN and skips the insert.
            temp.setSn(detector.getSn());
            List<Detector> tempList = detectorBiz.selectList(temp);
            if(tempList != null && tempList.size() > 0){
                return new CommonResponse(ErrorCodeEnum.ERROR_MN.getCode(),ErrorCodeEnum.ERROR_MN.getMsg());
            }
            detectorBiz.insert(detector);
        }catch(Exception e){
            // Any failure in the check or the insert is logged and reported as ERROR_OPERAT
            // instead of propagating.
            log.error(e.getMessage(),e);
            return new CommonResponse(ErrorCodeEnum.ERROR_OPERAT.getCode(),ErrorCodeEnum.ERROR_OPERAT.getMsg());
        }
        return new CommonResponse(ErrorCodeEnum.SUCESS.getCode(),ErrorCodeEnum.SUCESS.getMsg());
    }

    @VerifySecurity
    @ApiOperation(value = "t_monitor更新接口", consumes = MediaType.APPLICATION_JSON_VALUE,
            response = CommonResponse.class)
    @RequestMapping(value = "/update", consumes = MediaType.APPLICATION_JSON_VALUE,method = RequestMethod.POST)
    public CommonResponse update(@RequestBody Detector detector){
        try{
            // Applies the same company_type and mn rule as insert so both paths store consistent
            // values. Unlike insert, update makes no duplicate-sn check.
            if(detector.getCompany_id() == 0){
                detector.setCompany_type("0");
            }else{
                detector.setCompany_type("1");
                detector.setMn("");
            }
            detectorBiz.update(detector);
        }catch(Exception e){
            log.error(e.getMessage(),e);
            return new CommonResponse(ErrorCodeEnum.ERROR_OPERAT.getCode(),ErrorCodeEnum.ERROR_OPERAT.getMsg());
        }
        return new CommonResponse(ErrorCodeEnum.SUCESS.getCode(),ErrorCodeEnum.SUCESS.getMsg());
    }
    @VerifySecurity
    @ApiOperation(value = "t_monitor批量删除接口", consumes = MediaType.APPLICATION_JSON_VALUE,
            response = CommonResponse.class)
    @RequestMapping(value = "/delByIds", consumes = MediaType.APPLICATION_JSON_VALUE,method = RequestMethod.POST)
    public CommonResponse delByIds(@RequestBody List<Integer> ids){
        try{
            // The whole id list goes to the biz layer in one call. Any exception there becomes
            // ERROR_OPERAT.
            detectorBiz.delByIds(ids);
        }catch(Exception e){
            log.error(e.getMessage(),e);
            return new CommonResponse(ErrorCodeEnum.ERROR_OPERAT.getCode(),ErrorCodeEnum.ERROR_OPERAT.getMsg());
        }
        return new CommonResponse(ErrorCodeEnum.SUCESS.getCode(),ErrorCodeEnum.SUCESS.getMsg());
    }

    @VerifySecurity
    @ApiOperation(value = "左侧下级机构以及企业树形结构-包含自身节点", produces="application/json")
    @RequestMapping(value = "/getOrgCompanyTree", produces="application/json",method = RequestMethod.GET)
    public  ResponseVO<List<TreeVO>> getOrgCompanyMonitorTree(@RequestParam(value = "companyName",required = false)  String companyName
                                                                ,@RequestParam(value = "monitoring_type",required = true)  Integer monitoring_type
                                                                ,@RequestParam(value = "type",required = false) String type){
        ResponseVO<List<TreeVO>> resp = new ResponseVO<List<TreeVO>>(ErrorCodeEnum.SUCESS.getCode(), ErrorCodeEnum.SUCESS.getMsg());
        // The user comes from the per-request holder. If its message is not valid ExposeUser JSON,
        // parsing fails and nothing here catches it.
        ExposeUser user = JSON.parseObject(threadLocal.get().getMsg(), ExposeUser.class);
        // enterprise_id must be a numeric string. Otherwise Integer.valueOf throws
        // NumberFormatException.
        Integer company_id = Integer.valueOf(user.getEnterprise_id());
        List<TreeVO> monitorTree = onlineDataBiz.getOrgMonitorTree(company_id,type,companyName,monitoring_type,user.getUser_type());

        List<Detector> detectors = detectorBiz.selectList(null);
        Map<String,String> map = new HashMap<>();
        for (Detector entity : detectors) {
            map.put(TreeTypeEnum.FACILITIES.getType() + "_"+entity.getId(),entity.getSn());
        }

        // The tree is modified in place, so organisation nodes carry their company counts in attr
        // when it is returned.
        calOrgSubCompanyNum(monitorTree);
        resp.setData(monitorTree);
        return resp;
    }

    @VerifySecurity
    @ApiOperation(value = "查看数据的企业树形结构", produces="application/json")
    @RequestMapping(value = "/getXNCompanyMonitorTree", produces="application/json",method = RequestMethod.GET)
    public  ResponseVO<List<TreeVO>> getXNCompanyMonitorTree(@RequestParam(value = "monitoring_type",required = true)  Integer monitoring_type){
        ResponseVO<List<TreeVO>> resp = new ResponseVO<List<TreeVO>>(ErrorCodeEnum.SUCESS.getCode(), ErrorCodeEnum.SUCESS.getMsg());
        List<TreeVO> monitorTree = onlineDataBiz.getXNMonitorTree(monitoring_type);
        resp.setData(monitorTree);
        return resp;
    }

    /**
     * Counts the companies below each organisation node, storing the count in the node's attr.
     */
    private int calOrgSubCompanyNum(List<TreeVO> treeList){
        // A null or empty list contributes 0, which ends the recursion at leaf levels.
        int i = 0;
        if(null != treeList && !treeList.isEmpty()){
            for (TreeVO tree : treeList) {
                // Organisation keys are checked first. The method recurses into the children,
                // stores that subtotal as the node's attr string, and adds it to the parent's
                // total. Example: an org holding two companies and a sub-org with one company gets
                // attr "3", and the sub-org gets "1".
                if(tree.getKey().startsWith(TreeTypeEnum.ORG.getType()+"_")){
                    int j = calOrgSubCompanyNum(tree.getChildren());
                    tree.setAttr(j+"");
                    i += j;
                }else if(tree.getKey().startsWith(TreeTypeEnum.COMPANY.getType()+"")){
                    i++;
                }

            }
        }
        // The returned total lets each caller level add up counts from every nested organisation.
        return i;
    }

    @VerifySecurity
    @ApiOperation(value = "查询MN下拉")
    @RequestMapping(value = "/getMNList", method = RequestMethod.GET)
    public ResponseVO<List<CascadeNode>> getMNList(){
        try{
            List<CascadeNode> list = new ArrayList<>();
            // Each configured MN code becomes an option whose label and value are both the code.
            List<String> mnList = mnServerProperties.getMn();
            for (String key : mnList) {
                CascadeNode codeDict = new CascadeNode(key , key);
                list.add(codeDict);
            }
            return new ResponseVO<List<CascadeNode>>(ErrorCodeEnum.SUCESS.getCode(),ErrorCodeEnum.SUCESS.getMsg(), list);
        }catch(Exception e){
            // Any exception, including a null MN list from the properties, returns
            // BG_GETDATA_ERROR with no data.
            return new ResponseVO<List<CascadeNode>>(ErrorCodeEnum.BG_GETDATA_ERROR.getCode(),ErrorCodeEnum.BG_GETDATA_ERROR.getMsg());
        }

    }

    @VerifySecurity
    @ApiOperation(value = "查询企业下拉")
    @RequestMapping(value = "/getCompanyList", method = RequestMethod.GET)
    public ResponseVO<List<CascadeNode>> getCompanyList(){
        try{
            CompanyDTO companyQuery = new CompanyDTO();
            // Only companies that are not deleted and whose monitoring type is LAMPBLACK are
            // offered.
            companyQuery.setIs_del(0);
            companyQuery.setMonitoring_type(ComMonitoringTypeEnum.LAMPBLACK.getCode());
            List<Company> queryPageList = onlineDataBiz.selectList(companyQuery);
            List<CascadeNode> list = new ArrayList<>();
            // The XN pseudo-company is always the first option, and its id is used as a string
            // value.
            CascadeNode codeDict1 = new CascadeNode(BootStrapConstants.XNCOMPANYNAME , BootStrapConstants.XNCOMPANY + "");
            list.add(codeDict1);
            for (Company company : queryPageList) {
                // Each option shows the company name and carries the company_id as a string value.
                CascadeNode codeDict = new CascadeNode(company.getName() , company.getCompany_id() + "");
                list.add(codeDict);
            }
            return new ResponseVO<List<CascadeNode>>(ErrorCodeEnum.SUCESS.getCode(),ErrorCodeEnum.SUCESS.getMsg(), list);
        }catch(Exception e){
            return new ResponseVO<List<CascadeNode>>(ErrorCodeEnum.BG_GETDATA_ERROR.getCode(),ErrorCodeEnum.BG_GETDATA_ERROR.getMsg());
        }
    }
}
