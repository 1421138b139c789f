package app.callback;

import android.view.View;

import java.util.List;

public interface ItemsSelectedListener {

    /**
     * The meaning of state values is left to implementers.
     */
    void onItemsSelected(View view, List<String> selected, int state);
}
