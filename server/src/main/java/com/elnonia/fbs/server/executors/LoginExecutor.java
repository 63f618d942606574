/*
 * Answers the device's login and heartbeat frames, telling them apart by the first 8 hex digits of
 * the body. A login stores the device address on the channel, registers the channel context in
 * BootStrapConstants.channelMap under that address, and replies with a login acknowledgement. A
 * heartbeat fills in those same two bindings only where they are missing, then replies with a
 * heartbeat acknowledgement. Any other code is logged and gets no reply.
 */
package com.elnonia.fbs.server.executors;

import com.common.plugin.socket.driver.IExecutor;
import com.common.plugin.socket.driver.IRequest;
import com.common.plugin.socket.transport.IStruct;
import com.elnonia.fbs.server.codec.ModusS2CHeartBeatBackStruct;
import com.elnonia.fbs.server.codec.ModusS2CLoginBackStruct;
import com.elnonia.fbs.server.message.ModbusC2SCommonMessage;
import com.elnonia.fbs.server.utils.BootStrapConstants;
import com.elnonia.fbs.server.utils.ByteUtils;
import com.elnonia.fbs.server.utils.ModbusConstants;

import io.netty.channel.Channel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class LoginExecutor implements IExecutor {

    private static final Logger log = LoggerFactory.getLogger(LoginExecutor.class);

    /**
     * 签名code
     */
    private static final String SIGNATURECODE_LOGIN = "00969704";
    private static final String SIGNATURECODE_HEARTBEAT = "01969704";

    @Override
    public String registerKey() {
        return "681F";
    }

    @Override
    public void execute(IRequest request) throws Exception {

        ModbusC2SCommonMessage message = (ModbusC2SCommonMessage)request.getMsg();
        // The first 8 hex characters, which are 4 bytes, form the signature code, so a body
        // shorter than 4 bytes throws StringIndexOutOfBoundsException.
        String body = ByteUtils.bytesToHexString33(message.getBody(), true);

        String signatureCode = body.substring(0, 8);

        IStruct msg;
        final String addr = message.getAddr();//获取监测id
        if ( signatureCode.equals(SIGNATURECODE_LOGIN)) {
            // 绑定设备编码
            final Channel channel = request.getCtx().channel();

            log.debug("设备登陆:"+message.getAddr());
            // The attribute write is queued on the channel's event loop rather than done inline,
            // so it can run after this method has already returned.
            channel.eventLoop().execute(new Runnable() {

                @Override
                public void run() {
                    //保存编码
                    channel.attr(ModbusConstants.MONITOR_ADDR_KEY).set(addr);
                }

            });
            msg = new ModusS2CLoginBackStruct().setAddr(message.getAddr());

            // A login replaces any context already stored for this address, whereas the heartbeat
            // branch only adds one that is missing.
            BootStrapConstants.channelMap.put(addr,request.getCtx());

        }else if(signatureCode.equals(SIGNATURECODE_HEARTBEAT)){

            log.debug("设备心跳:"+message.getAddr());

            // 绑定设备编码
            if(null==request.getCtx().channel().attr(ModbusConstants.MONITOR_ADDR_KEY).get()){
                request.getCtx().channel().attr(ModbusConstants.MONITOR_ADDR_KEY).set(addr);
            }

            if(!BootStrapConstants.channelMap.containsKey(addr)){
                log.debug("添加channel:"+addr);
                BootStrapConstants.channelMap.put(addr,request.getCtx());
            }

            msg = new ModusS2CHeartBeatBackStruct().setAddr(message.getAddr());

        }else {
            log.warn("特征码错误:" + signatureCode);
            return;
        }

        request.getCtx().channel().writeAndFlush(msg);

    }
}
