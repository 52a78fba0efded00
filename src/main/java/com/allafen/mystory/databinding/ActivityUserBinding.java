/*
 * Gives typed access to the two name edit fields of the activity_user layout and holds the
 * bindable UserViewModel whose names fill them. Every static inflate and bind method ends up at
 * the activity_user layout resource. The overloads without a component argument pass the default
 * component from DataBindingUtil. setUserViewModel is abstract: the subclass stores the model and
 * asks for a rebind, so callers inflate or bind first and then set the model.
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
 * Binding for activity_user: the sales user's first and last name, filled from UserViewModel.
 */
public abstract class ActivityUserBinding extends ViewDataBinding {
    /**
     * Handed in by the subclass constructor from its mapped view array, and final after that.
     */
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etFirstNameEditContact;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etLastNameEditContact;
    /**
     * Backing field for the bindable variable. The getter returns it unchanged, so it is null
     * until setUserViewModel runs.
     */
    @Bindable
    protected com.allafen.mystory.oneday.sales.ui.accounts.UserViewModel mUserViewModel;

    protected ActivityUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etFirstNameEditContact
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etLastNameEditContact
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etFirstNameEditContact = etFirstNameEditContact;
        this.etLastNameEditContact = etLastNameEditContact;
    }

    /**
     * Null is accepted. The next binding pass then writes null into both name fields.
     */
    public abstract void setUserViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.accounts.UserViewModel UserViewModel);

    @Nullable
    public com.allafen.mystory.oneday.sales.ui.accounts.UserViewModel getUserViewModel() {
        return mUserViewModel;
    }

    @NonNull
    public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.activity_user against root. With attachToRoot false, the view takes
        // root's layout params but is not added to it.
        return ViewDataBinding.<ActivityUserBinding>inflateInternal(inflater, R.layout.activity_user, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the layout is inflated detached, so its root
        // gets no layout params from a parent.
        return ViewDataBinding.<ActivityUserBinding>inflateInternal(inflater, R.layout.activity_user, null, false, component);
    }
    public static ActivityUserBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityUserBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view tree that is already inflated. The cast assumes that tree came from
        // activity_user.
        return (ActivityUserBinding)bind(component, view, R.layout.activity_user);
    }
}
