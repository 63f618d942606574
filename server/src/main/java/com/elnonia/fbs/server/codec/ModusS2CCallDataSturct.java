/*
 * Builds a server-to-device data request frame: head, address from a hex string, fixed bytes
 * {HEAD, 17, 4}, the caller's startBytes, a one-byte checksum over all of those, and the tail. The
 * buffer is marked at 0, read once to compute the checksum, then rewound so the returned array
 * holds the entire frame. Unlike the file frame, no separate length byte or CRC16 is written.
 */
package com.elnonia.fbs.server.codec;

import com.common.plugin.socket.transport.IStruct;
import com.elnonia.fbs.server.utils.BootStrapConstants;
import com.elnonia.fbs.server.utils.ByteUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;

public class ModusS2CCallDataSturct implements IStruct {


    /**
     * 地址码
     */
    private String addr;

    /**
     * Must be set before message2Byte; its bytes follow the function bytes directly and are
     * covered by the checksum.
     */
    private byte[] startBytes;

    /**
     * 功能码
     */
    private static final byte[] fn = new byte[]{BootStrapConstants.HEAD, 17, 4};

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
            //数据
            byteBuf.writeBytes(this.startBytes);

            byte[] body = new byte[byteBuf.readableBytes()];

            byteBuf.readBytes(body);

            byte crc = ByteUtils.getModbusCS(body);

            byteBuf.writeByte(crc);
            //结束标志
            byteBuf.writeByte(BootStrapConstants.TAIL);

            // Rewinding past the bytes consumed for the checksum lets dst include them along with
            // the checksum and tail.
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
