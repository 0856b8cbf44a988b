/*
 * Keeps one shared instance whose flags gate later calls: login, logout, pay and submitRoleData
 * throw AliNotInitException until an initSdk whose ParamInfo has a gameId above zero, and a failed
 * initSdk clears that flag again. Each event runs later on the main looper, so handlers see it
 * only after the call has returned, and a handler's exception is rethrown there as a
 * RuntimeException. A logout without a login gives event 14, not 13.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the UC game SDK, a sign-in and billing service that can't be had here and is not
 * rebuilt. It answers each call from its input as an event, posted on the main looper to the
 * registered receivers' @Subscribe methods: 1/2 init, 4 login, 13/14 logout, 7 order made,
 * 8 pay screen closed, 15 exit. Nothing is ever paid.
 */
public class UCGameSdk {

    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk sInstance = new UCGameSdk();

    private final List<SDKEventReceiver> mReceivers = new CopyOnWriteArrayList<>();
    private boolean mInited;
    private boolean mLoggedIn;

    public static UCGameSdk defaultSdk() {
        return sInstance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!mReceivers.contains(receiver)) {
            mReceivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        mReceivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        checkActivity(activity);
        ParamInfo gameParams = (ParamInfo) params.get("gameParams");
        mInited = gameParams != null && gameParams.getGameId() > 0;
        if (mInited) {
            post(1);
        } else {
            post(2, "gameId must be a positive number");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInited(activity);
        mLoggedIn = true;
        post(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInited(activity);
        post(mLoggedIn ? 13 : 14);
        mLoggedIn = false;
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInited(activity);
        Log.i(TAG, "pay cpOrderId=" + params.get("cpOrderId") + " amount=" + params.get("amount"));
        OrderInfo orderInfo = new OrderInfo(UUID.randomUUID().toString(), (String) params.get("amount"));
        post(7, orderInfo);
        post(8, orderInfo);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkInited(activity);
        Log.i(TAG, "submitRoleData " + params);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException {
        checkActivity(activity);
        post(15, "exit");
    }

    private void checkActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void checkInited(Activity activity) throws AliLackActivityException, AliNotInitException {
        checkActivity(activity);
        if (!mInited) {
            throw new AliNotInitException();
        }
    }

    /**
     * Calls each registered receiver's methods marked with this event, giving each as many of the
     * arguments as it takes.
     */
    private void post(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : mReceivers) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        try {
                            method.setAccessible(true);
                            method.invoke(receiver, Arrays.copyOf(args, method.getParameterTypes().length));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}
