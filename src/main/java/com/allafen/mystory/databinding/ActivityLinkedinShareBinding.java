/*
 * Holds typed references to the views of the activity_linkedin_share layout, along with three
 * bindable values: a MyVideoResponseModelItem, a SocialUser and a click listener. Callers get an
 * instance in one of two ways: an inflate overload for a new view tree, or bind for a tree already
 * built from that layout. Both go through the ViewDataBinding helpers with
 * R.layout.activity_linkedin_share. The setters are abstract, so a subclass decides how each value
 * is stored and how it reaches the views. The getters here only return the protected fields that
 * the subclass writes.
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
 * Binding for activity_linkedin_share: the video to post, the LinkedIn user and the message field.
 */
public abstract class ActivityLinkedinShareBinding extends ViewDataBinding {
    /**
     * Each view field is final and filled once by the constructor, so it names the same view
     * object for as long as the binding lives.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnPost;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clInfo;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clTool;
    @NonNull
    public final androidx.cardview.widget.CardView cvImg;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etPost;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivCross;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivThumbnail;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvFirst;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvSecond;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvThird;
    /**
     * The message typed for the post. It is the et_post field, read under this name by
     * LinkedInShareActivity.
     */
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesEditText etMessage;
    /**
     * Protected so that a subclass's setModel can assign it; like the other two bindable fields,
     * it stays null until a value is set.
     */
    @Bindable
    protected com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem mModel;
    @Bindable
    protected com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser mSocialUser;
    @Bindable
    protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;

    /**
     * Views arrive by position, and tvFirst, tvSecond and tvThird share one type. A call that
     * swaps two of them still compiles but puts the wrong text view behind a field name.
     */
    protected ActivityLinkedinShareBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton btnPost
        , androidx.constraintlayout.widget.ConstraintLayout clInfo
        , androidx.constraintlayout.widget.ConstraintLayout clTool
        , androidx.cardview.widget.CardView cvImg
        , com.allafen.mystory.oneday.util.custom_view.CesEditText etPost
        , androidx.appcompat.widget.AppCompatImageView ivCross
        , androidx.appcompat.widget.AppCompatImageView ivThumbnail
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvFirst
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvSecond
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvThird
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPost = btnPost;
        this.clInfo = clInfo;
        this.clTool = clTool;
        this.cvImg = cvImg;
        this.etPost = etPost;
        this.ivCross = ivCross;
        this.ivThumbnail = ivThumbnail;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.tvThird = tvThird;
        // Both fields get the same etPost argument, so etMessage == etPost is true. Text set or
        // read through either name touches one view.
        this.etMessage = etPost;
    }

    /**
     * Abstract: getModel returns whatever the subclass stored in mModel, and null is accepted as
     * an argument.
     */
    public abstract void setModel(@Nullable com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem Model);

    @Nullable
    public com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem getModel() {
        return mModel;
    }

    /**
     * Same pattern as setModel; getSocialUser reads back mSocialUser.
     */
    public abstract void setSocialUser(@Nullable com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser SocialUser);

    @Nullable
    public com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser getSocialUser() {
        return mSocialUser;
    }

    public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Uses DataBindingUtil's default component. Per LayoutInflater, root supplies layout
     * parameters, and attachToRoot decides whether the new tree is added to it.
     */
    @NonNull
    public static ActivityLinkedinShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Takes an explicit binding component in place of the default one; every other inflate
     * overload ends here or in the two-argument form below.
     */
    @NonNull
    @Deprecated
    public static ActivityLinkedinShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityLinkedinShareBinding>inflateInternal(inflater, R.layout.activity_linkedin_share, root, attachToRoot, component);
    }
    /**
     * Passes no parent and false, so the inflated root has no parent layout parameters and is left
     * for the caller to attach.
     */
    @NonNull
    public static ActivityLinkedinShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLinkedinShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityLinkedinShareBinding>inflateInternal(inflater, R.layout.activity_linkedin_share, null, false, component);
    }
    /**
     * Wraps a view tree already built from this layout; the cast relies on bind having matched
     * R.layout.activity_linkedin_share.
     */
    public static ActivityLinkedinShareBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityLinkedinShareBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityLinkedinShareBinding)bind(component, view, R.layout.activity_linkedin_share);
    }
}
