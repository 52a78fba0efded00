/*
 * Binds a contact-list header whose only bound behavior is a click on btnAddContact, forwarded as
 * the tapped view to a CustomClickListener. executeBindings attaches the callback on a full
 * rebind, and the listener itself is read at click time. The isCrmVendor variable is accepted and
 * stored but drives no view.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListItemContactHeaderBindingImpl extends ListItemContactHeaderBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ListItemContactHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root FrameLayout at 0 and the button at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemContactHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        this.btnAddContact.setTag(null);
        // The root FrameLayout is held in this field rather than passed to the base constructor,
        // and its tag is cleared like the button's.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback48 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-rebind bit that executeBindings checks before attaching the
                // callback.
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
     * Id 8 goes to the listener and id 37 to isCrmVendor; other ids return false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else if (37 == variableId) {
            setIsCrmVendor((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is checked nowhere in executeBindings; the listener is read only when the button is
     * tapped.
     */
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Only stores the value: it sets no dirty bit, sends no property change and requests no
     * rebind, and executeBindings does not read it.
     */
    public void setIsCrmVendor(@Nullable java.lang.Boolean IsCrmVendor) {
        this.mIsCrmVendor = IsCrmVendor;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.util.CustomClickListener mClickListener = this.mClickListener;
        // The callback is attached only on a full rebind, and the same instance stays for the life
        // of the binding.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnAddContact.setOnClickListener(mCallback48);
        }
    }
    // callback impls
    @SuppressWarnings("unused")
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // mClickListener != null
        boolean mClickListenerJavaLangObjectNull = false;
        // mClickListener
        com.allafen.mystory.oneday.util.CustomClickListener mClickListener = this.mClickListener;



        // With no listener set, the click is ignored.
        mClickListenerJavaLangObjectNull = (mClickListener) != (null);
        if (mClickListenerJavaLangObjectNull) {



            // Only the tapped view is passed on; no variable travels with this click.
            mClickListener.onClick(callbackArg_0);
        }
    }
    // Listener Stubs
    private final View.OnClickListener mCallback48;

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
