package app.callback;

public interface OffsetProvider {

    /**
     * Returns an offset whose units are set by the implementer.
     */
    int getOffset();
}
