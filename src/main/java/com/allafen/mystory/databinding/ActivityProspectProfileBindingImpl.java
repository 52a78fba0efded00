/*
 * Wires activity_prospect_profile to a Channel and a CustomClickListener using three dirty bits.
 * executeBindings attaches the click wrappers only on a full pass, and refreshes the header text
 * and archived label whenever the channel bit or the full bit is pending. Both wrappers call back
 * into this class, which reads mClickListener at tap time, so a new listener needs no rebind.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

/**
 * Binds activity_prospect_profile: name and initials come from the channel, the archived label
 * shows for an archived channel, and the taps go to the click listener.
 */
public class ActivityProspectProfileBindingImpl extends ActivityProspectProfileBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with expressions or listeners (slots 0 to 4) are found by tag; the six below have
        // only ids and go to slots 5 to 10.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_prospect_profile, 5);
        sViewsWithIds.put(R.id.iv_contact_type, 6);
        sViewsWithIds.put(R.id.iv_enquire_logo, 7);
        sViewsWithIds.put(R.id.iv_sherpa_logo, 8);
        sViewsWithIds.put(R.id.tab_layout_prospect_profile, 9);
        sViewsWithIds.put(R.id.viewpager_prospect_profile, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.allafen.mystory.oneday.util.custom_view.CesTextView mboundView1;
    // variables
    @NonNull
    private final android.view.View.OnClickListener mCallback326;
    @NonNull
    private final android.view.View.OnClickListener mCallback327;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityProspectProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: 0 root, 1 initials text, 2 name, 3 archived label, 4 button, 5 to 10 from the
        // id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityProspectProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[4]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (com.google.android.material.tabs.TabLayout) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CustomViewPager) bindings[10]
            );
        // Clears lookup tags only on the views found by tag; the id-only views carry none.
        this.btnCreateVideo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvArchived.setTag(null);
        this.tvProspectName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback326 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback327 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        // Sets only 0x4, so the first pass attaches the listeners and also fills the header, since
        // 0x4 lies inside the 0x5 mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any of the three bits is set, even 0x2 alone, which produces no view
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 selects the channel and 8 the listener; other ids return false and change nothing.
        if (6 == variableId) {
            setChannel((com.allafen.mystory.oneday.sales.model.Channel) variable);
        }
        else if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChannel(@Nullable com.allafen.mystory.oneday.sales.model.Channel Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            // OR keeps other pending bits; requestRebind schedules executeBindings rather than
            // running it now.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 matches neither mask in executeBindings, so setting only the listener
            // changes no views; taps pick it up anyway.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change inside the channel object does not refresh
        // the views; only setChannel or a full invalidation does.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset together under the lock, so a setter running during the pass leaves
        // its bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.model.ChannelContent channelContent = null;
        boolean channelIsArchived = false;
        com.allafen.mystory.oneday.sales.model.Channel channel = mChannel;
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;

        // 0x5 tests the channel bit or the full bit: flags 0x1 give 0x1 & 0x5 = 0x1, so the header
        // is read; flags 0x2 give 0, so it is skipped.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null channel, content stays null and archived stays false, which the
                // update below turns into null texts and a hidden label.
                if (channel != null) {
                    // read channel.content
                    channelContent = channel.getContent();
                    // read channel.archived
                    channelIsArchived = channel.isArchived();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.tvArchived.setOnClickListener(mCallback326);
            // Both wrappers are attached only during a full pass; they stay current because each
            // reads the listener at click time.
            this.btnCreateVideo.setOnClickListener(mCallback327);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, channelContent != null ? channelContent.getInitials() : null);
            // Initials go to the private text view and the full name to tvProspectName; a null
            // content passes null to both.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProspectName, channelContent != null ? channelContent.getFullName() : null);
            // GONE rather than INVISIBLE, so the label takes no space when the channel is not
            // archived.
            this.tvArchived.setVisibility(channelIsArchived ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;

        // Both cases forward the same way, passing the clicked view so the listener can tell the
        // label from the button.
        switch(sourceId) {
            case 1: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                // A tap before any listener is set is ignored.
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
        flag 0 (0x1L): channel
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
