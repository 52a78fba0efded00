/*
 * Keeps one bottom-sheet row in step with its three variables through a bitmask of dirty flags.
 * Each setter stores its value, sets its own bit and requests a rebind; executeBindings then takes
 * and clears the mask under the object lock and updates only the views whose bits are set.
 * invalidateAll sets a separate bit that redraws everything, and it is the only path that hands
 * the click callback to the row. The callback reads the current option and listener at tap time,
 * not the values from the last bind.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds bottom_sheet_single_item: title, colour and checked state come from the option, the
 * checkbox shows when shouldShowCheckBox is true, and a tap on the row goes to the item click
 * listener.
 */
public class BottomSheetSingleItemBindingImpl extends BottomSheetSingleItemBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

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
     * Root is slot 0, this text view is slot 1 and the inherited checkbox is slot 2; the private
     * constructor casts each slot to a fixed type, so the slot order must match the layout.
     */
    @NonNull
    private final com.allafen.mystory.oneday.util.custom_view.CesTextView mboundView1;
    // variables
    @NonNull
    private final android.view.View.OnClickListener mCallback336;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public BottomSheetSingleItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BottomSheetSingleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[2]
            );
        this.checkbox.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback336 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback336 is built because the first bind it schedules attaches that
        // callback to the root view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 is part of every mask in executeBindings (0x8, 0x9,
                // 0xa), so this one bit redraws the whole row and replaces the all-ones start
                // value.
                mDirtyFlags = 0x8L;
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

    /**
     * Routes by the same ids each setter passes to notifyPropertyChanged; any other id changes
     * nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setBottomSheetOption((com.allafen.mystory.oneday.model.BottomSheetOption) variable);
        }
        else if (60 == variableId) {
            setShouldShowCheckBox((java.lang.Boolean) variable);
        }
        else if (42 == variableId) {
            setItemClickListener((com.allafen.mystory.oneday.util.BottomSheetItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBottomSheetOption(@Nullable com.allafen.mystory.oneday.model.BottomSheetOption BottomSheetOption) {
        this.mBottomSheetOption = BottomSheetOption;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setShouldShowCheckBox(@Nullable java.lang.Boolean ShouldShowCheckBox) {
        this.mShouldShowCheckBox = ShouldShowCheckBox;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    /**
     * No bind mask tests bit 0x4, so a new listener changes no view; the click callback reads it
     * the next time the row is tapped.
     */
    @Override
    public void setItemClickListener(@Nullable com.allafen.mystory.oneday.util.BottomSheetItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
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
        // Copying and clearing under the lock means a setter that runs during this pass sets a
        // fresh bit and requests another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null option these defaults stay as they are, so the row gets null text, colour 0
        // (fully transparent) and an unchecked box.
        java.lang.String bottomSheetOptionTitle = null;
        int bottomSheetOptionTextColor = 0;
        boolean bottomSheetOptionIsChecked = false;
        com.allafen.mystory.oneday.model.BottomSheetOption bottomSheetOption = mBottomSheetOption;
        java.lang.Boolean shouldShowCheckBox = mShouldShowCheckBox;
        com.allafen.mystory.oneday.util.BottomSheetItemClickListener itemClickListener = mItemClickListener;

        // Example: after setBottomSheetOption alone the flags are 0x1; 0x1 & 0x9 is non-zero, so
        // title, colour and checked state refresh, while 0x1 & 0xa is zero and visibility is left
        // alone.
        if ((dirtyFlags & 0x9L) != 0) {

                if (bottomSheetOption != null) {
                    // read bottomSheetOption.title
                    bottomSheetOptionTitle = bottomSheetOption.getTitle();
                    // read bottomSheetOption.textColor
                    bottomSheetOptionTextColor = bottomSheetOption.getTextColor();
                    // read bottomSheetOption.checked
                    bottomSheetOptionIsChecked = bottomSheetOption.isChecked();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback336);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, bottomSheetOptionTitle);
            this.mboundView1.setTextColor(bottomSheetOptionTextColor);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox, bottomSheetOptionIsChecked);
        }
        // safeUnbox turns a null Boolean into false, so an unset flag hides the checkbox with
        // GONE, which also frees its space.
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            this.checkbox.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(shouldShowCheckBox) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // bottomSheetOption
        com.allafen.mystory.oneday.model.BottomSheetOption bottomSheetOption = mBottomSheetOption;
        // itemClickListener
        com.allafen.mystory.oneday.util.BottomSheetItemClickListener itemClickListener = mItemClickListener;
        // itemClickListener != null
        boolean itemClickListenerJavaLangObjectNull = false;

        // itemClickListener != null
        itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);
        // sourceId goes unchecked since only callback id 1 exists; the option is passed on even
        // when null, and a null listener makes the tap do nothing.
        if (itemClickListenerJavaLangObjectNull) {

            itemClickListener.onClick(bottomSheetOption);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomSheetOption
        flag 1 (0x2L): shouldShowCheckBox
        flag 2 (0x4L): itemClickListener
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
