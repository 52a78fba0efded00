/*
 * Exposes the views of the activity_add_prospect layout and one bindable AddProspectViewModel, and
 * provides inflate and bind factories for that layout. A caller creates the binding through a
 * factory, then sets the model through the abstract setter, which a concrete subclass implements
 * by storing it in mAddProspectViewModel and scheduling updates. The view references are final and
 * set once in the constructor.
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
 * Binding for activity_add_prospect: first and last name fields and the email/phone row of a
 * prospect added by hand, wired to AddProspectViewModel.
 */
public abstract class ActivityAddProspectBinding extends ViewDataBinding {
    /**
     * Each view field below is filled once by the constructor and is annotated non-null, so the
     * layout has to declare every one of these views.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarAddProspect;
    @NonNull
    public final android.widget.ImageView chevronRightProspectEmail;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etProspectFirst;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etProspectLast;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llProspectEmailPhone;
    @NonNull
    public final android.widget.LinearLayout llProspectFirstName;
    @NonNull
    public final android.widget.LinearLayout llProspectLastName;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvProspectEmailLabel;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvProspectPhoneEmail;
    /**
     * Written by the subclass's setter. It stays null until a model is set, and the getter returns
     * it as-is.
     */
    @Bindable
    protected com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModel mAddProspectViewModel;

    /**
     * The views arrive already mapped from the layout and in this order. _localFieldCount is
     * forwarded so the base class can size its observable-field tracking.
     */
    protected ActivityAddProspectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarAddProspect
        , android.widget.ImageView chevronRightProspectEmail
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etProspectFirst
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etProspectLast
        , androidx.constraintlayout.widget.ConstraintLayout llProspectEmailPhone
        , android.widget.LinearLayout llProspectFirstName
        , android.widget.LinearLayout llProspectLastName
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvProspectEmailLabel
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvProspectPhoneEmail
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarAddProspect = appBarAddProspect;
        this.chevronRightProspectEmail = chevronRightProspectEmail;
        this.etProspectFirst = etProspectFirst;
        this.etProspectLast = etProspectLast;
        this.llProspectEmailPhone = llProspectEmailPhone;
        this.llProspectFirstName = llProspectFirstName;
        this.llProspectLastName = llProspectLastName;
        this.tvProspectEmailLabel = tvProspectEmailLabel;
        this.tvProspectPhoneEmail = tvProspectPhoneEmail;
    }

    /**
     * Abstract because storing the model and requesting a rebind happen in the concrete subclass.
     */
    public abstract void setAddProspectViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModel AddProspectViewModel);

    @Nullable
    public com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModel getAddProspectViewModel() {
        return mAddProspectViewModel;
    }

    /**
     * Uses DataBindingUtil's default component. When attachToRoot is true, the inflated view is
     * added to root.
     */
    @NonNull
    public static ActivityAddProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAddProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityAddProspectBinding>inflateInternal(inflater, R.layout.activity_add_prospect, root, attachToRoot, component);
    }
    /**
     * With no parent given, the inflated root is detached and carries no layout parameters from a
     * container.
     */
    @NonNull
    public static ActivityAddProspectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAddProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityAddProspectBinding>inflateInternal(inflater, R.layout.activity_add_prospect, null, false, component);
    }
    /**
     * The view must be the root of an activity_add_prospect layout. The layout id is what picks
     * the binding class, and the cast in the overload depends on it.
     */
    public static ActivityAddProspectBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityAddProspectBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityAddProspectBinding)bind(component, view, R.layout.activity_add_prospect);
    }
}
