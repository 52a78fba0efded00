/*
 * Provides inflate and bind factories for the activity_create_video layout. The layout has no
 * id-mapped views and no variables, so this class only adds the factories and a constructor that
 * forwards to ViewDataBinding.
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
 * Binding for activity_create_video. Nothing in the app reads its views or variables.
 */
public abstract class ActivityCreateVideoBinding extends ViewDataBinding {

    /**
     * Only the base arguments are forwarded, because there are no views to store.
     */
    protected ActivityCreateVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Uses DataBindingUtil's default component. root gives layout parameters, and when
     * attachToRoot is true it becomes the parent.
     */
    @NonNull
    public static ActivityCreateVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityCreateVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityCreateVideoBinding>inflateInternal(inflater, R.layout.activity_create_video, root, attachToRoot, component);
    }
    /**
     * Passes a null parent and attachToRoot false, so the inflated root stays detached.
     */
    @NonNull
    public static ActivityCreateVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityCreateVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityCreateVideoBinding>inflateInternal(inflater, R.layout.activity_create_video, null, false, component);
    }
    /**
     * The view must be the root of an activity_create_video layout, because the layout id chooses
     * the binding class.
     */
    public static ActivityCreateVideoBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityCreateVideoBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityCreateVideoBinding)bind(component, view, R.layout.activity_create_video);
    }
}
