package mvp;

/**
 * A screen that shows loading, errors and can retry its load.
 */
public interface BaseView {

    void showError(String error);

    void showLoading();

    void hideLoading();

    void onRetry();
}
