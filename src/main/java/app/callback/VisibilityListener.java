package app.callback;

public interface VisibilityListener {

    /**
     * Paired callbacks for becoming shown and becoming hidden.
     */
    void onShow();

    void onHide();
}
