/*
 * Keeps the edit-contact screen in step with its bindable variables by setting bits in mDirtyFlags
 * and applying them in executeBindings on the next rebind. Each setter stores its value, ORs in
 * its bit, notifies observers and requests a rebind. executeBindings takes a snapshot of the bits
 * and clears them. It then copies first name, last name and username from the invitation model
 * into the two edit texts and mboundView4, and on a full invalidation it attaches the two fixed
 * click callbacks. Taps come back through _internalCallbackOnClick, which reads whatever click
 * listener is set at the moment of the tap.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds activity_edit_contact: the names and the email or mobile come from invitationModel; the
 * address row and Remove call the click listener.
 */
public class ActivityEditContactBindingImpl extends ActivityEditContactBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * Both lookup tables are null because the layout has no included layouts and no views found by
     * id alone, and mapBindings receives them as they are.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Shows invitationModel.getUsername(); it has no public field, so executeBindings is the only
     * code that writes it.
     */
    @NonNull
    private final com.allafen.mystory.oneday.util.custom_view.CesTextView mboundView4;
    // variables
    @NonNull
    private final android.view.View.OnClickListener mCallback302;
    /**
     * The callbacks are created once in the constructor and never replaced: mCallback302 carries
     * source id 1 for the address row, and this one carries id 2 for Remove.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback303;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityEditContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated layout and returns an array of 6 views, indexed 0 to 5 as
        // the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityEditContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 3 is the address row, 1 and 2 are the first and last name fields, and 5 is the
        // Remove text; index 0 is the root and 4 is the username text, both kept privately below.
        // The 0 is the count of observed local fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            );
        // These are the tags mapBindings used to find each view; they are cleared once the views
        // are held in fields.
        this.clAddressEditContact.setTag(null);
        this.etFirstNameEditContact.setTag(null);
        this.etLastNameEditContact.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvRemoveContact.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback302 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback303 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty so that the first executeBindings attaches the callbacks and
        // fills the texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns the flags rather than ORing them, because bit 0x8 alone passes both tests in
        // executeBindings: 0x8 & 0x8 attaches the callbacks and 0x8 & 0xa fills the texts.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a setter or invalidateAll ran after the last executeBindings cleared
        // the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller can tell that the
        // variable was not applied.
        boolean variableSet = true;
        if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else if (35 == variableId) {
            setInvitationModel((com.allafen.mystory.oneday.sales.model.InvitationModel) variable);
        }
        else if (22 == variableId) {
            setEditContactViewModel((com.allafen.mystory.oneday.sales.ui.editcontact.EditContactViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        // A new listener needs no rebind to take effect, because _internalCallbackOnClick reads
        // mClickListener on every tap.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setInvitationModel(@Nullable com.allafen.mystory.oneday.sales.model.InvitationModel InvitationModel) {
        this.mInvitationModel = InvitationModel;
        synchronized(this) {
            // Bit 0x2 falls inside the 0xa mask, so the next pass rereads the three strings. It is
            // outside 0x8, so the click callbacks are not attached again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setEditContactViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.editcontact.EditContactViewModel EditContactViewModel) {
        this.mEditContactViewModel = EditContactViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change reports false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter that runs during this pass sets
        // fresh bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String invitationModelFirstname = null;
        java.lang.String invitationModelLastname = null;
        java.lang.String invitationModelUsername = null;
        // Fields are read into locals once so the whole pass works from one consistent set of
        // values.
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        com.allafen.mystory.oneday.sales.model.InvitationModel invitationModel = mInvitationModel;
        com.allafen.mystory.oneday.sales.ui.editcontact.EditContactViewModel editContactViewModel = mEditContactViewModel;

        // 0xa combines invitationModel (0x2) with full invalidation (0x8). For example, after
        // setInvitationModel alone the flags are 0x2, and 0x2 & 0xa = 0x2, so the strings are
        // read.
        if ((dirtyFlags & 0xaL) != 0) {

                // With a null model all three strings stay null, so the fields are cleared instead
                // of keeping old text.
                if (invitationModel != null) {
                    // read invitationModel.firstname
                    invitationModelFirstname = invitationModel.getFirstname();
                    // read invitationModel.lastname
                    invitationModelLastname = invitationModel.getLastname();
                    // read invitationModel.username
                    invitationModelUsername = invitationModel.getUsername();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.clAddressEditContact.setOnClickListener(mCallback302);
            this.tvRemoveContact.setOnClickListener(mCallback303);
        }
        // TextViewBindingAdapter.setText leaves a view alone when its text content is unchanged,
        // so rebinding the same model does not rewrite the edit texts.
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etFirstNameEditContact, invitationModelFirstname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etLastNameEditContact, invitationModelLastname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, invitationModelUsername);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;

        // sourceId is the number each callback was built with: 1 for the address row and 2 for
        // Remove. Both go to the same listener, which tells them apart by the view it receives.
        switch(sourceId) {
            case 1: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                // A tap that arrives before setClickListener, or after the listener is set to
                // null, is dropped.
                if (clickListenerJavaLangObjectNull) {

                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {

                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): invitationModel
        flag 2 (0x4L): editContactViewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
