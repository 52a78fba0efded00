/*
 * Declares the typed handle for the bottom-sheet title layout: two text views fixed at
 * construction and two bindable variables whose setters a subclass supplies. Instances come from
 * the static inflate and bind methods, each of which passes R.layout.bottom_sheet_title to the
 * library, with the short forms filling in the default binding component.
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
 * Binding for bottom_sheet_title: the title row of a bottom sheet built from a BottomSheetOption.
 */
public abstract class BottomSheetTitleBinding extends ViewDataBinding {
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvSecondaryBtmSheet;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvTitleBtmSheet;
    /**
     * Written by the subclass setter; the getter below returns the last value set, or null before
     * any set.
     */
    @Bindable
    protected com.allafen.mystory.oneday.model.BottomSheetOption mBottomSheetOption;
    @Bindable
    protected com.allafen.mystory.oneday.util.BottomSheetItemClickListener mItemClickListener;

    /**
     * Takes views the subclass constructor has already found in the inflated tree;
     * _localFieldCount is passed straight to ViewDataBinding.
     */
    protected BottomSheetTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvSecondaryBtmSheet
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvTitleBtmSheet
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSecondaryBtmSheet = tvSecondaryBtmSheet;
        this.tvTitleBtmSheet = tvTitleBtmSheet;
    }

    public abstract void setBottomSheetOption(@Nullable com.allafen.mystory.oneday.model.BottomSheetOption BottomSheetOption);

    @Nullable
    public com.allafen.mystory.oneday.model.BottomSheetOption getBottomSheetOption() {
        return mBottomSheetOption;
    }

    public abstract void setItemClickListener(@Nullable com.allafen.mystory.oneday.util.BottomSheetItemClickListener ItemClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.BottomSheetItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    /**
     * Forwards with DataBindingUtil.getDefaultComponent(), so callers without a custom binding
     * component can use this short form.
     */
    @NonNull
    public static BottomSheetTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomSheetTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BottomSheetTitleBinding>inflateInternal(inflater, R.layout.bottom_sheet_title, root, attachToRoot, component);
    }
    @NonNull
    public static BottomSheetTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomSheetTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the root comes back detached and the
        // caller must add it to a hierarchy.
        return ViewDataBinding.<BottomSheetTitleBinding>inflateInternal(inflater, R.layout.bottom_sheet_title, null, false, component);
    }
    /**
     * Binds to a view that is already inflated rather than creating one; the view must come from
     * bottom_sheet_title for the cast to hold.
     */
    public static BottomSheetTitleBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BottomSheetTitleBinding bind(@NonNull View view, @Nullable Object component) {
        return (BottomSheetTitleBinding)bind(component, view, R.layout.bottom_sheet_title);
    }
}
