package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC game SDK's order, made by UCGameSdk.pay. Nothing is ever paid here, so no
 * pay way is chosen and both pay way getters give null.
 */
public class OrderInfo {

    private final String orderId;
    private final String orderAmount;

    public OrderInfo(String orderId, String orderAmount) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getPayWay() {
        return null;
    }

    public String getPayWayName() {
        return null;
    }
}
