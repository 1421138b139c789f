/*
 * Callback contract passing a list of selected strings after a list changes.
 */
package app.callback;

import java.util.List;

public interface ListUpdateListener {

    void onListUpdated(List<String> selected);
}
