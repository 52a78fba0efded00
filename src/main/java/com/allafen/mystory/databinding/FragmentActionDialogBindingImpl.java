/*
 * Binds three variables (a title string, a list adapter and a click listener) onto the views that
 * mapBindings finds, and tracks pending changes in the bit mask mDirtyFlags. Each setter stores
 * its value, sets its own bit and requests a rebind. executeBindings then takes and clears the
 * mask under the lock and touches only the views whose bits are set. The close icon and the resend
 * button both go through _internalCallbackOnClick, which reads the listener and the title at click
 * time, so changing the listener needs no rebind.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Shows the video title and the recipients list; both buttons report to customItemClickListener.
 */
@SuppressWarnings("unchecked")
public class FragmentActionDialogBindingImpl extends FragmentActionDialogBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 5 is filled by looking up tv_creator_txt by its id and reaches the superclass as
        // its fourth view. executeBindings never writes to it, and its tag is not cleared below.
        sViewsWithIds.put(R.id.tv_creator_txt, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback125;
    @Nullable
    private final android.view.View.OnClickListener mCallback126;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentActionDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the size of the bindings array (slots 0 to 5). It must change together with the
        // slot casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentActionDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange never reacts.
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // These views were located by their tags, and clearing the tags removes those markers once
        // the views sit in their fields.
        this.btnResentInvites.setTag(null);
        this.ivClose.setTag(null);
        this.mboundView0.setTag(null);
        this.rvActions.setTag(null);
        this.tvVideoTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback125 = new com.allafen.mystory.generated.callback.OnClickListener(this, 125);
        // Both objects call back into _internalCallbackOnClick with their id: executeBindings
        // gives 125 to ivClose and 126 to btnResentInvites. They are built before invalidateAll,
        // so the first bind attaches non-null listeners.
        mCallback126 = new com.allafen.mystory.generated.callback.OnClickListener(this, 126);
        // This replaces the all-ones start value of the mask with 0x8, so the first pass sets the
        // title, the adapter and both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is enough, because every mask tested in executeBindings (0x9, 0xa,
                // 0x8) contains it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true while any bit is set, even bit 0x4, which leads to no view update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.videoTitle == variableId) {
            setVideoTitle((java.lang.String) variable);
        }
        else if (BR.actionsAdapter == variableId) {
            setActionsAdapter((com.allafen.mystory.oneday.sales.adapter.ActionsAdapter) variable);
        }
        else if (BR.customItemClickListener == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            // For an id this layout does not declare, the method returns false and ignores the
            // value.
            return variableSet;
    }

    /**
     * The order is store, mark, schedule. Several setters called before the rebind runs OR their
     * bits into one mask, and one executeBindings pass handles them all.
     */
    public void setVideoTitle(@Nullable java.lang.String VideoTitle) {
        this.mVideoTitle = VideoTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.videoTitle);
        super.requestRebind();
    }

    public void setActionsAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.ActionsAdapter ActionsAdapter) {
        this.mActionsAdapter = ActionsAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.actionsAdapter);
        super.requestRebind();
    }

    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            // Bit 0x4 matches no mask in executeBindings, so setting the listener changes no view;
            // a click picks up the new listener directly.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.customItemClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no change is ever reported as handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The mask is read and cleared in one locked step. A setter that runs during the bind
            // sets its bit on the cleared mask and gets a later pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String videoTitle = mVideoTitle;
        com.allafen.mystory.oneday.sales.adapter.ActionsAdapter actionsAdapter = mActionsAdapter;

        // The mask 0x9 is the title bit or the full-rebind bit. For example, after setVideoTitle
        // alone the mask is 0x1: 0x1&0x9 is nonzero, so the text is set, while 0x1&0xa and 0x1&0x8
        // are zero, so the adapter and the click listeners are left alone.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVideoTitle, videoTitle);
        }
        // The mask 0xa is the adapter bit 0x2 or the full-rebind bit 0x8. A null adapter is passed
        // on to setAdapter as is.
        if ((dirtyFlags & 0xaL) != 0) {
            this.rvActions.setAdapter(actionsAdapter);
        }
        // The click listeners are attached only on a full rebind, since the two callback objects
        // are final and never change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.ivClose.setOnClickListener(mCallback125);
            this.btnResentInvites.setOnClickListener(mCallback126);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 125: {
                // videoTitle
                java.lang.String videoTitle = mVideoTitle;
                // customItemClickListener
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
                boolean customItemClickListenerJavaLangObjectNull = false;
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                // With no listener set, the click is dropped. The title passed on is whatever
                // mVideoTitle holds at the moment of the click and may be null.
                if (customItemClickListenerJavaLangObjectNull) {
                    customItemClickListener.onClick(callbackArg_0, videoTitle);
                }
                break;
            }
            // The resend button takes the same path as close, so the listener can only tell them
            // apart by the View it receives.
            case 126: {
                // videoTitle
                java.lang.String videoTitle = mVideoTitle;
                // customItemClickListener
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
                boolean customItemClickListenerJavaLangObjectNull = false;
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {
                    customItemClickListener.onClick(callbackArg_0, videoTitle);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoTitle
        flag 1 (0x2L): actionsAdapter
        flag 2 (0x4L): customItemClickListener
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
