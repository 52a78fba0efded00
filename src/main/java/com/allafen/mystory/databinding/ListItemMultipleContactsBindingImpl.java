/*
 * Connects the list_item_multiple_contacts views to two bound values, a contact and its holder,
 * and records in mDirtyFlags which of them changed. setVariable sends a variable id to setContact
 * or setHolder. Each setter stores its value, sets its bit, notifies observers and asks for a
 * rebind. executeBindings later takes and clears the bits in one locked step.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Holds the contact and its holder; the adapter fills the views.
 */
@SuppressWarnings("unchecked")
public class ListItemMultipleContactsBindingImpl extends ListItemMultipleContactsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The slot numbers index the array that mapBindings returns. Slot 0 is the root, so these
        // three ids take slots 1 to 3, which is why the constructor asks for an array of 4.
        sViewsWithIds.put(R.id.tv_contact_name, 1);
        sViewsWithIds.put(R.id.tv_contact_address, 2);
        sViewsWithIds.put(R.id.btn_select, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ListItemMultipleContactsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemMultipleContactsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the checkbox, address and name in that order, so the slots go
        // in as 3, 2, 1. A local field count of 0 means no observable fields are watched.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // This clears the tag the root carried while its views were mapped. setRootTag then ties
        // the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 2 stands for a full refresh. It is assigned rather than OR-ed, so any
                // single-variable bits set before this are dropped.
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
        if (BR.contact == variableId) {
            setContact((com.allafen.mystory.oneday.sales.model.ContactModel) variable);
        }
        else if (BR.holder == variableId) {
            setHolder((com.allafen.mystory.oneday.sales.adapter.MultipleContactsAdapter.ContactHolder) variable);
        }
        else {
            // An unknown id returns false, so the caller can tell the variable is not part of this
            // layout. A known id with a value of the wrong type fails at the cast.
            variableSet = false;
        }
            return variableSet;
    }

    public void setContact(@Nullable com.allafen.mystory.oneday.sales.model.ContactModel Contact) {
        this.mContact = Contact;
        synchronized(this) {
            // Bits add up until executeBindings clears them. Setting the contact and then the
            // holder before a rebind leaves 0x1 | 0x2 = 0x3, with one rebind pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.contact);
        super.requestRebind();
    }

    public void setHolder(@Nullable com.allafen.mystory.oneday.sales.adapter.MultipleContactsAdapter.ContactHolder Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.holder);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never reports a change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The read and the zeroing happen under the same lock the setters use. A bit set during
        // the swap is therefore either taken now or kept for the next pass, and hasPendingBindings
        // reports false right after.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contact
        flag 1 (0x2L): holder
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
