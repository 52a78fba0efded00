/*
 * Exposes the RecyclerView of activity_preferred_contact and the usual ways to inflate or bind
 * that layout. The layout declares no binding variables, so there is no setter: the caller works
 * with rvPreferredContacts directly, giving it the adapter that supplies its rows.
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
 * Binding for activity_preferred_contact: the list of a CRM contact's addresses.
 */
public abstract class ActivityPreferredContactBinding extends ViewDataBinding {
    /**
     * Found by id rather than by a binding tag, since no expression targets it; set once in the
     * constructor.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvPreferredContacts;

    /**
     * The subclass passes the list already looked up and 0 observed fields.
     */
    protected ActivityPreferredContactBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvPreferredContacts
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvPreferredContacts = rvPreferredContacts;
    }

    /**
     * attachToRoot decides whether the inflated root is added to root; the default component is
     * used.
     */
    @NonNull
    public static ActivityPreferredContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPreferredContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityPreferredContactBinding>inflateInternal(inflater, R.layout.activity_preferred_contact, root, attachToRoot, component);
    }
    /**
     * No parent is given, so the root comes back detached.
     */
    @NonNull
    public static ActivityPreferredContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPreferredContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityPreferredContactBinding>inflateInternal(inflater, R.layout.activity_preferred_contact, null, false, component);
    }
    /**
     * For a view already inflated from activity_preferred_contact; nothing new is inflated.
     */
    public static ActivityPreferredContactBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityPreferredContactBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityPreferredContactBinding)bind(component, view, R.layout.activity_preferred_contact);
    }
}
