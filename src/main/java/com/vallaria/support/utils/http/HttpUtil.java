/*
 * Performs one blocking HttpURLConnection exchange and returns the whole body as a UTF-8 string.
 * request decides where the parameters go, adds lang and the custom headers, writes any body, and
 * treats a status outside 200 to 299 as an IOException; encode builds the form string that both
 * the query and the body use.
 */
package com.vallaria.support.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 阻塞式HTTP请求
 */
public class HttpUtil {

    /**
     * Sent with every request as the Accept-Language header.
     */
    public static String lang;

    /**
     * Runs the request and gives the response body. GET puts the parameter map in the query
     * string; POST and PUT send it form-encoded, or else the JSON string as the body. A non-2xx
     * answer is thrown as an IOException.
     */
    public static String request(String requestUrl, String requestMethod, Map<String, Object> paramMap,
                                 String jsonParam, Map<String, String> headerDatas) throws IOException {
        // Only GET takes the query path; every other method goes the body path.
        boolean isGet = HttpRequestExector.REQUEST_GET.equals(requestMethod);
        // An empty map, or one whose values are all null, gives "" rather than null: GET then
        // appends a bare "?", and a POST sends an empty form body and ignores jsonParam.
        String form = paramMap == null ? null : encode(paramMap);
        if (isGet && form != null) {
            requestUrl += (requestUrl.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
        try {
            conn.setRequestMethod(requestMethod);
            if (lang != null) {
                conn.setRequestProperty("Accept-Language", lang);
            }
            if (headerDatas != null) {
                for (Map.Entry<String, String> header : headerDatas.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            String body = isGet ? null : (form != null ? form : jsonParam);
            if (body != null) {
                // Set after the custom headers, so it replaces any Content-Type given in
                // headerDatas.
                conn.setRequestProperty("Content-Type", form != null
                        ? "application/x-www-form-urlencoded" : "application/json");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // E.g. a 404 throws "HTTP 404: " plus the URL, which for GET includes the query.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + ": " + requestUrl);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                result.write(buffer, 0, len);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return result.toString("UTF-8");
        } finally {
            // Runs on every exit, including the thrown status error.
            conn.disconnect();
        }
    }

    private static String encode(Map<String, Object> paramMap) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> param : paramMap.entrySet()) {
            // A null value is left out, as if the parameter were absent.
            if (param.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder uses form encoding, so "60 Gems" is sent as "60+Gems"; pairs follow the
            // map's iteration order.
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return sb.toString();
    }
}
