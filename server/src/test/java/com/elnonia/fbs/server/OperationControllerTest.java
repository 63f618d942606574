/*
 * Exercises the /operation endpoints over real sockets. Each test adds a detector row, logs a
 * DeviceStandIn in under its serial number and calls the HTTP API with addr 0_ plus the detector
 * id. The server then sends read or write frames to the device and turns the reply into a message.
 * Data bytes in these frames travel in reverse order with 0x33 added to each, which plain undoes.
 * The cases cover reads of each value kind, encoded writes, an error reply, and a firmware update
 * sent as file info, chunks and an update time.
 */
package com.elnonia.fbs.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.elnonia.fbs.server.utils.BootStrapConstants;
import com.elnonia.fbs.server.utils.ModbusConstants;
import com.elnonia.fbs.stubs.DeviceStandIn;

import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 设备读、写与固件更新：设备替身经真实 socket 应答
 */
class OperationControllerTest extends ServerTestSupport {

    @BeforeEach
    void cleanDetectors() {
        // Only detector rows are cleared; each test uses its own sn so device channels do not
        // clash.
        clean("detector");
    }

    private static String msg(JSONObject answer) {
        return answer.getString("msg");
    }

    /**
     * Returns just the msg text of the answer, where the server puts the decoded value or status.
     */
    private static String callData(int id, String data) {
        return msg(get("/operation/callData?data=" + data + "&addr=0_" + id));
    }

    private static String writeData(int id, String query) {
        return msg(get("/operation/writeData?addr=0_" + id + "&" + query));
    }

    /** 原始数据字节还原：逆序、每字节减0x33 */
    private static byte[] plain(byte[] raw, int from, int to) {
        // Example: raw bytes 0x34 0x35 give plain bytes 0x02 0x01, last raw byte first; byte
        // arithmetic wraps.
        byte[] b = new byte[to - from];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (raw[to - 1 - i] - 0x33);
        }
        return b;
    }

    @Test
    void readValueFromLoggedInDevice() throws Exception {
        int id = detector(0, "测试仪", "MN1", "000000000701");
        device("000000000701");
        // The answer is the item's label, a colon, then the value with a decimal point after three
        // integer digits.
        assertEquals("L1电流:001.500", callData(id, "02020100"));
        //设备不认识的标识符回 D1 无请求数据
        assertEquals("无请求数据", callData(id, "02800100"));
        // A detector row with no logged-in device gets code 3 and 设备未登录 instead of a device
        // answer.
        int offline = detector(0, "离线仪", "MN2", "000000000702");
        JSONObject answer = get("/operation/callData?data=02020100&addr=0_" + offline);
        assertEquals(3, answer.getIntValue("code"));
        assertEquals("设备未登录", msg(answer));
    }

    @Test
    void readAnswerOfEachValueKind() throws Exception {
        int id = detector(0, "测试仪", "MN1", "000000000703");
        DeviceStandIn device = device("000000000703");
        device.putBcd("02800207", "001234");
        device.putText("04970406", "88888880000001");
        device.putBcd("04960100", "00150001");
        device.putBcd("04950000", "001500025002");
        device.putBcd("0400010C", "24010203103045");
        // BCD digits are split per identifier: here 001234 gets four integer digits, giving
        // 0012.34.
        assertEquals("通道1油烟浓度:0012.34", callData(id, "02800207"));
        assertEquals("mn:88888880000001", callData(id, "04970406"));
        // 00150001 splits into 001500, printed 001.500, and the last byte 01, which BengEnum names
        // 1打开; the answer puts the mode first.
        assertEquals("泵1启动模式:1打开-001.500", callData(id, "04960100"));
        // 001500025002 splits into 001500 (001.500A), 0250 (025.0℃) and mode 02.
        assertEquals("继电器1启用模式:2>=温度阀值闭合-001.500A025.0℃", callData(id, "04950000"));
        // Date digits read yy MM dd weekday HH mm ss: 24 01 02 03 10 30 45.
        assertEquals("日期时间:24年01月02号星期3,10点30分45", callData(id, "0400010C"));
    }

    @Test
    void writeValueToDevice() throws Exception {
        int id = detector(0, "测试仪", "MN1", "000000000704");
        DeviceStandIn device = device("000000000704");
        // 12.5 is written as 012500, three integer and three decimal digits, the layout
        // DataUtil.getLDataAddZero gives for ("12.5",3,3).
        assertEquals("操作成功", writeData(id, "data=04960500&num=12.5"));
        assertEquals("04960500", device.writes().get(0).getKey());
        assertEquals("012500", device.getBcd("04960500"));
        //泵没有 type（启动模式）不写
        assertEquals("操作失败", writeData(id, "data=04960100&num=1.5"));
        assertEquals(1, device.writes().size());
    }

    @Test
    void writeEncodesEachValueKind() throws Exception {
        int id = detector(0, "测试仪", "MN1", "000000000705");
        DeviceStandIn device = device("000000000705");
        // type picks the mode digits and, for relays, the slot num fills: 02 puts 25 into the
        // temperature slot as 0250, and 05 puts 1.5 into the current slot as 001500.
        writeData(id, "data=04960100&num=1.5&type=01");
        writeData(id, "data=04950000&num=25&type=02");
        writeData(id, "data=04950001&num=1.5&type=05");
        writeData(id, "data=04970401&num=10.0.0.1");
        writeData(id, "data=04810000&num=5");
        assertEquals("00150001", device.getBcd("04960100"));
        assertEquals("000000025002", device.getBcd("04950000"));
        assertEquals("001500000005", device.getBcd("04950001"));
        //IP 右补空格到16位
        assertEquals("10.0.0.1        ", device.getText("04970401"));
        // 5 becomes 0050, three integer digits and one decimal digit.
        assertEquals("0050", device.getBcd("04810000"));
    }

    @Test
    void writeErrorAnswerGivesErrorName() throws Exception {
        String sn = "000000000706";
        int id = detector(0, "测试仪", "MN1", sn);
        //手工应答的设备
        try (Socket socket = new Socket(HOST, SOCKET)) {
            // Log in by hand and consume the 17-byte reply so the next read starts at the server's
            // write request.
            InputStream in = socket.getInputStream();
            socket.getOutputStream().write(frame(sn, 0x1F, LOGIN));
            read(in, 17);
            // The HTTP call blocks until the device answers, so it runs on another thread while
            // this one plays the device.
            CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> writeData(id, "data=04960500&num=1"));
            // A write request is 27 bytes, 12 framing and 15 data; byte 8 is the function code,
            // 0x14 for a write.
            byte[] request = read(in, 27);
            assertEquals(0x14, request[8]);
            //D4 错误字节 0x04：密码错/未授权
            socket.getOutputStream().write(frame(sn, 0xD4, (byte) 0x04));
            // The HTTP answer must arrive within 5 s.
            assertEquals("密码错/未授权", answer.get(5, TimeUnit.SECONDS));
        }
    }

    @Test
    void firmwareUpdateSendsFileInChunksThenUpdateTime() throws Exception {
        String sn = "000000000707";
        int id = detector(0, "测试仪", "MN1", sn);
        DeviceStandIn device = device(sn);
        // Bytes 0 to 249 make every position distinct, so a misplaced or missing byte shows in the
        // chunk comparisons.
        byte[] file = new byte[250];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) i;
        }
        try {
            // The upload returns code 0 before the transfer to the device has finished.
            assertEquals(0, upload("/operation/file", "0_" + id, "fw-test.bin", file).getIntValue("code"));
            //读完即关闭文件（程序与测试同一进程）
            for (File fd : new File("/proc/self/fd").listFiles()) {
                assertFalse(fd.getCanonicalPath().endsWith("fw-test.bin"));
            }
            // While the transfer is still running the status reads 更新失败.
            assertEquals("更新失败", msg(get("/operation/update?addr=0_" + id)));
            //文件信息，等3秒，每块200字节间隔1秒，最后写更新时间
            await(() -> device.writes().size() == 4, 15_000);
            // The test waits for the channel's SESSION_ID to read 1 before it expects 更新成功.
            await(() -> "1".equals(BootStrapConstants.channelMap.get(sn).channel().attr(ModbusConstants.SESSION_ID).get()), 3000);
            assertEquals("更新成功", msg(get("/operation/update?addr=0_" + id)));
            // A second query right after gives 更新失败 again, so success is reported once.
            assertEquals("更新失败", msg(get("/operation/update?addr=0_" + id)));
        } finally {
            // Removes fw-test.bin from the working directory if present, even when an assertion
            // has failed.
            Files.deleteIfExists(Path.of("fw-test.bin"));
        }
        // Keys in order: 95000000 for the info, 95000001 for each chunk, 95000002 for the update
        // time.
        assertEquals("95000000,95000001,95000001,95000002",
                device.writes().stream().map(Map.Entry::getKey).collect(Collectors.joining(",")));
        //文件信息：64字节文件名（左补'3'）、4字节大小
        byte[] info = device.writes().get(0).getValue();
        // The name fills 64 bytes padded on the left with '3', which replaceFirst strips.
        assertEquals("fw-test.bin", new String(plain(info, 0, 64), StandardCharsets.US_ASCII).replaceFirst("^3+", ""));
        // The size is four bytes, big-endian after plain: 250 is 00 00 00 FA.
        assertArrayEquals(new byte[]{0, 0, 0, (byte) 250}, plain(info, 64, 68));
        //块：长度字节（加0x33）、200字节数据
        byte[] first = device.writes().get(1).getValue();
        byte[] last = device.writes().get(2).getValue();
        // A chunk's first byte is its length plus 0x33, not reversed: 200 becomes 0xFB.
        assertEquals((byte) (200 + 0x33), first[0]);
        assertArrayEquals(Arrays.copyOf(file, 200), plain(first, 1, 201));
        assertEquals((byte) (50 + 0x33), last[0]);
        // The last chunk still carries a 200-byte field; only its first 50 plain bytes, the end of
        // the file, are compared.
        assertArrayEquals(Arrays.copyOfRange(file, 200, 250), Arrays.copyOf(plain(last, 1, 201), 50));
    }
}
