package app.callback;

public interface SelectionStateProvider {

    /**
     * Reports the selected count, and onReset clears the selection.
     */
    int getSelectedCount();

    void onReset();
}
