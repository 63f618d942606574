// Replacement of the socket plug-in (com.common.plugin.socket): server settings.
package com.common.plugin.socket.config;

/**
 * socket服务端配置，子类绑定前缀（如 tg.socket.server.youyan）
 */
public class ServerProperties {

    /** 监听端口 */
    private int port;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
