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
 * Binding for list_item_multiple_contacts: one device contact that can be selected.
 */
public abstract class ListItemMultipleContactsBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatCheckBox btnSelect;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactAddress;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactName;

  @Bindable
  protected com.allafen.mystory.oneday.sales.model.ContactModel mContact;

  @Bindable
  protected com.allafen.mystory.oneday.sales.adapter.MultipleContactsAdapter.ContactHolder mHolder;

  protected ListItemMultipleContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatCheckBox btnSelect,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactAddress,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSelect = btnSelect;
    this.tvContactAddress = tvContactAddress;
    this.tvContactName = tvContactName;
  }

  public abstract void setContact(@Nullable com.allafen.mystory.oneday.sales.model.ContactModel contact);

  @Nullable
  public com.allafen.mystory.oneday.sales.model.ContactModel getContact() {
    return mContact;
  }

  public abstract void setHolder(@Nullable com.allafen.mystory.oneday.sales.adapter.MultipleContactsAdapter.ContactHolder holder);

  @Nullable
  public com.allafen.mystory.oneday.sales.adapter.MultipleContactsAdapter.ContactHolder getHolder() {
    return mHolder;
  }

  @NonNull
  public static ListItemMultipleContactsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ListItemMultipleContactsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemMultipleContactsBinding>inflateInternal(inflater, R.layout.list_item_multiple_contacts, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMultipleContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemMultipleContactsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemMultipleContactsBinding>inflateInternal(inflater, R.layout.list_item_multiple_contacts, null, false, component);
  }

  public static ListItemMultipleContactsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemMultipleContactsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemMultipleContactsBinding)bind(component, view, R.layout.list_item_multiple_contacts);
  }
}
