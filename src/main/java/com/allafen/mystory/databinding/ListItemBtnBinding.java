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
 * Binding for list_item_btn: a single add button whose label is passed back on click.
 */
public abstract class ListItemBtnBinding extends ViewDataBinding {
  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView btnAdd;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout llInviteMoreContainer;

  @Bindable
  protected com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mCustomItemClickListener;

  @Bindable
  protected java.lang.String mButtonText;

  protected ListItemBtnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.allafen.mystory.oneday.util.custom_view.CesTextView btnAdd,
      androidx.constraintlayout.widget.ConstraintLayout llInviteMoreContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.llInviteMoreContainer = llInviteMoreContainer;
  }

  public abstract void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener);

  @Nullable
  public com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  public abstract void setButtonText(@Nullable java.lang.String buttonText);

  @Nullable
  public java.lang.String getButtonText() {
    return mButtonText;
  }

  @NonNull
  public static ListItemBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ListItemBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemBtnBinding>inflateInternal(inflater, R.layout.list_item_btn, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemBtnBinding>inflateInternal(inflater, R.layout.list_item_btn, null, false, component);
  }

  public static ListItemBtnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemBtnBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemBtnBinding)bind(component, view, R.layout.list_item_btn);
  }
}
