/*
 * Bottom-anchored, full-width list dialog shared through one static instance from getInstance.
 * Callers set the adapter, title or layout before show(), and onCreateDialog inflates the content
 * with those values. onDestroyView clears the views and the adapter, so the adapter must be set
 * again before the next show. show() ignores calls while the fragment is already added.
 */
package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.adapter.ServiceAreaListAdapter;
import com.gallalia.expressway.application.ExApplication;
import com.gallalia.expressway.fragment.layout.MyLayoutManager;

/**
 * 自定义RecyclerView Dialog
 */
public class RecyclerViewDialog extends DialogFragment {

    private static final String TAG = "RecyclerViewDialog";

    /**
     * Created lazily on the first getInstance call and never reset here, so every caller gets the
     * same fragment.
     */
    private static RecyclerViewDialog instance;

    private int layoutRes = R.layout.dialog_recyclerview;

    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private ServiceAreaListAdapter adapter;

    private TextView titleView;
    private String title;

    @Override
    public  void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        // true if the dialog should be shown in a dialog framed
        setShowsDialog(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        View v = createContentView();

        // The dialog has no title bar and closes on a touch outside it.
        Dialog d = new Dialog(getActivity(), R.style.RecyclerViewDialogTheme);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(v);
        d.setCanceledOnTouchOutside(true);

        Window w = d.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Anchors the dialog to the bottom at full width, with AnimBottom as the window animation.
        lp.gravity = Gravity.BOTTOM;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        w.getAttributes().windowAnimations = R.style.AnimBottom;

        return d;
    }

    public View createContentView() {

        // Inflating with a null parent drops the root element's layout width and height, so
        // onStart sets the window size instead.
        LayoutInflater inflater = LayoutInflater.from(ExApplication.getAppContext());
        View contentView = inflater.inflate(layoutRes, null);

        layoutManager = new MyLayoutManager(getActivity());
        // Auto-measure lets the list wrap its content, which goes with the WRAP_CONTENT height set
        // in onStart.
        layoutManager.setAutoMeasureEnabled(true);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(layoutManager);
        // With no adapter set the list shows empty, and a setAdapter call after the content is
        // built never reaches this view.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        if (title != null) {
            titleView.setText(title);
        }

        // Tapping the title bar closes the dialog.
        contentView.findViewById(R.id.ll_recycler_view_dialog_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static instance outlives the activity, so it lets go of what was built with it.
        recyclerView = null;
        layoutManager = null;
        titleView = null;
        adapter = null;
    }

    @Override

    public void show(FragmentManager manager, String tag){

        // The shared instance is shown once at a time, so a second tap while it is up does nothing.
        if (isAdded()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        // Done now, so isAdded() already holds for a tap that comes before the next turn.
        manager.executePendingTransactions();
    }

    public static RecyclerViewDialog getInstance(){

        if (instance == null){
            instance = new RecyclerViewDialog();
        }

        return instance;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each time the dialog starts, its width fills the screen and its height follows the
        // content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setAdapter(ServiceAreaListAdapter adapter) {
        this.adapter = adapter;
    }

    public void refresh(){

        // This only notifies the adapter, so it does nothing while no adapter is set, including
        // after onDestroyView.
        if (adapter != null){

            adapter.notifyDataSetChanged();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setLayoutRes(int layoutRes) {
        // Takes effect the next time onCreateDialog inflates the content.
        this.layoutRes = layoutRes;
    }
}
