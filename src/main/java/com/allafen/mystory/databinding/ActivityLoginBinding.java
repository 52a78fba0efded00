/*
 * Declares the login screen's binding type: final references to the screen's views, filled once by
 * the constructor, plus the login view model variable and static ways to get an instance. The
 * inflate methods create the activity_login layout and its binding together, while bind attaches a
 * binding to a view already inflated from that layout. The overloads without a component use the
 * default component from DataBindingUtil. The view model setter is abstract, so the concrete
 * subclass decides how a new view model marks views for rebinding.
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
 * Abstract because setLoginViewModel and the rebinding work live in the subclass; the fields here
 * only hold view references.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarSalesLogin;
    @NonNull
    public final android.widget.LinearLayout buttonContainer;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout emailTextInputLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText etLoginEmail;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText etLoginPassword;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout passwordTextInputLayout;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView salesContactUs;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView salesContactUsTv;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView salesForgotPasswordTv;
    @NonNull
    public final android.widget.Spinner salesRegionSpinner;
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesButton signInButton;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView signInTitle;
    @NonNull
    public final android.widget.LinearLayout spinnerContainer;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView termsPolicyTv;
    @Bindable
    protected com.allafen.mystory.oneday.ui.login.LoginViewModel mLoginViewModel;

    /**
     * _localFieldCount is how many observable values the subclass tracks. The view arguments are
     * stored in the final fields in the same order they are passed.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarSalesLogin
        , android.widget.LinearLayout buttonContainer
        , android.view.View divider
        , com.google.android.material.textfield.TextInputLayout emailTextInputLayout
        , com.google.android.material.textfield.TextInputEditText etLoginEmail
        , com.google.android.material.textfield.TextInputEditText etLoginPassword
        , com.google.android.material.textfield.TextInputLayout passwordTextInputLayout
        , com.allafen.mystory.oneday.util.custom_view.CesTextView salesContactUs
        , com.allafen.mystory.oneday.util.custom_view.CesTextView salesContactUsTv
        , com.allafen.mystory.oneday.util.custom_view.CesTextView salesForgotPasswordTv
        , android.widget.Spinner salesRegionSpinner
        , android.widget.ScrollView scrollView
        , com.allafen.mystory.oneday.util.custom_view.CesButton signInButton
        , com.allafen.mystory.oneday.util.custom_view.CesTextView signInTitle
        , android.widget.LinearLayout spinnerContainer
        , com.allafen.mystory.oneday.util.custom_view.CesTextView termsPolicyTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarSalesLogin = appBarSalesLogin;
        this.buttonContainer = buttonContainer;
        this.divider = divider;
        this.emailTextInputLayout = emailTextInputLayout;
        this.etLoginEmail = etLoginEmail;
        this.etLoginPassword = etLoginPassword;
        this.passwordTextInputLayout = passwordTextInputLayout;
        this.salesContactUs = salesContactUs;
        this.salesContactUsTv = salesContactUsTv;
        this.salesForgotPasswordTv = salesForgotPasswordTv;
        this.salesRegionSpinner = salesRegionSpinner;
        this.scrollView = scrollView;
        this.signInButton = signInButton;
        this.signInTitle = signInTitle;
        this.spinnerContainer = spinnerContainer;
        this.termsPolicyTv = termsPolicyTv;
    }

    /**
     * The implementation stores the value, marks it dirty and requests a rebind so the views pick
     * up the new view model.
     */
    public abstract void setLoginViewModel(@Nullable com.allafen.mystory.oneday.ui.login.LoginViewModel LoginViewModel);

    @Nullable
    public com.allafen.mystory.oneday.ui.login.LoginViewModel getLoginViewModel() {
        return mLoginViewModel;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
    }
    /**
     * Meant for a view already inflated from activity_login. The result is cast to this type.
     */
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
    }
}
