/*
 * Stores a ThemeViewModel and reports changes to it, but no view property depends on it. The
 * preview ImageView is found by resource id and handed up as the public field, while the root
 * comes from slot 0. setThemeViewModel marks flag 0x1 and invalidateAll sets 0x2. executeBindings
 * only takes and clears the flags, so the view model reaches callers through getThemeViewModel and
 * observers of property 68.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

/**
 * Binds activity_theme. The view model is held for the screen; no view is bound by expression.
 */
public class ActivityThemeBindingImpl extends ActivityThemeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps R.id.iv_preview_image to slot 1, so mapBindings stores the ImageView where the
        // constructor reads it.
        sViewsWithIds.put(R.id.iv_preview_image, 1);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityThemeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: slot 0 for the root ConstraintLayout and slot 1 for the ImageView found by
        // id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityThemeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root's binding tag is cleared, because the ImageView is found by id.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the whole-binding flag 0x2, which discards any pending 0x1. Nothing in
                // executeBindings tests either flag, so no view update is lost.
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
        // Id 68 is the one the setter passes to notifyPropertyChanged. Any other id returns false.
        if (68 == variableId) {
            setThemeViewModel((com.allafen.mystory.oneday.sales.ui.theme.ThemeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setThemeViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.theme.ThemeViewModel ThemeViewModel) {
        this.mThemeViewModel = ThemeViewModel;
        synchronized(this) {
            // Marks the view model bit. hasPendingBindings returns true until the next pass clears
            // it.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 68 first, then requestRebind schedules a pass that clears
        // the flags.
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so changes inside the view model
        // never trigger a rebind here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes and clears the flags under the lock. A setter call during the pass marks fresh
            // flags for the next pass.
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.ui.theme.ThemeViewModel themeViewModel = mThemeViewModel;

    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): themeViewModel
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
