/*
 * Fills an invitation row from an InvitationModel and wires two click callbacks, using a six-bit
 * dirty mask. Each setter marks one bit, and invalidateAll marks 0x20. executeBindings snapshots
 * and clears the mask, refreshes the texts and checkbox when the model bit or the full-refresh bit
 * is set, and attaches click listeners only on a full refresh. Clicks return through
 * _internalCallbackOnClick with source ids 129 and 130. That method reads the model and listener
 * fields at tap time, so a new listener works on the next tap without a rebind.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Shows an invitation row. A tap on the row goes to customItemClickListener; a tap on the checkbox reports its new state to checkedChangeListener.
 */
@SuppressWarnings("unchecked")
public class ListItemInviteBindingImpl extends ListItemInviteBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // rl_image_contact carries an id but no binding tag, so mapBindings finds it by id and
        // stores it in slot 5.
        sViewsWithIds.put(R.id.rl_image_contact, 5);
    }
    // views
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback129;
    @Nullable
    private final android.view.View.OnClickListener mCallback130;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ListItemInviteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are mapped: 0 is the ConstraintLayout root, 1 to 3 are the initials, name and
        // username texts, 4 is the checkbox and 5 is the RelativeLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemInviteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            );
        // Binding tags are cleared after mapping on the five views that were found by tag.
        this.checkboxContact.setTag(null);
        this.clInvitationItem.setTag(null);
        this.tvContactInitials.setTag(null);
        this.tvContactPrimary.setTag(null);
        this.tvContactSecondary.setTag(null);
        setRootTag(root);
        // listeners
        mCallback129 = new com.allafen.mystory.generated.callback.OnClickListener(this, 129);
        // Each callback is built once and carries a source id that it hands back to
        // _internalCallbackOnClick: 129 for the row, 130 for the checkbox.
        mCallback130 = new com.allafen.mystory.generated.callback.OnClickListener(this, 130);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit; it passes both the 0x24 and the 0x20 tests, so the
                // next pass fills every view and attaches both click listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.position == variableId) {
            // The Object is unboxed to int, so passing null for position throws
            // NullPointerException.
            setPosition((int) variable);
        }
        else if (BR.reviewVideoAdapter == variableId) {
            setReviewVideoAdapter((com.allafen.mystory.oneday.sales.adapter.ReviewVideoAdapter) variable);
        }
        else if (BR.invitationModel == variableId) {
            setInvitationModel((com.allafen.mystory.oneday.sales.model.InvitationModel) variable);
        }
        else if (BR.customItemClickListener == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (BR.checkedChangeListener == variableId) {
            setCheckedChangeListener((com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x1 lies outside both masks tested in executeBindings (0x24 and 0x20), so a pass
            // triggered only by this change updates no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    public void setReviewVideoAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.ReviewVideoAdapter ReviewVideoAdapter) {
        this.mReviewVideoAdapter = ReviewVideoAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.reviewVideoAdapter);
        super.requestRebind();
    }

    public void setInvitationModel(@Nullable com.allafen.mystory.oneday.sales.model.InvitationModel InvitationModel) {
        this.mInvitationModel = InvitationModel;
        synchronized(this) {
            // Bit 0x4 is part of 0x24, so a new model, including null, refreshes the texts and
            // checkbox on the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.invitationModel);
        super.requestRebind();
    }

    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            // Bit 0x8 is not tested in executeBindings; the row callback reads
            // mCustomItemClickListener at tap time, so the new value is used from the next tap on.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.customItemClickListener);
        super.requestRebind();
    }

    public void setCheckedChangeListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener CheckedChangeListener) {
        this.mCheckedChangeListener = CheckedChangeListener;
        synchronized(this) {
            // Bit 0x10 likewise drives no view update, because the checkbox callback reads this
            // field when tapped.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.checkedChangeListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were declared, so no observable field ever reports here and the result
        // is always false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked step means a setter that runs during this pass marks
        // its bit again and requests another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.model.InvitationModel invitationModel = mInvitationModel;

        // 0x24 = 0x20 | 0x4. After only setInvitationModel the mask is 0x4, and 0x4 & 0x24 = 0x4,
        // so the views refresh; after only setCheckedChangeListener the mask is 0x10, and 0x10 &
        // 0x24 = 0, so nothing is written.
        if ((dirtyFlags & 0x24L) != 0) {
            java.lang.String invitationModelInitials = null;
            java.lang.String invitationModelName = null;
            java.lang.String invitationModelUsername = null;
            boolean invitationModelShouldShowCheckBox = false;
            boolean invitationModelIsSelectedToShare = false;
            int invitationModelShouldShowCheckBoxViewVISIBLEViewGONE = 0;
            // With a null model every text stays null, the checkbox is unchecked, and because the
            // visibility flag stays false the checkbox is GONE.
            if (invitationModel != null) {
                // read invitationModel.initials
                invitationModelInitials = invitationModel.getInitials();
                // read invitationModel.name
                invitationModelName = invitationModel.getName();
                // read invitationModel.username
                invitationModelUsername = invitationModel.getUsername();
                // read invitationModel.shouldShowCheckBox
                invitationModelShouldShowCheckBox = invitationModel.getShouldShowCheckBox();
                // read invitationModel.isSelectedToShare
                invitationModelIsSelectedToShare = invitationModel.isSelectedToShare();
            }
            // GONE rather than INVISIBLE, so a hidden checkbox takes no space in the layout.
            invitationModelShouldShowCheckBoxViewVISIBLEViewGONE = ((invitationModelShouldShowCheckBox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkboxContact, invitationModelIsSelectedToShare);
            this.checkboxContact.setVisibility(invitationModelShouldShowCheckBoxViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactInitials, invitationModelInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactPrimary, invitationModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactSecondary, invitationModelUsername);
        }
        // Listeners are attached only when 0x20 was set, which happens in the constructor's
        // invalidateAll and in any later invalidateAll call.
        if ((dirtyFlags & 0x20L) != 0) {
            this.clInvitationItem.setOnClickListener(mCallback129);
            this.checkboxContact.setOnClickListener(mCallback130);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Any source id other than 129 and 130 is ignored.
        switch(sourceId) {
            case 129: {
                // invitationModel
                com.allafen.mystory.oneday.sales.model.InvitationModel invitationModel = mInvitationModel;
                // customItemClickListener
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
                boolean customItemClickListenerJavaLangObjectNull = false;
                // With no item click listener set, a tap on the row does nothing.
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {
                    // Passes the tapped view and whatever model is held at tap time, which is null
                    // if none was set.
                    customItemClickListener.onClick(callbackArg_0, invitationModel);
                }
                break;
            }
            case 130: {
                // invitationModel
                com.allafen.mystory.oneday.sales.model.InvitationModel invitationModel = mInvitationModel;
                // checkedChangeListener
                com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener checkedChangeListener = mCheckedChangeListener;
                boolean checkedChangeListenerJavaLangObjectNull = false;
                checkedChangeListenerJavaLangObjectNull = (checkedChangeListener) != (null);
                if (checkedChangeListenerJavaLangObjectNull) {
                    // A CompoundButton toggles itself before its click listener runs, so isChecked
                    // already returns the state the tap produced; for example, it returns true
                    // after a tap on an unchecked box.
                    checkedChangeListener.onCheckedChanged(invitationModel, checkboxContact.isChecked());
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): reviewVideoAdapter
        flag 2 (0x4L): invitationModel
        flag 3 (0x8L): customItemClickListener
        flag 4 (0x10L): checkedChangeListener
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}
