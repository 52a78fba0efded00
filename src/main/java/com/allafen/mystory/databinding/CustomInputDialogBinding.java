/*
 * Declares the typed handle for the input dialog: an edit field, a container and three text views
 * fixed at construction, plus four string variables for the title, the hint and the two button
 * labels. The subclass supplies the setters, and the getters here only hand back stored values.
 * All creation paths resolve to R.layout.custom_input_dialog through the static overloads.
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
 * Binding for custom_input_dialog: a one-field input dialog with its title, hint and button texts
 * as variables.
 */
public abstract class CustomInputDialogBinding extends ViewDataBinding {
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etContentMd;
    @NonNull
    public final android.widget.LinearLayout llCustomDialog;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvNegativeMd;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvPositiveMd;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvTitleMd;
    /**
     * All four strings start null and change only through the subclass setters.
     */
    @Bindable
    protected java.lang.String mPositiveString;
    @Bindable
    protected java.lang.String mTitle;
    @Bindable
    protected java.lang.String mNegativeString;
    @Bindable
    protected java.lang.String mHint;

    /**
     * Same alphabetical parameter order as the fields; a subclass passing the views positionally
     * must follow it.
     */
    protected CustomInputDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etContentMd
        , android.widget.LinearLayout llCustomDialog
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvNegativeMd
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvPositiveMd
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvTitleMd
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etContentMd = etContentMd;
        this.llCustomDialog = llCustomDialog;
        this.tvNegativeMd = tvNegativeMd;
        this.tvPositiveMd = tvPositiveMd;
        this.tvTitleMd = tvTitleMd;
    }

    public abstract void setPositiveString(@Nullable java.lang.String PositiveString);

    @Nullable
    public java.lang.String getPositiveString() {
        return mPositiveString;
    }

    public abstract void setTitle(@Nullable java.lang.String Title);

    @Nullable
    public java.lang.String getTitle() {
        return mTitle;
    }

    public abstract void setNegativeString(@Nullable java.lang.String NegativeString);

    @Nullable
    public java.lang.String getNegativeString() {
        return mNegativeString;
    }

    public abstract void setHint(@Nullable java.lang.String Hint);

    /**
     * Returns the stored field, not the hint the edit field currently shows.
     */
    @Nullable
    public java.lang.String getHint() {
        return mHint;
    }

    @NonNull
    public static CustomInputDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomInputDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is fixed here, so every overload returns a binding for
        // custom_input_dialog.
        return ViewDataBinding.<CustomInputDialogBinding>inflateInternal(inflater, R.layout.custom_input_dialog, root, attachToRoot, component);
    }
    @NonNull
    public static CustomInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CustomInputDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null parent and no attach: the root's layout params are not resolved against any
        // container, and it comes back detached.
        return ViewDataBinding.<CustomInputDialogBinding>inflateInternal(inflater, R.layout.custom_input_dialog, null, false, component);
    }
    /**
     * Wraps an existing custom_input_dialog view rather than inflating another.
     */
    public static CustomInputDialogBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CustomInputDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The component argument is passed through untouched; the cast depends on the view coming
        // from this layout.
        return (CustomInputDialogBinding)bind(component, view, R.layout.custom_input_dialog);
    }
}
