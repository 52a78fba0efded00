/*
 * Implements the activity_media_player binding. The constructor finds the layout's eleven views
 * through mapBindings, creates one click callback for each of the ten tappable views, and marks
 * the binding dirty. The first executeBindings pass attaches those callbacks. Each one later calls
 * back into _internalCallbackOnClick with its own source id, and that method forwards the tap to
 * whatever CustomClickListener is set at that moment. The setters store a value, raise a dirty
 * bit, notify observers and request a rebind. mDirtyFlags is the state the setters and
 * executeBindings share, and it is always touched under synchronized(this).
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds activity_media_player: the player view and each mode button call the click listener.
 */
public class ActivityMediaPlayerBindingImpl extends ActivityMediaPlayerBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null: the layout has no included layouts and no views looked up by id alone,
     * so mapBindings collects only the tagged views.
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
    // variables
    @NonNull
    private final android.view.View.OnClickListener mCallback312;
    /**
     * Together with mCallback312 above and the eight below, these are the ten per-view callbacks.
     * Each wraps this binding and one source id.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback313;
    @NonNull
    private final android.view.View.OnClickListener mCallback314;
    @NonNull
    private final android.view.View.OnClickListener mCallback315;
    @NonNull
    private final android.view.View.OnClickListener mCallback316;
    @NonNull
    private final android.view.View.OnClickListener mCallback317;
    @NonNull
    private final android.view.View.OnClickListener mCallback318;
    @NonNull
    private final android.view.View.OnClickListener mCallback319;
    @NonNull
    private final android.view.View.OnClickListener mCallback320;
    @NonNull
    private final android.view.View.OnClickListener mCallback321;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityMediaPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 11 slots. Index 0 is the root ConstraintLayout, and 1 to
        // 10 are the player view and buttons, which the private constructor casts in the
        // superclass's parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityMediaPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means the binding observes no observable fields, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[3]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[9]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[10]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[8]
            );
        // The root is kept here only; ActivityMediaPlayerBinding has no public field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags were read by mapBindings to place each view in the array. Nulling them frees
        // the tag slot for other code.
        this.mboundView0.setTag(null);
        this.mediaBackBtn.setTag(null);
        this.mediaRerecordBtn.setTag(null);
        this.mediaSavedBtn.setTag(null);
        this.mediaThumbnailBtn.setTag(null);
        this.mediaTrimBtn.setTag(null);
        this.singlePlayerView.setTag(null);
        this.thumbnailCancelBtn.setTag(null);
        this.thumbnailSaveBtn.setTag(null);
        this.trimCancelBtn.setTag(null);
        this.trimSaveBtn.setTag(null);
        // Links the root view back to this binding so that bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback312 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        // Source ids 1 to 10 are the values _internalCallbackOnClick switches on. For example,
        // trimSaveBtn gets mCallback319, built with id 8, so its taps reach case 8.
        mCallback313 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        mCallback314 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        mCallback315 = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
        mCallback316 = new com.allafen.mystory.generated.callback.OnClickListener(this, 5);
        mCallback317 = new com.allafen.mystory.generated.callback.OnClickListener(this, 6);
        mCallback318 = new com.allafen.mystory.generated.callback.OnClickListener(this, 7);
        mCallback319 = new com.allafen.mystory.generated.callback.OnClickListener(this, 8);
        mCallback320 = new com.allafen.mystory.generated.callback.OnClickListener(this, 9);
        mCallback321 = new com.allafen.mystory.generated.callback.OnClickListener(this, 10);
        // Runs last so that the fields and callbacks above all exist before the first rebind is
        // requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. This overwrites the all-ones start value of mDirtyFlags
                // and leaves only bit 0x4, the bit executeBindings checks before attaching click
                // listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, so after setClickListener (0x1) or setSingleMediaViewModel (0x2)
            // this reports pending work until the next executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // 8 and 62 are the only ids this binding accepts, and they match the ids passed to
        // notifyPropertyChanged. setVariable(62, vm) stores vm and returns true; setVariable(5, x)
        // changes nothing and returns false.
        boolean variableSet = true;
        if (8 == variableId) {
            // A value of the wrong type throws ClassCastException here instead of making the
            // method return false.
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else if (62 == variableId) {
            setSingleMediaViewModel((com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        // _internalCallbackOnClick reads this field directly, so the next tap uses the new
        // listener even before any rebind runs.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 8 matches the id accepted in setVariable; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setSingleMediaViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerViewModel SingleMediaViewModel) {
        // Kept for getSingleMediaViewModel; it raises bit 0x2 and notifies observers under id 62.
        this.mSingleMediaViewModel = SingleMediaViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty, so every call returns false and no field change ever triggers a
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means that a setter running during
            // this pass sets bits in the fresh mDirtyFlags and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerViewModel singleMediaViewModel = mSingleMediaViewModel;

        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.singlePlayerView.setOnClickListener(mCallback312);
            // These attachments run only on a pass with bit 0x4 set. Changing the click listener
            // needs no reattachment, because each callback looks up mClickListener when tapped.
            this.mediaBackBtn.setOnClickListener(mCallback313);
            this.mediaTrimBtn.setOnClickListener(mCallback314);
            this.mediaThumbnailBtn.setOnClickListener(mCallback315);
            this.mediaRerecordBtn.setOnClickListener(mCallback316);
            this.mediaSavedBtn.setOnClickListener(mCallback317);
            this.trimCancelBtn.setOnClickListener(mCallback318);
            this.trimSaveBtn.setOnClickListener(mCallback319);
            this.thumbnailCancelBtn.setOnClickListener(mCallback320);
            this.thumbnailSaveBtn.setOnClickListener(mCallback321);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;

        // The id picks the source view: 1 player view, 2 back, 3 trim, 4 thumbnail, 5 re-record, 6
        // saved, 7 trim cancel, 8 trim save, 9 thumbnail cancel, 10 thumbnail save. Every case
        // forwards the same tapped View, so the listener must branch on the view itself.
        switch(sourceId) {
            case 1: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                // With no listener set, a tap does nothing instead of throwing
                // NullPointerException; the same check repeats in each case.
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
            case 4: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {

                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {

                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {

                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {

                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 8: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {

                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 9: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {

                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            // 10 is the highest id the constructor creates; any other id matches no case, and
            // nothing is called.
            case 10: {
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
        flag 1 (0x2L): singleMediaViewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
