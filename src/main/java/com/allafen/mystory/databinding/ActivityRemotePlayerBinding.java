/*
 * Holds the typed reference to the player view of the activity_remote_player layout and offers
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * Each factory without a component argument fetches the default data binding component and passes
 * it to its component-taking overload. That overload hands the layout id to the ViewDataBinding
 * helpers, which build the concrete binding.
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
 * Binding for activity_remote_player: the full-screen player of a published video.
 */
public abstract class ActivityRemotePlayerBinding extends ViewDataBinding {
    /**
     * Set once by the constructor from the mapped views and never reassigned, so it points at the
     * same player view for the binding's whole life.
     */
    @NonNull
    public final com.google.android.exoplayer2.ui.PlayerView remotePlayerView;

    protected ActivityRemotePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.exoplayer2.ui.PlayerView remotePlayerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.remotePlayerView = remotePlayerView;
    }

    @NonNull
    public static ActivityRemotePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot go straight to layout inflation, so a null root with false returns
        // a hierarchy that has no parent yet.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRemotePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityRemotePlayerBinding>inflateInternal(inflater, R.layout.activity_remote_player, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityRemotePlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Behaves like the three-argument form with no parent and no attachment.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRemotePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityRemotePlayerBinding>inflateInternal(inflater, R.layout.activity_remote_player, null, false, component);
    }
    public static ActivityRemotePlayerBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityRemotePlayerBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the view must be the root of an
        // activity_remote_player layout.
        return (ActivityRemotePlayerBinding)bind(component, view, R.layout.activity_remote_player);
    }
}
