/*
 * Puts the current videos adapter on the list of its layout. The setter records the adapter, sets
 * bit 0x1 and schedules a rebind, and the next executeBindings pass hands the adapter to the list.
 * The empty-state text view is found by id but gets no value here, so its content and visibility
 * are left to other code.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Attaches the videos adapter to the list.
 */
@SuppressWarnings("unchecked")
public class FragmentMyvideosBindingImpl extends FragmentMyvideosBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_empty_view is located through this id table into slot 2 and becomes tvEmptyView,
        // which has no binding expression.
        sViewsWithIds.put(R.id.tv_empty_view, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentMyvideosBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are needed: the root in 0, the list in 1 and the empty view in 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentMyvideosBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesRecyclerView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvMyvideosList.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x2 still refreshes the adapter, because executeBindings tests 0x3,
                // which covers both bits.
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
        if (BR.myvideosAdapter == variableId) {
            setMyvideosAdapter((com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter) variable);
        }
        else {
            // Ids other than myvideosAdapter are rejected with false and change nothing.
            variableSet = false;
        }
            return variableSet;
    }

    public void setMyvideosAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter MyvideosAdapter) {
        this.mMyvideosAdapter = MyvideosAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.myvideosAdapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because no observable field was registered.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the mask in one locked block keeps a bit set by a concurrent
            // setter for a later pass.
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter myvideosAdapter = mMyvideosAdapter;

        // A change to the adapter (0x1) or a full rebind (0x2) both pass the 0x3 test. The adapter
        // is read from the field at bind time, so only the latest value set is applied.
        if ((dirtyFlags & 0x3L) != 0) {
            this.rvMyvideosList.setAdapter(myvideosAdapter);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): myvideosAdapter
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
