/*
 * getInstance always returns the one McSdkApiImpl built when the class loads. The example and
 * tests call initApplication, then init with the game's IMcCallback, then login before pay or
 * setUserData, and exit last, with every result coming back through that callback.
 */
package com.vallaria.mcsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.callback.IMcCallback;
import com.vallaria.lifecycle.ILifecycle;

/**
 * 游戏调用SDK的唯一入口，生命周期方法也经由这里转发
 */
public abstract class McSdkApi implements ILifecycle {

    /**
     * Built when the class loads, so every caller, in every test, shares this one object.
     */
    private static final McSdkApi sInstance = new McSdkApiImpl();

    public static McSdkApi getInstance() {
        return sInstance;
    }

    public abstract void initApplication(Application context);

    public abstract void init(Activity activity, IMcCallback callback);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, PayParam payParams);

    public abstract void setUserData(Activity activity, RoleParam param);

    public abstract void exit(Activity activity);

    public abstract int getChannelId(Activity activity);

    public abstract void openGiftCenter(Context activity);
}
