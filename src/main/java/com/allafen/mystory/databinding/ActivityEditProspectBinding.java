/*
 * Declares the views and bindable variables of the edit-prospect layout, plus the static ways to
 * obtain an instance; the setters and the binding pass are left to
 * ActivityEditProspectBindingImpl. The constructor fills the four view fields once from the views
 * the subclass maps. Each variable lives in a protected field that the subclass writes and the
 * getters return. Every inflate and bind overload ends in inflateInternal or bind with
 * R.layout.activity_edit_prospect, and the default component is used when the caller passes none.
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
 * Binding for activity_edit_prospect: the prospect's name fields and address row filled from the
 * InvitationModel; the address row and the archive label send taps to the click listener.
 */
public abstract class ActivityEditProspectBinding extends ViewDataBinding {
    /**
     * The address row is public so the screen can reach it; its taps are wired by the subclass.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clAddressEditProspect;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etFirstNameEditProspect;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etLastNameEditProspect;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvArchiveProspect;
    /**
     * The subclass's click callbacks read this field when a tap happens; while it is null, taps on
     * the bound views do nothing.
     */
    @Bindable
    protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;
    @Bindable
    protected java.lang.Boolean mIsArchived;
    /**
     * A nullable Boolean: the subclass unboxes null as false when it chooses the visibility of the
     * image next to the address row.
     */
    @Bindable
    protected java.lang.Boolean mIsSherpaProspect;
    @Bindable
    protected com.allafen.mystory.oneday.sales.model.InvitationModel mInvitationModel;
    @Bindable
    protected com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectViewModel mEditProspectViewModel;

    /**
     * The views arrive already cast from the subclass's mapped array, and _localFieldCount is the
     * number of observable fields that the subclass tracks.
     */
    protected ActivityEditProspectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clAddressEditProspect
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etFirstNameEditProspect
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etLastNameEditProspect
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvArchiveProspect
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clAddressEditProspect = clAddressEditProspect;
        this.etFirstNameEditProspect = etFirstNameEditProspect;
        this.etLastNameEditProspect = etLastNameEditProspect;
        this.tvArchiveProspect = tvArchiveProspect;
    }

    /**
     * The concrete setter stores the field, marks it dirty, notifies observers and requests a
     * rebind; the getters below only return the stored value.
     */
    public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setIsArchived(@Nullable java.lang.Boolean IsArchived);

    @Nullable
    public java.lang.Boolean getIsArchived() {
        return mIsArchived;
    }

    public abstract void setIsSherpaProspect(@Nullable java.lang.Boolean IsSherpaProspect);

    @Nullable
    public java.lang.Boolean getIsSherpaProspect() {
        return mIsSherpaProspect;
    }

    public abstract void setInvitationModel(@Nullable com.allafen.mystory.oneday.sales.model.InvitationModel InvitationModel);

    @Nullable
    public com.allafen.mystory.oneday.sales.model.InvitationModel getInvitationModel() {
        return mInvitationModel;
    }

    public abstract void setEditProspectViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectViewModel EditProspectViewModel);

    @Nullable
    public com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectViewModel getEditProspectViewModel() {
        return mEditProspectViewModel;
    }

    @NonNull
    public static ActivityEditProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default DataBindingComponent held by DataBindingUtil, which is null unless
        // one has been set there.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityEditProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.activity_edit_prospect under root and returns its
        // binding; attachToRoot has LayoutInflater's meaning.
        return ViewDataBinding.<ActivityEditProspectBinding>inflateInternal(inflater, R.layout.activity_edit_prospect, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityEditProspectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityEditProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and attachToRoot is false, so the caller must add the returned root
        // view itself.
        return ViewDataBinding.<ActivityEditProspectBinding>inflateInternal(inflater, R.layout.activity_edit_prospect, null, false, component);
    }
    public static ActivityEditProspectBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityEditProspectBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already inflated; the cast assumes the view came from
        // activity_edit_prospect.
        return (ActivityEditProspectBinding)bind(component, view, R.layout.activity_edit_prospect);
    }
}
