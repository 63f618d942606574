package com.elnonia.fbs.server.properties;

import com.common.plugin.socket.config.ServerProperties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Description: 油烟监测服务的配置
 */
@Component
@ConfigurationProperties(prefix = "tg.socket.server.youyan")
public class YouyanServerProperties extends ServerProperties {
}
