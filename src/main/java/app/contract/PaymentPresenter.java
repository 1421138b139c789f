package app.contract;

/**
 * Payment presenter for an order. Each call takes the order id rather than this presenter holding
 * one.
 */
public interface PaymentPresenter extends BasePresenter {

    /**
     * 检测充值
     *
     * @param orderId 订单id
     */
    void checkPayment(long orderId);

    /**
     * 取消订单
     *
     * @param orderId 订单id
     */
    void cancelOrder(long orderId);

    /**
     * 变更当前订单支付方式
     *
     * @param paymentMethod 支付方式
     */
    void setPaymentMethod(long orderId, int paymentMethod);

    /**
     * 获取当前订单支付方式
     *
     * @return 支付方式
     */
    int getPaymentMethod();

    /**
     * 选择支付渠道
     *
     * @param paymentChannel 支付渠道
     */
    void startPayment(long orderId, int paymentChannel);

}
