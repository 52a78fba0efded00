/*
 * Turns the two Boolean variables into the visibility of two LinearLayouts: showEmptyView drives
 * the layout at slot 1 and hasCategories the layout at slot 2. Each layout is VISIBLE when its
 * value is true and GONE when it is false or null. Each setter ORs its own dirty bit (0x1 or 0x2),
 * and invalidateAll sets 0x4. executeBindings tests the masks 0x5 and 0x6, so each layout is
 * updated only when its own variable or the whole binding has changed. The two variables are
 * independent, so both layouts can be visible at once.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds activity_select_story: showEmptyView shows the no-template view and hasCategories the tabs
 * with their pager.
 */
public class ActivitySelectStoryBindingImpl extends ActivitySelectStoryBinding {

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
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivitySelectStoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots found by binding tag: slot 0 is the root ConstraintLayout, and slots 1 and 2
        // are the two LinearLayouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySelectStoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is part of both 0x5 and 0x6, so the next pass applies both visibilities from
                // the current values.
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
        // Ids 61 and 28 match the ids these setters pass to notifyPropertyChanged. Any other id
        // returns false.
        if (61 == variableId) {
            setShowEmptyView((java.lang.Boolean) variable);
        }
        else if (28 == variableId) {
            setHasCategories((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowEmptyView(@Nullable java.lang.Boolean ShowEmptyView) {
        this.mShowEmptyView = ShowEmptyView;
        synchronized(this) {
            // Marks only the showEmptyView bit, so the next pass leaves the slot 2 layout
            // untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    public void setHasCategories(@Nullable java.lang.Boolean HasCategories) {
        this.mHasCategories = HasCategories;
        synchronized(this) {
            // Marks only the hasCategories bit, so the next pass leaves the slot 1 layout
            // untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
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
            // Takes and clears the flags under the lock, so a setter call during this pass marks
            // fresh flags for the next one.
            mDirtyFlags = 0;
        }
        java.lang.Boolean showEmptyView = mShowEmptyView;
        java.lang.Boolean hasCategories = mHasCategories;

        // Example: after only setShowEmptyView(true), the flags are 0x1. 0x1 & 0x5 is nonzero, so
        // slot 1 becomes VISIBLE, while 0x1 & 0x6 is zero and slot 2 is not touched. safeUnbox
        // turns null into false, so a null value gives GONE.
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            this.mboundView1.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(showEmptyView) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        // Example: after only setHasCategories(false), the flags are 0x2. 0x2 & 0x6 is nonzero, so
        // slot 2 becomes GONE, while slot 1 is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.mboundView2.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(hasCategories) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showEmptyView
        flag 1 (0x2L): hasCategories
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
