/*
 * Provides inflate and bind factories for the activity_change_password_sales layout. The layout
 * declares no variables and no id-mapped views, so the class adds nothing to ViewDataBinding
 * beyond these factories and a constructor that forwards to the base.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

/**
 * Binding for activity_change_password_sales, the sales change-password screen. The screen reads
 * its fields by id, so the binding holds no variables.
 */
public abstract class ActivityChangePasswordSalesBinding extends ViewDataBinding {

    /**
     * No view or variable arguments exist, so only the base arguments are passed through.
     */
    protected ActivityChangePasswordSalesBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Inflates with DataBindingUtil's default component. root supplies layout parameters, and
     * attachToRoot decides whether the view is added to it.
     */
    @NonNull
    public static ActivityChangePasswordSalesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityChangePasswordSalesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityChangePasswordSalesBinding>inflateInternal(inflater, R.layout.activity_change_password_sales, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityChangePasswordSalesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with a null parent and attachToRoot false, so the returned root is detached.
     */
    @NonNull
    @Deprecated
    public static ActivityChangePasswordSalesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityChangePasswordSalesBinding>inflateInternal(inflater, R.layout.activity_change_password_sales, null, false, component);
    }
    /**
     * The view must be the root of an activity_change_password_sales layout, because the layout id
     * passed on chooses the binding class.
     */
    public static ActivityChangePasswordSalesBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityChangePasswordSalesBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityChangePasswordSalesBinding)bind(component, view, R.layout.activity_change_password_sales);
    }
}
