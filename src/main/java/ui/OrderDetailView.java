package ui;

/**
 * The order detail screen, as OrderDetailPresenter drives it.
 */
public interface OrderDetailView {

    void showError(String msg);

    /**
     * The order detail is loaded (success) or failed; the presenter holds the data.
     */
    void onLoaded(boolean success);

    void showLoading2();

    void hideLoading2();

    void buyAgain();

    void openAddressPage();
}
