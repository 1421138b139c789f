package app.callback;

public interface RouteCitiesProvider {

    /**
     * Provides the start and end cities of the route; either may be null.
     */
    String getStartCity();

    String getEndCity();
}
