/*
 * Turns a device's read-value reply into display text. Channels whose decoded monitor type is not
 * the fume type are refused. Otherwise the first 4 body bytes give the DataTypeEnum identifier and
 * the remaining bytes are formatted according to that identifier. The text is stored as
 * "name:text" in the channel's DataValue, and notify wakes one thread waiting on it.
 */
package com.elnonia.fbs.server.executors;

import com.common.plugin.socket.driver.IExecutor;
import com.common.plugin.socket.driver.IRequest;
import com.elnonia.fbs.model.DataValue;
import com.elnonia.fbs.server.manager.HeartbeatManager;
import com.elnonia.fbs.server.message.ModbusC2SCommonMessage;
import com.elnonia.fbs.server.utils.BengEnum;
import com.elnonia.fbs.server.utils.ByteUtils;
import com.elnonia.fbs.server.utils.DataTypeEnum;
import com.elnonia.fbs.server.utils.DataUtil;
import com.elnonia.fbs.server.utils.ModbusConstants;
import com.elnonia.fbs.server.utils.RelayModeEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CallDataExecutor implements IExecutor {

    private static final Logger log = LoggerFactory.getLogger(CallDataExecutor.class);

    @Override
    public String registerKey() {
        return "6891";
    }

    @Override
    public void execute(IRequest request) throws Exception {
        ModbusC2SCommonMessage message = (ModbusC2SCommonMessage)request.getMsg();
        byte [] body = message.getBody();

        //获取到对应解码产生的信息
        String monitorType = message.getMonitor_type();
        if(!HeartbeatManager.MONITOR_TYPE_YOUYAN.equals(monitorType)){
            log.warn("未登录设备");
            return;
        }

        // The value starts at body[4] and runs for getLength() minus 4 bytes, so a length of 10
        // gives the 6 bytes body[4] through body[9].
        int length = message.getLength() - 4;
        byte[] data = DataUtil.subBytes(body, 4, length);

        byte[] data_type = DataUtil.subBytes(body,0,4);

        //标识符
        String dataType = ByteUtils.bytesToHexString33(data_type,false);
        DataTypeEnum dataTypeEnum = DataTypeEnum.parse(dataType);

        String show_num = "";
        String num = "";
        // For these identifiers the bytes go through byte2byte33 and become characters using the
        // platform default charset; every other identifier becomes a hex digit string.
        if(dataTypeEnum == DataTypeEnum.MN || dataTypeEnum == DataTypeEnum.IP ||
                dataTypeEnum == DataTypeEnum.PORT || dataTypeEnum == DataTypeEnum.PURIFIERCURRENTPREFIX ||
                dataTypeEnum == DataTypeEnum.FANCURRENTPREFIX || dataTypeEnum == DataTypeEnum.FLUETEMPERATUREPREFIX ||
                dataTypeEnum == DataTypeEnum.FLUEHUMIDITYPREFIX || dataTypeEnum == DataTypeEnum.L1FLUEPREFIX
                || dataTypeEnum == DataTypeEnum.L1VOCPREFIX || dataTypeEnum == DataTypeEnum.L1PMPREFIX
                || dataTypeEnum == DataTypeEnum.IP2 || dataTypeEnum == DataTypeEnum.PORT2){
            num = new String(ByteUtils.byte2byte33(data,false));
        } else {
            num = ByteUtils.bytesToHexString33(data, false);
        }
        // Needs at least 14 digits, two each for year, month, day, weekday, hour, minute and
        // second, so "24051703123045" shows as 24年05月17号星期3,12点30分45; parseInt drops the weekday's
        // leading zero, and a shorter value throws before the DataValue is touched.
        if (dataTypeEnum == DataTypeEnum.DATETIME){
            int weekday = Integer.parseInt(num.substring(6,8));
            show_num = num.substring(0,2) +"年"+ num.substring(2,4) +"月"+ num.substring(4,6) + "号星期"+ weekday + ","+ num.substring(8,10) + "点" + num.substring(10,12) + "分" + num.substring(12,14);
        }else if(dataTypeEnum == DataTypeEnum.MN || dataTypeEnum == DataTypeEnum.IP ||
                dataTypeEnum == DataTypeEnum.PORT || dataTypeEnum == DataTypeEnum.PURIFIERCURRENTPREFIX ||
                dataTypeEnum == DataTypeEnum.FANCURRENTPREFIX || dataTypeEnum == DataTypeEnum.FLUETEMPERATUREPREFIX ||
                dataTypeEnum == DataTypeEnum.FLUEHUMIDITYPREFIX || dataTypeEnum == DataTypeEnum.L1FLUEPREFIX
                || dataTypeEnum == DataTypeEnum.L1VOCPREFIX || dataTypeEnum == DataTypeEnum.L1PMPREFIX
                || dataTypeEnum == DataTypeEnum.IP2 || dataTypeEnum == DataTypeEnum.PORT2){
            show_num = num;
        }else if(dataTypeEnum == DataTypeEnum.PUMP){
            int before_length = 3;
            String bengType = num.substring(num.length()-2,num.length());
            String name = BengEnum.getName(bengType);
            show_num = name + "-" +DataUtil.str2data(num.substring(0,num.length()-2),before_length);
            log.info(message.getAddr() + ":" + dataTypeEnum.getName() + show_num);
        }
        else if(dataTypeEnum == DataTypeEnum.RELAY1 || dataTypeEnum == DataTypeEnum.REALAY2){
            // For a 12-digit value, digits 0-5 are the current, 6-9 the temperature and 10-11 the
            // mode; a value shorter than 10 digits throws StringIndexOutOfBoundsException.
            String relayMode = num.substring(num.length()-2,num.length());
            String name = RelayModeEnum.getName(relayMode);
            String current = num.substring(0,6);
            String temperature = num.substring(6,10);
            show_num = name + "-" + DataUtil.str2data(current,3) + "A" + DataUtil.str2data(temperature,3) +"℃";
            log.info(message.getAddr() + ":" + dataTypeEnum.getName() + show_num);
        }else {
            // PM, SOOT and L1VOCLD pass 4 as the length argument to str2data, and every other
            // identifier passes 3.
            int before_length = 3;
            if(dataTypeEnum == DataTypeEnum.PM || dataTypeEnum == DataTypeEnum.SOOT || dataTypeEnum == DataTypeEnum.L1VOCLD){
                before_length = 4;
            }
            show_num = DataUtil.str2data(num,before_length);
            log.info(message.getAddr() + ":" + dataTypeEnum.getName() + show_num);
        }
        // Without a DataValue attribute nothing is signalled; setData runs before notify under the
        // object's lock, so the woken thread sees the new text.
        DataValue dataValue = request.getCtx().channel().attr(ModbusConstants.DATA_VALUE).get();
        if(null != dataValue) {
            synchronized (dataValue) {
                dataValue.setData(dataTypeEnum.getName()+":"+show_num);
                dataValue.notify();
            }
        }
    }

}
