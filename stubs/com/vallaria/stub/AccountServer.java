/*
 * A constructor call starts serving at once on the given port until stop; port 0 takes a free one,
 * read back through getPort. Each request body is read as a UTF-8 form, and answer is
 * synchronized, so the token set and sid map change one request at a time. Login needs an
 * app_token from init-install and gives each new sid the next user id from 10001 up. Recharge
 * needs that token and an issued user id, and its MD5 sign covers key=value pairs joined in key
 * order with no separator.
 */
package com.vallaria.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vallaria.support.constants.BaseConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the game's account server (a game's server, not rebuilt here): a small HTTP server
 * on 127.0.0.1 that answers init-install, login and recharge as {"code", "msg", "data"} JSON from
 * the form it is sent, and holds in memory the app tokens and users it issued. It never confirms a
 * payment.
 */
public class AccountServer {

    private final HttpServer mServer;
    private final Set<String> mAppTokens = new HashSet<>();
    private final Map<String, String> mUserIdBySid = new HashMap<>();

    public AccountServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/account/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try {
                    body = answer(exchange.getRequestURI().getPath(),
                            parseForm(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")))
                            .toString().getBytes("UTF-8");
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        JSONObject data = new JSONObject();
        if (path.endsWith("/init-install")) {
            if (!params.containsKey("device_id")) {
                return fail(BaseConstant.StatusCode.MISSING_PARAM_ERROR, "device_id is missing");
            }
            String appToken = UUID.randomUUID().toString();
            mAppTokens.add(appToken);
            data.put("app_token", appToken);
        } else if (path.endsWith("/login")) {
            if (!params.containsKey("app_token") || !params.containsKey("sid")) {
                return fail(BaseConstant.StatusCode.MISSING_PARAM_ERROR, "app_token and sid are needed");
            }
            if (!mAppTokens.contains(params.get("app_token"))) {
                return fail(BaseConstant.StatusCode.AUTH_ERROR, "unknown app_token");
            }
            String userId = mUserIdBySid.get(params.get("sid"));
            if (userId == null) {
                userId = String.valueOf(10001 + mUserIdBySid.size());
                mUserIdBySid.put(params.get("sid"), userId);
            }
            data.put("user_id", userId);
            data.put("token", UUID.randomUUID().toString());
        } else if (path.endsWith("/recharge")) {
            if (!params.containsKey("app_token") || !params.containsKey("user_id") || !params.containsKey("amount")) {
                return fail(BaseConstant.StatusCode.MISSING_PARAM_ERROR, "app_token, user_id and amount are needed");
            }
            if (!mAppTokens.contains(params.get("app_token")) || !mUserIdBySid.containsValue(params.get("user_id"))) {
                return fail(BaseConstant.StatusCode.AUTH_ERROR, "unknown app_token or user_id");
            }
            String cpOrderId = UUID.randomUUID().toString().replace("-", "");
            TreeMap<String, String> order = new TreeMap<>();
            order.put("accountId", params.get("user_id"));
            order.put("amount", params.get("amount"));
            order.put("callbackInfo", params.containsKey("extension") ? params.get("extension") : "");
            order.put("cpOrderId", cpOrderId);
            order.put("notifyUrl", BaseConstant.RequestUrl.NOTIFY_PAY_RESULT_URL + cpOrderId);
            StringBuilder signSource = new StringBuilder();
            for (Map.Entry<String, String> field : order.entrySet()) {
                data.put(field.getKey(), field.getValue());
                signSource.append(field.getKey()).append('=').append(field.getValue());
            }
            data.put("signType", "MD5");
            data.put("sign", md5(signSource.toString()));
        } else {
            return fail(BaseConstant.StatusCode.NOT_FOUND_ERROR, "unknown path " + path);
        }
        return new JSONObject().put("code", BaseConstant.StatusCode.SUCCESS).put("msg", "ok").put("data", data);
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return params;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
