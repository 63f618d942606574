/*
 * Builds the outbound file frame for a device: head, address, fixed function bytes {HEAD, 20}, a
 * caller-supplied length byte, then start bytes, password, operate, file name, file size and the
 * RECEIVE_SIZE and DATA_TIME constants. A CRC16 is computed over a separate set of inputs
 * (file_name1, file_size1, RECEIVE_SIZE1, DATA_TIME1), passed through byteInverted33 and appended.
 * A one-byte checksum over everything written so far and the tail follow. Each byte-array field
 * written must be set through its setter before message2Byte is called.
 */
package com.elnonia.fbs.server.codec;

import com.common.plugin.socket.transport.IStruct;
import com.elnonia.fbs.server.utils.BootStrapConstants;
import com.elnonia.fbs.server.utils.ByteUtils;
import com.elnonia.fbs.server.utils.DataUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;

/**
 * 发送给设备的文件消息结构
 */
public class ModbusFileSturct implements IStruct {

    /**
     * 地址码
     */
    private String addr;
    /**
     * 数据长度
     */
    private byte readLen;


    private byte[] startBytes;

    private byte[] password;

    private byte[] operate;

    private byte[] file_name;

    private byte[] file_size;

    /**
     * Never written into the frame; together with file_size1 it only feeds the CRC16 input.
     */
    private byte[] file_name1;

    private byte[] file_size1;

    public byte[] getFile_name1() {
        return file_name1;
    }

    public void setFile_name1(byte[] file_name1) {
        this.file_name1 = file_name1;
    }

    public byte[] getFile_size1() {
        return file_size1;
    }

    public void setFile_size1(byte[] file_size1) {
        this.file_size1 = file_size1;
    }

    public byte[] getFile_name() {
        return file_name;
    }

    public void setFile_name(byte[] file_name) {
        this.file_name = file_name;
    }

    public byte[] getFile_size() {
        return file_size;
    }

    public void setFile_size(byte[] file_size) {
        this.file_size = file_size;
    }

    /**
     * 功能码
     */
    private static final byte[] fn = new byte[]{BootStrapConstants.HEAD, 20};

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public byte[] getStartBytes() {
        return startBytes;
    }

    public void setStartBytes(byte[] startBytes) {
        this.startBytes = startBytes;
    }

    public byte getReadLen() {
        return readLen;
    }

    /**
     * The value is written as-is as the length byte; nothing here derives it from the sizes of the
     * arrays that follow.
     */
    public void setReadLen(byte readLen) {
        this.readLen = readLen;
    }

    public byte[] getPassword() {
        return password;
    }

    public void setPassword(byte[] password) {
        this.password = password;
    }

    public byte[] getOperate() {
        return operate;
    }

    public void setOperate(byte[] operate) {
        this.operate = operate;
    }

    @Override
    public byte[] message2Byte(ByteBufAllocator alloc) {
        ByteBuf byteBuf = alloc.buffer();
        try {
            // Marks reader index 0 of the fresh buffer so the whole frame can be re-read after the
            // checksum step consumes the bytes.
            byteBuf.markReaderIndex();

            byteBuf.writeByte(BootStrapConstants.HEAD);
            //地址码
            byteBuf.writeBytes(ByteUtils.hexStringToBytes(this.addr, true));
            //功能码
            byteBuf.writeBytes(fn);
            //数据长度
            byteBuf.writeByte(this.readLen);
            //开始地址
            byteBuf.writeBytes(this.startBytes);
            //密码
            byteBuf.writeBytes(this.password);
            //操作
            byteBuf.writeBytes(this.operate);
            //文件名称
            byteBuf.writeBytes(this.file_name);
            //文件大小
            byteBuf.writeBytes(this.file_size);

            byteBuf.writeBytes(BootStrapConstants.RECEIVE_SIZE);

            byteBuf.writeBytes(BootStrapConstants.DATA_TIME);

            //总数据
            byte[] total_data = DataUtil.byteMergerAll(file_name1, file_size1,BootStrapConstants.RECEIVE_SIZE1,BootStrapConstants.DATA_TIME1);
            //生成末尾的CRC16校验
            byte[] crc16 = ByteUtils.getModbusCRC(total_data);
            //倒置处理
            crc16 = ByteUtils.byteInverted33(crc16);
            // The CRC16 bytes lie inside the region covered by the one-byte checksum computed
            // next.
            byteBuf.writeBytes(crc16);

            byte[] body = new byte[byteBuf.readableBytes()];

            // Reading the bytes for the checksum moves the reader index up to the writer index;
            // the reset below undoes this.
            byteBuf.readBytes(body);

            byte crc = ByteUtils.getModbusCS(body);

            byteBuf.writeByte(crc);
            //结束标志
            byteBuf.writeByte(BootStrapConstants.TAIL);

            // Returns to the mark at 0 so dst receives the whole frame, checksum and tail
            // included, not just the two bytes written after the read.
            byteBuf.resetReaderIndex();
            //获取指定字节长度

            byte[] dst = new byte[byteBuf.readableBytes()];

            byteBuf.readBytes(dst);
            return dst;
        } finally {
            if (byteBuf != null) {
                // dst is a separate Java array filled by readBytes, so it stays usable after the
                // buffer is released here.
                byteBuf.release();
            }
        }

    }


}
