/*
 * Declares typed references to the views of activity_review (the publish, save and send-to-self
 * rows and the review RecyclerView) plus two bindable variables, a CustomClickListener and a
 * Boolean reshare flag. The subclass implements the setters, which store the value and schedule a
 * rebind. The getters return the stored field, null until set. The static inflate and bind methods
 * supply the default data binding component and pass the activity_review layout id to the
 * ViewDataBinding helpers.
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
 * Binding for activity_review: the review list and the publish, save and send-to-self rows, whose
 * taps go to the click listener.
 */
public abstract class ActivityReviewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rlPublish;
    /**
     * Its visibility follows mIsReshare: hidden when the flag is true, shown otherwise.
     */
    @NonNull
    public final android.widget.RelativeLayout rlSaveToMyvideo;
    @NonNull
    public final android.widget.RelativeLayout rlShareToYourSelf;
    /**
     * No binding writes to this list; it is only exposed to the caller.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvReview;
    /**
     * Each of the three rows forwards its tap to this listener, which is read at tap time.
     */
    @Bindable
    protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;
    /**
     * Boxed, so null is allowed; null or false leaves the save row visible, and only true hides
     * it.
     */
    @Bindable
    protected java.lang.Boolean mIsReshare;

    /**
     * _localFieldCount is the number of observable fields the subclass watches; the subclass
     * passes 0.
     */
    protected ActivityReviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rlPublish
        , android.widget.RelativeLayout rlSaveToMyvideo
        , android.widget.RelativeLayout rlShareToYourSelf
        , androidx.recyclerview.widget.RecyclerView rvReview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlPublish = rlPublish;
        this.rlSaveToMyvideo = rlSaveToMyvideo;
        this.rlShareToYourSelf = rlShareToYourSelf;
        this.rvReview = rvReview;
    }

    public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Implementations must store the value in mIsReshare, since getIsReshare reads only that
     * field.
     */
    public abstract void setIsReshare(@Nullable java.lang.Boolean IsReshare);

    @Nullable
    public java.lang.Boolean getIsReshare() {
        return mIsReshare;
    }

    @NonNull
    public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot pass straight to layout inflation; a null root with false gives a
        // hierarchy with no parent.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityReviewBinding>inflateInternal(inflater, R.layout.activity_review, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attachment.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityReviewBinding>inflateInternal(inflater, R.layout.activity_review, null, false, component);
    }
    public static ActivityReviewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityReviewBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the view must be the root of an activity_review
        // layout.
        return (ActivityReviewBinding)bind(component, view, R.layout.activity_review);
    }
}
