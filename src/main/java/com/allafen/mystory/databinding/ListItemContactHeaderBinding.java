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
 * Binding for list_item_contact_header: the add-contact button above a contact list.
 */
public abstract class ListItemContactHeaderBinding extends ViewDataBinding {
  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView btnAddContact;

  @Bindable
  protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;

  @Bindable
  protected java.lang.Boolean mIsCrmVendor;

  protected ListItemContactHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.allafen.mystory.oneday.util.custom_view.CesTextView btnAddContact) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddContact = btnAddContact;
  }

  public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener clickListener);

  @Nullable
  public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setIsCrmVendor(@Nullable java.lang.Boolean isCrmVendor);

  @Nullable
  public java.lang.Boolean getIsCrmVendor() {
    return mIsCrmVendor;
  }

  @NonNull
  public static ListItemContactHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ListItemContactHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemContactHeaderBinding>inflateInternal(inflater, R.layout.list_item_contact_header, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemContactHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemContactHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemContactHeaderBinding>inflateInternal(inflater, R.layout.list_item_contact_header, null, false, component);
  }

  public static ListItemContactHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemContactHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemContactHeaderBinding)bind(component, view, R.layout.list_item_contact_header);
  }
}
