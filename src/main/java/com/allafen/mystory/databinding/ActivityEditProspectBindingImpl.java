/*
 * Keeps the edit-prospect screen in step with five bindable variables through bits in mDirtyFlags,
 * which executeBindings applies on the next rebind. Each setter stores its value, ORs in its bit,
 * notifies observers and requests a rebind. executeBindings takes a snapshot of the bits and
 * clears them. It then fills the name fields and username text from the invitation model and hides
 * or shows the image in mboundView5 from isSherpaProspect. On a full invalidation it also attaches
 * the two fixed click callbacks. Taps return through _internalCallbackOnClick, which forwards both
 * to whatever click listener is set at that moment.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds activity_edit_prospect: names and email or mobile from invitationModel; the address row
 * and the archive label call the click listener, and a Sherpa prospect's address row shows no
 * chevron.
 */
public class ActivityEditProspectBindingImpl extends ActivityEditProspectBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * Both lookup tables are null because there are no included layouts and no views found by id
     * alone.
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
     * Shows invitationModel.getUsername(); executeBindings is its only writer.
     */
    @NonNull
    private final com.allafen.mystory.oneday.util.custom_view.CesTextView mboundView4;
    /**
     * This image's visibility is the only value bound from isSherpaProspect.
     */
    @NonNull
    private final android.widget.ImageView mboundView5;
    // variables
    @NonNull
    private final android.view.View.OnClickListener mCallback304;
    /**
     * The callbacks are built once: mCallback304 carries source id 1 for the address row, and this
     * one carries id 2 for the archive label.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback305;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityEditProspectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 7 views, indexed 0 to 6 as the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityEditProspectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 3 is the address row, 1 and 2 are the name fields, and 6 is the archive label.
        // Index 0 is the root, 4 is the username text and 5 is the image, all kept privately
        // below.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            );
        // The tags mapBindings used to locate views are cleared once each view is held in a field.
        this.clAddressEditProspect.setTag(null);
        this.etFirstNameEditProspect.setTag(null);
        this.etLastNameEditProspect.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.tvArchiveProspect.setTag(null);
        // Stores this binding on the root so that a later bind on the same view returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback304 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback305 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty so that the first pass attaches the callbacks and fills the texts
        // and visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone passes all three masks in executeBindings (0x20, 0x28 and 0x24), so a
                // full invalidation refreshes callbacks, texts and visibility together.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or invalidateAll ran after the last pass cleared the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller knows the variable
        // was not applied.
        boolean variableSet = true;
        if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else if (36 == variableId) {
            setIsArchived((java.lang.Boolean) variable);
        }
        else if (40 == variableId) {
            setIsSherpaProspect((java.lang.Boolean) variable);
        }
        else if (35 == variableId) {
            setInvitationModel((com.allafen.mystory.oneday.sales.model.InvitationModel) variable);
        }
        else if (23 == variableId) {
            setEditProspectViewModel((com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        // No rebind is needed for a new listener to take effect, because _internalCallbackOnClick
        // reads mClickListener on each tap.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setIsArchived(@Nullable java.lang.Boolean IsArchived) {
        this.mIsArchived = IsArchived;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setIsSherpaProspect(@Nullable java.lang.Boolean IsSherpaProspect) {
        this.mIsSherpaProspect = IsSherpaProspect;
        synchronized(this) {
            // Bit 0x4 is tested only by the 0x24 mask, so changing this flag updates just the
            // image visibility and not the texts.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setInvitationModel(@Nullable com.allafen.mystory.oneday.sales.model.InvitationModel InvitationModel) {
        this.mInvitationModel = InvitationModel;
        synchronized(this) {
            // Bit 0x8 is only in the 0x28 mask, so a new model rereads the three strings without
            // touching the callbacks or the visibility.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setEditProspectViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectViewModel EditProspectViewModel) {
        this.mEditProspectViewModel = EditProspectViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(23);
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
        // Copies and clears the flags under the lock, so a setter called during this pass sets
        // bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String invitationModelFirstname = null;
        java.lang.String invitationModelLastname = null;
        java.lang.String invitationModelUsername = null;
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        java.lang.Boolean isArchived = mIsArchived;
        java.lang.Boolean isSherpaProspect = mIsSherpaProspect;
        com.allafen.mystory.oneday.sales.model.InvitationModel invitationModel = mInvitationModel;
        com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectViewModel editProspectViewModel = mEditProspectViewModel;

        // 0x28 combines invitationModel (0x8) with full invalidation (0x20). For example, dirty
        // flags of 0x0C give 0x0C & 0x28 = 0x08, so the strings are read.
        if ((dirtyFlags & 0x28L) != 0) {

                // A null model leaves all three strings null, which clears the fields.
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
        if ((dirtyFlags & 0x20L) != 0) {
            // api target 1

            this.clAddressEditProspect.setOnClickListener(mCallback304);
            // Both callbacks are final, so attaching them on a full invalidation is enough, and
            // later variable changes leave them in place.
            this.tvArchiveProspect.setOnClickListener(mCallback305);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etFirstNameEditProspect, invitationModelFirstname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etLastNameEditProspect, invitationModelLastname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, invitationModelUsername);
        }
        // safeUnbox turns a null isSherpaProspect into false: TRUE gives GONE, and FALSE or null
        // gives VISIBLE. Dirty flags of 0x04 reach this branch because 0x04 & 0x24 = 0x04; a name
        // change alone (0x08) does not.
        if ((dirtyFlags & 0x24L) != 0) {
            // api target 1

            this.mboundView5.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(isSherpaProspect) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;

        // sourceId 1 is the address row and 2 is the archive label. Both reach the same listener,
        // which tells them apart by the view it receives.
        switch(sourceId) {
            case 1: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                // A tap with no listener set is dropped.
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
        flag 1 (0x2L): isArchived
        flag 2 (0x4L): isSherpaProspect
        flag 3 (0x8L): invitationModel
        flag 4 (0x10L): editProspectViewModel
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}
