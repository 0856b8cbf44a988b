/*
 * Same callbacks as IMcCallback, except that login success carries the channel's
 * ChannelLoginResult rather than the server's LoginResult.
 */
package com.vallaria.api;

/**
 * 渠道SDK的结果回调
 */
public interface IChannelCallback {

    void onInitSuccess();

    void onInitFail(String err);

    void onLoginSuccess(ChannelLoginResult channelLoginResult);

    void onLoginFail(String err);

    void onLogout(boolean isLogout);

    void onChannelExit();

    void onGameExit();

    void onPaySuccess();

    void onPayFail(String err);
}
