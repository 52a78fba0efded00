/*
 * Declares the typed binding for activity_select_video_type. It exposes only the RecyclerView and
 * declares no bindable variables. Every static inflate and bind overload passes this layout id to
 * ViewDataBinding and fills in the default DataBindingComponent when the caller gives none.
 * Instances come from these factories, not from the protected constructor.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

/**
 * Binding for activity_select_video_type: the list of video types to choose from.
 */
public abstract class ActivitySelectVideoTypeBinding extends ViewDataBinding {
    /**
     * Non-null, assigned once in the constructor from binding slot 1, where the subclass places
     * the view with id rv_select_video.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSelectVideo;

    protected ActivitySelectVideoTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvSelectVideo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvSelectVideo = rvSelectVideo;
    }

    @NonNull
    public static ActivitySelectVideoTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySelectVideoTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySelectVideoTypeBinding>inflateInternal(inflater, R.layout.activity_select_video_type, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySelectVideoTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySelectVideoTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The null parent and false attach flag leave the inflated root detached, so the caller
        // must add it to a container.
        return ViewDataBinding.<ActivitySelectVideoTypeBinding>inflateInternal(inflater, R.layout.activity_select_video_type, null, false, component);
    }
    public static ActivitySelectVideoTypeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivitySelectVideoTypeBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated activity_select_video_type layout, and the
        // result is cast to this binding type.
        return (ActivitySelectVideoTypeBinding)bind(component, view, R.layout.activity_select_video_type);
    }
}
