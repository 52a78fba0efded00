/*
 * Connects a story category adapter to the single list in a layout whose root is a constraint
 * layout. The constructor maps two views, root and list, then calls invalidateAll to set the
 * full-refresh bit 0x2; setStoryCategoryAdapter stores the adapter and sets bit 0x1. Each
 * executeBindings pass clears both bits under the instance lock and sets the stored adapter on the
 * list when either was set.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Attaches the template adapter to the list.
 */
@SuppressWarnings("unchecked")
public class FragmentStoryCategoryBindingImpl extends FragmentStoryCategoryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; both the root and the list are found by their layout tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentStoryCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root, 1 the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentStoryCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvStoryCategory.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only the storyCategoryAdapter id is accepted; other ids return false without any change.
        if (BR.storyCategoryAdapter == variableId) {
            setStoryCategoryAdapter((com.allafen.mystory.oneday.sales.adapter.StoryCategoryAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStoryCategoryAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.StoryCategoryAdapter StoryCategoryAdapter) {
        this.mStoryCategoryAdapter = StoryCategoryAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of storyCategoryAdapter are told before the rebind is requested; the list
        // itself changes only in executeBindings.
        notifyPropertyChanged(BR.storyCategoryAdapter);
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
            // Bits set after this copy stay for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.adapter.StoryCategoryAdapter storyCategoryAdapter = mStoryCategoryAdapter;

        // With only 0x1 set (a new adapter) or only 0x2 (full refresh) the test passes, so a
        // refresh reapplies the current adapter, null if none was set.
        if ((dirtyFlags & 0x3L) != 0) {
            this.rvStoryCategory.setAdapter(storyCategoryAdapter);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): storyCategoryAdapter
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
