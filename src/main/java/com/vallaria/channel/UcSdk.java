/*
 * Adapts the UC game SDK to the IChannelSdk interface. Calls from the host go straight to
 * UCGameSdk.defaultSdk(), and results come back through an annotated event receiver that forwards
 * them to the static callback. init must run first, because it stores the callback and registers
 * the receiver; onDestroy unregisters it. A login result is wrapped as a ChannelLoginResult that
 * carries only the session id. Payment fields are copied from the order's extra-result JSON, and
 * the order-created and pay-closed events are only logged.
 */
package com.vallaria.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.vallaria.api.ChannelLoginResult;
import com.vallaria.api.IChannelCallback;
import com.vallaria.api.IChannelSdk;
import com.vallaria.bean.OrderParam;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.support.utils.LogUtil;
import com.vallaria.support.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * UC SDK实现
 */
public class UcSdk implements IChannelSdk {

    /**
     * Static and shared by all instances. init sets it just before registering the receiver, so
     * events that reach the receiver find it already set.
     */
    private static IChannelCallback sCallback;

    private SDKEventReceiver receiver = new SDKEventReceiver() {
        /**
         * 初始化成功
         */
        @Subscribe(event = 1)
        private void onInitSucc() {
            LogUtil.i("UC初始化成功");
            sCallback.onInitSuccess();
        }

        /**
         * 初始化失败
         *
         * @param data 错误信息
         */
        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            LogUtil.e("UC初始化失败:" + data);
            sCallback.onInitFail(data);
        }

        /**
         * 登录成功回调
         *
         * @param sid 登录会话标识，交由服务器端验证
         */
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            LogUtil.i("UC登录成功");
            ChannelLoginResult loginResult = new ChannelLoginResult();
            // The channel data holds exactly one key, "sid". Nothing else from UC is added on the
            // client side.
            TreeMap<String, Object> channelDataMap = new TreeMap<>();
            channelDataMap.put("sid", sid);
            loginResult.setChannelData(channelDataMap);
            sCallback.onLoginSuccess(loginResult);
        }

        /**
         * 登录失败回调
         *
         * @param desc 错误信息
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            LogUtil.e("UC登录失败");
            sCallback.onLoginFail(desc);
        }

        /**
         * 注销成功回调
         */
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            LogUtil.i("UC登出成功");
            // Always reports false. A logout failure below only logs, so the host hears nothing on
            // that path.
            sCallback.onLogout(false);
        }

        /**
         * 注销失败回调
         */
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            LogUtil.e("UC登出失败");
        }

        /**
         * 退出成功回调
         */
        @Subscribe(event = 15)
        private void onExit(String data) {
            LogUtil.i("UC退出成功");
            sCallback.onChannelExit();
        }

        /**
         * 退出取消回调
         */
        @Subscribe(event = 16)
        private void onExitCanceled(String data) {
            // Only logs, so the host is not told that the exit was cancelled.
            LogUtil.i("UC取消退出");
        }

        /**
         * 生成订单成功后回调
         */
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // Both order events only log. Nothing in this class calls onPaySuccess or onPayFail,
            // so UC payment results never reach the host callback from the client.
            if (orderInfo != null) {
                StringBuilder orderInfoSB = new StringBuilder();
                orderInfoSB.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                orderInfoSB.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                orderInfoSB.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                orderInfoSB.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                Log.i("yoyo", "此处为订单生成回调，客户端无支付成功回调，订单是否成功以 服务端回调为准: callback orderInfo = " + orderInfoSB);
            } else {
                Log.i("yoyo", "此处为订单生成回调，客户端无支付成功回调，订单是否成功以 服务端回调为准: callback orderInfo = null");
            }
        }

        /**
         * 支付界面关闭回调
         */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                StringBuilder orderInfoSB = new StringBuilder();
                orderInfoSB.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                orderInfoSB.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                orderInfoSB.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                orderInfoSB.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                Log.i("yoyo", "支付界面关闭: callback orderInfo = " + orderInfoSB);
            } else {
                Log.i("yoyo", "支付界面关闭: callback orderInfo = null");
            }
        }
    };

    @Override
    public void initApplication(Application application) {
        // Only logs, so all UC setup waits for init.
        LogUtil.i("UC application初始化");
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // After this, receiver events are no longer forwarded to sCallback.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void init(Activity activity, IChannelCallback callback) {
        LogUtil.i("UC初始化");
        // The callback is stored before registration and initSdk, so an init event can never
        // arrive before there is a target for it.
        sCallback = callback;
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);

        ParamInfo gameParamInfo = new ParamInfo();
        // If the ucGameId string is not an integer, Integer.valueOf throws NumberFormatException.
        // This method does not catch it, so initSdk is never reached.
        gameParamInfo.setGameId(Integer.valueOf(ResourceUtil.findStringByName(activity, "ucGameId")));

        String ucGameId = ResourceUtil.findStringByName(activity, "ucGameId");
        LogUtil.e("/yoyo", "ucGameId ===="+ucGameId);

        String orientation = ResourceUtil.findStringByName(activity, "orientation");
        // Any value other than exactly "portrait" selects landscape, including null or a
        // differently cased "Portrait".
        if ("portrait".equals(orientation)) {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        } else {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);

        try {
            // The outcome arrives through the receiver's init success and failure handlers, not as
            // a return value. If AliLackActivityException is thrown it is only printed, and
            // neither host callback runs.
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(Activity activity) {
        LogUtil.i("UC登录");
        try {
            // The result comes back through the receiver's login handlers. If the SDK throws
            // because it has no activity or is not initialized, the exception is printed and no
            // login callback fires; logout below behaves the same way.
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout(Activity activity) {
        LogUtil.i("UC登出");
        try {
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pay(Activity activity, OrderParam order) {
        LogUtil.i("UC支付");
        try {
            // A malformed extra-result string makes the constructor throw. The catch below prints
            // the error and no payment starts.
            JSONObject json = new JSONObject(order.getExtraResult());
            Map<String, Object> paramMap = new HashMap<>();
            // optString yields an empty string for a missing key, so absent fields are sent as
            // empty values rather than skipped. For example, {"amount":"6.00","cpOrderId":"A1"}
            // gives amount "6.00", cpOrderId "A1" and empty strings for the other five keys.
            paramMap.put("callbackInfo", json.optString("callbackInfo"));
            paramMap.put("notifyUrl", json.optString("notifyUrl"));
            paramMap.put("amount", json.optString("amount"));
            paramMap.put("cpOrderId", json.optString("cpOrderId"));
            paramMap.put("accountId", json.optString("accountId"));
            paramMap.put("signType", json.optString("signType"));
            paramMap.put("sign", json.optString("sign"));
            SDKParams sdkParams = new SDKParams();
            sdkParams.putAll(paramMap);
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public OrderParam createOrderParam(PayParam payParam) {
        // The second argument is null for UC. The fields pay needs are read later from the order's
        // extra result.
        return new OrderParam(payParam, null);
    }

    @Override
    public void setUserData(Activity activity, RoleParam roleData) {
        LogUtil.i("UC用户数据上传");
        SDKParams data = new SDKParams();
        // Concatenating with "" turns roleId into a string whatever its declared type; zoneId is
        // converted the same way.
        data.put("roleId", roleData.getRoleId() + "");
        data.put("roleName", roleData.getRoleName());
        data.put("roleLevel", Integer.valueOf(roleData.getRoleLevel()).longValue());
        data.put("roleCTime", roleData.getRoleCTime());
        data.put("zoneId", roleData.getServerId() + "");
        data.put("zoneName", roleData.getServerName());

        try {
            UCGameSdk.defaultSdk().submitRoleData(activity, data);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exit(Activity activity) {
        LogUtil.i("UC退出游戏");
        try {
            // The outcome comes back as the receiver's exit success, which is forwarded as
            // onChannelExit, or as exit cancel, which is only logged. Any exception is printed.
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
