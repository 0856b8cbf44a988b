/*
 * Immutable user id and token; RequestController.login builds it from the data fields user_id and
 * token.
 */
package com.vallaria.bean;

/**
 * 服务器登录结果
 */
public class LoginResult {

    private String userId;
    private String token;

    public LoginResult(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
