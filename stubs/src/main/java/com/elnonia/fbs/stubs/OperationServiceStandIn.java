package com.elnonia.fbs.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 替身（stand-in）：第三方启停服务（PlanOperationBizImpl 调用的 sysparam.opUrl）。
 * GET /operation?sn=…&state=on|off → {"code":"0","msg":…}；缺 sn 或 state → {"code":"1","msg":…}。
 * 记下最后一次请求的查询串和 verify-param 请求头，供测试读取。
 */
public class OperationServiceStandIn {

    private static HttpServer server;
    private static volatile String lastQuery;
    private static volatile String lastVerifyParam;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }

    public static synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/operation", OperationServiceStandIn::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** 最后一次请求的查询串（未解码），如 sn=1&state=on */
    public static String getLastQuery() {
        return lastQuery;
    }

    /** 最后一次请求的 verify-param 请求头 */
    public static String getLastVerifyParam() {
        return lastVerifyParam;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        lastQuery = query;
        lastVerifyParam = ex.getRequestHeaders().getFirst("verify-param");
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0 && i < kv.length() - 1) {
                    params.put(kv.substring(0, i), kv.substring(i + 1));
                }
            }
        }
        String sn = params.get("sn");
        String state = params.get("state");
        String body;
        if (sn == null || state == null) {
            body = "{\"code\":\"1\",\"msg\":\"缺少参数sn或state\"}";
        } else {
            body = "{\"code\":\"0\",\"msg\":\"" + ("off".equals(state) ? "已关闭" : "已开启") + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
