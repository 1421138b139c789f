package ui;

import com.gallalia.expressway.onedollar.model.OrderObj;

/**
 * The goods detail screen, as GoodsDetailPresenter drives it.
 */
public interface GoodsDetailView {

    void showError(String msg);

    /**
     * The goods detail is loaded (success) or failed; the presenter holds the data.
     */
    void onLoaded(boolean success);

    /**
     * The order was created and can be paid.
     */
    void onOrderCreated(String goodsName, double price, OrderObj order, long periodsNum, long joinNum,
                        long goodsNo);

    void showBuyPopup();

    void dismissBuyPopup();

    void openGoodsDetail();

    void openOrderShow();

    void openRecentRecords();

    void openLuckyNoIntro();

    void goNextGoods();

    void goLogin();
}
