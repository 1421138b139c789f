package app.callback;

public interface LabelProvider {

    /**
     * Provides a main label and a subtitle text.
     */
    String getLabel();

    String getSubtitle();
}
