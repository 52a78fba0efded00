/*
 * Typed binding for the bottom_sheet layout that exposes no views and declares no variables, so it
 * only inflates or binds that layout and hands back its root. Every overload ends up at
 * R.layout.bottom_sheet, and the ones without a component argument supply the default component
 * from DataBindingUtil.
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
 * Binding for bottom_sheet: the option list and the share and confirm buttons of a bottom sheet.
 * BottomSheetFragment reads its views by id.
 */
public abstract class BottomSheetBinding extends ViewDataBinding {

    /**
     * Takes no view arguments, because the concrete class maps only the root.
     */
    protected BottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.bottom_sheet against root. With attachToRoot false, the view takes
        // root's layout params but is not added to it.
        return ViewDataBinding.<BottomSheetBinding>inflateInternal(inflater, R.layout.bottom_sheet, root, attachToRoot, component);
    }
    @NonNull
    public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the sheet layout is inflated detached.
        return ViewDataBinding.<BottomSheetBinding>inflateInternal(inflater, R.layout.bottom_sheet, null, false, component);
    }
    public static BottomSheetBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the given view was inflated from bottom_sheet.
        return (BottomSheetBinding)bind(component, view, R.layout.bottom_sheet);
    }
}
