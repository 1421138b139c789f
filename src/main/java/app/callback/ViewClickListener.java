/*
 * Click callback taking the clicked View; LiveListAdapter's view holder implements it.
 */
package app.callback;

import android.view.View;

public interface ViewClickListener {

    void onViewClicked(View view);
}
