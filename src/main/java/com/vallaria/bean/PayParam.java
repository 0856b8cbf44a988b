/*
 * Immutable purchase from the game; RequestController.pay sends its four fields as product_id,
 * product_name, amount and extension. amount is a decimal string such as "6.00", and the server
 * refuses an order that lacks one.
 */
package com.vallaria.bean;

/**
 * 游戏的支付内容
 */
public class PayParam {

    private String productId;
    private String productName;
    private String amount;
    private String extension;

    public PayParam(String productId, String productName, String amount, String extension) {
        this.productId = productId;
        this.productName = productName;
        this.amount = amount;
        this.extension = extension;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getAmount() {
        return amount;
    }

    public String getExtension() {
        return extension;
    }
}
