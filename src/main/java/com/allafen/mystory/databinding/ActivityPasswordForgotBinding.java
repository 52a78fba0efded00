/*
 * Holds the email field and button of the password-reset form plus the view model they report to,
 * and offers the ways to obtain a binding for that layout. Each inflate and bind overload ends in
 * a library call that builds the concrete subclass for whichever layout variant was inflated. The
 * caller then hands over the view model with setForgotPasswordViewModel, which only the subclass
 * implements.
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
 * Binding for activity_password_forgot: the email field reports each edit to
 * ForgotPasswordViewModel and the button starts the reset.
 */
public abstract class ActivityPasswordForgotBinding extends ViewDataBinding {
    /**
     * Email input; the subclass attaches a text watcher to it, so the caller need not.
     */
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etForgotPassword;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesButton forgotPasswordBtn;
    /**
     * Last view model passed to the setter, null until one is set; the getter returns it
     * unchanged.
     */
    @Bindable
    protected com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel mForgotPasswordViewModel;

    /**
     * View references arrive already located by the subclass, which passes 0 as the local field
     * count because it observes no fields.
     */
    protected ActivityPasswordForgotBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etForgotPassword
        , com.allafen.mystory.oneday.util.custom_view.CesButton forgotPasswordBtn
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etForgotPassword = etForgotPassword;
        this.forgotPasswordBtn = forgotPasswordBtn;
    }

    public abstract void setForgotPasswordViewModel(@Nullable com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel ForgotPasswordViewModel);

    @Nullable
    public com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel getForgotPasswordViewModel() {
        return mForgotPasswordViewModel;
    }

    /**
     * Uses the default binding component; the inflated root joins root only when attachToRoot is
     * true.
     */
    @NonNull
    public static ActivityPasswordForgotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPasswordForgotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityPasswordForgotBinding>inflateInternal(inflater, R.layout.activity_password_forgot, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the root is left unattached and gets no parent layout params.
     */
    @NonNull
    public static ActivityPasswordForgotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPasswordForgotBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityPasswordForgotBinding>inflateInternal(inflater, R.layout.activity_password_forgot, null, false, component);
    }
    /**
     * Wraps a view already inflated from activity_password_forgot instead of inflating a fresh
     * one.
     */
    public static ActivityPasswordForgotBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityPasswordForgotBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityPasswordForgotBinding)bind(component, view, R.layout.activity_password_forgot);
    }
}
