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
 * Binding for fragment_contacts_list: the contacts of a prospect or resident and a loading indicator.
 */
public abstract class FragmentContactsListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ProgressBar pbContactsList;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvContactsList;

  @Bindable
  protected com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter mContactListAdapter;

  protected FragmentContactsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ProgressBar pbContactsList,
      androidx.recyclerview.widget.RecyclerView rvContactsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbContactsList = pbContactsList;
    this.rvContactsList = rvContactsList;
  }

  public abstract void setContactListAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter contactListAdapter);

  @Nullable
  public com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter getContactListAdapter() {
    return mContactListAdapter;
  }

  @NonNull
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentContactsListBinding>inflateInternal(inflater, R.layout.fragment_contacts_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentContactsListBinding>inflateInternal(inflater, R.layout.fragment_contacts_list, null, false, component);
  }

  public static FragmentContactsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static FragmentContactsListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentContactsListBinding)bind(component, view, R.layout.fragment_contacts_list);
  }
}
