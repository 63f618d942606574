/*
 * Turns device switch requests into signed HTTP calls to a configured operation endpoint and logs
 * each attempt. handlePlan reads today's valid plans and picks those whose begin or end minute
 * equals the current minute. It passes a status code and serial number for each to handleOperate.
 * handleOperate maps that code to an on/off state, signs the request with appid, a random nonce
 * and a timestamp, and sends it through sendPostData. It then writes a MonitorOperation row with
 * the outcome, whether or not the call succeeded; sendPostData returns null on a non-200 reply or
 * any exception, which handleOperate reads as the default operation error.
 */
package com.elnonia.fbs.statistics.biz.impl;

import com.alibaba.fastjson.JSONObject;
import com.elnonia.fbs.constant.DeviceStatusEnum;
import com.elnonia.fbs.constant.ErrorCodeEnum;
import com.elnonia.fbs.constant.PlanOperationTypeEnum;
import com.elnonia.fbs.model.MonitorOperation;
import com.elnonia.fbs.model.PlanOperation;
import com.elnonia.fbs.statistics.biz.IPlanOperationBiz;
import com.elnonia.fbs.statistics.config.SysParamConfig;
import com.elnonia.fbs.statistics.dao.MonitorOperationMapper;
import com.elnonia.fbs.statistics.dao.PlanOperationMapper;
import com.elnonia.fbs.statistics.dto.PlanOperationDTO;
import com.elnonia.fbs.statistics.vo.RestRespVO;
import com.elnonia.fbs.statistics.vo.WriterDataVO;
import com.elnonia.fbs.util.UtilTools;
import com.elnonia.fbs.vo.CommonResponse;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class PlanOperationBizImpl implements IPlanOperationBiz {

    @Autowired
    private PlanOperationMapper planOperationMapper;
    @Autowired
    private MonitorOperationMapper monitorOperationMapper;
    @Autowired
    private SysParamConfig sysParamConfig;

    @Autowired
    private RestTemplate restTemplate;
    private static final Logger log = LoggerFactory.getLogger(PlanOperationBizImpl.class);

    /**
     * 调用第三方接口
     *
     * @param method HTTP请求方法GET POST等
     * @param url    请求地址，
     * @param token  校验参数，放在请求头 verify-param 中
     * @param params 请求参数
     * @return 接口返回结果，失败时为 null
     */
    public RestRespVO sendPostData(HttpMethod method, String url, String token, HashMap<String, Object> params) {

        HttpHeaders headers = new HttpHeaders();
        // The body is sent as JSON; the verify-param header is added only for a non-null,
        // non-empty token, so a null token sends no header at all.
        headers.setContentType(MediaType.APPLICATION_JSON);
        if (token !=null && !"".equals(token)){
            headers.add("verify-param", token);
        }
        log.info(url);
        RestRespVO result = null;
        HttpEntity<HashMap<String, Object>> requestEntity = new HttpEntity<>(params, headers);

        try {
            // Any exception, including connection errors and the 4xx/5xx errors RestTemplate
            // raises by default, is logged and swallowed, so result stays null.
            ResponseEntity<RestRespVO> response = restTemplate.exchange(url, method, requestEntity, RestRespVO.class);
            // Only status 200 yields a body; other success codes such as 201 also return null.
            if (response.getStatusCode().equals(HttpStatus.OK)) {
                result = response.getBody();
                log.info(result.toString());
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return result;
    }


    /**
     * The result code stays ERROR_OPERAT unless the remote reply has code "0"; a reply with
     * another code keeps the error code but returns the remote message instead of the default.
     */
    public CommonResponse handleOperate(WriterDataVO writerDataVO) {

        String message = ErrorCodeEnum.ERROR_OPERAT.getMsg();
        String sn = writerDataVO.getSn();
        Date date =  Calendar.getInstance().getTime();
        SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMddHHmmss");
        String datetime = sdf.format(date);
        String state = "on";
        // Only num "1" switches off and any other value means on; num must be non-null and
        // numeric, since it is also parsed as an Integer for the log row below.
        if (writerDataVO.getNum().equals("1")) {
            state = "off";
        }
        String url = sysParamConfig.getOpUrl() + "?sn=" + sn + "&state=" + state;
        JSONObject token = new JSONObject();
        token.put("appid", sysParamConfig.getAppid());
        // Math.random()*9+1 lies in [1,10), so the nonce is a six-digit number from 100000 to
        // 999999.
        int no = (int) ((Math.random() * 9 + 1) * 100000);
        token.put("noce", String.valueOf(no));
        token.put("timestamp", datetime);
        // The sign uses the same nonce and timestamp placed in the token, which is why both are
        // computed once and reused.
        String sec = UtilTools.getSec(sysParamConfig.getAppkey(), String.valueOf(no), datetime);
        token.put("sign", sec);
        // The signed JSON travels only in the verify-param header; the GET has no body, and the
        // device and state go in the query string.
        RestRespVO resp = sendPostData(HttpMethod.GET, url, token.toString(), null);
        MonitorOperation monitorOperation = new MonitorOperation();
        Integer code = ErrorCodeEnum.ERROR_OPERAT.getCode();
        if (null != resp) {
            if (resp.getCode().equals("0")) {
                message = "执行成功";
                code = ErrorCodeEnum.SUCESS.getCode();
            } else {
                message = resp.getMsg();
            }
        }
        monitorOperation.setResults(message);
        monitorOperation.setSn(sn);
        monitorOperation.setOperation(Integer.valueOf(writerDataVO.getNum()));
        // Drops the seconds, so a timestamp ending in 123045 is stored ending in 1230, a
        // twelve-digit yyyyMMddHHmm value that fits a Long.
        String time = datetime.substring(0,datetime.length()-2);
        monitorOperation.setTime(Long.valueOf(time));
        // The row is written for failures too, so every attempt is recorded with its message.
        monitorOperationMapper.insertMonitorOperation(monitorOperation);
        return new CommonResponse(code, message);
    }

    @Override
    public void handlePlan() {
        // Date and minute are both formatted from one now() value, so they cannot straddle
        // midnight between the two formats.
        LocalDateTime date = LocalDateTime.now();
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");
        DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HHmm");
        String dateTime = dateFormatter.format(date);
        String time = timeFormatter.format(date);
        PlanOperationDTO planOperationDTO = new PlanOperationDTO();
        // query_date is today's yyyyMMdd as an integer; together with valid=1 it is the filter the
        // mapper applies.
        planOperationDTO.setQuery_date(Integer.valueOf(dateTime));
        planOperationDTO.setValid(1);
        List<PlanOperation> planOperations = planOperationMapper.selectList(planOperationDTO);
        for (PlanOperation entity : planOperations) {
            boolean flag = false;
            WriterDataVO writerDataVO = new WriterDataVO();
            if (entity.getType() == PlanOperationTypeEnum.FIXED_PERIOD.getCode()) {
                // Matching is by exact HHmm string, so a plan fires only when this method runs
                // during that minute, once per run in it; if begin and end times are equal, the
                // begin action wins.
                if (time.equals(entity.getBegin_time())) {
                    writerDataVO.setNum(DeviceStatusEnum.NORMAL.getCode().toString());
                    flag = true;
                } else if (time.equals(entity.getEnd_time())) {
                    writerDataVO.setNum(DeviceStatusEnum.RUN.getCode().toString());
                    flag = true;
                }
            } else if (entity.getType() == PlanOperationTypeEnum.CUSTOM_TIME.getCode()) {
                // Custom plans also require today's date to equal the begin or end date, so the
                // begin action fires only on the begin date and the end action only on the end
                // date.
                if (dateTime.equals(entity.getBegin_date().toString()) && time.equals(entity.getBegin_time())) {
                    writerDataVO.setNum(DeviceStatusEnum.NORMAL.getCode().toString());
                    flag = true;
                } else if (dateTime.equals(entity.getEnd_date().toString()) && time.equals(entity.getEnd_time())) {
                    writerDataVO.setNum(DeviceStatusEnum.RUN.getCode().toString());
                    flag = true;
                }
            }
            // Plans with no match this minute are skipped without any remote call or log row.
            if (flag) {
                writerDataVO.setSn(entity.getSn());
                handleOperate(writerDataVO);
            }
        }
    }
}
