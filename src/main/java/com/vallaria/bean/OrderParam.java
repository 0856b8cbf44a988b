/*
 * payParam and channelExtra are fixed by the constructor; extraResult stays null until
 * RequestController.pay stores the server's data object there as JSON text.
 */
package com.vallaria.bean;

/**
 * 订单：游戏的支付内容，渠道附加信息，以及服务器下单返回的extraResult JSON
 */
public class OrderParam {

    private PayParam payParam;
    private String channelExtra;
    private String extraResult;

    public OrderParam(PayParam payParam, String channelExtra) {
        this.payParam = payParam;
        this.channelExtra = channelExtra;
    }

    public PayParam getPayParam() {
        return payParam;
    }

    public String getExtraResult() {
        return extraResult;
    }

    public void setExtraResult(String extraResult) {
        this.extraResult = extraResult;
    }
}
