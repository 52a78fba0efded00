/*
 * Fills a SherpaContact row: executeBindings puts the contact's initials, name and primary contact
 * into three text views. A single click callback on the root forwards the tapped view and the
 * current contact to the listener. Each setter sets a bit in mDirtyFlags under the instance lock
 * and schedules a rebind. executeBindings takes and clears the bits in one locked step and updates
 * only the parts those bits select.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Shows a CRM contact row; a tap on the row reports the contact to listener.
 */
@SuppressWarnings("unchecked")
public class ItemSherpaContactBindingImpl extends ItemSherpaContactBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Six id-only views take slots 4 to 9, including the count view, which no expression
        // binds; slots 0 to 3 come from binding tags on the root and the three text views.
        sViewsWithIds.put(R.id.rl_image_contact, 4);
        sViewsWithIds.put(R.id.iv_contact_type, 5);
        sViewsWithIds.put(R.id.cl_vendor, 6);
        sViewsWithIds.put(R.id.iv_enquire_logo, 7);
        sViewsWithIds.put(R.id.iv_sherpa_logo, 8);
        sViewsWithIds.put(R.id.tv_contact_count, 9);
    }
    // views
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback128;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemSherpaContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0, the bound text views at 1 to 3, and the id-only views at 4 to
        // 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemSherpaContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[9]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            );
        this.clInvitationItem.setTag(null);
        // Only the four views that carry binding tags are cleared here. The count view has none,
        // so it is absent, unlike in the prospect row.
        this.tvContactInitials.setTag(null);
        this.tvContactPrimary.setTag(null);
        this.tvContactSecondary.setTag(null);
        setRootTag(root);
        // listeners
        mCallback128 = new com.allafen.mystory.generated.callback.OnClickListener(this, 128);
        // invalidateAll runs last in the constructor, so the first pass sees the views and the
        // callback set above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate bit: it satisfies both the 0x5 text test and the 0x4 click
                // test, so the next pass refreshes everything.
                mDirtyFlags = 0x4L;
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
        if (BR.sherpaContact == variableId) {
            setSherpaContact((com.allafen.mystory.oneday.sales.model.SherpaContact) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSherpaContact(@Nullable com.allafen.mystory.oneday.sales.model.SherpaContact SherpaContact) {
        this.mSherpaContact = SherpaContact;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the binding hear of the change at once, while the views update only when
        // the scheduled pass runs.
        notifyPropertyChanged(BR.sherpaContact);
        super.requestRebind();
    }

    public void setListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // No test in executeBindings includes 0x2, so swapping the listener changes no view;
            // the callback reads mListener when the row is tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.model.SherpaContact sherpaContact = mSherpaContact;

        // Runs on a contact change (0x1) or after invalidate (0x4); a null contact sets all three
        // texts to null.
        if ((dirtyFlags & 0x5L) != 0) {
            java.lang.String sherpaContactInitials = null;
            java.lang.String sherpaContactName = null;
            java.lang.String sherpaContactPrimaryContact = null;
            if (sherpaContact != null) {
                // read sherpaContact.initials
                sherpaContactInitials = sherpaContact.getInitials();
                // read sherpaContact.name
                sherpaContactName = sherpaContact.getName();
                // read sherpaContact.primaryContact
                sherpaContactPrimaryContact = sherpaContact.getPrimaryContact();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactInitials, sherpaContactInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactPrimary, sherpaContactName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactSecondary, sherpaContactPrimaryContact);
        }
        // The handler is attached only on invalidate. For example, flags 0x1 from setSherpaContact
        // skip this block, while flags 0x4 after invalidateAll attach it.
        if ((dirtyFlags & 0x4L) != 0) {
            this.clInvitationItem.setOnClickListener(mCallback128);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // The contact and listener are read at tap time. A missing listener drops the tap,
            // while a null contact is still passed on.
            case 128: {
                // sherpaContact
                com.allafen.mystory.oneday.sales.model.SherpaContact sherpaContact = mSherpaContact;
                // listener
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener listener = mListener;
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClick(callbackArg_0, sherpaContact);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sherpaContact
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
