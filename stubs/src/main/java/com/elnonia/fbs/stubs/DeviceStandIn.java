package com.elnonia.fbs.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 替身（stand-in）：油烟检测仪（DL/T 645 式报文），连接服务端设备端口，登录、心跳，应答读/写（含固件）报文。
 * 报文：68 地址(6,按十六进制顺序) 68 控制码 长度 数据 校验和 16；数据标识符逆序且每字节加0x33，登录/心跳标识符正序加0x33。
 * 读(11)→91 回所存值，不认识的标识符→D1 错误字节(原值，不加0x33)；写(14)→94 并保存所写数据。
 * 所存的值都是报文中的原始数据字节（已加0x33、已逆序）。
 */
public class DeviceStandIn {

    private static final Logger log = LoggerFactory.getLogger(DeviceStandIn.class);

    /** 登录、心跳标识符 */
    public static final String LOGIN = "00969704";
    public static final String HEARTBEAT = "01969704";
    /** 读错误时回的错误字节：无请求数据 */
    public static final byte NO_REQUEST = 2;

    private final String host;
    private final int port;
    private final String sn;
    /** 标识符 → 原始数据字节 */
    private final Map<String, byte[]> values = new ConcurrentHashMap<>();
    /** 依次收到的写入（标识符, 原始数据字节），含固件报文 */
    private final List<Map.Entry<String, byte[]>> writes = new CopyOnWriteArrayList<>();
    /** 收到的完整报文 */
    private final List<byte[]> received = new CopyOnWriteArrayList<>();
    private Socket socket;
    private OutputStream out;

    public DeviceStandIn(String host, int port, String sn) {
        this.host = host;
        this.port = port;
        this.sn = sn;
        //几个默认值，手动运行时读得到数据
        putBcd("02020100", "001500");
        putBcd("02020200", "002300");
        putBcd("02800007", "0250");
    }

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9002;
        String sn = args.length > 2 ? args[2] : "000000000001";
        DeviceStandIn device = new DeviceStandIn(host, port, sn);
        device.connect();
        log.info("login ack: {}", device.login());
        while (true) {
            Thread.sleep(60_000);
            log.info("heartbeat ack: {}", device.heartbeat());
        }
    }

    /** 连接并启动读线程 */
    public void connect() throws IOException {
        socket = new Socket(host, port);
        socket.setTcpNoDelay(true);
        out = socket.getOutputStream();
        InputStream in = socket.getInputStream();
        Thread reader = new Thread(() -> readLoop(in), "device-" + sn);
        reader.setDaemon(true);
        reader.start();
    }

    /** 发送登录报文，等待服务端应答（3秒） */
    public boolean login() throws IOException {
        return signIn(LOGIN);
    }

    /** 发送心跳报文，等待服务端应答（3秒） */
    public boolean heartbeat() throws IOException {
        return signIn(HEARTBEAT);
    }

    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    /** 预置标识符的原始数据字节 */
    public void put(String id, byte[] raw) {
        values.put(id.toUpperCase(), raw);
    }

    /** 预置 BCD 数值，如 "001500"（逆序加0x33，与服务端 hexStringToBytes33(num,false) 相同） */
    public void putBcd(String id, String hex) {
        put(id, reverse33(hexToBytes(hex), 0x33));
    }

    /** 预置文本，如 MN、IP（与服务端 byteInverted33 相同） */
    public void putText(String id, String text) {
        put(id, reverse33(text.getBytes(StandardCharsets.UTF_8), 0x33));
    }

    /** 所存的原始数据字节，没有为 null */
    public byte[] get(String id) {
        return values.get(id.toUpperCase());
    }

    /** 所存值按 BCD 读出，如 "001500" */
    public String getBcd(String id) {
        byte[] raw = get(id);
        return raw == null ? null : toHex(reverse33(raw, -0x33));
    }

    /** 所存值按文本读出 */
    public String getText(String id) {
        byte[] raw = get(id);
        return raw == null ? null : new String(reverse33(raw, -0x33), StandardCharsets.UTF_8);
    }

    /** 依次收到的写入（标识符, 原始数据字节） */
    public List<Map.Entry<String, byte[]>> writes() {
        return writes;
    }

    private boolean signIn(String code) throws IOException {
        int before = received.size();
        byte[] data = hexToBytes(code);
        for (int i = 0; i < data.length; i++) {
            data[i] += 0x33;
        }
        send(0x1F, data);
        byte first = data[0];
        return await(before, f -> (f[8] & 0xFF) == 0x9F && f[10] == first, 3000);
    }

    /** 等待第 from 个之后收到满足条件的报文 */
    private boolean await(int from, Predicate<byte[]> p, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            List<byte[]> list = new ArrayList<>(received);
            for (int i = from; i < list.size(); i++) {
                if (p.test(list.get(i))) {
                    return true;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private void readLoop(InputStream in) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        try {
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
                byte[] b = buf.toByteArray();
                int pos = 0;
                while (true) {
                    //找包头
                    while (pos < b.length && b[pos] != 0x68) {
                        pos++;
                    }
                    if (b.length - pos < 10) {
                        break;
                    }
                    int size = 12 + (b[pos + 9] & 0xFF);
                    if (b.length - pos < size) {
                        break;
                    }
                    byte[] frame = Arrays.copyOfRange(b, pos, pos + size);
                    if (frame[7] == 0x68 && frame[size - 1] == 0x16 && frame[size - 2] == cs(frame, size - 2)) {
                        pos += size;
                        handle(frame);
                    } else {
                        log.warn("错误报文: {}", toHex(frame));
                        pos++;
                    }
                }
                buf.reset();
                buf.write(b, pos, b.length - pos);
            }
        } catch (IOException e) {
            log.debug("连接关闭: {}", e.getMessage());
        }
    }

    private void handle(byte[] frame) throws IOException {
        log.debug("收到: {}", toHex(frame));
        received.add(frame);
        int fn = frame[8] & 0xFF;
        int len = frame[9] & 0xFF;
        if ((fn != 0x11 && fn != 0x14) || len < 4) {
            return;
        }
        byte[] wireId = Arrays.copyOfRange(frame, 10, 14);
        String id = toHex(reverse33(wireId, -0x33));
        if (fn == 0x11) {
            byte[] value = values.get(id);
            if (value == null) {
                send(0xD1, new byte[]{NO_REQUEST});
            } else {
                byte[] data = Arrays.copyOf(wireId, 4 + value.length);
                System.arraycopy(value, 0, data, 4, value.length);
                send(0x91, data);
            }
        } else {
            //跳过 标识符、密码、操作者代码
            byte[] value = Arrays.copyOfRange(frame, Math.min(10 + 12, 10 + len), 10 + len);
            values.put(id, value);
            writes.add(new AbstractMap.SimpleEntry<>(id, value));
            send(0x94, new byte[0]);
        }
    }

    private synchronized void send(int fn, byte[] data) throws IOException {
        byte[] f = new byte[12 + data.length];
        f[0] = 0x68;
        System.arraycopy(hexToBytes(sn), 0, f, 1, 6);
        f[7] = 0x68;
        f[8] = (byte) fn;
        f[9] = (byte) data.length;
        System.arraycopy(data, 0, f, 10, data.length);
        f[f.length - 2] = cs(f, f.length - 2);
        f[f.length - 1] = 0x16;
        log.debug("发送: {}", toHex(f));
        out.write(f);
        out.flush();
    }

    /** 求和校验 */
    private static byte cs(byte[] b, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += b[i] & 0xFF;
        }
        return (byte) sum;
    }

    /** 逆序并每字节加 offset */
    private static byte[] reverse33(byte[] b, int offset) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            r[b.length - 1 - i] = (byte) (b[i] + offset);
        }
        return r;
    }

    private static byte[] hexToBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }
}
