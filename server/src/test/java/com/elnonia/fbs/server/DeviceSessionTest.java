/*
 * Drives the device port over raw sockets to check a session from login to close. A login puts the
 * serial number into BootStrapConstants.channelMap and heartbeats get a reply. Frames with a bad
 * checksum or bad head are dropped without a reply and without closing the link. A channel whose
 * heartbeat timestamp is five minutes old is closed by the server.
 */
package com.elnonia.fbs.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnonia.fbs.server.utils.BootStrapConstants;
import com.elnonia.fbs.server.utils.ModbusConstants;
import com.elnonia.fbs.stubs.DeviceStandIn;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.jupiter.api.Test;

/**
 * 设备会话：登录、心跳、错误报文不应答、5分钟无报文的通道被 HeartbeatManager 关闭
 */
class DeviceSessionTest extends ServerTestSupport {

    @Test
    void deviceLogsInIsRegisteredAndGetsHeartbeatReply() throws Exception {
        DeviceStandIn device = device("000000000101");
        // The channel is keyed by the serial number sent at login.
        assertTrue(BootStrapConstants.channelMap.containsKey("000000000101"));
        assertTrue(device.heartbeat());
    }

    @Test
    void frameWithWrongChecksumOrHeadGetsNoReply() throws Exception {
        String sn = "000000000102";
        byte[] login = frame(sn, 0x1F, LOGIN);
        byte[] badSum = login.clone();
        // The checksum sits just before the tail byte; raising it by one breaks only the checksum.
        badSum[login.length - 2]++;
        byte[] badHead = login.clone();
        badHead[0] = 0x69;
        try (Socket socket = new Socket(HOST, SOCKET)) {
            // With a 1.5 s read timeout, silence from the server raises SocketTimeoutException
            // instead of blocking.
            socket.setSoTimeout(1500);
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            out.write(badSum);
            out.write(badHead);
            assertThrows(SocketTimeoutException.class, in::read);
            //其后的正确报文照常应答
            out.write(login);
            // The reply is 17 bytes: 12 framing bytes plus 5 data bytes, the four LOGIN bytes and
            // a zero, under function code 0x9F to the same address.
            assertArrayEquals(frame(sn, 0x9F, (byte) 0x33, (byte) 0xC9, (byte) 0xCA, (byte) 0x37, (byte) 0), read(in, 17));
        }
    }

    @Test
    void channelSilentForFiveMinutesIsClosed() throws Exception {
        String sn = "000000000103";
        try (Socket socket = new Socket(HOST, SOCKET)) {
            socket.getOutputStream().write(frame(sn, 0x1F, LOGIN));
            read(socket.getInputStream(), 17);
            // Backdating the heartbeat timestamp by five minutes makes the channel look silent for
            // that long, so the check fires without a real wait.
            BootStrapConstants.channelMap.get(sn).channel().attr(ModbusConstants.HEARTBEAT_TIMESTAMP_KEY)
                    .set(System.currentTimeMillis() - 5 * 60 * 1000);
            //HeartbeatManager 每10秒检查一次
            socket.setSoTimeout(25_000);
            // read returns -1 once the server closes the connection; a timeout after 25 s would
            // fail the test instead.
            assertEquals(-1, socket.getInputStream().read());
            // Removal from channelMap may come after the close, so it is polled for up to 3 s.
            await(() -> !BootStrapConstants.channelMap.containsKey(sn), 3000);
        }
    }
}
