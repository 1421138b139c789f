package ui;

/**
 * The order show list of one goods, as OrderListPresenter drives it.
 */
public interface OrderListView {

    void showError(String msg);

    /**
     * A load finished, successful or not; the presenter holds whatever was loaded.
     */
    void onOrderShowsLoaded();

    void onRetry();

    void onRefreshRequested();

    void openOrderShowDetail(long recordId);

    void openUrl(String url);

    void returnToMain();
}
