/*
 * A paged REST endpoint for one detector on one day. It merges each lampblack reading with the two
 * matching electric-current readings. It resolves the detector from the request address, derives
 * three terminal ids from its MN, and queries the lampblack data by page. It then loads all of
 * that day's electric data for terminals S1 and S2 and indexes them by upload time. Each lampblack
 * row becomes an EnergyDataVO that carries ias1 and ias2 when an electric reading has exactly the
 * same upload_date.
 */
package com.elnonia.fbs.server.controller;

import com.github.pagehelper.PageInfo;
import com.elnonia.fbs.adapt.VerifySecurity;
import com.elnonia.fbs.constant.ErrorCodeEnum;
import com.elnonia.fbs.model.Detector;
import com.elnonia.fbs.server.biz.IDetectorBiz;
import com.elnonia.fbs.server.biz.IOnlineDataBiz;
import com.elnonia.fbs.server.utils.BootStrapConstants;
import com.elnonia.fbs.server.vo.ElectricDataAll;
import com.elnonia.fbs.server.vo.EnergyDataVO;
import com.elnonia.fbs.server.vo.LampblackDataAll;
import com.elnonia.fbs.server.vo.OnlineDataQueryVO;
import com.elnonia.fbs.vo.PageRequestVO;
import com.elnonia.fbs.vo.PageResponseVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/onlineData")
@Api(tags = "/server/onlineData/** | 实时数据查看")
public class OnlineDataController {

    @Autowired
    private IDetectorBiz detectorBiz;

    @Autowired
    private IOnlineDataBiz dataBiz;


    @VerifySecurity
    @ApiOperation(value="数据查看分页列表", consumes = MediaType.APPLICATION_JSON_VALUE,
            response = PageResponseVO.class)
    @RequestMapping(value = "/selectForPage", consumes = MediaType.APPLICATION_JSON_VALUE,method = RequestMethod.POST)
    public PageResponseVO<EnergyDataVO> selectForPage(@RequestBody PageRequestVO<OnlineDataQueryVO> parm){
        PageResponseVO<EnergyDataVO> responseVO = new PageResponseVO<>(ErrorCodeEnum.SUCESS.getCode(), ErrorCodeEnum.SUCESS.getMsg());
        OnlineDataQueryVO onlineDataQueryVO = parm.getParams();
        // The address must look like "prefix_id". Without an underscore, str[1] throws
        // ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
        String[] str = onlineDataQueryVO.getAddr().split("_");
        Integer detector_id = Integer.valueOf(str[1]);
        Detector detector = detectorBiz.selectById(detector_id);
        // Every terminal id below is this MN followed by a suffix constant. S3 identifies the
        // lampblack terminal, and S1 and S2 identify the two electric terminals.
        String mn = detector.getMn();
        String lampblack = mn+BootStrapConstants.S3;
        String electricS1 = mn + BootStrapConstants.S1;
        String electricS2 = mn + BootStrapConstants.S2;
        // The query bounds are the requested day value followed by 000000 and by 235959, parsed as
        // longs. A non-numeric day throws NumberFormatException.
        String start = onlineDataQueryVO.getGetTime() + "000000";
        String end = onlineDataQueryVO.getGetTime() + "235959";
        OnlineDataQueryVO queryVO = new OnlineDataQueryVO();
        queryVO.setStart(Long.valueOf(start));
        queryVO.setEnd(Long.valueOf(end));
        queryVO.setTerminal_id(lampblack);
        // Only the lampblack query is paged with the caller's index and size. That paging decides
        // which rows appear on this page.
        PageInfo<LampblackDataAll> lampblackDataAlls = dataBiz.queryLampblackData(queryVO,parm.getPageIndex(),parm.getPageSize());
        /**
         * 一号二号电流数据：取当天全部（不分页），按上传时间对应到本页的油烟数据
         */
        queryVO.setTerminal_id(electricS1);
        PageInfo<ElectricDataAll> electricDataAlls1 = dataBiz.queryElectricData(queryVO,1,Integer.MAX_VALUE);
        // Rows are keyed by upload_date for an exact-time join. Collectors.toMap throws
        // IllegalStateException if two readings share an upload_date.
        Map<Long,ElectricDataAll> map1 = electricDataAlls1.getList().stream().collect(Collectors.toMap(ElectricDataAll::getUpload_date,Function.identity()));

        // queryVO is reused, so this query keeps the same day bounds and changes only the terminal
        // id.
        queryVO.setTerminal_id(electricS2);
        PageInfo<ElectricDataAll> electricDataAlls2 = dataBiz.queryElectricData(queryVO,1,Integer.MAX_VALUE);
        Map<Long,ElectricDataAll> map2 = electricDataAlls2.getList().stream().collect(Collectors.toMap(ElectricDataAll::getUpload_date,Function.identity()));

        List<EnergyDataVO> last = new ArrayList<>();
        for (LampblackDataAll entity : lampblackDataAlls.getList()) {
            EnergyDataVO dataVO = new EnergyDataVO();
            dataVO.setMn(mn);
            dataVO.setName(detector.getName());
            dataVO.setFlue_humidity(entity.getFlue_humidity());
            dataVO.setFlue_temp(entity.getFlue_temp());
            dataVO.setPm25(entity.getPm25());
            dataVO.setSmoke_density(entity.getSmoke_density());
            dataVO.setVoc_density(entity.getVoc_density());

            // The join needs exactly equal upload_date values. A lampblack row with no electric
            // reading at that moment leaves ias1 or ias2 unset.
            Long upload_date = entity.getUpload_date();
            if(map1.containsKey(upload_date)){
                dataVO.setIas1(map1.get(upload_date).getIa());
            }
            if(map2.containsKey(upload_date)){
                dataVO.setIas2(map2.get(upload_date).getIa());
            }
            last.add(dataVO);
        }
        responseVO.setRows(last);
        // The total comes from the lampblack query, so the client pages over lampblack rows only.
        responseVO.setTotal(lampblackDataAlls.getTotal());
        return responseVO;
    }
}
