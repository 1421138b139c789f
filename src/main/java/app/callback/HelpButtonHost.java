package app.callback;

public interface HelpButtonHost {

    /**
     * Shows or hides the floating button that calls the 12122 help line.
     */
    void showHelpButton();

    void hideHelpButton();
}
