/*
 * Parsed outcome of a RequestController call: a JSONObject, LoginResult or OrderParam, or an error
 * text.
 */
package com.vallaria.support.listener;

public interface OnRequestListener {

    void onSuccess(Object result);

    void onFail(String err);
}
