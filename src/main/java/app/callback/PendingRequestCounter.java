package app.callback;

public interface PendingRequestCounter {

    /**
     * Returns the number of requests still in flight, 0 when idle.
     */
    int getPendingRequestCount();
}
