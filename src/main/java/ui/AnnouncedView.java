package ui;

/**
 * The recently announced list, as AnnouncedPresenter drives it.
 */
public interface AnnouncedView {

    void showError(String msg);

    /**
     * A page is loaded (success) or failed with errMsg; the presenter holds the data.
     */
    void onRecentAnnouncedLoaded(boolean success, String errMsg);

    void onRefresh2();

    void onLoadMore();

    void openGoodsPurchase(long goodsNo);
}
