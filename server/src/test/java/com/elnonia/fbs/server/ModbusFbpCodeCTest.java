/*
 * Calls ModbusFbpCodeC.decode directly on byte buffers, with no socket, to pin its framing rules
 * and two ByteUtils helpers. Each case starts from a valid device frame built by
 * ServerTestSupport.frame and changes one byte through with, which recomputes the checksum so that
 * only the intended field is wrong. decode answers a ModbusC2SCommonMessage for a good frame, the
 * shared NeedMoreByteMessage instance for a short one and the shared InvaildDataMessage instance
 * for a bad one.
 */
package com.elnonia.fbs.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.common.plugin.socket.driver.IMessage;
import com.common.plugin.socket.transport.InvaildDataMessage;
import com.common.plugin.socket.transport.NeedMoreByteMessage;
import com.elnonia.fbs.server.codec.ModbusFbpCodeC;
import com.elnonia.fbs.server.message.ModbusC2SCommonMessage;
import com.elnonia.fbs.server.utils.ByteUtils;
import com.elnonia.fbs.server.utils.ModbusConstants;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * 解码规则：不足10字节或数据体、包尾未到齐等待更多；第二个包头、功能码、包尾不对为非法（校验和、首包头见 DeviceSessionTest）
 */
class ModbusFbpCodeCTest {

    private final ModbusFbpCodeC codec = new ModbusFbpCodeC();
    /**
     * An EmbeddedChannel with one handler supplies a real ChannelHandlerContext, whose channel
     * attributes decode reads, without any network.
     */
    private final ChannelHandlerContext ctx = new EmbeddedChannel(new ChannelInboundHandlerAdapter()).pipeline().firstContext();

    private IMessage decode(byte[] frame) {
        return codec.decode(ctx, Unpooled.wrappedBuffer(frame));
    }

    /**
     * Sets one byte, then rebuilds the checksum as the byte-wise sum of everything before it,
     * wrapping at 256 just as frame does.
     */
    private static byte[] with(byte[] frame, int index, int value) {
        byte[] b = frame.clone();
        b[index] = (byte) value;
        //重算校验和，只让这一处出错
        b[b.length - 2] = 0;
        for (int i = 0; i < b.length - 2; i++) {
            b[b.length - 2] += b[i];
        }
        return b;
    }

    @Test
    void decodesDeviceFrameElseNeedsMoreOrDropsInvalid() {
        // The monitor type comes from this channel attribute, not from the frame, so it must be
        // set before decode.
        ctx.channel().attr(ModbusConstants.MONITOR_TYPE_KEY).set("fbp-youyan");
        // Five data bytes give a 17-byte frame: body at 10 to 14, checksum at 15, tail at 16.
        byte[] f = ServerTestSupport.frame("123456789012", 0x91, (byte) 0x33, (byte) 0x34, (byte) 0x35, (byte) 0x36, (byte) 0x48);
        ModbusC2SCommonMessage m = (ModbusC2SCommonMessage) decode(f);
        // interestKey is the head byte 0x68 followed by the function code 0x91 in hex, and the
        // address is the six bytes after the head read back as 12 hex digits.
        assertEquals("6891", m.interestKey());
        assertEquals("123456789012", m.getAddr());
        assertEquals("fbp-youyan", m.getMonitor_type());
        assertEquals(5, m.getLength());
        assertArrayEquals(Arrays.copyOfRange(f, 10, 15), m.getBody());

        // 9 bytes do not reach the 10-byte header, and 14 bytes hold a header announcing 5 data
        // bytes but not the 17 bytes that requires; both wait.
        assertSame(NeedMoreByteMessage.getInstance(), decode(Arrays.copyOf(f, 9)));
        //报文分两次到达：头已到，数据体未到齐
        assertSame(NeedMoreByteMessage.getInstance(), decode(Arrays.copyOf(f, 14)));
        // Byte 7 is the second head; 0x69 there is rejected as invalid, not waited on.
        assertSame(InvaildDataMessage.getInstance(), decode(with(f, 7, 0x69)));
        //服务端发出的读命令 0x11 不是设备应答
        assertSame(InvaildDataMessage.getInstance(), decode(with(f, 8, 0x11)));
        // With a wrong tail the checksum still matches, because with sums only the bytes before
        // the checksum.
        assertSame(InvaildDataMessage.getInstance(), decode(with(f, f.length - 1, 0x17)));
    }

    @Test
    void signedThreeBytesAndCrc16OfHighBytes() {
        // Three bytes are read big-endian and sign-extended: 01 00 00 is 65536 and FF FF FE is -2.
        assertEquals(65536, ByteUtils.read3ByteInt(Unpooled.wrappedBuffer(new byte[]{1, 0, 0})));
        assertEquals(-2, ByteUtils.read3ByteInt(Unpooled.wrappedBuffer(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFE})));
        byte[] data = {0x68, (byte) 0x90, (byte) 0xA5};
        // Both CRC helpers are pinned to fixed outputs for one three-byte input; the byte form 5C
        // 67 and the text E7C1 differ, so one is not the hex of the other.
        assertArrayEquals(new byte[]{0x5C, 0x67}, ByteUtils.getMHj212CRC16(data));
        assertEquals("E7C1", ByteUtils.getHj212CRC16(data));
    }
}
