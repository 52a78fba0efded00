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
 * Binding for list_item_single_text: one line of tappable text.
 */
public abstract class ListItemSingleTextBinding extends ViewDataBinding {
  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvSingleText;

  @Bindable
  protected java.lang.String mSingleText;

  @Bindable
  protected com.allafen.mystory.oneday.util.CustomClickListener mCustomClickListener;

  protected ListItemSingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvSingleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSingleText = tvSingleText;
  }

  public abstract void setSingleText(@Nullable java.lang.String singleText);

  @Nullable
  public java.lang.String getSingleText() {
    return mSingleText;
  }

  public abstract void setCustomClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener customClickListener);

  @Nullable
  public com.allafen.mystory.oneday.util.CustomClickListener getCustomClickListener() {
    return mCustomClickListener;
  }

  @NonNull
  public static ListItemSingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ListItemSingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemSingleTextBinding>inflateInternal(inflater, R.layout.list_item_single_text, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSingleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemSingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemSingleTextBinding>inflateInternal(inflater, R.layout.list_item_single_text, null, false, component);
  }

  public static ListItemSingleTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemSingleTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemSingleTextBinding)bind(component, view, R.layout.list_item_single_text);
  }
}
