/*
 * Builds one HTTP request from a URL, either a parameter map or a JSON string, optional headers
 * and a listener, then hands it to an HttpRequestAsyncTask run on a thread pool shared by every
 * instance. Callers construct it, optionally chain setRequestMethod and showLoading, then call
 * execute. The setters count only if called before execute, which reads the fields at that moment.
 */
package com.vallaria.support.utils.http;

import android.content.Context;

import com.vallaria.support.listener.HttpRequestListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络通讯协议
 */
public class HttpRequestExector {

    /**
     * Held weakly so a waiting request does not keep the context alive; execute passes
     * mContext.get(), which is null once the context has been collected.
     */
    private WeakReference<Context> mContext;
    private Map<String,String> mHeaderDatas;                 //请求头
    private Map<String,Object> mParamMap;
    private String mJsonParam;
    private String mRequestUrl;
    private HttpRequestListener mRequestListener;
    private String mRequestMethod;
    /**
     * Starts true, so loading is shown unless showLoading(false) is called.
     */
    private boolean mLoading = true;
    public static final String REQUEST_GET = "GET";
    public static final String REQUEST_POST = "POST";
    public static final String REQUEST_PUT = "PUT";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Keeps between 2 and 4 core threads: 8 CPUs give min(7, 4) = 4, while 2 CPUs give min(1, 4) =
     * 1, raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs this is 17. The pool starts threads beyond the core count only once the 128-slot
     * queue is full; after that, further tasks are rejected with RejectedExecutionException.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Idle threads above the core count end after this many seconds.
     */
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * Static, so every request shares this one queue and its 128-task limit.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // Atomic because the pool may create threads from several submitting threads at once;
        // threads are named #1, #2 and so on.
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "HttpRequestAsyncTask #" + mCount.getAndIncrement());
        }
    };
    /**
     * One pool for every request, so its threads are made once and reused.
     */
    private static final ThreadPoolExecutor sThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    public HttpRequestExector(Context cxt, String requestUrl, Map<String,Object> paramMap, HttpRequestListener requestListener){
        this.mContext = new WeakReference<Context>(cxt);
        this.mRequestUrl = requestUrl;
        this.mParamMap = paramMap;
        this.mRequestListener = requestListener;
    }

    public HttpRequestExector(Context cxt, String requestUrl, Map<String,Object> paramMap, Map<String,String> headerDatas, HttpRequestListener requestListener){
        this.mContext = new WeakReference<Context>(cxt);
        this.mRequestUrl = requestUrl;
        this.mHeaderDatas = headerDatas;
        this.mParamMap = paramMap;
        this.mRequestListener = requestListener;
    }

    /**
     * Sets neither map nor JSON, so execute takes the JSON branch with a null JSON string.
     */
    public HttpRequestExector(Context cxt,String requestUrl, HttpRequestListener requestListener){
        this.mContext = new WeakReference<Context>(cxt);
        this.mRequestUrl = requestUrl;
        this.mRequestListener = requestListener;
    }

    public HttpRequestExector(Context cxt, String requestUrl, String paramJson, HttpRequestListener requestListener){
        this.mContext = new WeakReference<Context>(cxt);
        this.mRequestUrl = requestUrl;
        this.mJsonParam = paramJson;
        this.mRequestListener = requestListener;
    }

    public HttpRequestExector(Context cxt, String requestUrl, String paramJson, Map<String,String> headerDatas, HttpRequestListener requestListener){
        this.mContext = new WeakReference<Context>(cxt);
        this.mHeaderDatas = headerDatas;
        this.mRequestUrl = requestUrl;
        this.mJsonParam = paramJson;
        this.mRequestListener = requestListener;
    }



    public void execute(){

        HttpRequestAsyncTask httpRequestAsyncTask = null;
        // Only the map constructors set mParamMap, so any other instance goes to the JSON branch.
        if (mParamMap != null) {
            httpRequestAsyncTask = new HttpRequestAsyncTask(mContext.get(),mRequestUrl, mParamMap, mHeaderDatas, mRequestListener);
        } else {
            httpRequestAsyncTask = new HttpRequestAsyncTask(mContext.get(),mRequestUrl, mJsonParam, mHeaderDatas, mRequestListener);
        }
        //执行交互
        httpRequestAsyncTask.setShowLoading(mLoading);
        // mRequestMethod stays null unless setRequestMethod was called first, and it is passed to
        // the task as its only argument.
        httpRequestAsyncTask.executeOnExecutor(sThreadPoolExecutor,mRequestMethod);


    }




    public HttpRequestExector setRequestMethod(String requestMethod) {
        this.mRequestMethod = requestMethod;
        return this;
    }

    public HttpRequestExector showLoading(boolean show) {
        this.mLoading = show;
        return this;
    }
}
