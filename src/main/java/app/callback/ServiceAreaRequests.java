package app.callback;

public interface ServiceAreaRequests {

    /**
     * Each tab's request: withLoading shows the loading dialog, and force sends the requests even
     * while others are still pending.
     */
    void requestGasStationInfo(boolean withLoading, boolean force);

    void requestParkingLotInfo(boolean withLoading, boolean force);

    void requestAutoRepairInfo(boolean withLoading, boolean force);

    void requestCateList(int pageIndex, boolean clearAll, boolean withLoading);
}
