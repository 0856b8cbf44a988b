/*
 * RequestController.post implements it to unwrap the JSON envelope before calling an
 * OnRequestListener.
 */
package com.vallaria.support.listener;

/**
 * 网络请求结果：成功时为响应体，失败时为错误信息
 */
public interface HttpRequestListener {

    void onSuccess(String response);

    void onFail(String err);
}
