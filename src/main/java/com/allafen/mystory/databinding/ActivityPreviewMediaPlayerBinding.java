/*
 * Exposes no views and no variables of activity_preview_media_player, only entry points to inflate
 * or bind it, so the caller reaches the layout through the root view. Every inflate and bind
 * overload ends in a library call that builds the concrete subclass.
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
 * Binding for activity_preview_media_player, the host of the preview player fragment.
 */
public abstract class ActivityPreviewMediaPlayerBinding extends ViewDataBinding {

    /**
     * No view fields to pass, only the binding component, the root and the observed-field count.
     */
    protected ActivityPreviewMediaPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Uses the default component; attachToRoot decides whether the root is added to root.
     */
    @NonNull
    public static ActivityPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityPreviewMediaPlayerBinding>inflateInternal(inflater, R.layout.activity_preview_media_player, root, attachToRoot, component);
    }
    /**
     * Inflates detached, with no parent.
     */
    @NonNull
    public static ActivityPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityPreviewMediaPlayerBinding>inflateInternal(inflater, R.layout.activity_preview_media_player, null, false, component);
    }
    /**
     * Wraps an already inflated activity_preview_media_player root.
     */
    public static ActivityPreviewMediaPlayerBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Overload that takes an explicit binding component instead of the default one.
     */
    @Deprecated
    public static ActivityPreviewMediaPlayerBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityPreviewMediaPlayerBinding)bind(component, view, R.layout.activity_preview_media_player);
    }
}
