/*
 * Carries the channel's login data as a map, whose entries RequestController.login copies into its
 * request parameters.
 */
package com.vallaria.api;

import java.util.Map;

/**
 * 渠道登录结果，渠道数据交由服务器验证
 */
public class ChannelLoginResult {

    private Map<String, Object> channelData;

    public Map<String, Object> getChannelData() {
        return channelData;
    }

    public void setChannelData(Map<String, Object> channelData) {
        this.channelData = channelData;
    }

    @Override
    public String toString() {
        return "ChannelLoginResult{channelData=" + channelData + "}";
    }
}
