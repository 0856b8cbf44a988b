/*
 * What the game implements and passes to McSdkApi.init; login success brings the account server's
 * LoginResult with user id and token.
 */
package com.vallaria.callback;

import com.vallaria.bean.LoginResult;

/**
 * 游戏收到的结果回调
 */
public interface IMcCallback {

    void onInitSuccess();

    void onInitFail(String err);

    void onLoginSuccess(LoginResult loginResult);

    void onLoginFail(String err);

    void onLogout(boolean isLogout);

    void onChannelExit();

    void onGameExit();

    void onPaySuccess();

    void onPayFail(String err);
}
