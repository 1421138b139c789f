package app.callback;

public interface ScrollStateListener {

    /**
     * Each setter passes a new flag value together with a reset request.
     */
    void setLoading(boolean loading, boolean reset);

    void setRefreshing(boolean refreshing, boolean reset);

    void setEnabledState(boolean enabled, boolean reset);

    void onScrollStateChanged(int state, boolean loading, boolean refreshing);
}
