package app.callback;

public interface ItemCountProvider {

    /**
     * Returns a count as reported by the implementer.
     */
    int getCount2();
}
