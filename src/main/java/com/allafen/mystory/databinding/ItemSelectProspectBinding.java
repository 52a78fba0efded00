/*
 * Holds the ten views of a row layout that shows a Channel, plus the two variables bound to it:
 * the Channel and a click listener. A subclass implements the setters and the binding pass, while
 * the getters here just return the stored fields. Every factory method ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_select_prospect. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent().
 */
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
 * Binding for item_select_prospect: one prospect or resident to pick for a new video.
 */
public abstract class ItemSelectProspectBinding extends ViewDataBinding {
  /**
   * Root view of the row; the row-wide click handler is attached here.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clInvitationItem;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clVendor;

  @NonNull
  public final android.widget.ImageView ivContactType;

  @NonNull
  public final android.widget.ImageView ivEnquireLogo;

  @NonNull
  public final android.widget.ImageView ivSherpaLogo;

  @NonNull
  public final android.widget.RelativeLayout rlImageContact;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactCount;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactInitials;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactPrimary;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactSecondary;

  /**
   * Read only through getData and the subclass binding pass, and null until setData is called.
   */
  @Bindable
  protected com.allafen.mystory.oneday.sales.model.Channel mData;

  /**
   * Receives row clicks; when it is null, a tap on the row does nothing.
   */
  @Bindable
  protected com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mListener;

  /**
   * The views arrive already located by the subclass, and _localFieldCount is the number of
   * observable fields the subclass tracks.
   */
  protected ItemSelectProspectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clInvitationItem,
      androidx.constraintlayout.widget.ConstraintLayout clVendor,
      android.widget.ImageView ivContactType,
      android.widget.ImageView ivEnquireLogo,
      android.widget.ImageView ivSherpaLogo,
      android.widget.RelativeLayout rlImageContact,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactCount,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactInitials,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactPrimary,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactSecondary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clInvitationItem = clInvitationItem;
    this.clVendor = clVendor;
    this.ivContactType = ivContactType;
    this.ivEnquireLogo = ivEnquireLogo;
    this.ivSherpaLogo = ivSherpaLogo;
    this.rlImageContact = rlImageContact;
    this.tvContactCount = tvContactCount;
    this.tvContactInitials = tvContactInitials;
    this.tvContactPrimary = tvContactPrimary;
    this.tvContactSecondary = tvContactSecondary;
  }

  public abstract void setData(@Nullable com.allafen.mystory.oneday.sales.model.Channel data);

  @Nullable
  public com.allafen.mystory.oneday.sales.model.Channel getData() {
    return mData;
  }

  public abstract void setListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener listener);

  @Nullable
  public com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener getListener() {
    return mListener;
  }

  /**
   * Convenience overload that inflates with the default binding component. With attachToRoot
   * false, root only supplies layout parameters and the caller adds the view itself.
   */
  @NonNull
  public static ItemSelectProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ItemSelectProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates item_select_prospect and returns its binding; the cast is unchecked, so the layout
    // must resolve to this binding type.
    return ViewDataBinding.<ItemSelectProspectBinding>inflateInternal(inflater, R.layout.item_select_prospect, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSelectProspectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ItemSelectProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root view gets no parent layout parameters and is not attached
    // anywhere.
    return ViewDataBinding.<ItemSelectProspectBinding>inflateInternal(inflater, R.layout.item_select_prospect, null, false, component);
  }

  public static ItemSelectProspectBinding bind(@NonNull View view) {
    // Binds a view already inflated from item_select_prospect, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ItemSelectProspectBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout, because the result is cast to this type.
    return (ItemSelectProspectBinding)bind(component, view, R.layout.item_select_prospect);
  }
}
