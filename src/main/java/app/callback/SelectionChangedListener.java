/*
 * Callback contract passing the list of selected IDs after a selection changes.
 */
package app.callback;

import java.util.List;

public interface SelectionChangedListener {

    void onSelectionChanged(List<String> selectedIds);
}
