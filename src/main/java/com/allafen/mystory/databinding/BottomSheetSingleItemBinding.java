/*
 * Typed binding for bottom_sheet_single_item. It exposes the checkbox view and holds three
 * bindable values: the BottomSheetOption for the row, a nullable Boolean mShouldShowCheckBox and a
 * BottomSheetItemClickListener. Each value has an abstract setter for a concrete subclass and a
 * getter that returns the stored field. The static inflate and bind methods end up at
 * R.layout.bottom_sheet_single_item, using the DataBindingUtil default component when none is
 * given.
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
 * Binding for bottom_sheet_single_item: one option row of a bottom sheet, with a checkbox when the
 * sheet allows several choices.
 */
public abstract class BottomSheetSingleItemBinding extends ViewDataBinding {
    /**
     * Set once by the constructor from the subclass's mapped views, and final after that.
     */
    @NonNull
    public final android.widget.CheckBox checkbox;
    /**
     * The getter returns this field unchanged, so it is null until an option is stored.
     */
    @Bindable
    protected com.allafen.mystory.oneday.model.BottomSheetOption mBottomSheetOption;
    /**
     * A boxed Boolean, so null is a third state besides true and false. Unboxing it while null
     * throws a NullPointerException.
     */
    @Bindable
    protected java.lang.Boolean mShouldShowCheckBox;
    /**
     * Null until a listener is stored. The getter returns it unchanged.
     */
    @Bindable
    protected com.allafen.mystory.oneday.util.BottomSheetItemClickListener mItemClickListener;

    protected BottomSheetSingleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox checkbox
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = checkbox;
    }

    /**
     * Left to the subclass, which may receive null as well as an option.
     */
    public abstract void setBottomSheetOption(@Nullable com.allafen.mystory.oneday.model.BottomSheetOption BottomSheetOption);

    @Nullable
    public com.allafen.mystory.oneday.model.BottomSheetOption getBottomSheetOption() {
        return mBottomSheetOption;
    }

    /**
     * Takes the boxed value, so callers can pass null as well as true or false.
     */
    public abstract void setShouldShowCheckBox(@Nullable java.lang.Boolean ShouldShowCheckBox);

    @Nullable
    public java.lang.Boolean getShouldShowCheckBox() {
        return mShouldShowCheckBox;
    }

    /**
     * Left to the subclass, which may receive null as well as a listener.
     */
    public abstract void setItemClickListener(@Nullable com.allafen.mystory.oneday.util.BottomSheetItemClickListener ItemClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.BottomSheetItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    @NonNull
    public static BottomSheetSingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomSheetSingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the row layout against root. With attachToRoot false, the row takes root's
        // layout params without being added.
        return ViewDataBinding.<BottomSheetSingleItemBinding>inflateInternal(inflater, R.layout.bottom_sheet_single_item, root, attachToRoot, component);
    }
    @NonNull
    public static BottomSheetSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomSheetSingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the row is inflated detached.
        return ViewDataBinding.<BottomSheetSingleItemBinding>inflateInternal(inflater, R.layout.bottom_sheet_single_item, null, false, component);
    }
    public static BottomSheetSingleItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BottomSheetSingleItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from bottom_sheet_single_item.
        return (BottomSheetSingleItemBinding)bind(component, view, R.layout.bottom_sheet_single_item);
    }
}
