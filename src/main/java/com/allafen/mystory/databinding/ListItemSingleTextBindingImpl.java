/*
 * Binds one row of text: setSingleText puts a string into tvSingleText, and a tap on tvSingleText
 * is passed to a CustomClickListener. Setters store the value, set a bit in mDirtyFlags and
 * request a rebind. executeBindings takes and clears the bits under the instance lock and redraws
 * the text only when its bit or the full-rebind bit is set. The listener is read only when a tap
 * arrives.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Shows the text; a tap goes to customClickListener.
 */
@SuppressWarnings("unchecked")
public class ListItemSingleTextBindingImpl extends ListItemSingleTextBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null: every view in this layout is reached through a binding tag, so no id lookup is
        // needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback132;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ListItemSingleTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root FrameLayout and 1 is the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemSingleTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find these views.
        this.mboundView0.setTag(null);
        this.tvSingleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback132 = new com.allafen.mystory.generated.callback.OnClickListener(this, 132);
        // Runs after mCallback132 is built, because the first pass, driven by bit 0x4, attaches
        // it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone is enough, since both masks in executeBindings (0x5 and 0x4)
                // include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.singleText == variableId) {
            // The cast accepts null; a non-String value throws ClassCastException.
            setSingleText((java.lang.String) variable);
        }
        else if (BR.customClickListener == variableId) {
            setCustomClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else {
            // Returning false tells the caller that this id is not a variable of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setSingleText(@Nullable java.lang.String SingleText) {
        this.mSingleText = SingleText;
        synchronized(this) {
            // Bit 0x1 is tested through mask 0x5 in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.singleText);
        super.requestRebind();
    }

    public void setCustomClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener CustomClickListener) {
        this.mCustomClickListener = CustomClickListener;
        synchronized(this) {
            // No block of executeBindings tests bit 0x2, so a new listener costs only an empty
            // pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.customClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under one lock means a setter that runs mid-pass leaves
            // its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String singleText = mSingleText;

        // For example, setSingleText("A") sets 0x1, and 0x1 & 0x5 is non-zero, so only the text is
        // redrawn; a null string is passed through to the adapter as is.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSingleText, singleText);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener goes on tvSingleText itself, not on the root frame.
            this.tvSingleText.setOnClickListener(mCallback132);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // 132 is the id given to mCallback132 in the constructor.
            case 132: {
                // customClickListener
                com.allafen.mystory.oneday.util.CustomClickListener customClickListener = mCustomClickListener;
                boolean customClickListenerJavaLangObjectNull = false;
                // The listener is read at tap time; if none is set, the tap is dropped.
                customClickListenerJavaLangObjectNull = (customClickListener) != (null);
                if (customClickListenerJavaLangObjectNull) {
                    customClickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): singleText
        flag 1 (0x2L): customClickListener
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
