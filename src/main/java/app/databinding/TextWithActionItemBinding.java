/*
 * Binds a ChatContentObj and a click handler to a row with a primary text, a secondary text and an
 * action text. Setting either variable sets its bit in mDirtyFlags and requests a rebind.
 * executeBindings then writes the two texts when the content bit or the all bit is set, and the
 * root's click listener when the handler bit or the all bit is set. Clicks on the root reach the
 * handler through one reused ActionClickListener. Every static inflate and bind path ends in the
 * constructor, whose invalidateAll makes the first pass fill both texts and the listener.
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

import com.gallalia.expressway.R;
import com.gallalia.expressway.customService.model.ChatContentObj;

import app.callback.ViewClickListener;

public class TextWithActionItemBinding extends ViewDataBinding {
	private static final IncludedLayouts sIncludes = null;
	/**
	 * actionText has an id but no binding, so this table places it in slot 3; executeBindings
	 * never writes to it.
	 */
	private static final SparseIntArray sViewsWithIds;

	// views
	private final LinearLayout root;

	public final TextView actionText;

	public final TextView primaryText;

	public final TextView secondaryText;
	// variables
	private ViewClickListener handler;

	private ChatContentObj chatContent;

	// listeners
	private ActionClickListener clickListener;

	// dirty flag
	private long mDirtyFlags = -1;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tv_click_action, 3);
	}
	public TextWithActionItemBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Four slots: 0 to 2 come from binding tags and 3 comes from the id table; the casts below
		// rely on that order.
		final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
		this.root = (LinearLayout) bindings[0];
		this.root.setTag(null);
		// actionText keeps its tag because it was found by id, not by a binding tag.
		this.actionText = (TextView) bindings[3];
		this.primaryText = (TextView) bindings[1];
		this.primaryText.setTag(null);
		this.secondaryText = (TextView) bindings[2];
		this.secondaryText.setTag(null);
		// setRootTag stores this binding on the root view, so DataBindingUtil can find the binding
		// from the view later.
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x4 is the all-dirty bit and lies in both masks 0x5 and 0x6, so the first pass
			// writes both texts and the click listener.
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		switch (variableId) {
			// Id 5 sets the handler and id 1 sets the chat content; any other id returns false,
			// and a value of the wrong type fails in the cast.
			case 5:
				setHandler((ViewClickListener) variable);
				break;
			case 1:
				setChatContent((ChatContentObj) variable);
				break;
			default:
				variableSet = false;
		}
		return variableSet;
	}

	public void setHandler(ViewClickListener Handler) {
		this.handler = Handler;
		synchronized (this) {
			// The handler uses bit 0x1 and the content uses bit 0x2, so each setter triggers only
			// the part of executeBindings that depends on it.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}
	public ViewClickListener getHandler() {
		return handler;
	}
	public void setChatContent(ChatContentObj ChatContent) {
		this.chatContent = ChatContent;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}
	public ChatContentObj getChatContent() {
		return chatContent;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			// The flags are read and cleared under the setters' lock, so a change made during this
			// pass leaves new bits and is not lost.
			mDirtyFlags = 0;
		}

		String chatContentSecondaryText = null;
		ViewClickListener handler = this.handler;
		ActionClickListener handlerHandleActionClick = null;
		ChatContentObj chatContent = this.chatContent;
		String chatContentText = null;

		if ((dirtyFlags & 0x5L) != 0) {
			// A null handler leaves handlerHandleActionClick null, and the root's listener is then
			// removed.
			if (handler != null) {
				if (clickListener == null) {
					clickListener = new ActionClickListener();
				}
				handlerHandleActionClick = clickListener.setHandler(handler);
			}
		}
		if ((dirtyFlags & 0x6L) != 0) {
			// A null chatContent leaves both strings null, which clears the primary and secondary
			// texts.
			if (chatContent != null) {
				// read chatContent.text
				chatContentText = chatContent.getText();
				// read chatContent.secondaryText
				chatContentSecondaryText = chatContent.getSecondaryText();
			}


		}
		// The listener goes on the row's root view, not on actionText.
		if ((dirtyFlags & 0x5L) != 0) {
			this.root.setOnClickListener(handlerHandleActionClick);
		}
		if ((dirtyFlags & 0x6L) != 0) {
			TextViewBindingAdapter.setText(this.primaryText, chatContentText);
			TextViewBindingAdapter.setText(this.secondaryText, chatContentSecondaryText);
		}
	}
	/**
	 * Overloads without a component use DataBindingUtil's default one; the overloads taking a
	 * parent go through DataBindingUtil.inflate, and the rest inflate with no parent and pass the
	 * view to bind.
	 */
	public static TextWithActionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
	}
	public static TextWithActionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		return (TextWithActionItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.text_with_action_item, root, attachToRoot, bindingComponent);
	}
	public static TextWithActionItemBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
	}
	public static TextWithActionItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
		return bind(inflater.inflate(R.layout.text_with_action_item, null, false), bindingComponent);
	}
	public static TextWithActionItemBinding bind(View view) {
		return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
	}
	public static TextWithActionItemBinding bind(View view, DataBindingComponent bindingComponent) {
		// Only a root view tagged for text_with_action_item is accepted; any other view throws a
		// RuntimeException that shows the tag it found.
		if (!"layout/text_with_action_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new TextWithActionItemBinding(bindingComponent, view);
	}
	/* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): chatContent
        flag 2 (0x4L): null
    flag mapping end*/
	public static class ActionClickListener implements android.view.View.OnClickListener{
		/**
		 * Replaced on each pass in which the handler bit or the all bit is set and the handler is
		 * not null.
		 */
		private ViewClickListener handler;
		public ActionClickListener setHandler(ViewClickListener value) {
			this.handler = value;
			// Returning null for a null handler lets executeBindings pass the result straight to
			// setOnClickListener to clear the root's listener.
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View view) {
			// Needs a non-null handler; executeBindings attaches this object only after setHandler
			// has received a non-null value.
			this.handler.onViewClicked(view);
		}
	}
}
