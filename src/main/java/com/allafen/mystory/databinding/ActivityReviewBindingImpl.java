/*
 * Maps the inflated activity_review views and updates them when the click listener or the reshare
 * flag changes. Each setter stores its value, sets a dirty bit and requests a rebind.
 * executeBindings takes and clears the bits, attaches the three row callbacks on a full
 * invalidate, and sets the save row's visibility when the reshare flag changed or a full
 * invalidate is pending. Taps on the publish, save and share rows arrive at
 * _internalCallbackOnClick with source ids 1 to 3 and go to the current listener.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

/**
 * Binds activity_review: the three action rows call the click listener, and the save row is hidden
 * in a reshare.
 */
public class ActivityReviewBindingImpl extends ActivityReviewBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the RecyclerView is found by id; the three rows at indices 1 to 3 are found by
        // their binding tags instead, which the setTag(null) calls below clear.
        sViewsWithIds.put(R.id.rv_review, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @NonNull
    private final android.view.View.OnClickListener mCallback330;
    @NonNull
    private final android.view.View.OnClickListener mCallback331;
    @NonNull
    private final android.view.View.OnClickListener mCallback332;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityReviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots cover the root, the three rows and the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityReviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlPublish.setTag(null);
        this.rlSaveToMyvideo.setTag(null);
        this.rlShareToYourSelf.setTag(null);
        setRootTag(root);
        // listeners
        mCallback330 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback331 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        mCallback332 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks the full pass; it also falls in the 0x6 mask, so the save row's
                // visibility is recomputed along with the callbacks.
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
        // Ids 8 and 39 match the ids the two setters pass to notifyPropertyChanged; an unknown id
        // returns false.
        if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else if (39 == variableId) {
            setIsReshare((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // No branch in executeBindings tests 0x1, so a new listener changes no view; taps pick
            // it up because the callbacks read mClickListener when they fire.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setIsReshare(@Nullable java.lang.Boolean IsReshare) {
        this.mIsReshare = IsReshare;
        synchronized(this) {
            // Bit 0x2 falls in the 0x6 mask, so the next pass recomputes the save row's
            // visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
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
            // The snapshot is taken and cleared under the lock, so a setter running during the
            // pass sets its bit again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        java.lang.Boolean isReshare = mIsReshare;

        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.rlPublish.setOnClickListener(mCallback330);
            this.rlSaveToMyvideo.setOnClickListener(mCallback331);
            this.rlShareToYourSelf.setOnClickListener(mCallback332);
        }
        // 0x6 covers a reshare change or a full invalidate; setIsReshare(true) gives dirtyFlags
        // 0x2, and 0x2 & 0x6 = 0x2, so the row is hidden, while 0x2 & 0x4 = 0, so the callbacks
        // are not reattached.
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.rlSaveToMyvideo.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(isReshare) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;

        // All three cases call the same onClick with the tapped row, so the listener must tell the
        // rows apart by the view; with a null listener, or a source id outside 1 to 3, the tap
        // does nothing.
        switch(sourceId) {
            case 1: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {

                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {

                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {

                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): isReshare
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
