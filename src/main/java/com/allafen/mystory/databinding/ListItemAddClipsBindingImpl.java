/*
 * Stores the SalesClips value for one row and reports pending work through mDirtyFlags, while its
 * bindings pass writes to no view. setClip and invalidateAll set a bit under a lock and ask for a
 * rebind. executeBindings only takes and clears the bits, after which hasPendingBindings returns
 * false. The constructor finds the five views once through mapBindings and hands them to the
 * superclass.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Holds the clip of the row; the adapter fills the views.
 */
@SuppressWarnings("unchecked")
public class ListItemAddClipsBindingImpl extends ListItemAddClipsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The root sits at slot 0, and these four ids fill slots 1 to 4 of the five-slot array.
        sViewsWithIds.put(R.id.iv_memory_thumbnail, 1);
        sViewsWithIds.put(R.id.tv_memory_name, 2);
        sViewsWithIds.put(R.id.tv_memory_duration, 3);
        sViewsWithIds.put(R.id.iv_drag_menu, 4);
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ListItemAddClipsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemAddClipsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The index order differs from the parameter order: the drag handle is slot 4, the
        // thumbnail is 1, the duration is 3 and the name is 2. A wrong index would put the wrong
        // view in a field or fail the cast.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        this.clListItemAddMemory.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with bit 1 alone, which is the catch-all flag.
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
        // Other ids return false. A value that is not a SalesClips fails the cast.
        if (BR.clip == variableId) {
            setClip((com.allafen.mystory.oneday.sales.database.tables.SalesClips) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the clip and raises BR.clip so that observers of getClip are told. No view in this
     * class takes the value.
     */
    public void setClip(@Nullable com.allafen.mystory.oneday.sales.database.tables.SalesClips Clip) {
        this.mClip = Clip;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clip);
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
        // Reading and zeroing the flags under one lock means a setClip call during this pass
        // leaves a new bit for the next pass.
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
        flag 0 (0x1L): clip
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
