/*
 * Keeps the visibility of ivThemeSelection in step with isShow. setIsShow and invalidateAll set
 * bits in mDirtyFlags under a lock and request a rebind. executeBindings then takes and clears
 * those bits in one locked step and, if either bit is set, maps isShow to VISIBLE or GONE. The
 * constructor ends by invalidating, so the first pass always applies the current value.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Shows the theme picture only when isShow is true.
 */
@SuppressWarnings("unchecked")
public class ItemThemeBindingImpl extends ItemThemeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 4 are found by id, and the root and the picture take slots 0 and 1, which is
        // why the array passed to mapBindings below has size 5.
        sViewsWithIds.put(R.id.cl_right, 2);
        sViewsWithIds.put(R.id.tv_theme_name, 3);
        sViewsWithIds.put(R.id.tv_theme_status, 4);
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemThemeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemThemeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            );
        // Clears the tags mapBindings used to find these views, which frees them for other use.
        this.itemThemeContainer.setTag(null);
        this.ivThemeSelection.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the catch-all flag. Because executeBindings tests mask 0x3, this bit
                // forces the visibility update even if isShow was never set.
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
        // Other ids return false, so the caller learns that this layout lacks the variable. A
        // value that is not a Boolean fails the cast.
        if (BR.isShow == variableId) {
            setIsShow((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The views do not change here. The bit set below makes the next executeBindings pass reapply
     * the visibility.
     */
    public void setIsShow(@Nullable java.lang.Boolean IsShow) {
        this.mIsShow = IsShow;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isShow);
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
            // Zeroing the flags inside the lock means a setter that runs during this pass sets a
            // fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isShow = mIsShow;

        if ((dirtyFlags & 0x3L) != 0) {
            boolean androidxDatabindingViewDataBindingSafeUnboxIsShow = false;
            int isShowViewVISIBLEViewGONE = 0;
            // read androidx.databinding.ViewDataBinding.safeUnbox(isShow)
            androidxDatabindingViewDataBindingSafeUnboxIsShow = androidx.databinding.ViewDataBinding.safeUnbox(isShow);
            // safeUnbox turns null into false. So null or FALSE gives GONE, which also frees the
            // view's space, and TRUE gives VISIBLE.
            isShowViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            this.ivThemeSelection.setVisibility(isShowViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isShow
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
