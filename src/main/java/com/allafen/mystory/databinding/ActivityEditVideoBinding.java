/*
 * Declares the four views and two bindable variables of the edit-video layout, together with
 * static inflate and bind helpers; the setters and the binding pass are left to
 * ActivityEditVideoBindingImpl. The constructor stores the views the subclass maps. The variables
 * live in protected fields that the subclass writes and the getters return. Every inflate or bind
 * overload ends in inflateInternal or bind with R.layout.activity_edit_video, and the default
 * component is used when the caller passes none.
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
 * Binding for activity_edit_video: the add-clip, thumbnail and Next taps go to the click listener;
 * the theme, music and preview taps go to EditVideoViewModel.
 */
public abstract class ActivityEditVideoBinding extends ViewDataBinding {
    /**
     * Taps on the preview image go to the view model's openPreview.
     */
    @NonNull
    public final android.widget.ImageView ivPreviewEditVideo;
    @NonNull
    public final android.widget.RelativeLayout rlEditVideoNext;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvAddClip;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvEditThumbnail;
    /**
     * This field is read when a tap happens, so replacing it applies to the next tap without
     * waiting for a rebind.
     */
    @Bindable
    protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;
    /**
     * The theme, music and preview handlers read this field at tap time; while it is null, those
     * taps do nothing.
     */
    @Bindable
    protected com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModel mEditVideoViewModel;

    /**
     * The view arguments arrive already cast from the subclass's mapped array, and
     * _localFieldCount is its count of observed fields.
     */
    protected ActivityEditVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivPreviewEditVideo
        , android.widget.RelativeLayout rlEditVideoNext
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvAddClip
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvEditThumbnail
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPreviewEditVideo = ivPreviewEditVideo;
        this.rlEditVideoNext = rlEditVideoNext;
        this.tvAddClip = tvAddClip;
        this.tvEditThumbnail = tvEditThumbnail;
    }

    public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setEditVideoViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModel EditVideoViewModel);

    @Nullable
    public com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModel getEditVideoViewModel() {
        return mEditVideoViewModel;
    }

    @NonNull
    public static ActivityEditVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityEditVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.activity_edit_video under root and returns its
        // binding.
        return ViewDataBinding.<ActivityEditVideoBinding>inflateInternal(inflater, R.layout.activity_edit_video, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityEditVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityEditVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and attachToRoot is false, so the caller adds the returned root view
        // itself.
        return ViewDataBinding.<ActivityEditVideoBinding>inflateInternal(inflater, R.layout.activity_edit_video, null, false, component);
    }
    public static ActivityEditVideoBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityEditVideoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from activity_edit_video.
        return (ActivityEditVideoBinding)bind(component, view, R.layout.activity_edit_video);
    }
}
