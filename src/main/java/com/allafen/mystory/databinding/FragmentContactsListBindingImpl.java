/*
 * Connects one contacts adapter to the RecyclerView of its layout. setContactListAdapter stores
 * the adapter, sets bit 0x1 and requests a rebind. executeBindings clears the mask and calls
 * setAdapter when bit 0x1 or the full-rebind bit 0x2 is set. The progress bar is only located here
 * and is never written to.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Attaches the contact list adapter to the list.
 */
@SuppressWarnings("unchecked")
public class FragmentContactsListBindingImpl extends FragmentContactsListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The progress bar is found by this id lookup and lands in slot 2, which becomes
        // pbContactsList.
        sViewsWithIds.put(R.id.pb_contacts_list, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentContactsListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: 0 for the root, 1 for the list and 2 for the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentContactsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvContactsList.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit. Because the mask 0x3 in executeBindings contains it,
                // the first pass calls setAdapter even while the adapter is still null.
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
        if (BR.contactListAdapter == variableId) {
            setContactListAdapter((com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter) variable);
        }
        else {
            // Any other variable id is refused by returning false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setContactListAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter ContactListAdapter) {
        this.mContactListAdapter = ContactListAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.contactListAdapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist here, so the switch has no cases and every change is
        // unhandled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the mask inside the lock keeps a bit that a setter sets during this pass
            // for the next pass.
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter contactListAdapter = mContactListAdapter;

        // After invalidateAll the mask is 0x2, and after setContactListAdapter alone it is 0x1.
        // Both give a nonzero result against 0x3, so the field's current value, possibly null,
        // goes to setAdapter.
        if ((dirtyFlags & 0x3L) != 0) {
            this.rvContactsList.setAdapter(contactListAdapter);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contactListAdapter
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
