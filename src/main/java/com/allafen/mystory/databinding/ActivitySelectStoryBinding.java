/*
 * Declares the typed binding for activity_select_story, with two nullable Boolean variables,
 * showEmptyView and hasCategories, and no public view fields. The getters return the stored
 * values. The setters are abstract, and the subclass implements them by storing the value and
 * scheduling the visibility update. Every static inflate and bind overload resolves to
 * ViewDataBinding with this layout id and the default DataBindingComponent when none is given.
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
 * Binding for activity_select_story: the template tabs, or the empty view when there are no
 * categories.
 */
public abstract class ActivitySelectStoryBinding extends ViewDataBinding {
    /**
     * Null is allowed here. The subclass unboxes null as false, which hides the related view.
     */
    @Bindable
    protected java.lang.Boolean mShowEmptyView;
    /**
     * Same nullability rule as mShowEmptyView: a null value is treated as false when the view is
     * bound.
     */
    @Bindable
    protected java.lang.Boolean mHasCategories;

    protected ActivitySelectStoryBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implementations must store the value in mShowEmptyView and request a rebind, so the
     * visibility change reaches the view.
     */
    public abstract void setShowEmptyView(@Nullable java.lang.Boolean ShowEmptyView);

    @Nullable
    public java.lang.Boolean getShowEmptyView() {
        return mShowEmptyView;
    }

    /**
     * Implementations must store the value in mHasCategories and request a rebind.
     */
    public abstract void setHasCategories(@Nullable java.lang.Boolean HasCategories);

    @Nullable
    public java.lang.Boolean getHasCategories() {
        return mHasCategories;
    }

    @NonNull
    public static ActivitySelectStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySelectStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySelectStoryBinding>inflateInternal(inflater, R.layout.activity_select_story, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySelectStoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySelectStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller places the returned root.
        return ViewDataBinding.<ActivitySelectStoryBinding>inflateInternal(inflater, R.layout.activity_select_story, null, false, component);
    }
    public static ActivitySelectStoryBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivitySelectStoryBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated activity_select_story layout, and the result is
        // cast to this binding type.
        return (ActivitySelectStoryBinding)bind(component, view, R.layout.activity_select_story);
    }
}
