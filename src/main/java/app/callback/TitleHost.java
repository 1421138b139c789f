package app.callback;

public interface TitleHost {

    /**
     * Shows the title bar with the string resource titleResId as its title.
     */
    void showTitle(int titleResId);
}
