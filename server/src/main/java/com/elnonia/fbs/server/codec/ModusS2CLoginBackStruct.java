/*
 * Builds the fixed reply sent back after a login: head, device address, function bytes {HEAD, -97,
 * 5}, five fixed reply bytes, a checksum and the tail. It is built the same way as the heartbeat
 * reply, except the first reply byte is 51 instead of 52, which also changes the checksum.
 */
package com.elnonia.fbs.server.codec;

import com.common.plugin.socket.transport.IStruct;
import com.elnonia.fbs.server.utils.BootStrapConstants;
import com.elnonia.fbs.server.utils.ByteUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;

public class ModusS2CLoginBackStruct implements IStruct {


    private static final byte[] fn = new byte[]{BootStrapConstants.HEAD, -97, 5};

    private String addr;

    public String getAddr() {
        return addr;
    }

    /**
     * Returns this so the address can be set inline when building the reply.
     */
    public ModusS2CLoginBackStruct setAddr(final String addr) {
        this.addr = addr;
        return this;
    }

    @Override
    public byte[] message2Byte(final ByteBufAllocator alloc) {
        ByteBuf buf = alloc.buffer();
        byte[] content;
        try {
            buf.markReaderIndex();

            buf.writeByte(BootStrapConstants.HEAD);

            buf.writeBytes(ByteUtils.hexStringToBytes(this.addr, true));

            buf.writeBytes(fn);

            //应答数据
            buf.writeByte(51);
            buf.writeByte(201);
            buf.writeByte(202);
            buf.writeByte(55);
            buf.writeByte(0);

            content = new byte[buf.readableBytes()];

            buf.readBytes(content);

            byte crc = ByteUtils.getModbusCS(content);


            buf.writeByte(crc);

            //结束标志
            buf.writeByte(BootStrapConstants.TAIL);

            // Rewinds to the mark at index 0 so the second copy includes the bytes already read
            // for the checksum as well as the checksum and tail.
            buf.resetReaderIndex();

            content = new byte[buf.readableBytes()];

            buf.readBytes(content);
        } finally {
            if (buf != null) {
                buf.release();
            }
        }

        // content now holds the full frame; buf was already released in finally.
        return content;
    }
}
