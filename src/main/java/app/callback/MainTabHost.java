package app.callback;

public interface MainTabHost {

    /**
     * Reports the selected count, and selectHomeTab selects the home tab.
     */
    int getSelectedCount();

    void selectHomeTab();
}
