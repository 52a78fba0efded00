/*
 * Holds typed references to the views of the activity_accounts layout and the two bindable
 * variables that drive it, with static factories that inflate or bind that layout. A caller gets
 * an instance from an inflate overload or from bind, then passes in an AccountsViewModel and a
 * CustomClickListener through the abstract setters. A concrete subclass stores these in the
 * protected fields and schedules the view updates. The view fields are final and set once in the
 * constructor, so they stay fixed for the life of the binding.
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
 * Binding for activity_accounts, the sales user's account screen: name, mobile and email rows
 * filled from AccountsViewModel, with taps sent to the click listener.
 */
public abstract class ActivityAccountsBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once by the constructor from views the subclass pulled out of
     * the inflated layout, and is marked non-null, so the layout must contain every one of these
     * views.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarAccounts;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clEmail;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clMobile;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clName;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clProspectImage;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView etNameEditProspect;
    @NonNull
    public final android.widget.ImageView ivEditName;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView ivUserImage;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvChangePassword;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvEditProfilePicture;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvEmail;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvEmailLabel;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvInitialUser;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvMobile;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvMobileLabel;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvNameLabel;
    /**
     * Holds the model last passed to setAccountViewModel and is null until one is set. It is
     * protected so the subclass that implements the setter can write it.
     */
    @Bindable
    protected com.allafen.mystory.oneday.sales.ui.accounts.AccountsViewModel mAccountViewModel;
    /**
     * Holds the listener last passed to setClickListener and is null until one is set.
     */
    @Bindable
    protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;

    /**
     * Receives views the subclass has already mapped from the layout, in this fixed order.
     * _localFieldCount tells the base class how many observable fields the subclass tracks.
     */
    protected ActivityAccountsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarAccounts
        , androidx.constraintlayout.widget.ConstraintLayout clEmail
        , androidx.constraintlayout.widget.ConstraintLayout clMobile
        , androidx.constraintlayout.widget.ConstraintLayout clName
        , androidx.constraintlayout.widget.ConstraintLayout clProspectImage
        , com.allafen.mystory.oneday.util.custom_view.CesTextView etNameEditProspect
        , android.widget.ImageView ivEditName
        , de.hdodenhof.circleimageview.CircleImageView ivUserImage
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvChangePassword
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvEditProfilePicture
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvEmail
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvEmailLabel
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvInitialUser
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvMobile
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvMobileLabel
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvNameLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarAccounts = appBarAccounts;
        this.clEmail = clEmail;
        this.clMobile = clMobile;
        this.clName = clName;
        this.clProspectImage = clProspectImage;
        this.etNameEditProspect = etNameEditProspect;
        this.ivEditName = ivEditName;
        this.ivUserImage = ivUserImage;
        this.tvChangePassword = tvChangePassword;
        this.tvEditProfilePicture = tvEditProfilePicture;
        this.tvEmail = tvEmail;
        this.tvEmailLabel = tvEmailLabel;
        this.tvInitialUser = tvInitialUser;
        this.tvMobile = tvMobile;
        this.tvMobileLabel = tvMobileLabel;
        this.tvNameLabel = tvNameLabel;
    }

    /**
     * Abstract because the concrete subclass must both store the model and mark its bindings
     * dirty. The getter only reads the stored field back.
     */
    public abstract void setAccountViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.accounts.AccountsViewModel AccountViewModel);

    @Nullable
    public com.allafen.mystory.oneday.sales.ui.accounts.AccountsViewModel getAccountViewModel() {
        return mAccountViewModel;
    }

    /**
     * Implemented by the subclass. getClickListener returns whatever was last stored, or null.
     */
    public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Uses the default component registered with DataBindingUtil. root supplies layout parameters
     * and, when attachToRoot is true, also becomes the parent of the inflated view.
     */
    @NonNull
    public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * inflateInternal inflates activity_accounts with the given component and returns the binding
     * typed as this class.
     */
    @NonNull
    @Deprecated
    public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityAccountsBinding>inflateInternal(inflater, R.layout.activity_accounts, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent, the same as passing root null and attachToRoot false, so the
     * returned root is detached and gets no container layout parameters.
     */
    @NonNull
    public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityAccountsBinding>inflateInternal(inflater, R.layout.activity_accounts, null, false, component);
    }
    /**
     * Wraps a view that was already inflated. It must be the root of an activity_accounts layout,
     * because the layout id passed on selects the binding class.
     */
    public static ActivityAccountsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityAccountsBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityAccountsBinding)bind(component, view, R.layout.activity_accounts);
    }
}
