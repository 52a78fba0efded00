/*
 * Declares the typed handle for the nameplate editing dialog: two edit fields, a container and six
 * text views fixed at construction, with a single bindable UserNameModel. The setter is left to a
 * subclass, and the getter returns only the last model stored. Creation goes through the static
 * inflate and bind overloads, all bound to R.layout.edit_name_plate_dialog.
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
 * Binding for edit_name_plate_dialog: the nameplate's primary and secondary text with their
 * character counts, filled from a UserNameModel.
 */
public abstract class EditNamePlateDialogBinding extends ViewDataBinding {
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etPrimaryText;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etSecondaryText;
    @NonNull
    public final android.widget.LinearLayout llCustomDialog;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvCancel;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvClearAll;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvNameplateTitle;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvPrimaryTextCharCount;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvSave;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvSecondaryTextCharCount;
    /**
     * The only bindable variable; it is null until setNameplateModel is called.
     */
    @Bindable
    protected com.allafen.mystory.oneday.sales.model.UserNameModel mNameplateModel;

    /**
     * Nine views in alphabetical order of field name; a subclass passing them positionally must
     * keep this order, since the types alone do not tell the six CesTextView slots apart.
     */
    protected EditNamePlateDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etPrimaryText
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etSecondaryText
        , android.widget.LinearLayout llCustomDialog
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvCancel
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvClearAll
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvNameplateTitle
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvPrimaryTextCharCount
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvSave
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvSecondaryTextCharCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etPrimaryText = etPrimaryText;
        this.etSecondaryText = etSecondaryText;
        this.llCustomDialog = llCustomDialog;
        this.tvCancel = tvCancel;
        this.tvClearAll = tvClearAll;
        this.tvNameplateTitle = tvNameplateTitle;
        this.tvPrimaryTextCharCount = tvPrimaryTextCharCount;
        this.tvSave = tvSave;
        this.tvSecondaryTextCharCount = tvSecondaryTextCharCount;
    }

    public abstract void setNameplateModel(@Nullable com.allafen.mystory.oneday.sales.model.UserNameModel NameplateModel);

    /**
     * Returns the stored model, not values read back from the edit fields.
     */
    @Nullable
    public com.allafen.mystory.oneday.sales.model.UserNameModel getNameplateModel() {
        return mNameplateModel;
    }

    @NonNull
    public static EditNamePlateDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static EditNamePlateDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflation is fixed to edit_name_plate_dialog; component goes through as a plain
        // Object.
        return ViewDataBinding.<EditNamePlateDialogBinding>inflateInternal(inflater, R.layout.edit_name_plate_dialog, root, attachToRoot, component);
    }
    @NonNull
    public static EditNamePlateDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static EditNamePlateDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the dialog root is returned detached for the caller to
        // place.
        return ViewDataBinding.<EditNamePlateDialogBinding>inflateInternal(inflater, R.layout.edit_name_plate_dialog, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout instead of creating a second one.
     */
    public static EditNamePlateDialogBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EditNamePlateDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the library returning a binding of this layout's type for that view.
        return (EditNamePlateDialogBinding)bind(component, view, R.layout.edit_name_plate_dialog);
    }
}
