/*
 * Handles a successful write reply from a fume-type device. It logs the address, stores the
 * ErrorEnum.SUCCESS name in the channel's DataValue and wakes one waiting thread. It then
 * overwrites a non-empty session id attribute with "1".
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
public class WriteDataExecutor implements IExecutor {

    private static final Logger log = LoggerFactory.getLogger(WriteDataExecutor.class);

    @Override
    public String registerKey() {
        return "6894";
    }

    @Override
    public void execute(IRequest request) throws Exception {
        ModbusC2SCommonMessage message = (ModbusC2SCommonMessage)request.getMsg();
        //获取到对应解码产生的信息
        String monitorType = message.getMonitor_type();

        if(!HeartbeatManager.MONITOR_TYPE_YOUYAN.equals(monitorType)){
            log.warn("未登录设备");
            return;
        }

        String addr = message.getAddr();
        log.info(addr + "success");

        DataValue dataValue = request.getCtx().channel().attr(ModbusConstants.DATA_VALUE).get();


        // setData comes before notify inside the same synchronized block, so the woken thread
        // reads the success text once it regains the lock.
        if(null != dataValue) {
            synchronized (dataValue) {
                dataValue.setData(ErrorEnum.SUCCESS.getName());
                dataValue.notify();
            }
        }

        // Only a session id that is present and not empty is changed; a null or empty one is left
        // as it is.
        String sessionid = request.getCtx().channel().attr(ModbusConstants.SESSION_ID).get();
        if (sessionid != null && !"".equals(sessionid)) {
            request.getCtx().channel().attr(ModbusConstants.SESSION_ID).set("1");
        }
    }

}
