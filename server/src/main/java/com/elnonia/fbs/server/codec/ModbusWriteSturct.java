package com.elnonia.fbs.server.codec;

import com.common.plugin.socket.transport.IStruct;
import com.elnonia.fbs.server.utils.BootStrapConstants;
import com.elnonia.fbs.server.utils.ByteUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;

/**
 * 发送给设备的写入消息结构
 */
public class ModbusWriteSturct implements IStruct {

    /**
     * 地址码
     */
    private String addr;
    /**
     * 数据长度
     */
    private byte readLen;


    /**
     * All arrays must be set before encoding. readLen is written unchanged and is not derived from
     * them.
     */
    private byte[] startBytes;

    private byte[] password;

    private byte[] operate;

    private byte[] nums;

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

    public byte[] getNums() {
        return nums;
    }

    public void setNums(byte[] nums) {
        this.nums = nums;
    }

    /**
     * Frame: head, address, function code {HEAD, 20}, length, start, password, operate, nums,
     * checksum, tail. It uses the same function code as the file struct.
     */
    @Override
    public byte[] message2Byte(ByteBufAllocator alloc) {
        ByteBuf byteBuf = alloc.buffer();
        try {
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
            //写入的数据
            byteBuf.writeBytes(this.nums);

            byte[] body = new byte[byteBuf.readableBytes()];

            byteBuf.readBytes(body);

            // The checksum covers head through nums. Reading body consumed those bytes, which is
            // why the mark is used below.
            byte crc = ByteUtils.getModbusCS(body);

            byteBuf.writeByte(crc);
            //结束标志
            byteBuf.writeByte(BootStrapConstants.TAIL);

            // Rewinds to the mark at index 0 so dst holds the whole frame.
            byteBuf.resetReaderIndex();
            //获取指定字节长度

            byte[] dst = new byte[byteBuf.readableBytes()];

            byteBuf.readBytes(dst);
            return dst;
        } finally {
            if (byteBuf != null) {
                byteBuf.release();
            }
        }

    }


}
