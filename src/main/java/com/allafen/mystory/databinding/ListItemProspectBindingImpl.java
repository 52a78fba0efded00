/*
 * Binds a Channel and a click listener onto a prospect list item. The channel's content initials
 * and title fill two text views, and a third text view is hidden or shown depending on the
 * associated username. Setters mark bit 0x1 (listener) or 0x2 (channel) in mDirtyFlags and
 * schedule a rebind, with 0x4 meaning a full rebind. executeBindings takes and clears the bits
 * under a lock, attaches two click callbacks only on a full rebind, and rewrites the
 * channel-driven views when bit 0x2 or 0x4 is set. Both callbacks route through
 * _internalCallbackOnClick, which tells them apart by source id.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allafen.mystory.R;
import com.allafen.mystory.generated.callback.OnClickListener;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.sales.model.Channel;
import com.allafen.mystory.oneday.sales.model.ChannelContent;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public class ListItemProspectBindingImpl extends ListItemProspectBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // rl_image_contact and iv_contact_image take no binding expressions, so they are found by
        // id at slots 5 and 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_image_contact, 5);
        sViewsWithIds.put(R.id.iv_contact_image, 6);
    }

    /**
     * Two callbacks share one handler: mCallback124 carries source id 2 and goes on the options
     * image, and mCallback123 carries id 1 and goes on the root container.
     */
    private final android.view.View.OnClickListener mCallback124;
    private final android.view.View.OnClickListener mCallback123;

    /**
     * All bits are set at start, so a bind is pending before invalidateAll runs; it is guarded by
     * this object's lock.
     */
    private long mDirtyFlags = -1L;

    public ListItemProspectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: 0 is the root, 1 to 3 are the text views, 4 is the options image, and 5 and 6
        // are the by-id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ListItemProspectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (ConstraintLayout) bindings[0]
              , (ImageView) bindings[6]
              , (ImageView) bindings[4]
              , (RelativeLayout) bindings[5]
              , (CesTextView) bindings[1]
              , (CesTextView) bindings[2]
              , (CesTextView) bindings[3]
        );
        this.clProspectItem.setTag(null);
        this.ivDotOptionsInvitations.setTag(null);
        this.tvContactInitials.setTag(null);
        this.tvContactPrimary.setTag(null);
        this.tvContactSecondary.setTag(null);
        setRootTag(root);
        // listeners
        mCallback124 = new OnClickListener(this, 2);
        mCallback123 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit; the channel views use mask 0x6, so 0x4 & 0x6 = 0x4
                // also rewrites them.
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
        // Accepts these two ids only; other ids return false and change nothing.
        if (20 == variableId) {
            setCustomItemClickListener((CustomItemClickListener) variable);
        }
        else if (6 == variableId) {
            setChannel((Channel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No view reads bit 0x1; the click handler reads the listener at click time, so swapping it
     * needs no view update.
     */
    public void setCustomItemClickListener(@Nullable CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setChannel(@Nullable Channel Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear in one locked step, so a setter running mid-bind leaves its bit for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // customItemClickListener
        CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        // channel
        Channel channel = mChannel;
        // channel.getContent()
        ChannelContent channelContent = null;
        // channelContent.getInitials()
        String channelContentInitials = null;
        // channel.getAssociatedUsername()
        String channelAssociatedUsername = null;
        // channel.getTitle()
        String channelTitle = null;
        // hasAssociatedUsername
        boolean hasAssociatedUsername = false;
        // hasAssociatedUsername ? View.GONE : View.VISIBLE
        int hasAssociatedUsernameViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x6L) != 0) {

            // A null channel leaves content, username and title null, so initials and title are
            // set to null and the username counts as empty.
            if (channel != null) {
                // read channel.getContent()
                channelContent = channel.getContent();
                // read channel.getAssociatedUsername()
                channelAssociatedUsername = channel.getAssociatedUsername();
                // read channel.getTitle()
                channelTitle = channel.getTitle();
            }

            if (channelContent != null) {
                // read channelContent.getInitials()
                channelContentInitials = channelContent.getInitials();
            }

                // read channelAssociatedUsername.length()
                boolean channelAssociatedUsernameLengthInt0 = false;
                // read channelAssociatedUsername.length() > 0
                channelAssociatedUsernameLengthInt0 = ((channelAssociatedUsername != null) ? channelAssociatedUsername.length() : 0) > (0);
                // read hasAssociatedUsername
                hasAssociatedUsername = channelAssociatedUsernameLengthInt0;
            // Records which branch of the visibility choice was taken: 0x10 for true, 0x8 for
            // false.
            if((dirtyFlags & 0x6L) != 0) {
                if(hasAssociatedUsername) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read hasAssociatedUsername ? View.GONE : View.VISIBLE
                hasAssociatedUsernameViewGONEViewVISIBLE = ((hasAssociatedUsername) ? (View.GONE) : (View.VISIBLE));
        }
        // Click callbacks are attached on a full rebind only, that is on the first bind or after
        // invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {

            this.clProspectItem.setOnClickListener(mCallback123);
            this.ivDotOptionsInvitations.setOnClickListener(mCallback124);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.tvContactInitials, channelContentInitials);
            TextViewBindingAdapter.setText(this.tvContactPrimary, channelTitle);
            // Only the visibility of tvContactSecondary is bound; its text is not set here.
            this.tvContactSecondary.setVisibility(hasAssociatedUsernameViewGONEViewVISIBLE);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both cases forward the same listener and channel, so the caller can tell a root click
        // from an options click only by the View argument.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // customItemClickListener
                CustomItemClickListener customItemClickListener = mCustomItemClickListener;
                // channel
                Channel channel = mChannel;
                // customItemClickListener != null
                boolean customItemClickListenerJavaLangObjectNull = false;

                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                // Without a listener the click is dropped; the channel passed on can be null.
                if (customItemClickListenerJavaLangObjectNull) {

                    customItemClickListener.onClick(callbackArg_0, channel);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // customItemClickListener
                CustomItemClickListener customItemClickListener = mCustomItemClickListener;
                // channel
                Channel channel = mChannel;
                // customItemClickListener != null
                boolean customItemClickListenerJavaLangObjectNull = false;

                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {

                    customItemClickListener.onClick(callbackArg_0, channel);
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): customItemClickListener
        flag 1 (0x2L): channel
        flag 2 (0x4L): null
        flag 3 (0x8L): hasAssociatedUsername ? View.GONE : View.VISIBLE (false)
        flag 4 (0x10L): hasAssociatedUsername ? View.GONE : View.VISIBLE (true)
    flag mapping end*/
}
