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
 * Binding for item_preferred_contact: the name row above a contact's addresses.
 */
public abstract class ItemPreferredContactBinding extends ViewDataBinding {
  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactName;

  @Bindable
  protected com.allafen.mystory.oneday.sales.model.SherpaContactAddress mContactAddress;

  protected ItemPreferredContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContactName = tvContactName;
  }

  public abstract void setContactAddress(@Nullable com.allafen.mystory.oneday.sales.model.SherpaContactAddress contactAddress);

  @Nullable
  public com.allafen.mystory.oneday.sales.model.SherpaContactAddress getContactAddress() {
    return mContactAddress;
  }

  @NonNull
  public static ItemPreferredContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ItemPreferredContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPreferredContactBinding>inflateInternal(inflater, R.layout.item_preferred_contact, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPreferredContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemPreferredContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemPreferredContactBinding>inflateInternal(inflater, R.layout.item_preferred_contact, null, false, component);
  }

  public static ItemPreferredContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ItemPreferredContactBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPreferredContactBinding)bind(component, view, R.layout.item_preferred_contact);
  }
}
