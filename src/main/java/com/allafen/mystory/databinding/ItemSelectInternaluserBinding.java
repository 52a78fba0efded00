/*
 * Declares the typed binding for the internal-user selection row. It holds one public final field
 * per view, handed in by the subclass constructor, plus the two @Bindable variables the row uses.
 * Subclasses implement the two setters, and the getters here return whatever was last stored. The
 * static inflate and bind methods tie the item_select_internaluser layout to ViewDataBinding,
 * either inflating it or binding a view that already exists.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.sales.model.InternalUser;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ItemSelectInternaluserBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clInvitationItem;

  @NonNull
  public final ConstraintLayout clVendor;

  @NonNull
  public final ImageView ivContactType;

  @NonNull
  public final ImageView ivEnquireLogo;

  @NonNull
  public final ImageView ivSherpaLogo;

  @NonNull
  public final RelativeLayout rlImageContact;

  @NonNull
  public final CesTextView tvContactCount;

  @NonNull
  public final CesTextView tvContactInitials;

  @NonNull
  public final CesTextView tvContactSecondary;

  @NonNull
  public final CesTextView tvFirstName;

  @NonNull
  public final CesTextView tvLastName;

  /**
   * Written by the subclass setter and read back by getCustomItemClickListener; it is null until
   * set.
   */
  @Bindable
  protected CustomItemClickListener mCustomItemClickListener;

  @Bindable
  protected InternalUser mInternalUser;

  /**
   * The views arrive already found and cast by the subclass. Their order here must match the order
   * in which the subclass passes them.
   */
  protected ItemSelectInternaluserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clInvitationItem, ConstraintLayout clVendor, ImageView ivContactType,
      ImageView ivEnquireLogo, ImageView ivSherpaLogo, RelativeLayout rlImageContact,
      CesTextView tvContactCount, CesTextView tvContactInitials, CesTextView tvContactSecondary,
      CesTextView tvFirstName, CesTextView tvLastName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clInvitationItem = clInvitationItem;
    this.clVendor = clVendor;
    this.ivContactType = ivContactType;
    this.ivEnquireLogo = ivEnquireLogo;
    this.ivSherpaLogo = ivSherpaLogo;
    this.rlImageContact = rlImageContact;
    this.tvContactCount = tvContactCount;
    this.tvContactInitials = tvContactInitials;
    this.tvContactSecondary = tvContactSecondary;
    this.tvFirstName = tvFirstName;
    this.tvLastName = tvLastName;
  }

  /**
   * In ItemSelectInternaluserBindingImpl the setter stores the value and schedules a rebind rather
   * than updating views at once.
   */
  public abstract void setCustomItemClickListener(@Nullable CustomItemClickListener customItemClickListener);

  @Nullable
  public CustomItemClickListener getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  public abstract void setInternalUser(@Nullable InternalUser internalUser);

  @Nullable
  public InternalUser getInternalUser() {
    return mInternalUser;
  }

  @NonNull
  public static ItemSelectInternaluserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectInternaluserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root. With false, root only supplies
    // layout parameters, following the LayoutInflater rules.
    return ViewDataBinding.<ItemSelectInternaluserBinding>inflateInternal(inflater, R.layout.item_select_internaluser, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSelectInternaluserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component and then inflates with no parent, as in the form below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectInternaluserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the row is inflated detached and without parent layout parameters.
    return ViewDataBinding.<ItemSelectInternaluserBinding>inflateInternal(inflater, R.layout.item_select_internaluser, null, false, component);
  }

  public static ItemSelectInternaluserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectInternaluserBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_select_internaluser.
    return (ItemSelectInternaluserBinding)bind(component, view, R.layout.item_select_internaluser);
  }
}
