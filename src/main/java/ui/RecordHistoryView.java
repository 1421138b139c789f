package ui;

/**
 * The past periods list, as RecordHistoryPresenter drives it.
 */
public interface RecordHistoryView {

    void showError(String msg);

    /**
     * A page is loaded (success) or failed; the presenter holds the data.
     */
    void onLoaded(boolean success);

    void onRefreshStarted();

    void onLoadStarted();
}
