/*
 * Uses Robolectric to test two things: that MetadataUtil reads application meta-data, and that
 * HttpRequestExector sends requests to a live HTTP server and passes the outcome to its listener.
 * The first test swaps the app's meta-data bundle directly through the shadow package manager. The
 * second test starts a JDK HttpServer that echoes each request back, so every expected string
 * spells out exactly what the client sent. The run helper executes one request and drains the main
 * looper until the Answer listener holds a result. poolThreads counts named worker threads to
 * check that requests share a thread pool.
 */
package com.vallaria.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vallaria.support.listener.HttpRequestListener;
import com.vallaria.support.utils.MetadataUtil;
import com.vallaria.support.utils.http.HttpRequestExector;
import com.vallaria.support.utils.http.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void metadataIsReadTrimmedAndAbsentIsNullOrFalse() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow package manager returns the app's own mutable ApplicationInfo, so assigning
        // metaData here changes what the context's package manager reports for this package.
        ApplicationInfo appInfo = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        // With no meta-data bundle at all, the test expects null for a string and false for a
        // boolean rather than an exception.
        appInfo.metaData = null;
        assertNull(MetadataUtil.getStringMeta(context, "appKey"));
        assertFalse(MetadataUtil.getBooleanMeta(context, "debugMode"));

        Bundle metaData = new Bundle();
        // The surrounding spaces show trimming: "  k-123 " is expected back as "k-123".
        metaData.putString("appKey", "  k-123 ");
        metaData.putBoolean("debugMode", true);
        appInfo.metaData = metaData;

        assertEquals("k-123", MetadataUtil.getStringMeta(context, "appKey"));
        assertNull(MetadataUtil.getStringMeta(context, "missing"));
        assertTrue(MetadataUtil.getBooleanMeta(context, "debugMode"));
        assertFalse(MetadataUtil.getBooleanMeta(context, "missing"));
    }

    @Test
    public void requestsReachTheServerAndItsAnswerTheListener() throws Exception {
        // Echoes what it gets; any path under /fail answers 500.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Method, raw query, Content-Type, Accept-Language, X-Token and body are joined by
                // single spaces. An absent header or query prints as "null" through string
                // concatenation, and an empty body leaves a trailing space.
                byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                        + exchange.getRequestHeaders().getFirst("Accept-Language") + " "
                        + exchange.getRequestHeaders().getFirst("X-Token") + " "
                        + new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/fail") ? 500 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        // Port 0 asked the system for any free port, so the real one is read back from the bound
        // address.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Context context = RuntimeEnvironment.getApplication();
        // Every expected string below contains "zh-CN" in the Accept-Language slot, so this static
        // value is expected on each request.
        HttpUtil.lang = "zh-CN";
        // LinkedHashMap keeps insertion order, and the expected form shows the null-valued
        // "skipped" entry omitted and "a b" encoded as "a+b".
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("name", "a b");
        params.put("skipped", null);
        long threadsBefore = poolThreads();
        try {
            // For POST the map goes into the body, so the query echoes null, Content-Type is
            // form-urlencoded and no X-Token is sent.
            assertEquals("success:POST null application/x-www-form-urlencoded zh-CN null name=a+b",
                    run(new Answer(), context, url, params, null, HttpRequestExector.REQUEST_POST));
            // For GET the same map moves into the query string; no Content-Type is sent and the
            // body is empty, hence the trailing space.
            assertEquals("success:GET name=a+b null zh-CN null ",
                    run(new Answer(), context, url, params, null, HttpRequestExector.REQUEST_GET));
            // The JSON constructor sends the JSON as the body with an application/json
            // Content-Type, plus the X-Token "t" supplied by run.
            assertEquals("success:PUT null application/json zh-CN t {\"id\":1}",
                    run(new Answer(), context, url, null, "{\"id\":1}", HttpRequestExector.REQUEST_PUT));
            // A 500 response is expected to reach onFail, with text starting with an IOException's
            // toString, "java.io.IOException: HTTP 500".
            assertTrue(run(new Answer(), context, url + "fail", params, null, HttpRequestExector.REQUEST_POST)
                    .startsWith("fail:java.io.IOException: HTTP 500"));
            // Requests share one pool, so a fifth starts no thread beyond its core threads (4 at most).
            run(new Answer(), context, url, params, null, HttpRequestExector.REQUEST_GET);
            assertTrue(poolThreads() - threadsBefore <= 4);
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    /** Runs one request, the map or else the JSON with an X-Token header, and waits for its answer. */
    private static String run(Answer answer, Context context, String url, Map<String, Object> params,
                              String json, String method) throws InterruptedException {
        // A non-null map selects the form constructor; otherwise the JSON constructor is used, so
        // the json argument is ignored whenever params is given.
        HttpRequestExector exector = params != null
                ? new HttpRequestExector(context, url, params, answer)
                : new HttpRequestExector(context, url, json, Collections.singletonMap("X-Token", "t"), answer);
        exector.setRequestMethod(method).execute();
        // Polls up to 500 times with a 10 ms sleep, about 5 seconds. Each pass runs whatever was
        // posted to the main looper. On timeout it returns null, which fails the caller's
        // assertion.
        for (int i = 0; i < 500 && answer.text == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.text;
    }

    private static long poolThreads() {
        // Counts live threads whose names start with the pool prefix. Subtracting the count taken
        // before the requests leaves only threads this test added.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("HttpRequestAsyncTask #")).count();
    }

    /**
     * Stores the last callback, prefixed "success:" or "fail:", so a single string tells both
     * outcomes apart; text stays null until a callback arrives.
     */
    private static class Answer implements HttpRequestListener {
        String text;

        @Override
        public void onSuccess(String response) {
            text = "success:" + response;
        }

        @Override
        public void onFail(String err) {
            text = "fail:" + err;
        }
    }
}
