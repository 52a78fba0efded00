/*
 * Exposes the container and edit field of activity_user_contact and holds the bindable
 * UserContactViewModel, which decides whether a mobile number or an email address is shown. Every
 * static inflate and bind method ends up at the activity_user_contact layout. The overloads
 * without a component argument pass the default component from DataBindingUtil. setViewModel is
 * abstract: the subclass stores the model and requests a rebind.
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
 * Binding for activity_user_contact: the one contact field (mobile or email) being edited.
 */
public abstract class ActivityUserContactBinding extends ViewDataBinding {
    /**
     * The container is located by its id rather than by a binding expression, and no expression
     * writes to it.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clEditContact;
    /**
     * Its text comes from the model, and the subclass forwards each edit back to the model.
     */
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etContact;
    /**
     * Null until setViewModel runs. getViewModel returns it unchanged.
     */
    @Bindable
    protected com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModel mViewModel;

    protected ActivityUserContactBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clEditContact
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etContact
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clEditContact = clEditContact;
        this.etContact = etContact;
    }

    /**
     * Null is accepted. The mobile check then reads false, so the next pass shows the email prompt
     * and gives the field null text.
     */
    public abstract void setViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModel ViewModel);

    @Nullable
    public com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityUserContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.activity_user_contact against root. With attachToRoot false, the view
        // takes root's layout params but is not added to it.
        return ViewDataBinding.<ActivityUserContactBinding>inflateInternal(inflater, R.layout.activity_user_contact, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityUserContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the layout is inflated detached, with no
        // parent layout params.
        return ViewDataBinding.<ActivityUserContactBinding>inflateInternal(inflater, R.layout.activity_user_contact, null, false, component);
    }
    public static ActivityUserContactBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityUserContactBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view tree that is already inflated. The cast assumes that tree came from
        // activity_user_contact.
        return (ActivityUserContactBinding)bind(component, view, R.layout.activity_user_contact);
    }
}
