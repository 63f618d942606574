/*
 * Per-user push preferences: for each of the four channels, a comma-separated list of warn type
 * codes that the user wants on that channel. The lists line up with PushEvent.type codes 0 to 3 in
 * the field order web, app, wechat, message. Nothing here splits, trims or validates a list; each
 * setter stores the string as given.
 */
package com.elnonia.fbs.model;

/**
 * 用户推送设置（表 push_settings）
 */
public class PushSettings {

    /** 用户id */
    private Integer user_id;
    /** web推送的报警类型，逗号分隔 */
    private String web_push_setting;
    /** app推送的报警类型，逗号分隔 */
    private String app_push_setting;
    /** 微信推送的报警类型，逗号分隔 */
    private String wechat_push_setting;
    /** 短信推送的报警类型，逗号分隔 */
    private String message_push_setting;

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getWeb_push_setting() {
        return web_push_setting;
    }

    /**
     * Holds the raw comma-joined codes. A caller must split it before testing whether a warn type
     * is included.
     */
    public void setWeb_push_setting(String web_push_setting) {
        this.web_push_setting = web_push_setting;
    }

    public String getApp_push_setting() {
        return app_push_setting;
    }

    public void setApp_push_setting(String app_push_setting) {
        this.app_push_setting = app_push_setting;
    }

    public String getWechat_push_setting() {
        return wechat_push_setting;
    }

    public void setWechat_push_setting(String wechat_push_setting) {
        this.wechat_push_setting = wechat_push_setting;
    }

    public String getMessage_push_setting() {
        return message_push_setting;
    }

    public void setMessage_push_setting(String message_push_setting) {
        this.message_push_setting = message_push_setting;
    }
}
