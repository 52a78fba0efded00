package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.allafen.mystory.R;
import java.lang.Deprecated;
import java.lang.Object;

/**
 * Binding for item_theme: one theme or music track; the picture shows only for themes.
 */
public abstract class ItemThemeBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clRight;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout itemThemeContainer;

  @NonNull
  public final android.widget.ImageView ivThemeSelection;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvThemeName;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvThemeStatus;

  @Bindable
  protected java.lang.Boolean mIsShow;

  protected ItemThemeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clRight,
      androidx.constraintlayout.widget.ConstraintLayout itemThemeContainer,
      android.widget.ImageView ivThemeSelection,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvThemeName,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvThemeStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRight = clRight;
    this.itemThemeContainer = itemThemeContainer;
    this.ivThemeSelection = ivThemeSelection;
    this.tvThemeName = tvThemeName;
    this.tvThemeStatus = tvThemeStatus;
  }

  public abstract void setIsShow(@Nullable java.lang.Boolean isShow);

  @Nullable
  public java.lang.Boolean getIsShow() {
    return mIsShow;
  }

  @NonNull
  public static ItemThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemThemeBinding>inflateInternal(inflater, R.layout.item_theme, root, attachToRoot, component);
  }

  @NonNull
  public static ItemThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemThemeBinding>inflateInternal(inflater, R.layout.item_theme, null, false, component);
  }

  public static ItemThemeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ItemThemeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemThemeBinding)bind(component, view, R.layout.item_theme);
  }
}
