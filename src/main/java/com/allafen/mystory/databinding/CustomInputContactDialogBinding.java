/*
 * Declares the typed handle for the contact input dialog: five views fixed at construction and
 * three string variables for the title and the two button labels. The setters are abstract and
 * supplied by a subclass, while the getters return only what was last stored. Inflation and
 * binding go through the static overloads, all tied to R.layout.custom_input_contact_dialog.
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
 * Binding for custom_input_contact_dialog: a one-field contact input dialog with its title and
 * button texts as variables.
 */
public abstract class CustomInputContactDialogBinding extends ViewDataBinding {
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText cvContactInput;
    @NonNull
    public final android.widget.LinearLayout llCustomDialog;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactNegativeMd;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactPositiveMd;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactTitleMed;
    /**
     * Null until the subclass setter runs; these three fields are the whole bindable state of this
     * class.
     */
    @Bindable
    protected java.lang.String mContactTitle;
    @Bindable
    protected java.lang.String mContactPositiveString;
    @Bindable
    protected java.lang.String mContactNegativeString;

    /**
     * Views arrive in alphabetical order of field name; a subclass must pass them in that order or
     * the wrong view lands in each field.
     */
    protected CustomInputContactDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allafen.mystory.oneday.util.custom_view.CesEditText cvContactInput
        , android.widget.LinearLayout llCustomDialog
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactNegativeMd
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactPositiveMd
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactTitleMed
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvContactInput = cvContactInput;
        this.llCustomDialog = llCustomDialog;
        this.tvContactNegativeMd = tvContactNegativeMd;
        this.tvContactPositiveMd = tvContactPositiveMd;
        this.tvContactTitleMed = tvContactTitleMed;
    }

    public abstract void setContactTitle(@Nullable java.lang.String ContactTitle);

    /**
     * Returns the stored string only; it does not read the title view.
     */
    @Nullable
    public java.lang.String getContactTitle() {
        return mContactTitle;
    }

    public abstract void setContactPositiveString(@Nullable java.lang.String ContactPositiveString);

    @Nullable
    public java.lang.String getContactPositiveString() {
        return mContactPositiveString;
    }

    public abstract void setContactNegativeString(@Nullable java.lang.String ContactNegativeString);

    @Nullable
    public java.lang.String getContactNegativeString() {
        return mContactNegativeString;
    }

    @NonNull
    public static CustomInputContactDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomInputContactDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing root lets the inflater apply that container's layout params even when
        // attachToRoot is false.
        return ViewDataBinding.<CustomInputContactDialogBinding>inflateInternal(inflater, R.layout.custom_input_contact_dialog, root, attachToRoot, component);
    }
    @NonNull
    public static CustomInputContactDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomInputContactDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, returning a detached root for the caller to
        // place.
        return ViewDataBinding.<CustomInputContactDialogBinding>inflateInternal(inflater, R.layout.custom_input_contact_dialog, null, false, component);
    }
    /**
     * Attaches a binding to an already inflated view instead of creating a new one.
     */
    public static CustomInputContactDialogBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CustomInputContactDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from custom_input_contact_dialog.
        return (CustomInputContactDialogBinding)bind(component, view, R.layout.custom_input_contact_dialog);
    }
}
