/*
 * Keeps the two name fields of activity_user in step with the UserViewModel held by the base
 * class. Setting the model sets dirty bit 0x1 and a full invalidation sets 0x2; each of these also
 * requests a rebind. executeBindings then takes a locked snapshot of the bits and clears them. If
 * either bit is set, it copies the model's first and last name into the fields. No observable
 * fields are registered, so changes inside the model reach the views only when the model is set
 * again or everything is invalidated.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds activity_user: the name fields show the names UserViewModel loaded.
 */
public class ActivityUserBindingImpl extends ActivityUserBinding {

    /**
     * There are no included layouts and no id-only views, so mapBindings finds every view by its
     * binding tag.
     */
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
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated tree into a 3-slot array: slot 0 is the root ConstraintLayout, and
        // slots 1 and 2 are the first and last name fields, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is registered for change callbacks.
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
            );
        // These views were found through their tags, so the tags are cleared once mapping is done.
        this.etFirstNameEditContact.setTag(null);
        this.etLastNameEditContact.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so later bind or DataBindingUtil lookups on that view
        // return it.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the bits instead of ORing them. executeBindings treats 0x2 like
                // 0x1, so a pending model change is still applied.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed. There are no child bindings to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 71 is the only variable id this binding handles. Any other id returns false, so the
        // caller knows the variable is not part of this layout.
        if (71 == variableId) {
            setUserViewModel((com.allafen.mystory.oneday.sales.ui.accounts.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.accounts.UserViewModel UserViewModel) {
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
            // ORing keeps a pending full invalidation. For example, right after construction the
            // flags are 0x2, and this makes them 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields exist, so every change report returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and clear happen under the lock, so a setter running meanwhile sets
            // fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userViewModelFirstName = null;
        java.lang.String userViewModelLastName = null;
        com.allafen.mystory.oneday.sales.ui.accounts.UserViewModel userViewModel = mUserViewModel;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model both names stay null, and null is what the fields receive.
                if (userViewModel != null) {
                    // read userViewModel.firstName
                    userViewModelFirstName = userViewModel.getFirstName();
                    // read userViewModel.lastName
                    userViewModelLastName = userViewModel.getLastName();
                }
        }
        // Example: construction gives 0x2 and setUserViewModel adds 0x1, giving 0x3. Since 0x3 &
        // 0x3 is nonzero, both fields get the names read above.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etFirstNameEditContact, userViewModelFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etLastNameEditContact, userViewModelLastName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userViewModel
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
