/*
 * Fills one bottom sheet row from a BottomSheetOption and forwards taps anywhere on the row to a
 * BottomSheetItemClickListener. The dirty bits are 0x1 for the option, 0x2 for the listener and
 * 0x4 for a full invalidation. executeBindings snapshots and clears them under the lock, attaches
 * the click callback only on 0x4, and rewrites the title text and colour when 0x1 or 0x4 is set.
 * The click callback reads both the option and the listener at tap time, which is why a listener
 * change alone needs no view work.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

/**
 * Binds bottom_sheet_dialog_single_item: the title and its colour come from the option, and a tap
 * on the row goes to the item click listener with the option.
 */
public class BottomSheetDialogSingleItemBindingImpl extends BottomSheetDialogSingleItemBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The checkbox (slot 2) and the bottom button (slot 3) are found by id, carry no
        // expressions and keep their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottom_sheet_contact_checkbox, 2);
        sViewsWithIds.put(R.id.bottom_button, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @NonNull
    private final android.view.View.OnClickListener mCallback335;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public BottomSheetDialogSingleItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: 0 is the root, 1 the title, 2 the checkbox and 3 the bottom button, matching
        // the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BottomSheetDialogSingleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.CheckBox) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the tag-located views, the root and the title, have their tags cleared.
        this.tvTitleBtmSheet.setTag(null);
        setRootTag(root);
        // listeners
        mCallback335 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting drops a pending 0x1 or 0x2. Even so, 0x4 on its own still attaches
                // the click callback and refreshes the title, and the listener is read at tap time
                // anyway.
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
        // Ids 4 and 42 map to the two variables. Any other id returns false.
        if (4 == variableId) {
            setBottomSheetOption((com.allafen.mystory.oneday.model.BottomSheetOption) variable);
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
            // Example: after construction the flags are 0x4, and setting the option makes them
            // 0x5, so the next pass both attaches the callback and sets the title.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setItemClickListener(@Nullable com.allafen.mystory.oneday.util.BottomSheetItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            // Bit 0x2 is in neither mask that executeBindings tests, so a listener change alone
            // updates no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no local fields, so every change report returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so bits set meanwhile carry over to the next
            // pass.
            mDirtyFlags = 0;
        }
        java.lang.String bottomSheetOptionTitle = null;
        int bottomSheetOptionTextColor = 0;
        com.allafen.mystory.oneday.model.BottomSheetOption bottomSheetOption = mBottomSheetOption;
        com.allafen.mystory.oneday.util.BottomSheetItemClickListener itemClickListener = mItemClickListener;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null option leaves the title null and the colour at 0.
                if (bottomSheetOption != null) {
                    // read bottomSheetOption.title
                    bottomSheetOptionTitle = bottomSheetOption.getTitle();
                    // read bottomSheetOption.textColor
                    bottomSheetOptionTextColor = bottomSheetOption.getTextColor();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback335);
        }
        // Example: a new option alone gives flags 0x1, and 0x1 & 0x5 = 0x1. The title and colour
        // are refreshed, while the click step, which needs 0x4, is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleBtmSheet, bottomSheetOptionTitle);
            // getTextColor's int goes straight to setTextColor, so it has to be a colour value,
            // not a resource id. The 0 used for a null option is fully transparent.
            this.tvTitleBtmSheet.setTextColor(bottomSheetOptionTextColor);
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
        // Taps with no listener are ignored. The option is passed on even when it is null.
        if (itemClickListenerJavaLangObjectNull) {

            // Passes the option current at tap time, not the one bound at the last pass.
            itemClickListener.onClick(bottomSheetOption);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomSheetOption
        flag 1 (0x2L): itemClickListener
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
