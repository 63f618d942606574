/*
 * Handles a read-error reply. It applies the same fume-monitor check as the data reply, maps the
 * first body byte to an ErrorEnum and logs its name. It then stores that name in the channel's
 * DataValue and wakes one waiting thread with notify.
 */
package com.elnonia.fbs.server.executors;

import com.common.plugin.socket.driver.IExecutor;
import com.common.plugin.socket.driver.IRequest;
import com.elnonia.fbs.model.DataValue;
import com.elnonia.fbs.server.manager.HeartbeatManager;
import com.elnonia.fbs.server.message.ModbusC2SCommonMessage;
import com.elnonia.fbs.server.utils.ErrorEnum;
import com.elnonia.fbs.server.utils.ModbusConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ErrorCallDataExecutor implements IExecutor {
    private static final Logger log = LoggerFactory.getLogger(ErrorCallDataExecutor.class);

    @Override
    public String registerKey() {
        return "68D1";
    }

    @Override
    public void execute(IRequest request) throws Exception {
        // 校验
        ModbusC2SCommonMessage message = (ModbusC2SCommonMessage)request.getMsg();
        byte [] body = message.getBody();

        //获取到对应解码产生的信息
        String monitorType = message.getMonitor_type();
        if(!HeartbeatManager.MONITOR_TYPE_YOUYAN.equals(monitorType)){
            log.warn("未登录设备");
            return;
        }

        // Java bytes are signed, so a code byte of 0x80 or above reaches ErrorEnum.parse as a
        // negative int (0x81 gives -127); an empty body throws ArrayIndexOutOfBoundsException.
        int type = body[0];

        ErrorEnum errorEnum = ErrorEnum.parse(type);

        log.info("读数据报错原因:"+message.getAddr() + errorEnum.getName());
        DataValue dataValue = request.getCtx().channel().attr(ModbusConstants.DATA_VALUE).get();
        if(null != dataValue) {
            synchronized (dataValue) {
                dataValue.setData(errorEnum.getName());
                dataValue.notify();
            }
        }
    }

}
