/*
 * Drives one full session through McSdkApi and records how it ended in two static flags that
 * ExampleMain polls. onCreate starts the chain, and each success callback makes the next call:
 * init success leads to login, login success to setUserData, pay and a delayed logout, and the
 * logout callback to exit, whose onChannelExit sets exited. An init, login or pay failure sets
 * failed instead, which ends ExampleMain's wait early.
 */
package com.vallaria.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vallaria.bean.LoginResult;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.callback.IMcCallback;
import com.vallaria.mcsdk.McSdkApi;

/**
 * The game's part: calls the SDK once for each job and prints each callback it receives.
 */
public class ExampleGameActivity extends Activity implements IMcCallback {

    /**
     * Static so ExampleMain can read it without holding the activity; once set it stays true for
     * the rest of the process.
     */
    static boolean exited;
    static boolean failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same order as McSdkApiTest's setUp: initApplication before init, with this activity as
        // both the Activity and the IMcCallback.
        McSdkApi.getInstance().initApplication(getApplication());
        McSdkApi.getInstance().init(this, this);
    }

    @Override
    public void onInitSuccess() {
        System.out.println("game: onInitSuccess, channel " + McSdkApi.getInstance().getChannelId(this));
        McSdkApi.getInstance().login(this);
    }

    @Override
    public void onInitFail(String err) {
        System.out.println("game: onInitFail " + err);
        failed = true;
    }

    @Override
    public void onLoginSuccess(LoginResult loginResult) {
        System.out.println("game: onLoginSuccess user " + loginResult.getUserId() + ", token " + loginResult.getToken());
        // Creation time goes in seconds, e.g. 1700000000123 ms divided by 1000 gives 1700000000.
        McSdkApi.getInstance().setUserData(this, new RoleParam(42L, "Aria", "7", System.currentTimeMillis() / 1000, 1, "S1"));
        McSdkApi.getInstance().pay(this, new PayParam("gem60", "60 Gems", "6.00", "example"));
        // The player leaves a while after paying.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper once 2000 ms of looper time pass, which ExampleMain's
                // loop supplies in 10 ms steps.
                McSdkApi.getInstance().logout(ExampleGameActivity.this);
            }
        }, 2000);
    }

    @Override
    public void onLoginFail(String err) {
        System.out.println("game: onLoginFail " + err);
        failed = true;
    }

    @Override
    public void onLogout(boolean isLogout) {
        System.out.println("game: onLogout " + isLogout);
        McSdkApi.getInstance().exit(this);
    }

    @Override
    public void onChannelExit() {
        System.out.println("game: onChannelExit");
        exited = true;
    }

    @Override
    public void onGameExit() {
        System.out.println("game: onGameExit");
    }

    @Override
    public void onPaySuccess() {
        System.out.println("game: onPaySuccess");
    }

    @Override
    public void onPayFail(String err) {
        System.out.println("game: onPayFail " + err);
        failed = true;
    }
}
