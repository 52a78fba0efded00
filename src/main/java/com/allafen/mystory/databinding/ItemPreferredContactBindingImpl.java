/*
 * Binds a SherpaContactAddress to a single text view: setting the address marks a dirty bit and
 * schedules a rebind, and executeBindings later copies the address name into tvContactName. The
 * constructor finds the views by their binding tags, clears those tags, and calls invalidateAll,
 * so the first pass uses whatever address is set by then. mDirtyFlags is the only shared state.
 * The setter and invalidateAll write it under the instance lock, and executeBindings reads and
 * clears it in one locked step.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Shows the contact name of the row.
 */
@SuppressWarnings("unchecked")
public class ItemPreferredContactBindingImpl extends ItemPreferredContactBinding {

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
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemPreferredContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: index 0 is the root ConstraintLayout and index 1 is the name view.
        // There are no includes or id-only views, so both extra tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemPreferredContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The layout's binding tags are cleared once the views are mapped, and setRootTag then
        // records this binding on the root view.
        this.mboundView0.setTag(null);
        this.tvContactName.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any earlier bits are dropped; 0x2 alone still
                // passes the 0x3 test in executeBindings, so the name is rebound.
                mDirtyFlags = 0x2L;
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
        if (BR.contactAddress == variableId) {
            setContactAddress((com.allafen.mystory.oneday.sales.model.SherpaContactAddress) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContactAddress(@Nullable com.allafen.mystory.oneday.sales.model.SherpaContactAddress ContactAddress) {
        this.mContactAddress = ContactAddress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.contactAddress);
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.model.SherpaContactAddress contactAddress = mContactAddress;

        // Runs when the address changed (0x1) or after invalidateAll (0x2); a null address leaves
        // the name null, so the view shows no text.
        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.String contactAddressName = null;
            if (contactAddress != null) {
                // read contactAddress.name
                contactAddressName = contactAddress.getName();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactName, contactAddressName);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contactAddress
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
