/*
 * Exposes the views of the prospect profile screen and two binding variables: a Channel that
 * supplies the header text and archived state, and a CustomClickListener that receives taps. The
 * subclass implements both setters and maps the views. Callers inflate or bind through the static
 * overloads, then set the channel and listener, after which the subclass refreshes the views on
 * its next pass.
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
 * Binding for activity_prospect_profile: the prospect's header from the Channel, the CRM logos,
 * and the tabs with their pager.
 */
public abstract class ActivityProspectProfileBinding extends ViewDataBinding {
    /**
     * Button whose taps the subclass forwards to mClickListener.
     */
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesButton btnCreateVideo;
    /**
     * Found by id only; nothing in this binding sets its image.
     */
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView ivContactType;
    /**
     * Logo views found by id only and left untouched by this binding.
     */
    @NonNull
    public final android.widget.ImageView ivEnquireLogo;
    @NonNull
    public final android.widget.ImageView ivSherpaLogo;
    /**
     * Tabs and pager are found by id only; nothing here sets them up.
     */
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayoutProspectProfile;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbarProspectProfile;
    /**
     * Label the subclass shows only for an archived channel; its taps also go to mClickListener.
     */
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvArchived;
    /**
     * Receives the full name from the channel's content.
     */
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvProspectName;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CustomViewPager viewpagerProspectProfile;
    /**
     * Source of the header data; null leaves the name and initials empty and hides the archived
     * label.
     */
    @Bindable
    protected com.allafen.mystory.oneday.sales.model.Channel mChannel;
    /**
     * Target of taps on tvArchived and btnCreateVideo; it is read at tap time, so it may change
     * without a rebind.
     */
    @Bindable
    protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;

    /**
     * Views arrive already located by the subclass, which passes 0 because it observes no fields.
     */
    protected ActivityProspectProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.allafen.mystory.oneday.util.custom_view.CesButton btnCreateVideo
        , de.hdodenhof.circleimageview.CircleImageView ivContactType
        , android.widget.ImageView ivEnquireLogo
        , android.widget.ImageView ivSherpaLogo
        , com.google.android.material.tabs.TabLayout tabLayoutProspectProfile
        , androidx.appcompat.widget.Toolbar toolbarProspectProfile
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvArchived
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvProspectName
        , com.allafen.mystory.oneday.util.custom_view.CustomViewPager viewpagerProspectProfile
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCreateVideo = btnCreateVideo;
        this.ivContactType = ivContactType;
        this.ivEnquireLogo = ivEnquireLogo;
        this.ivSherpaLogo = ivSherpaLogo;
        this.tabLayoutProspectProfile = tabLayoutProspectProfile;
        this.toolbarProspectProfile = toolbarProspectProfile;
        this.tvArchived = tvArchived;
        this.tvProspectName = tvProspectName;
        this.viewpagerProspectProfile = viewpagerProspectProfile;
    }

    /**
     * The subclass stores the channel and schedules a rebind of the header.
     */
    public abstract void setChannel(@Nullable com.allafen.mystory.oneday.sales.model.Channel Channel);

    @Nullable
    public com.allafen.mystory.oneday.sales.model.Channel getChannel() {
        return mChannel;
    }

    /**
     * Only the click wrappers read it, at tap time.
     */
    public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Default component; the root is added to root only when attachToRoot is true.
     */
    @NonNull
    public static ActivityProspectProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityProspectProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityProspectProfileBinding>inflateInternal(inflater, R.layout.activity_prospect_profile, root, attachToRoot, component);
    }
    /**
     * Detached inflation with no parent.
     */
    @NonNull
    public static ActivityProspectProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityProspectProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityProspectProfileBinding>inflateInternal(inflater, R.layout.activity_prospect_profile, null, false, component);
    }
    /**
     * Wraps an existing root view of activity_prospect_profile.
     */
    public static ActivityProspectProfileBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityProspectProfileBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityProspectProfileBinding)bind(component, view, R.layout.activity_prospect_profile);
    }
}
