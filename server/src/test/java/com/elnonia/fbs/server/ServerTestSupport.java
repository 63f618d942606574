/*
 * Base class that starts the whole server once per JVM on a daemon thread. It gives tests helpers
 * for HTTP calls as a signed-in user, direct JDBC setup and raw device frames. start guards the
 * launch with the static started flag, so later test classes reuse the running server. It waits
 * until both the HTTP and device ports accept connections or the launch throws. Each test's
 * DeviceStandIn objects are collected in devices and closed after that test.
 */
package com.elnonia.fbs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elnonia.fbs.stubs.DeviceStandIn;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * 测试基类：每个 JVM 只在后台线程启动一次程序（CemsServerApplication.main，阻塞在设备端口上），
 * 等 HTTP 18081 与设备端口 19002 可连（见 config/application.yml）；带登录用户调接口、JDBC 造数、拼原始报文。
 */
public abstract class ServerTestSupport {

    static final String HOST = "127.0.0.1";
    static final int HTTP = 18081;
    static final int SOCKET = 19002;
    /** 登录用户：机构 7001 的管理员 */
    static final String ADMIN = "{\"enterprise_id\":\"7001\",\"user_type\":0}";
    /** 登录、心跳标识符（正序加0x33） */
    static final byte[] LOGIN = {0x33, (byte) 0xC9, (byte) 0xCA, 0x37};

    /**
     * The database URL can be overridden with the system property spring.datasource.url; user and
     * password are both fbs.
     */
    protected static final JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource(
            System.getProperty("spring.datasource.url", "jdbc:mariadb://127.0.0.1:3306/fbs_test"), "fbs", "fbs"));
    private static final RestTemplate rest = new RestTemplate();
    /**
     * Set by the launch thread when main throws; start checks it on each poll so a failed launch
     * ends the wait before the 120 s are up.
     */
    private static Throwable failure;
    private static boolean started;

    /** 本测试打开的设备，测试后关闭 */
    protected final List<DeviceStandIn> devices = new ArrayList<>();

    @BeforeAll
    static synchronized void start() throws Exception {
        // synchronized together with started keeps a second test class from launching the server
        // again in the same JVM.
        if (started) {
            return;
        }
        Thread main = new Thread(() -> {
            try {
                CemsServerApplication.main(new String[0]);
            } catch (Throwable e) {
                failure = e;
            }
        }, "cems-server");
        // A daemon thread, so the blocking main does not keep the JVM alive after the tests.
        main.setDaemon(true);
        main.start();
        // Waits up to 120 s; each poll opens and closes a probe connection on both ports.
        await(() -> failure != null || (accepts(HTTP) && accepts(SOCKET)), 120_000);
        if (failure != null) {
            throw new IllegalStateException("程序启动失败", failure);
        }
        started = true;
    }

    @AfterEach
    void closeDevices() throws IOException {
        // JUnit makes a new instance per test method by default, so this list holds only the
        // current test's devices.
        for (DeviceStandIn device : devices) {
            device.close();
        }
    }

    private static boolean accepts(int port) {
        try (Socket ignored = new Socket(HOST, port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 等待条件成立，超时则断言失败 */
    static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Polls every 100 ms and checks the condition before the deadline, so a condition that
        // turns true on the last poll still passes.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("等待超时");
            }
            Thread.sleep(100);
        }
    }

    /** 连接并登录的设备替身 */
    protected DeviceStandIn device(String sn) throws IOException {
        DeviceStandIn device = new DeviceStandIn(HOST, SOCKET, sn);
        device.connect();
        // Recorded before login so the device is closed after the test even when login fails.
        devices.add(device);
        if (!device.login()) {
            throw new AssertionError("设备未收到登录应答");
        }
        return device;
    }

    static JSONObject get(String path) {
        return call(ADMIN, HttpMethod.GET, path, null, null);
    }

    /** 以另一登录用户调用 */
    static JSONObject get(String user, String path) {
        return call(user, HttpMethod.GET, path, null, null);
    }

    static JSONObject post(String path, String json) {
        return call(ADMIN, HttpMethod.POST, path, json, MediaType.APPLICATION_JSON);
    }

    /** multipart 上传：addr 与文件 */
    static JSONObject upload(String path, String addr, String fileName, byte[] content) {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("addr", addr);
        // Overriding getFilename gives the multipart part a file name; a plain ByteArrayResource
        // returns null there.
        form.add("file", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        return call(ADMIN, HttpMethod.POST, path, form, MediaType.MULTIPART_FORM_DATA);
    }

    private static JSONObject call(String user, HttpMethod method, String path, Object body, MediaType type) {
        HttpHeaders headers = new HttpHeaders();
        // The signed-in user travels as JSON in the user header, e.g. ADMIN.
        headers.set("user", user);
        // For GET both the content type and the body are null.
        headers.setContentType(type);
        // RestTemplate's default error handler throws on 4xx and 5xx, so tests only ever parse
        // bodies of successful responses.
        String answer = rest.exchange("http://" + HOST + ":" + HTTP + path, method, new HttpEntity<>(body, headers), String.class).getBody();
        return JSON.parseObject(answer);
    }

    /** 插入监测仪，返回其 id */
    static int detector(int companyId, String name, String mn, String sn) {
        // company_type is derived from companyId, 0 for the test company and 1 for any other, and
        // parent_id is always -1.
        jdbc.update("insert into detector(company_id,name,parent_id,mn,company_type,sn) values (?,?,-1,?,?,?)",
                companyId, name, mn, companyId == 0 ? "0" : "1", sn);
        // The id is looked up by sn, so each sn must be unique in the table or queryForObject
        // throws.
        return jdbc.queryForObject("select id from detector where sn = ?", Integer.class, sn);
    }

    /** 插入企业 */
    static void company(int id, String name, int orgId, int monitoringType, int isDel) {
        // catering_scale is always '1'.
        jdbc.update("insert into company(company_id,name,org_id,catering_scale,monitoring_type,is_del) values (?,?,?,'1',?,?)",
                id, name, orgId, monitoringType, isDel);
    }

    static void clean(String... tables) {
        for (String table : tables) {
            // Deletes every row; the table name is pasted into the SQL, so only literal names
            // belong here.
            jdbc.execute("delete from " + table);
        }
    }

    /** 报文：68 地址 68 功能码 长度 数据 校验和 16 */
    static byte[] frame(String sn, int fn, byte... data) {
        // 12 framing bytes surround the data: head, 6 address bytes, head, function code, length,
        // then checksum and tail.
        byte[] f = new byte[12 + data.length];
        f[0] = 0x68;
        for (int i = 0; i < 6; i++) {
            // The 12-digit sn becomes six bytes of two hex digits each: 000000000101 gives 00 00
            // 00 00 01 01.
            f[1 + i] = (byte) Integer.parseInt(sn.substring(2 * i, 2 * i + 2), 16);
        }
        f[7] = 0x68;
        f[8] = (byte) fn;
        // The length takes one byte, so more than 255 data bytes would wrap.
        f[9] = (byte) data.length;
        System.arraycopy(data, 0, f, 10, data.length);
        // The checksum is the sum of all bytes before it, wrapping at 256 inside the byte.
        for (int i = 0; i < f.length - 2; i++) {
            f[f.length - 2] += f[i];
        }
        f[f.length - 1] = 0x16;
        return f;
    }

    /** 读满 n 个字节 */
    static byte[] read(InputStream in, int n) throws IOException {
        // readNBytes blocks until n bytes or end of stream; fewer bytes mean the peer closed, and
        // a socket timeout surfaces as SocketTimeoutException.
        byte[] b = in.readNBytes(n);
        if (b.length < n) {
            throw new AssertionError("连接已关闭");
        }
        return b;
    }
}
