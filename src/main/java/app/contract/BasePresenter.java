package app.contract;

/**
 * Common to every presenter: start() begins the screen's first load.
 */
public interface BasePresenter {

    void start();
}
