package ui;

import com.gallalia.expressway.onedollar.model.GoodsItem;
import com.gallalia.expressway.onedollar.model.OrderObj;

/**
 * The one-dollar shop home screen, as HomePresenter drives it.
 */
public interface HomeView {

    void showLoading();

    void showError(String msg);

    /**
     * Banners and notices are loaded (success) or failed; the presenter holds the data.
     */
    void onBannersLoaded(boolean success);

    /**
     * A page of sale goods is loaded; on failure errMsg says why.
     */
    void onSalesGoodsLoaded(boolean success, String errMsg);

    /**
     * The order was created and can be paid.
     */
    void onOrderCreated(String goodsName, double price, OrderObj order, long periodsNum, long joinNum,
                        long goodsNo);

    void onRetry();

    void onRefreshRequested();

    void gotoLogin();

    void showGoodsDetail(GoodsItem item);

    void dismissPopup();

    void openAnnouncedList();

    void openPurchase(long goodsNo);
}
