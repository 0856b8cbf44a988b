/*
 * Sends the three account-server requests and turns their answers into results for an
 * OnRequestListener. init, login and pay each build a parameter map, and post sends it along with
 * a DataHandler that reads the data object once post has unwrapped the envelope. The calls share
 * state through the SDK's SharedPreferences file: init stores app_token, login sends it and stores
 * the user id, and pay sends both, so each step needs the earlier ones to have succeeded.
 */
package com.vallaria.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallaria.api.ChannelLoginResult;
import com.vallaria.bean.LoginResult;
import com.vallaria.bean.OrderParam;
import com.vallaria.bean.PayParam;
import com.vallaria.channel.DeviceIdHelper;
import com.vallaria.support.constants.BaseConstant;
import com.vallaria.support.listener.HttpRequestListener;
import com.vallaria.support.listener.OnRequestListener;
import com.vallaria.support.utils.ResourceUtil;
import com.vallaria.support.utils.http.HttpRequestExector;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 与游戏账号服务器的交互。每个应答都是{"code", "msg", "data"}的JSON，code为SUCCESS时成功，
 * 其他code、无法解析的应答和网络错误都交给onFail
 */
public class RequestController {

    private static final RequestController sInstance = new RequestController();

    public static RequestController getInstance() {
        return sInstance;
    }

    /**
     * Keeps what a successful answer's data holds and gives the result handed to onSuccess.
     */
    private interface DataHandler {
        /**
         * A JSONException thrown here becomes onFail with its message, and preference writes after
         * the failing read do not happen.
         */
        Object handle(JSONObject data) throws JSONException;
    }

    public void init(Context context, OnRequestListener listener) {
        final SharedPreferences sp = getSp(context);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("device_id", DeviceIdHelper.getDeviceId(context));
        // Null when the app has no string resource named channelId.
        paramMap.put("channel_id", ResourceUtil.findStringByName(context, "channelId"));
        post(context, BaseConstant.RequestUrl.INIT_INSTALL_URL, paramMap, listener, new DataHandler() {
            @Override
            public Object handle(JSONObject data) throws JSONException {
                // getString throws when app_token is missing, so no token is stored and init ends
                // in onFail.
                sp.edit().putString(BaseConstant.BaseSp.KEY_APP_TOKEN, data.getString("app_token")).apply();
                return data;
            }
        });
    }

    public void login(Context context, ChannelLoginResult channelLoginResult, OnRequestListener listener) {
        final SharedPreferences sp = getSp(context);
        // The channel's entries go in first, so app_token and channel_id, put afterwards, replace
        // any channel entry with the same key.
        Map<String, Object> paramMap = new HashMap<>(channelLoginResult.getChannelData());
        // Null when init never stored a token; a token the server did not issue is refused with
        // the message "unknown app_token", as McSdkApiTest shows.
        paramMap.put("app_token", sp.getString(BaseConstant.BaseSp.KEY_APP_TOKEN, null));
        paramMap.put("channel_id", ResourceUtil.findStringByName(context, "channelId"));
        post(context, BaseConstant.RequestUrl.LOGIN_URL, paramMap, listener, new DataHandler() {
            @Override
            public Object handle(JSONObject data) throws JSONException {
                // Both user_id and token must be present; if either is missing nothing is saved.
                LoginResult loginResult = new LoginResult(data.getString("user_id"), data.getString("token"));
                // The user id saved here is what pay later sends as user_id; the whole data object
                // is kept as text under KEY_USER_INFO.
                sp.edit().putString(BaseConstant.BaseSp.KEY_MC_USER_ID, loginResult.getUserId())
                        .putString(BaseConstant.BaseSp.KEY_USER_INFO, data.toString()).apply();
                return loginResult;
            }
        });
    }

    public void pay(Context context, final OrderParam orderParam, OnRequestListener listener) {
        SharedPreferences sp = getSp(context);
        PayParam payParam = orderParam.getPayParam();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("app_token", sp.getString(BaseConstant.BaseSp.KEY_APP_TOKEN, null));
        paramMap.put("user_id", sp.getString(BaseConstant.BaseSp.KEY_MC_USER_ID, null));
        paramMap.put("product_id", payParam.getProductId());
        paramMap.put("product_name", payParam.getProductName());
        paramMap.put("amount", payParam.getAmount());
        paramMap.put("extension", payParam.getExtension());
        post(context, BaseConstant.RequestUrl.CREATE_ORDER_URL, paramMap, listener, new DataHandler() {
            @Override
            public Object handle(JSONObject data) {
                // Sets extraResult on the caller's own OrderParam and returns that same object, so
                // whoever holds the order sees the server's data.
                orderParam.setExtraResult(data.toString());
                return orderParam;
            }
        });
    }

    private SharedPreferences getSp(Context context) {
        // The same file SaveUtil writes the role data to.
        return context.getSharedPreferences(BaseConstant.BaseSp.SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    private void post(Context context, String url, Map<String, Object> paramMap,
                      final OnRequestListener listener, final DataHandler handler) {
        new HttpRequestExector(context, url, paramMap, new HttpRequestListener() {
            @Override
            public void onSuccess(String response) {
                Object result;
                try {
                    // A body that is not JSON, a missing or non-numeric code, or a data value that
                    // is not an object all throw JSONException and end in onFail.
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") != BaseConstant.StatusCode.SUCCESS) {
                        // optString gives an empty message when msg is absent.
                        listener.onFail(json.optString("msg"));
                        return;
                    }
                    result = handler.handle(json.getJSONObject("data"));
                } catch (JSONException e) {
                    listener.onFail(e.getMessage());
                    return;
                }
                // Reached only after every parse step succeeded.
                listener.onSuccess(result);
            }

            @Override
            public void onFail(String err) {
                // Transport failures pass through with their text unchanged.
                listener.onFail(err);
            }
        }).setRequestMethod(HttpRequestExector.REQUEST_POST).execute();
    }
}
