/*
 * Wires six fixed click callbacks on the edit-video layout and routes each tap to a handler chosen
 * by the callback's source id. The callbacks are created in the constructor and attached in
 * executeBindings only when the full-invalidation bit 0x4 is set, which invalidateAll supplies on
 * construction. Setting the click listener or the view model marks a bit and requests a rebind.
 * Both values are read fresh on every tap, so a new value applies to the next one: ids 1 to 3 go
 * to the click listener, and ids 4 to 6 go to the view model's theme, music and preview methods.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds activity_edit_video: add clip, edit thumbnail and Next call the click listener; theme,
 * music and the preview image call EditVideoViewModel.
 */
public class ActivityEditVideoBindingImpl extends ActivityEditVideoBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts and no views found by id alone, so both tables are null.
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
    /**
     * These are the theme and music rows. They have no public field, so the callbacks attached in
     * executeBindings are their only wiring.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    // variables
    @NonNull
    private final android.view.View.OnClickListener mCallback306;
    /**
     * Each callback keeps the id it is built with: 306 to 311 carry 1 to 6 and are attached to add
     * clip, thumbnail, Next, theme, music and preview in that order.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback307;
    @NonNull
    private final android.view.View.OnClickListener mCallback308;
    @NonNull
    private final android.view.View.OnClickListener mCallback309;
    @NonNull
    private final android.view.View.OnClickListener mCallback310;
    @NonNull
    private final android.view.View.OnClickListener mCallback311;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityEditVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 7 views, indexed 0 to 6 as the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityEditVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 6 is the preview image, 3 the Next row, 1 the add-clip text and 2 the thumbnail
        // text. Index 0 is the root, and 4 and 5 are the theme and music rows kept privately
        // below.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        // The tags mapBindings used to locate views are cleared once each view is held in a field.
        this.ivPreviewEditVideo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.rlEditVideoNext.setTag(null);
        this.tvAddClip.setTag(null);
        this.tvEditThumbnail.setTag(null);
        // Stores this binding on the root so that a later bind on the same view returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback306 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback307 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        mCallback308 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        mCallback309 = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
        mCallback310 = new com.allafen.mystory.generated.callback.OnClickListener(this, 5);
        mCallback311 = new com.allafen.mystory.generated.callback.OnClickListener(this, 6);
        // Sets bit 0x4 so that the first pass attaches all six callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit executeBindings tests, so this assignment is what gets the
                // callbacks attached.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or invalidateAll ran after the last pass cleared the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller knows the variable
        // was not applied.
        boolean variableSet = true;
        if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else if (24 == variableId) {
            setEditVideoViewModel((com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModel) variable);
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
            // This bit requests a pass, and that pass attaches callbacks only when 0x4 is set; the
            // new listener still takes effect because the tap handler reads mClickListener each
            // time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setEditVideoViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModel EditVideoViewModel) {
        this.mEditVideoViewModel = EditVideoViewModel;
        synchronized(this) {
            // As with the listener, the new view model is used from the next tap on, because the
            // tap handler reads mEditVideoViewModel each time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change reports false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter called during this pass sets
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModel editVideoViewModel = mEditVideoViewModel;

        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.tvAddClip.setOnClickListener(mCallback306);
            // setOnClickListener also makes each view clickable, and because nothing replaces
            // these listeners they remain for the life of the binding.
            this.tvEditThumbnail.setOnClickListener(mCallback307);
            this.rlEditVideoNext.setOnClickListener(mCallback308);
            this.mboundView4.setOnClickListener(mCallback309);
            this.mboundView5.setOnClickListener(mCallback310);
            this.ivPreviewEditVideo.setOnClickListener(mCallback311);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // editVideoViewModel
        com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModel editVideoViewModel = mEditVideoViewModel;
        // editVideoViewModel != null
        boolean editVideoViewModelJavaLangObjectNull = false;

        // Cases 1 to 3 all call the same listener, which tells add clip, thumbnail and Next apart
        // by the view it receives.
        switch(sourceId) {
            case 1: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                // A tap with no listener set is dropped.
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
                // editVideoViewModel != null
                editVideoViewModelJavaLangObjectNull = (editVideoViewModel) != (null);
                // With no view model set, taps on theme, music and preview are ignored instead of
                // throwing.
                if (editVideoViewModelJavaLangObjectNull) {

                    editVideoViewModel.openTheme();
                }
                break;
            }
            case 5: {
                // editVideoViewModel != null
                editVideoViewModelJavaLangObjectNull = (editVideoViewModel) != (null);
                if (editVideoViewModelJavaLangObjectNull) {

                    editVideoViewModel.openMusic();
                }
                break;
            }
            case 6: {
                // editVideoViewModel != null
                editVideoViewModelJavaLangObjectNull = (editVideoViewModel) != (null);
                if (editVideoViewModelJavaLangObjectNull) {

                    editVideoViewModel.openPreview();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): editVideoViewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
