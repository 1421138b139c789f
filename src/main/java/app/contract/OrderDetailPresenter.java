package app.contract;

import com.gallalia.expressway.onedollar.model.OrderDetailObj;

/**
 * Loads one order's detail and keeps it for the view to read.
 */
public interface OrderDetailPresenter extends BasePresenter {

    /**
     * 加载订单详情
     *
     * @param orderId 订单id
     */
    void loadOrderDetail(long orderId);

    /**
     * 获取订单详情
     *
     * @return 订单详情
     */
    OrderDetailObj getOrderDetail();

}
