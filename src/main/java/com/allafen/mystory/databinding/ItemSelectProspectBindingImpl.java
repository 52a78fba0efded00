/*
 * Fills a Channel row: executeBindings writes the channel's initials, title, associated username
 * and active contact count into four text views, and shows the username line only when the channel
 * asks for it. The whole row carries one click callback, created in the constructor, that forwards
 * the clicked view and the current channel to the listener. The setters flip bits in mDirtyFlags
 * and schedule a rebind. executeBindings takes and clears those bits under the instance lock, then
 * updates only what the bits call for.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Shows a channel row; a tap on the row reports the channel to listener.
 */
@SuppressWarnings("unchecked")
public class ItemSelectProspectBindingImpl extends ItemSelectProspectBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These five views have ids but no bound expressions, and mapping them to slots 5 to 9
        // lets the parent constructor receive them. Slots 0 to 4 come from the layout's binding
        // tags.
        sViewsWithIds.put(R.id.rl_image_contact, 5);
        sViewsWithIds.put(R.id.iv_contact_type, 6);
        sViewsWithIds.put(R.id.cl_vendor, 7);
        sViewsWithIds.put(R.id.iv_enquire_logo, 8);
        sViewsWithIds.put(R.id.iv_sherpa_logo, 9);
    }
    // views
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback127;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemSelectProspectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots in all: the root at 0, the four bound text views at 1 to 4, and the five
        // id-only views at 5 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemSelectProspectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            );
        this.clInvitationItem.setTag(null);
        this.tvContactCount.setTag(null);
        this.tvContactInitials.setTag(null);
        this.tvContactPrimary.setTag(null);
        this.tvContactSecondary.setTag(null);
        setRootTag(root);
        // listeners
        mCallback127 = new com.allafen.mystory.generated.callback.OnClickListener(this, 127);
        // invalidateAll comes after the callback is created, so the first binding pass has a
        // handler object to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate bit: it passes both the 0x5 test for the text views and
                // the 0x4 test for the click handler.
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
        if (BR.data == variableId) {
            setData((com.allafen.mystory.oneday.sales.model.Channel) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.allafen.mystory.oneday.sales.model.Channel Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    public void setListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // The listener bit matches neither test in executeBindings, so a new listener triggers
            // no view update; the click callback reads mListener when the row is tapped.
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
        com.allafen.mystory.oneday.sales.model.Channel data = mData;

        // Runs on a data change (0x1) or after invalidate (0x4). With a null channel, every text
        // becomes null and shouldShowUsername stays false.
        if ((dirtyFlags & 0x5L) != 0) {
            com.allafen.mystory.oneday.sales.model.ChannelContent dataContent = null;
            java.lang.String dataContentInitials = null;
            java.lang.String dataTitle = null;
            java.lang.String dataAssociatedUsername = null;
            java.lang.String dataActiveContactCount = null;
            boolean dataShouldShowUsername = false;
            int dataShouldShowUsernameViewVISIBLEViewGONE = 0;
            if (data != null) {
                // read data.content
                dataContent = data.getContent();
                // read data.title
                dataTitle = data.getTitle();
                // read data.associatedUsername
                dataAssociatedUsername = data.getAssociatedUsername();
                // read data.activeContactCount
                dataActiveContactCount = data.getActiveContactCount();
                // read data.shouldShowUsername()
                dataShouldShowUsername = data.shouldShowUsername();
            }
            // For example, shouldShowUsername true gives VISIBLE; false, or a null channel, gives
            // GONE, which removes the username line from the layout.
            dataShouldShowUsernameViewVISIBLEViewGONE = ((dataShouldShowUsername) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // content is read only for its initials, and it may be null even when the channel is
            // not.
            if (dataContent != null) {
                // read data.content.initials
                dataContentInitials = dataContent.getInitials();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactInitials, dataContentInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactPrimary, dataTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactSecondary, dataAssociatedUsername);
            this.tvContactSecondary.setVisibility(dataShouldShowUsernameViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactCount, dataActiveContactCount);
        }
        // Only the invalidate bit attaches the handler, so it is set once after construction and
        // again after each invalidateAll, never on plain data or listener changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.clInvitationItem.setOnClickListener(mCallback127);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Both variables are read at click time, so the listener sees the channel bound now,
            // not one from when the handler was attached. With no listener the tap is dropped,
            // while a null channel is still passed on.
            case 127: {
                // data
                com.allafen.mystory.oneday.sales.model.Channel data = mData;
                // listener
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener listener = mListener;
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onClick(callbackArg_0, data);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
