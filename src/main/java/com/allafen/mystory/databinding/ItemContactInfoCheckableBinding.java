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
 * Binding for item_contact_info_checkable: one contact address with a radio button to make it preferred.
 */
public abstract class ItemContactInfoCheckableBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatRadioButton checkContact;

  @NonNull
  public final android.widget.TextView tvAddress;

  @Bindable
  protected com.allafen.mystory.oneday.sales.model.SherpaContactAddress mContactAddress;

  @Bindable
  protected com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mClickListener;

  protected ItemContactInfoCheckableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatRadioButton checkContact,
      android.widget.TextView tvAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkContact = checkContact;
    this.tvAddress = tvAddress;
  }

  public abstract void setContactAddress(@Nullable com.allafen.mystory.oneday.sales.model.SherpaContactAddress contactAddress);

  @Nullable
  public com.allafen.mystory.oneday.sales.model.SherpaContactAddress getContactAddress() {
    return mContactAddress;
  }

  public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener clickListener);

  @Nullable
  public com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ItemContactInfoCheckableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ItemContactInfoCheckableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemContactInfoCheckableBinding>inflateInternal(inflater, R.layout.item_contact_info_checkable, root, attachToRoot, component);
  }

  @NonNull
  public static ItemContactInfoCheckableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemContactInfoCheckableBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemContactInfoCheckableBinding>inflateInternal(inflater, R.layout.item_contact_info_checkable, null, false, component);
  }

  public static ItemContactInfoCheckableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ItemContactInfoCheckableBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemContactInfoCheckableBinding)bind(component, view, R.layout.item_contact_info_checkable);
  }
}
