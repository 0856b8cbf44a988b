/*
 * Runs one HttpUtil.request off the main thread and reports on the main thread through
 * HttpRequestListener. One constructor sets the parameter map and the other a JSON string, leaving
 * the other null, which decides how HttpUtil builds the body. onPreExecute may show a progress
 * dialog, doInBackground stores any IOException text in mError, and onPostExecute closes the
 * dialog before choosing onFail or onSuccess by mError.
 */
package com.vallaria.support.utils.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.vallaria.support.listener.HttpRequestListener;

import java.io.IOException;
import java.util.Map;

/**
 * 后台执行请求，结果在主线程交给HttpRequestListener；请求方法作为execute的参数传入
 */
public class HttpRequestAsyncTask extends AsyncTask<String, Void, String> {

    private Context mContext;
    private String mRequestUrl;
    private Map<String,Object> mParamMap;
    private String mJsonParam;
    private Map<String,String> mHeaderDatas;
    private HttpRequestListener mRequestListener;
    /**
     * Read in onPreExecute, so it has to be set before execute.
     */
    private boolean mShowLoading;
    private ProgressDialog mProgressDialog;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible there.
     */
    private String mError;

    public HttpRequestAsyncTask(Context cxt, String requestUrl, Map<String,Object> paramMap, Map<String,String> headerDatas, HttpRequestListener requestListener) {
        this.mContext = cxt;
        this.mRequestUrl = requestUrl;
        this.mParamMap = paramMap;
        this.mHeaderDatas = headerDatas;
        this.mRequestListener = requestListener;
    }

    public HttpRequestAsyncTask(Context cxt, String requestUrl, String paramJson, Map<String,String> headerDatas, HttpRequestListener requestListener) {
        this.mContext = cxt;
        this.mRequestUrl = requestUrl;
        this.mJsonParam = paramJson;
        this.mHeaderDatas = headerDatas;
        this.mRequestListener = requestListener;
    }

    public void setShowLoading(boolean showLoading) {
        this.mShowLoading = showLoading;
    }

    @Override
    protected void onPreExecute() {
        // The dialog needs an activity window, so other contexts load without one.
        if (mShowLoading && mContext instanceof Activity) {
            mProgressDialog = ProgressDialog.show(mContext, null, null);
        }
    }

    @Override
    protected String doInBackground(String... requestMethod) {
        try {
            // The method must be execute's first argument and goes to HttpURLConnection as given.
            return HttpUtil.request(mRequestUrl, requestMethod[0], mParamMap, mJsonParam, mHeaderDatas);
        } catch (IOException e) {
            mError = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // The dialog closes before the listener runs, whether the request failed or not.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (mError != null) {
            mRequestListener.onFail(mError);
        } else {
            mRequestListener.onSuccess(response);
        }
    }
}
