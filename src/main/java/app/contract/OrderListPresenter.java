package app.contract;

import com.gallalia.expressway.onedollar.model.OrderShowItem;

import java.util.List;

/**
 * Lists simple order records for one goods barcode, a page at a time. Results are read back
 * through getOrderShows.
 */
public interface OrderListPresenter extends BasePresenter {

    /**
     * 加载用户订单列表简单信息
     *
     * @param barcode   条形码
     * @param from      起始行（已加载的行数）
     * @param pageSize  分页大小
     */
    void loadOrderShows(long barcode, int from, int pageSize);

    /**
     * 获取订单列表简单信息
     *
     * @return 订单列表简单信息
     */
    List<OrderShowItem> getOrderShows();

}
