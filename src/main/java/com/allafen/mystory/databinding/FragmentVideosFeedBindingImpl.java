/*
 * Binds a fragment layout whose RecyclerView takes a VideoFeedAdapter handed in from outside. The
 * setter or invalidateAll sets bits in mDirtyFlags and asks for a rebind. executeBindings then
 * copies and clears those bits under the object lock, and gives the adapter to the list when
 * either bit is set. The empty-state text and the progress bar are only looked up here, never
 * written.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class FragmentVideosFeedBindingImpl extends FragmentVideosFeedBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.emptyTextView, 2);
        sViewsWithIds.put(R.id.videosProgressBar, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentVideosFeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 4 slots: the root at 0, the list at 1, and the empty-state text and
        // progress bar at 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentVideosFeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvVideosList.setTag(null);
        setRootTag(root);
        // Forces the first pass, so at the first executeBindings the list receives the adapter,
        // which is null if none has been set yet.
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
        // 73 is the same id that setVideoFeedAdapter reports. Any other id returns false so the
        // caller sees this layout has no such variable, and a value of the wrong type fails the
        // cast.
        if (73 == variableId) {
            setVideoFeedAdapter((com.allafen.mystory.oneday.sales.adapter.VideoFeedAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideoFeedAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.VideoFeedAdapter VideoFeedAdapter) {
        this.mVideoFeedAdapter = VideoFeedAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock means a setter that runs during this
            // pass sets its bit for a later pass instead of losing it.
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.adapter.VideoFeedAdapter videoFeedAdapter = mVideoFeedAdapter;
        // Example: after construction the flags are 0x2, and after setVideoFeedAdapter they are
        // 0x1. Either one ANDed with 0x3 is nonzero, so the adapter is set again.
        if ((dirtyFlags & 0x3L) != 0) {
            this.rvVideosList.setAdapter(videoFeedAdapter);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoFeedAdapter
        flag 1 (0x2L): null
    flag mapping end*/
}
