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
 * Binding for list_item_footer_text (default and sw600dp): the text under a fully loaded list.
 */
public abstract class ListItemFooterTextBinding extends ViewDataBinding {
  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvFooterText;

  @Bindable
  protected java.lang.String mFooterText;

  protected ListItemFooterTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvFooterText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFooterText = tvFooterText;
  }

  public abstract void setFooterText(@Nullable java.lang.String footerText);

  @Nullable
  public java.lang.String getFooterText() {
    return mFooterText;
  }

  @NonNull
  public static ListItemFooterTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ListItemFooterTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemFooterTextBinding>inflateInternal(inflater, R.layout.list_item_footer_text, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemFooterTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemFooterTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemFooterTextBinding>inflateInternal(inflater, R.layout.list_item_footer_text, null, false, component);
  }

  public static ListItemFooterTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemFooterTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemFooterTextBinding)bind(component, view, R.layout.list_item_footer_text);
  }
}
