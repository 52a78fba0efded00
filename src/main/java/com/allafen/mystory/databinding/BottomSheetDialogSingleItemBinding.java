/*
 * Typed binding for bottom_sheet_dialog_single_item. It exposes the bottom button, checkbox and
 * title views and holds two bindable values: the BottomSheetOption the row shows and the
 * BottomSheetItemClickListener that is told about taps. The setters are abstract; the concrete
 * class stores each value, marks its own dirty bit and requests a rebind. Each getter returns
 * whatever was last stored, or null before that. The static inflate and bind methods all end up at
 * R.layout.bottom_sheet_dialog_single_item.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

/**
 * Binding for bottom_sheet_dialog_single_item: one checkable option row of a bottom sheet dialog.
 */
public abstract class BottomSheetDialogSingleItemBinding extends ViewDataBinding {
    /**
     * A plain View located by id. The concrete class binds nothing to it, and row taps are wired
     * on the root instead.
     */
    @NonNull
    public final android.view.View bottomButton;
    /**
     * Located by id only. No binding expression sets its checked state.
     */
    @NonNull
    public final android.widget.CheckBox bottomSheetContactCheckbox;
    /**
     * Its text and colour both come from the option.
     */
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvTitleBtmSheet;
    /**
     * Null until setBottomSheetOption runs. A null option gives a null title and colour 0 in the
     * concrete class.
     */
    @Bindable
    protected com.allafen.mystory.oneday.model.BottomSheetOption mBottomSheetOption;
    /**
     * The concrete class reads this when a tap happens, so while it is null, taps do nothing.
     */
    @Bindable
    protected com.allafen.mystory.oneday.util.BottomSheetItemClickListener mItemClickListener;

    protected BottomSheetDialogSingleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View bottomButton
        , android.widget.CheckBox bottomSheetContactCheckbox
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvTitleBtmSheet
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomButton = bottomButton;
        this.bottomSheetContactCheckbox = bottomSheetContactCheckbox;
        this.tvTitleBtmSheet = tvTitleBtmSheet;
    }

    /**
     * Replacing the option refreshes the title and its colour on the next pass.
     */
    public abstract void setBottomSheetOption(@Nullable com.allafen.mystory.oneday.model.BottomSheetOption BottomSheetOption);

    @Nullable
    public com.allafen.mystory.oneday.model.BottomSheetOption getBottomSheetOption() {
        return mBottomSheetOption;
    }

    /**
     * Changing the listener triggers no view update. The new listener is used from the next tap
     * on.
     */
    public abstract void setItemClickListener(@Nullable com.allafen.mystory.oneday.util.BottomSheetItemClickListener ItemClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.BottomSheetItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    @NonNull
    public static BottomSheetDialogSingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomSheetDialogSingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the row layout against root. With attachToRoot false, the row takes root's
        // layout params without being added.
        return ViewDataBinding.<BottomSheetDialogSingleItemBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_single_item, root, attachToRoot, component);
    }
    @NonNull
    public static BottomSheetDialogSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomSheetDialogSingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the row is inflated detached.
        return ViewDataBinding.<BottomSheetDialogSingleItemBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_single_item, null, false, component);
    }
    public static BottomSheetDialogSingleItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BottomSheetDialogSingleItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from bottom_sheet_dialog_single_item.
        return (BottomSheetDialogSingleItemBinding)bind(component, view, R.layout.bottom_sheet_dialog_single_item);
    }
}
