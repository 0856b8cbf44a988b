/*
 * Sits between the game and one channel SDK chosen at runtime. initApplication reads the channelId
 * string resource, maps it to a class name through ChannelEnum, builds that class by reflection,
 * and the lifecycle and SDK calls are then delegated to it. init wraps the channel's callback so
 * that init and login results pass through RequestController before the game's IMcCallback hears
 * them. Logout and exit results are forwarded directly, and pay results are posted to the main
 * thread. Payment runs the other way: RequestController creates the order first, and only its
 * result is handed to the channel's pay.
 */
package com.vallaria.mcsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vallaria.api.ChannelLoginResult;
import com.vallaria.api.IChannelCallback;
import com.vallaria.api.IChannelSdk;
import com.vallaria.api.IChannelSpecialService;
import com.vallaria.bean.LoginResult;
import com.vallaria.bean.OrderParam;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.callback.IMcCallback;
import com.vallaria.lifecycle.ILifecycle;
import com.vallaria.mcsdk.constants.ChannelEnum;
import com.vallaria.network.RequestController;
import com.vallaria.support.listener.OnRequestListener;
import com.vallaria.support.utils.LogUtil;
import com.vallaria.support.utils.ResourceUtil;
import com.vallaria.support.utils.http.HttpUtil;
import com.vallaria.utils.SaveUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicBoolean;

class McSdkApiImpl extends McSdkApi implements ILifecycle {

    /**
     * Set once in initApplication. It stays null if reflection fails there, and every delegating
     * method then throws NullPointerException.
     */
    private IChannelSdk mChannelSdk;

    /**
     * Static, so the callback from the most recent init call receives results, including those
     * from listeners created by earlier calls.
     */
    private static  IMcCallback sMcCallback;

    private static AtomicBoolean hasLoginTimeOut = new AtomicBoolean(true);

    public McSdkApiImpl() {
    }

    @Override
    public void initApplication(Application context) {
        Log.w("yoyo", "\n\n=======================   mc初始化   =================================");
        HttpUtil.lang = "zh-CN";
        String channelName = "";
        try {
            String channelId = ResourceUtil.findStringByName(context, "channelId");
            channelName = ChannelEnum.getChannelClassName(channelId);
            // 通过反射，构造渠道SDK实例对象
            mChannelSdk = (IChannelSdk) Class.forName(channelName).getConstructor().newInstance();
            mChannelSdk.initApplication(context);
        } catch (ClassNotFoundException e) {
            LogUtil.e("找不到渠道类：" + channelName);
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            LogUtil.e("找不到构造方法");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LogUtil.e("非法访问");
            e.printStackTrace();
        } catch (InstantiationException e) {
            LogUtil.e("实例化异常");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            LogUtil.e("调用目标异常");
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(Activity activity) {
        // Lifecycle calls are forwarded unchanged, and each one assumes mChannelSdk is set.
        mChannelSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannelSdk.onDestroy(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mChannelSdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelSdk.onPause(activity);
    }

    @Override
    public void onStart(Activity activity) {
        mChannelSdk.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelSdk.onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mChannelSdk.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        mChannelSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void init(final Activity activity, final IMcCallback callback) {
        // Stored before the channel init, so channel events raised during that init already reach
        // the game.
        sMcCallback = callback;
        mChannelSdk.init(activity, new IChannelCallback() {

            @Override
            public void onInitSuccess() {
                LogUtil.i("McSdkApiImpl onInitSuccess");
                // Channel init success is not reported yet. RequestController must finish its own
                // init first, and only its success or failure reaches the game.
                RequestController.getInstance().init(activity.getApplicationContext(), new OnRequestListener() {

                    @Override
                    public void onSuccess(Object result) {
                        sMcCallback.onInitSuccess();
                    }

                    @Override
                    public void onFail(String err) {
                        sMcCallback.onInitFail(err);
                    }
                });
            }

            @Override
            public void onInitFail(String err) {
                LogUtil.e("McSdkApiImpl onInitFail:" + err);
                sMcCallback.onInitFail(err);
            }

            @Override
            public void onLoginSuccess(ChannelLoginResult channelLoginResult) {
                // Cancels any pending login retry before the server login, so a late success does
                // not also start another login.
                TimeOutHandler.instance.over();
                LogUtil.i("McSdkApiImpl onLoginSuccess:" + channelLoginResult.toString());
                // The success object is cast to LoginResult. The game receives that result, or the
                // controller's error, but never the raw channel data.
                RequestController.getInstance().login(activity.getApplicationContext(),
                        channelLoginResult, new OnRequestListener() {

                            @Override
                            public void onSuccess(Object result) {
                                sMcCallback.onLoginSuccess((LoginResult) result);
                            }

                            @Override
                            public void onFail(String err) {
                                sMcCallback.onLoginFail(err);
                            }
                        });
            }

            @Override
            public void onLoginFail(String err) {
                // A failed login also drops the pending retry, so no automatic second attempt
                // follows.
                TimeOutHandler.instance.over();
                LogUtil.e("onLoginFail onLoginFail:" + err);
                sMcCallback.onLoginFail(err);
            }

            @Override
            public void onLogout(boolean isLogout) {
                LogUtil.i("McSdkApiImpl onLogout");
                sMcCallback.onLogout(isLogout);
            }

            @Override
            public void onChannelExit() {
                LogUtil.i("McSdkApiImpl onChannelExit");
                sMcCallback.onChannelExit();
            }

            @Override
            public void onGameExit() {
                LogUtil.i("McSdkApiImpl onGameExit");
                sMcCallback.onGameExit();
            }

            @Override
            public void onPaySuccess() {
                LogUtil.i("McSdkApiImpl onPaySuccess");
                // Pay results are posted to the main looper, so the game sees them on the main
                // thread whatever thread the channel uses.
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                sMcCallback.onPaySuccess();
                            }
                        });
            }

            @Override
            public void onPayFail(final String err) {
                LogUtil.i("McSdkApiImpl onPayFail:" + err);
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                sMcCallback.onPayFail(err);
                            }
                        });
            }
        });
    }

    @Override
    public void login(final Activity activity) {
        Log.w("yoyo", "\n\n=======================   mc登录   =================================");
        // Arms a 30 000 ms retry, but only for the channels TimeOutHandler lists. The retry calls
        // login again, which arms a new timer, so attempts repeat every 30 seconds until a login
        // success or failure calls over().
        mChannelSdk.login(activity);
        TimeOutHandler.instance.timeout(activity, new Runnable() {
            @Override
            public void run() {
                login(activity);
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        Log.w("yoyo", "\n\n=======================   mc登出   =================================");
        mChannelSdk.logout(activity);
    }

    @Override
    public void pay(final Activity activity, final PayParam payParams) {
        Log.w("yoyo", "\n\n=======================   mc支付   =================================");
        // The channel shapes the order request through createOrderParam. The controller's success
        // result is cast to OrderParam, so the channel opens payment only after the controller
        // reports success.
        RequestController.getInstance().pay(activity.getApplicationContext(), mChannelSdk.createOrderParam(payParams), new OnRequestListener() {
            @Override
            public void onSuccess(Object result) {
                mChannelSdk.pay(activity, (OrderParam) result);
            }

            @Override
            public void onFail(String err) {
                LogUtil.e("McSdkApiImpl pay onFail:" + err);
                // Order-creation failure reaches the game directly on the listener's thread,
                // unlike channel pay results, which are posted to the main thread.
                sMcCallback.onPayFail(err);
            }
        });
    }

    @Override
    public void setUserData(final Activity activity, RoleParam param) {
        Log.w("yoyo", "\n\n=======================   mc上传用户数据   =================================");
        LogUtil.i("角色数据：" + param.toString());
        mChannelSdk.setUserData(activity, param);
        SaveUtil.saveRoleParam(activity, param);
    }

    @Override
    public void exit(Activity activity) {
        Log.w("yoyo", "\n\n=======================   mc退出   =================================");
        mChannelSdk.exit(activity);
    }

    @Override
    public int getChannelId(Activity activity) {
        LogUtil.i("getChannelId000");
        String channelId = ResourceUtil.findStringByName(activity, "channelId");
        LogUtil.i("getChannelId### : channelId: " + channelId);
        // Surrounding whitespace is trimmed first, so " 12 " gives 12. A non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(channelId.trim());
    }

    @Override
    public void openGiftCenter(Context activity) {
        String channelId = ResourceUtil.findStringByName(activity, "channelId");
        // Only the OPPO channel gets a gift center, and the channel SDK is then cast to
        // IChannelSpecialService. For every other channelId the call does nothing.
        if (ChannelEnum.OPPO.getChannelId().equals(channelId)) {
            LogUtil.i("oppo openGiftCenter");
            ((IChannelSpecialService) mChannelSdk).openGiftCenter(activity);
        }
    }
}
