/*
 * Declares the typed binding for activity_theme. It exposes the preview ImageView and holds a
 * bindable ThemeViewModel whose setter is left to the subclass. Every static inflate and bind
 * overload passes this layout id to ViewDataBinding and fills in the default DataBindingComponent
 * when the caller gives none. Instances come from these factories, not from the protected
 * constructor.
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
 * Binding for activity_theme: the theme or music list under the preview image.
 */
public abstract class ActivityThemeBinding extends ViewDataBinding {
    /**
     * Non-null, assigned once in the constructor from binding slot 1, where the subclass places
     * the view with id iv_preview_image.
     */
    @NonNull
    public final android.widget.ImageView ivPreviewImage;
    /**
     * Returned as-is by the getter. The subclass shown writes it only in its setter, which also
     * notifies observers.
     */
    @Bindable
    protected com.allafen.mystory.oneday.sales.ui.theme.ThemeViewModel mThemeViewModel;

    protected ActivityThemeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivPreviewImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPreviewImage = ivPreviewImage;
    }

    /**
     * Implementations must store the value in mThemeViewModel and request a rebind. A null value
     * is accepted.
     */
    public abstract void setThemeViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.theme.ThemeViewModel ThemeViewModel);

    @Nullable
    public com.allafen.mystory.oneday.sales.ui.theme.ThemeViewModel getThemeViewModel() {
        return mThemeViewModel;
    }

    @NonNull
    public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityThemeBinding>inflateInternal(inflater, R.layout.activity_theme, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller places the returned root.
        return ViewDataBinding.<ActivityThemeBinding>inflateInternal(inflater, R.layout.activity_theme, null, false, component);
    }
    public static ActivityThemeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityThemeBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated activity_theme layout, and the result is cast
        // to this binding type.
        return (ActivityThemeBinding)bind(component, view, R.layout.activity_theme);
    }
}
