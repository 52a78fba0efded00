/*
 * Declares the typed binding for activity_select_prospect. It exposes only the search view and
 * declares no bindable variables. Every static inflate and bind overload passes this layout id to
 * ViewDataBinding and fills in the default DataBindingComponent when the caller gives none.
 * Instances come from these factories, not from the protected constructor.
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
 * Binding for activity_select_prospect: the search field over the prospect or resident list.
 */
public abstract class ActivitySelectProspectBinding extends ViewDataBinding {
    /**
     * Non-null, assigned once in the constructor from binding slot 1, where the subclass places
     * the view with id search_view_contact.
     */
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesSearchView searchViewContact;

    protected ActivitySelectProspectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allafen.mystory.oneday.util.custom_view.CesSearchView searchViewContact
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchViewContact = searchViewContact;
    }

    @NonNull
    public static ActivitySelectProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySelectProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySelectProspectBinding>inflateInternal(inflater, R.layout.activity_select_prospect, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySelectProspectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySelectProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The null parent and false attach flag leave the inflated root detached, so the caller
        // must add it to a container.
        return ViewDataBinding.<ActivitySelectProspectBinding>inflateInternal(inflater, R.layout.activity_select_prospect, null, false, component);
    }
    public static ActivitySelectProspectBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivitySelectProspectBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated activity_select_prospect layout, and the result
        // is cast to this binding type.
        return (ActivitySelectProspectBinding)bind(component, view, R.layout.activity_select_prospect);
    }
}
