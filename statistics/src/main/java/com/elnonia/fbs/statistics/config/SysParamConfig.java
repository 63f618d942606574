/*
 * Binds the sysparam.* configuration keys to these four string fields through the setters, using
 * Spring Boot's relaxed binding, so sysparam.data-url fills dataUrl. Being a component, one shared
 * instance is injected wherever the values are read, and a key left unset stays null.
 */
package com.elnonia.fbs.statistics.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "sysparam")
public class SysParamConfig {

    private String dataUrl;

    private String appid;

    private String appkey;

    private String opUrl;

    public String getOpUrl() {
        return opUrl;
    }

    public void setOpUrl(String opUrl) {
        this.opUrl = opUrl;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
