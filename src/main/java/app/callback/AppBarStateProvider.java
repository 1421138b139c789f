package app.callback;

public interface AppBarStateProvider {

    /**
     * Returns the app bar's current state, one of the AppBarOffsetListener STATE_ constants, or -1
     * before the first change.
     */
    int getAppBarState();
}
