/*
 * Exposes four views of the activity_edit_contact layout and three bindable variables: a click
 * listener, an InvitationModel and an EditContactViewModel. It also offers factories that inflate
 * or bind the layout. A caller creates the binding, then passes each variable to its abstract
 * setter. A concrete subclass stores the value in the matching protected field and schedules the
 * view updates, and each getter returns the stored value.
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
 * Binding for activity_edit_contact: the contact's name fields and address row filled from the
 * InvitationModel, with the address row and Remove sending taps to the click listener.
 */
public abstract class ActivityEditContactBinding extends ViewDataBinding {
    /**
     * The view fields are set once in the constructor and marked non-null, so the layout must
     * declare all four views.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clAddressEditContact;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etFirstNameEditContact;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etLastNameEditContact;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvRemoveContact;
    /**
     * Written by the subclass's setClickListener, and null until a listener is set.
     */
    @Bindable
    protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;
    /**
     * Written by the subclass's setInvitationModel, and null until a model is set.
     */
    @Bindable
    protected com.allafen.mystory.oneday.sales.model.InvitationModel mInvitationModel;
    /**
     * Written by the subclass's setEditContactViewModel, and null until a model is set.
     */
    @Bindable
    protected com.allafen.mystory.oneday.sales.ui.editcontact.EditContactViewModel mEditContactViewModel;

    /**
     * Receives the four views already mapped from the layout, in this order. _localFieldCount
     * tells the base class how many observable fields the subclass tracks.
     */
    protected ActivityEditContactBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clAddressEditContact
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etFirstNameEditContact
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etLastNameEditContact
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvRemoveContact
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clAddressEditContact = clAddressEditContact;
        this.etFirstNameEditContact = etFirstNameEditContact;
        this.etLastNameEditContact = etLastNameEditContact;
        this.tvRemoveContact = tvRemoveContact;
    }

    /**
     * Abstract, so the concrete subclass both stores the listener and marks its bindings dirty.
     */
    public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * The subclass stores the model. getInvitationModel returns the last value, or null.
     */
    public abstract void setInvitationModel(@Nullable com.allafen.mystory.oneday.sales.model.InvitationModel InvitationModel);

    @Nullable
    public com.allafen.mystory.oneday.sales.model.InvitationModel getInvitationModel() {
        return mInvitationModel;
    }

    /**
     * Implemented by the subclass. The getter only reads back the protected field.
     */
    public abstract void setEditContactViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.editcontact.EditContactViewModel EditContactViewModel);

    @Nullable
    public com.allafen.mystory.oneday.sales.ui.editcontact.EditContactViewModel getEditContactViewModel() {
        return mEditContactViewModel;
    }

    /**
     * Uses DataBindingUtil's default component. The view is attached to root only when
     * attachToRoot is true.
     */
    @NonNull
    public static ActivityEditContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityEditContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityEditContactBinding>inflateInternal(inflater, R.layout.activity_edit_contact, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityEditContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with a null parent, so the returned root is detached.
     */
    @NonNull
    @Deprecated
    public static ActivityEditContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityEditContactBinding>inflateInternal(inflater, R.layout.activity_edit_contact, null, false, component);
    }
    /**
     * The view must be the root of an activity_edit_contact layout, because the layout id passed
     * on picks the binding class.
     */
    public static ActivityEditContactBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityEditContactBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityEditContactBinding)bind(component, view, R.layout.activity_edit_contact);
    }
}
