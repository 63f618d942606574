/*
 * Spring Boot binds the list configured under tg.socket.server.mn into mn; if that property is
 * absent the setter is never called and getMn returns null.
 */
package com.elnonia.fbs.server.properties;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Description: MN下拉列表的配置
 */
@Component
@ConfigurationProperties(prefix = "tg.socket.server")
public class MNServerProperties {

    private List<String> mn;

    public List<String> getMn() {
        return mn;
    }

    public void setMn(List<String> mn) {
        this.mn = mn;
    }
}
