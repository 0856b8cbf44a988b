/*
 * Maps the string ids "1" to "5" to fully qualified channel class names.
 */
package com.vallaria.mcsdk.constants;

/**
 * 渠道id与渠道SDK实现类
 */
public enum ChannelEnum {

    UC("1", "com.vallaria.channel.UcSdk"),
    OPPO("2", "com.vallaria.channel.OppoSdk"),
    NUBIYA("3", "com.vallaria.channel.NubiyaSdk"),
    MEIZU("4", "com.vallaria.channel.MeizuSdk"),
    KAOPU("5", "com.vallaria.channel.KaopuSdk");

    /**
     * A string; McSdkApi.getChannelId hands the game an int, which McSdkApiTest compares via
     * Integer.parseInt.
     */
    private final String channelId;
    private final String channelClassName;

    ChannelEnum(String channelId, String channelClassName) {
        this.channelId = channelId;
        this.channelClassName = channelClassName;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * An unknown id gives an empty name, which Class.forName rejects as not found.
     */
    public static String getChannelClassName(String channelId) {
        for (ChannelEnum channel : values()) {
            // Compared with equals on the constant's id, so a null argument matches nothing and
            // also gives "".
            if (channel.channelId.equals(channelId)) {
                return channel.channelClassName;
            }
        }
        return "";
    }
}
