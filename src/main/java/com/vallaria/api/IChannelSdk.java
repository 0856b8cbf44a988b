/*
 * Each channel class named in ChannelEnum implements these calls and also receives the lifecycle
 * events forwarded through ILifecycle.
 */
package com.vallaria.api;

import android.app.Activity;
import android.app.Application;

import com.vallaria.bean.OrderParam;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.lifecycle.ILifecycle;

/**
 * 渠道SDK接口，每个渠道实现一个，由McSdkApiImpl反射构造
 */
public interface IChannelSdk extends ILifecycle {

    void initApplication(Application application);

    void init(Activity activity, IChannelCallback callback);

    void login(Activity activity);

    void logout(Activity activity);

    /**
     * Takes an OrderParam, which createOrderParam builds from the game's PayParam and
     * RequestController.pay can fill with the server's order data.
     */
    void pay(Activity activity, OrderParam order);

    OrderParam createOrderParam(PayParam payParam);

    void setUserData(Activity activity, RoleParam roleData);

    void exit(Activity activity);
}
