/*
 * Declares typed references to the views of activity_resident_profile (header image and name,
 * archived label, two logos, story image, toolbar, tabs and pager) plus two bindable variables, a
 * Channel and a CustomClickListener. The subclass implements the setters, which store the value in
 * the protected field and schedule a rebind. The getters return whatever was last stored, null
 * before any set. The static inflate and bind methods supply the default data binding component
 * and pass the activity_resident_profile layout id to the ViewDataBinding helpers.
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
 * Binding for activity_resident_profile: the resident's header from the Channel, the CRM logos,
 * and the tabs with their pager.
 */
public abstract class ActivityResidentProfileBinding extends ViewDataBinding {
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView ivContactType;
    @NonNull
    public final android.widget.ImageView ivEnquireLogo;
    @NonNull
    public final android.widget.ImageView ivSherpaLogo;
    /**
     * One of the two clickable views; its taps, like those of tvArchived, reach the click
     * listener.
     */
    @NonNull
    public final android.widget.ImageView ivStory;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayoutResidentProfile;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbarResidentProfile;
    /**
     * Shown only for an archived channel and hidden otherwise, as executeBindings in the subclass
     * decides.
     */
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvArchived;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvProspectName;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CustomViewPager viewpagerResidentProfile;
    /**
     * Read on each rebind for the name, initials and archived state; null clears both texts and
     * hides the archived label.
     */
    @Bindable
    protected com.allafen.mystory.oneday.sales.model.Channel mChannel;
    /**
     * Read when a tap happens rather than at bind time, so a replaced listener handles the very
     * next tap.
     */
    @Bindable
    protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;

    /**
     * _localFieldCount is the number of observable fields the subclass watches; the subclass
     * passes 0, so nothing is observed for changes.
     */
    protected ActivityResidentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , de.hdodenhof.circleimageview.CircleImageView ivContactType
        , android.widget.ImageView ivEnquireLogo
        , android.widget.ImageView ivSherpaLogo
        , android.widget.ImageView ivStory
        , com.google.android.material.tabs.TabLayout tabLayoutResidentProfile
        , androidx.appcompat.widget.Toolbar toolbarResidentProfile
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvArchived
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvProspectName
        , com.allafen.mystory.oneday.util.custom_view.CustomViewPager viewpagerResidentProfile
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivContactType = ivContactType;
        this.ivEnquireLogo = ivEnquireLogo;
        this.ivSherpaLogo = ivSherpaLogo;
        this.ivStory = ivStory;
        this.tabLayoutResidentProfile = tabLayoutResidentProfile;
        this.toolbarResidentProfile = toolbarResidentProfile;
        this.tvArchived = tvArchived;
        this.tvProspectName = tvProspectName;
        this.viewpagerResidentProfile = viewpagerResidentProfile;
    }

    /**
     * Implementations must store the value in mChannel, since getChannel reads only that field.
     */
    public abstract void setChannel(@Nullable com.allafen.mystory.oneday.sales.model.Channel Channel);

    @Nullable
    public com.allafen.mystory.oneday.sales.model.Channel getChannel() {
        return mChannel;
    }

    public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ActivityResidentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot pass straight to layout inflation; a null root with false gives a
        // hierarchy with no parent.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityResidentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityResidentProfileBinding>inflateInternal(inflater, R.layout.activity_resident_profile, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityResidentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attachment.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityResidentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityResidentProfileBinding>inflateInternal(inflater, R.layout.activity_resident_profile, null, false, component);
    }
    public static ActivityResidentProfileBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityResidentProfileBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the view must be the root of an
        // activity_resident_profile layout.
        return (ActivityResidentProfileBinding)bind(component, view, R.layout.activity_resident_profile);
    }
}
