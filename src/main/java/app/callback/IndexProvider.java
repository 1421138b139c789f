package app.callback;

public interface IndexProvider {

    /**
     * Returns an index whose range is set by the implementer.
     */
    int getIndex();
}
