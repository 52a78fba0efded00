/*
 * Declares the typed binding for the activity_select_multiple_contact layout. It exposes the
 * search view as a final field and holds a bindable click listener whose setter is left to the
 * concrete subclass. Every static inflate and bind overload ends in ViewDataBinding's
 * inflateInternal or bind with this layout id, and the default DataBindingComponent is filled in
 * when the caller gives none. Instances come from these factories rather than the protected
 * constructor, because the binding machinery supplies the view references.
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
 * Binding for activity_select_multiple_contact: the search field and the list of the contact's
 * phone numbers and emails.
 */
public abstract class ActivitySelectMultipleContactBinding extends ViewDataBinding {
    /**
     * Non-null, assigned once in the constructor from the view found at binding slot 1.
     */
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesSearchView searchViewContact;
    /**
     * Read by the getter and by the subclass at tap time. The subclass shown writes it only in its
     * setter, which also marks it dirty and notifies observers.
     */
    @Bindable
    protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;

    protected ActivitySelectMultipleContactBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allafen.mystory.oneday.util.custom_view.CesSearchView searchViewContact
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchViewContact = searchViewContact;
    }

    /**
     * Implementations must store the value in mClickListener and schedule a rebind. A null
     * listener is accepted and makes taps do nothing.
     */
    public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ActivitySelectMultipleContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component may be null, and it is passed through unchanged to inflateInternal.
     */
    @NonNull
    @Deprecated
    public static ActivitySelectMultipleContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySelectMultipleContactBinding>inflateInternal(inflater, R.layout.activity_select_multiple_contact, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySelectMultipleContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySelectMultipleContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent and attachToRoot false, so the inflated root is detached and the
        // caller must add it to a container.
        return ViewDataBinding.<ActivitySelectMultipleContactBinding>inflateInternal(inflater, R.layout.activity_select_multiple_contact, null, false, component);
    }
    public static ActivitySelectMultipleContactBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivitySelectMultipleContactBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated activity_select_multiple_contact layout, and
        // the result is cast to this binding type.
        return (ActivitySelectMultipleContactBinding)bind(component, view, R.layout.activity_select_multiple_contact);
    }
}
