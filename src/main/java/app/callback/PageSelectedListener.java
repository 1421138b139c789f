package app.callback;

public interface PageSelectedListener {

    /**
     * position is the index of the newly selected page.
     */
    void onPageSelected(int position);
}
