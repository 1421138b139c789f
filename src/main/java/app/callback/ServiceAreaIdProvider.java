package app.callback;

public interface ServiceAreaIdProvider {

    /**
     * Returns the id of the service area being shown, -1 when none was given.
     */
    int getServiceAreaId();
}
