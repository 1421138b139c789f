/*
 * Binds a LinearLayout row holding one TextView to two variables: a ViewClickListener that becomes
 * the row's click listener, and a HighWayInfoObj whose question field becomes the text. Each
 * setter stores its variable, sets that variable's bit in dirtyFlags and requests a rebind.
 * executeBindings later takes a snapshot of the bits, clears them under the object lock, and
 * updates only the views whose mask overlaps the snapshot. The static inflate and bind methods all
 * end in the constructor, which maps the tagged views and calls invalidateAll so that the first
 * pass writes every view.
 */
package app.databinding;

import android.databinding.adapters.TextViewBindingAdapter;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ViewClickListener;
import com.gallalia.expressway.R;
import com.gallalia.expressway.customService.model.HighWayInfoObj;

public class TextWithArrowBinding extends ViewDataBinding {

    /**
     * Both are null because the layout includes no other layouts and has no views found by id
     * alone; mapBindings locates the two views through their binding tags.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    
    // views
    public final TextView questionText;
    private final LinearLayout rootLayout;
    // variables
    private ViewClickListener clickHandler;
    private HighWayInfoObj highWayInfo;
    // listeners
    private ClickListener clickListener;
    // bits of the variables changed since the last binding pass
    private long dirtyFlags = -1L;

    public TextWithArrowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Requests 2 slots: index 0 is the root LinearLayout and index 1 is the TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the per-view binding tags now that the views are held in fields. setRootTag then
        // stores this binding on the root view.
        this.rootLayout.setTag(null);
        this.questionText = (TextView) bindings[1];
        this.questionText.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass sets both the click listener and the text even
        // if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough here because 0x8 is part of both view masks (0x9 and
            // 0xa), so this one bit forces every view to refresh.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit set by a setter or by invalidateAll has not yet been
            // consumed by executeBindings.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes a variable id to its setter and returns false for ids this layout does not
        // handle. The casts throw ClassCastException when the value has the wrong type.
        boolean variableSet = true;
        if (9 == variableId) {
            // accepted without binding anything
        } else if (4 == variableId) {
            setClickHandler((ViewClickListener) variable);
        } else if (16 == variableId) {
            setHighWayInfo((HighWayInfoObj) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setQuestion(String Question) {
    }
    public String getQuestion() {
        return null;
    }
    public void setClickHandler(ViewClickListener ClickHandler) {
        // The field is assigned before bit 0x1 is set, so the scheduled pass reads the new
        // handler; notifyPropertyChanged uses the same id, 4, that setVariable accepts.
        this.clickHandler = ClickHandler;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public ViewClickListener getClickHandler() {
        return clickHandler;
    }
    public void setHighWayInfo(HighWayInfoObj HighWayInfo) {
        // Sets bit 0x2, which only the text mask 0xa covers, so replacing the info never rebuilds
        // the click listener.
        this.highWayInfo = HighWayInfo;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public HighWayInfoObj getHighWayInfo() {
        return highWayInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags inside the lock, so a setter that runs during this pass sets
        // its bit for the next pass instead of having it wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String javaLangStringHighWayInfoQuestion = null;
        app.callback.ViewClickListener clickHandler = this.clickHandler;
        com.gallalia.expressway.customService.model.HighWayInfoObj highWayInfo = this.highWayInfo;
        app.databinding.TextWithArrowBinding.ClickListener androidViewViewOnClickListener = null;

        // Example: after setClickHandler alone the flags are 0x1, so 0x1 & 0x9 is non-zero and the
        // listener is rebuilt, while 0x1 & 0xa is zero and the text is left alone.
        if ((dirtyFlags & 0x9L) != 0) {

                if (clickHandler != null) {
                    // Creates one ClickListener on first need and reuses it on later passes;
                    // setHandler returns the instance itself because the handler is non-null at
                    // this point.
                    androidViewViewOnClickListener = (((clickListener == null) ? (clickListener = new ClickListener()) : clickListener).setHandler(clickHandler));
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

                // When highWayInfo is null, null is passed to TextViewBindingAdapter.setText.
                if (highWayInfo != null) {
                    // read highWayInfo.question
                    javaLangStringHighWayInfoQuestion = highWayInfo.question;
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // If clickHandler was null the listener is still null here, so any earlier listener is
            // removed from the row.
            this.rootLayout.setOnClickListener(androidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.questionText, javaLangStringHighWayInfoQuestion);
        }
    }
    public static TextWithArrowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TextWithArrowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (TextWithArrowBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.text_with_arrow_for_databinding, root, attachToRoot, bindingComponent);
    }
    public static TextWithArrowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TextWithArrowBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the view to bind, so the layout's root must carry the
        // expected tag.
        return bind(inflater.inflate(R.layout.text_with_arrow_for_databinding, null, false), bindingComponent);
    }
    public static TextWithArrowBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TextWithArrowBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag identifies this layout; a view with any other tag, or with no tag, makes
        // bind throw instead of building a binding over the wrong views.
        if (!"layout/text_with_arrow_for_databinding_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TextWithArrowBinding(bindingComponent, view);
    }
    /**
     * Adapts View.OnClickListener to ViewClickListener: onClick forwards the clicked view
     * unchanged to the stored handler.
     */
    public static class ClickListener implements android.view.View.OnClickListener{
        private ViewClickListener handler;
        public ClickListener setHandler(ViewClickListener handler) {
            this.handler = handler;
            return this.handler == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.handler.onViewClicked(arg0);
        }
    }
}
