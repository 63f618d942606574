/*
 * Turns one inbound byte frame into a ModbusC2SCommonMessage, and turns outbound IStruct objects
 * into bytes. decode walks the frame in a fixed order: head, six-byte address, two-byte function
 * field, one-byte length, body, one-byte checksum, tail. It copies every byte the checksum covers
 * into a scratch buffer and compares the checksum computed over those bytes with the one read.
 * Input that is too short yields NeedMoreByteMessage, while a bad marker, function code, tail or
 * checksum yields InvaildDataMessage. encode leaves serialisation to each struct's message2Byte.
 */
package com.elnonia.fbs.server.codec;

import com.common.plugin.socket.driver.IMessage;
import com.common.plugin.socket.transport.ICodec;
import com.common.plugin.socket.transport.IStruct;
import com.common.plugin.socket.transport.InvaildDataMessage;
import com.common.plugin.socket.transport.NeedMoreByteMessage;
import com.elnonia.fbs.server.message.ModbusC2SCommonMessage;
import com.elnonia.fbs.server.utils.BootStrapConstants;
import com.elnonia.fbs.server.utils.ByteUtils;
import com.elnonia.fbs.server.utils.ModbusConstants;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelHandlerContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息解码类
 * 消息格式：
 * 包头    地址码     功能码      长度     数据体     校验和     包尾
 */
public class ModbusFbpCodeC implements ICodec {

    /**
     * 开始解码所需的最少字节数
     */
    private static final int COMMON_PACK_LEN = 10;


    private static final Logger log = LoggerFactory.getLogger(ModbusFbpCodeC.class);

    /**
     * 数据解码
     */
    @Override
    public IMessage decode(ChannelHandlerContext ctx, ByteBuf input) {

        //存放参与校验和计算的字节
        ByteBuf byteBuf = ctx.alloc().buffer();
        //debug 排查错误
        if (log.isDebugEnabled()) {
            int total = input.readableBytes();

            byte[] totalList = new byte[total];

            input.readBytes(totalList);

            String content = ByteUtils.bytesToHexString(totalList, true);

            log.debug(content);

            // Rewinds to the buffer's marked reader index after the hex dump consumed every
            // readable byte, so parsing below starts where the logging started.
            input.resetReaderIndex();
        }

        try {
            //比较数据字节数 不足返回粘包
            if (input.readableBytes() < COMMON_PACK_LEN) {
                // Ten bytes cover head, address, function field and length; body, checksum and
                // tail can only be checked once the length byte is known.
                return NeedMoreByteMessage.getInstance();
            }

            //读取包头
            byte head = input.readByte();

            // The scratch buffer receives head, address, function bytes, length and body in that
            // order, which are exactly the crcLength bytes read back at the checksum step.
            byteBuf.writeByte(head);

            if (head != BootStrapConstants.HEAD) {
                return InvaildDataMessage.getInstance();
            }

            byte[] addr = new byte[6];

            //地址码 无法进行校验
            input.readBytes(addr);

            //填写地址码
            byteBuf.writeBytes(addr);

            byte[] fnBytes = new byte[2];

            input.readBytes(fnBytes);

            //校验和需要的字节数量 包头 + 地址码 + 功能码 + 长度
            int crcLength = 10;


            byteBuf.writeBytes(fnBytes);
            //检验头是否合法
            if (fnBytes[0] != BootStrapConstants.HEAD) {
                // The first function byte must repeat the head marker; only the second byte is the
                // function code, and it must be one of the five accepted codes.
                return InvaildDataMessage.getInstance();
            }

            //检验功能码是否合法
            if (fnBytes[1] != BootStrapConstants.LOGIN_CODE && fnBytes[1] != BootStrapConstants.READ_SUCCESS &&
                    fnBytes[1] != BootStrapConstants.READ_FAIL && fnBytes[1] != BootStrapConstants.WRITE_SUCCESS &&
                    fnBytes[1] != BootStrapConstants.WRITE_FAIL) {
                return InvaildDataMessage.getInstance();
            }

            //读取数据长度
            int dataLength = input.readUnsignedByte();

            // The length is read unsigned, so it is 0 to 255; for example, length 3 gives
            // crcLength 13, needs 5 more readable bytes (3 body, checksum, tail) and makes a
            // 15-byte frame.
            byteBuf.writeByte(dataLength);
            // 加上内容长度
            crcLength += dataLength;
            //存放具体内容的 字节数组
            byte[] body = new byte[dataLength];
            //字节内容和校验检查 和包尾 不足返回粘包
            if (input.readableBytes() < body.length + 2) {
                // The two extra bytes are the checksum and the tail.
                return NeedMoreByteMessage.getInstance();
            }
            input.readBytes(body);

            byteBuf.writeBytes(body);

            //开始读取crc检查值
            byte[] crcContent = new byte[crcLength];

            // Reads back the whole scratch buffer, so the checksum covers head through body but
            // never the checksum byte itself or the tail.
            byteBuf.readBytes(crcContent);
            //最终计算出来的crc效验和
            byte caculateCrc = ByteUtils.getModbusCS(crcContent);
            //真实读取的crc效验和
            byte readCrc = input.readByte();
            //包尾内容
            byte tail = input.readByte();
            //校验包尾
            if (BootStrapConstants.TAIL != tail) {
                // The tail is checked before the checksum, so a frame with both wrong returns
                // InvaildDataMessage without the warning below.
                return InvaildDataMessage.getInstance();
            }

            if (caculateCrc != readCrc) {
                log.warn("错误的crc值：" + ByteUtils.byteToHexString(readCrc) + ",正确值:" + ByteUtils.byteToHexString(caculateCrc));
                return InvaildDataMessage.getInstance();
            }

            ModbusC2SCommonMessage message = new ModbusC2SCommonMessage();
            // Address and function field are stored as hex strings; the monitor type comes from
            // the channel's MONITOR_TYPE_KEY attribute, so it is per-connection state rather than
            // frame content.
            message.setAddr(ByteUtils.bytesToHexString(addr, true))
                    .setMonitor_type(ctx.channel().attr(ModbusConstants.MONITOR_TYPE_KEY).get())
                    .setLength(dataLength)
                    .setFn(ByteUtils.bytesToHexString(fnBytes, true))
                    .setBody(body);

            return message;


        } finally {
            if (byteBuf != null) {
                // Runs on every return path, including the early NeedMore and invalid returns, so
                // the scratch buffer taken from ctx.alloc() is released once per call.
                byteBuf.release();
            }
        }

    }

    /**
     * 编码工作
     */
    public void encode(IStruct msg, ByteBuf out, ByteBufAllocator alloc) {
        byte[] context = msg.message2Byte(alloc);

        if (log.isDebugEnabled()) {
            String content = ByteUtils.bytesToHexString(context, true);
            log.debug("return:" + content);
        }

        // message2Byte is invoked again here, so the logged bytes and the written bytes come from
        // two separate calls.
        out.writeBytes(msg.message2Byte(alloc));
    }


}
