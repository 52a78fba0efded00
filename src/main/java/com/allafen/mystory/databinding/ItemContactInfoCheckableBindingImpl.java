/*
 * Binds a checkable contact-address row: the address text goes into a TextView, and clicks on the
 * radio button go to a CustomItemClickListener along with the current address. Each setter stores
 * its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings copies and clears
 * the bits under the lock and writes only the views whose bits are set. The listener is never
 * bound into a view, so replacing it does not update the row.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemContactInfoCheckableBindingImpl extends ItemContactInfoCheckableBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback55;

    public ItemContactInfoCheckableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the address text at 1 and the radio button at 2. No view is
        // found by id alone, so sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemContactInfoCheckableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.checkContact.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAddress.setTag(null);
        setRootTag(root);
        // listeners
        mCallback55 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, and it is the only bit that attaches the click
                // wrapper.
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
        // Ids 13 and 8 match the ids the two setters report; any other id returns false.
        if (13 == variableId) {
            setContactAddress((com.allafen.mystory.oneday.sales.model.SherpaContactAddress) variable);
        }
        else if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContactAddress(@Nullable com.allafen.mystory.oneday.sales.model.SherpaContactAddress ContactAddress) {
        this.mContactAddress = ContactAddress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.model.SherpaContactAddress contactAddress = mContactAddress;
        java.lang.String contactAddressAddress = null;
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener clickListener = mClickListener;

        // Mask 0x5 means the address bit or the full-refresh bit; the listener bit 0x2 is in no
        // mask. Example: setClickListener alone leaves the flags at 0x2, and both 0x2 & 0x5 and
        // 0x2 & 0x4 are 0, so no view is touched.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null address leaves contactAddressAddress null, and that null is what setText
                // receives.
                if (contactAddress != null) {
                    // read contactAddress.address
                    contactAddressAddress = contactAddress.getAddress();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.checkContact.setOnClickListener(mCallback55);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddress, contactAddressAddress);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.allafen.mystory.oneday.sales.model.SherpaContactAddress contactAddress = mContactAddress;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // Both fields are copied to locals so one click uses a single listener and address even if
        // a setter runs meanwhile.
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener clickListener = mClickListener;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        // With no listener the click is dropped, and the address passed on may be null. sourceId
        // is not checked because only one wrapper exists.
        if (clickListenerJavaLangObjectNull) {
            clickListener.onClick(callbackArg_0, contactAddress);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contactAddress
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
