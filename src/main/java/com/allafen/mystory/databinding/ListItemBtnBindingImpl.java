/*
 * Binds a single button row: buttonText becomes the label on btnAdd, and a click forwards the view
 * and that same text to a CustomItemClickListener. Setters mark dirty bits and request a rebind,
 * and executeBindings takes and clears the bits under the lock. It sets the text when the text
 * changed or on a full rebind, and attaches the click callback only on a full rebind. Listener and
 * text are read again when the button is tapped.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListItemBtnBindingImpl extends ListItemBtnBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    public ListItemBtnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two bound views: the layout root at slot 0 and the button at slot 1; no other views need
        // slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemBtnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tags that mapBindings used to locate the views.
        this.btnAdd.setTag(null);
        this.llInviteMoreContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback56 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies in both masks used by executeBindings, so a full rebind sets the
                // text and attaches the callback.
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

    /**
     * Id 20 goes to the listener and id 5 to the text; other ids return false. A non-String value
     * for id 5 fails on the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (5 == variableId) {
            setButtonText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 matches neither mask in executeBindings; the listener is read only at click time.
     */
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setButtonText(@Nullable java.lang.String ButtonText) {
        this.mButtonText = ButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock keeps bits set during binding for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mCustomItemClickListener = this.mCustomItemClickListener;
        java.lang.String mButtonText = this.mButtonText;
        // The callback instance is attached once, on a full rebind, and stays for the life of the
        // binding.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnAdd.setOnClickListener(mCallback56);
        }
        // Mask 0x6 means a new text (0x2) or a full rebind (0x4); a null text leaves the button
        // label empty.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnAdd, mButtonText);
        }
    }
    // callback impls
    @SuppressWarnings("unused")
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // mCustomItemClickListener != null
        boolean mCustomItemClickListenerJavaLangObjectNull = false;
        // mButtonText
        java.lang.String mButtonText = this.mButtonText;
        // mCustomItemClickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mCustomItemClickListener = this.mCustomItemClickListener;



        // With no listener set, the click is dropped.
        mCustomItemClickListenerJavaLangObjectNull = (mCustomItemClickListener) != (null);
        if (mCustomItemClickListenerJavaLangObjectNull) {





            // Passes the tapped view together with the current buttonText, which may be null.
            mCustomItemClickListener.onClick(callbackArg_0, mButtonText);
        }
    }
    // Listener Stubs
    private final View.OnClickListener mCallback56;

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customItemClickListener
        flag 1 (0x2L): buttonText
        flag 2 (0x4L): null
    flag mapping end*/
}
