/*
 * Declares the typed handle for the contact input dialog layout: seven views fixed at construction
 * and six string variables, each with an abstract setter and a plain getter. The subclass setters
 * decide how each string reaches its view; this class only keeps the last values. Every inflate
 * and bind overload ends in the library call with R.layout.contact_input_dialog, and the short
 * forms fill in the default binding component.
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
 * Binding for contact_input_dialog: a dialog asking for a contact's first name, last name and
 * address, with its title, hints and button texts as variables.
 */
public abstract class ContactInputDialogBinding extends ViewDataBinding {
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etAddressContactDialog;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etFirstnameContactDialog;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etLastnameContactDialog;
    @NonNull
    public final android.widget.LinearLayout llContactDialog;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvNegativeMd;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvPositiveMd;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvTitleContactDialog;
    /**
     * All six strings start null and stay null until their setter runs; no getter reads back from
     * the views.
     */
    @Bindable
    protected java.lang.String mHintFirstName;
    @Bindable
    protected java.lang.String mNegativeString;
    @Bindable
    protected java.lang.String mTitleContact;
    @Bindable
    protected java.lang.String mHintLastName;
    @Bindable
    protected java.lang.String mPositiveString;
    @Bindable
    protected java.lang.String mHintAddress;

    /**
     * Views arrive in alphabetical order of their field names, so a subclass passing them
     * positionally must keep that order.
     */
    protected ContactInputDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etAddressContactDialog
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etFirstnameContactDialog
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etLastnameContactDialog
        , android.widget.LinearLayout llContactDialog
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvNegativeMd
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvPositiveMd
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvTitleContactDialog
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etAddressContactDialog = etAddressContactDialog;
        this.etFirstnameContactDialog = etFirstnameContactDialog;
        this.etLastnameContactDialog = etLastnameContactDialog;
        this.llContactDialog = llContactDialog;
        this.tvNegativeMd = tvNegativeMd;
        this.tvPositiveMd = tvPositiveMd;
        this.tvTitleContactDialog = tvTitleContactDialog;
    }

    public abstract void setHintFirstName(@Nullable java.lang.String HintFirstName);

    /**
     * Returns the stored field, not the hint the view currently shows.
     */
    @Nullable
    public java.lang.String getHintFirstName() {
        return mHintFirstName;
    }

    public abstract void setNegativeString(@Nullable java.lang.String NegativeString);

    @Nullable
    public java.lang.String getNegativeString() {
        return mNegativeString;
    }

    public abstract void setTitleContact(@Nullable java.lang.String TitleContact);

    @Nullable
    public java.lang.String getTitleContact() {
        return mTitleContact;
    }

    public abstract void setHintLastName(@Nullable java.lang.String HintLastName);

    @Nullable
    public java.lang.String getHintLastName() {
        return mHintLastName;
    }

    public abstract void setPositiveString(@Nullable java.lang.String PositiveString);

    @Nullable
    public java.lang.String getPositiveString() {
        return mPositiveString;
    }

    public abstract void setHintAddress(@Nullable java.lang.String HintAddress);

    @Nullable
    public java.lang.String getHintAddress() {
        return mHintAddress;
    }

    @NonNull
    public static ContactInputDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ContactInputDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is fixed, so this overload cannot build any other layout; component is
        // typed Object and passed through as is.
        return ViewDataBinding.<ContactInputDialogBinding>inflateInternal(inflater, R.layout.contact_input_dialog, root, attachToRoot, component);
    }
    @NonNull
    public static ContactInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ContactInputDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so no container layout params are applied and the root is returned
        // detached.
        return ViewDataBinding.<ContactInputDialogBinding>inflateInternal(inflater, R.layout.contact_input_dialog, null, false, component);
    }
    /**
     * Wraps a view inflated elsewhere; use it when the dialog view already exists instead of
     * inflating a second copy.
     */
    public static ContactInputDialogBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ContactInputDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the library returns a binding for contact_input_dialog, which holds
        // when the view was inflated from that layout.
        return (ContactInputDialogBinding)bind(component, view, R.layout.contact_input_dialog);
    }
}
