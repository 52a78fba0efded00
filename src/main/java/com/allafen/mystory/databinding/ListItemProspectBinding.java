/*
 * Describes a prospect row as seven typed views plus two bound values: a click listener and a
 * channel model. The views include two images, a RelativeLayout around the image area, an initials
 * text and two contact texts. The getters return protected fields that only subclass code assigns,
 * since the setters here are abstract. Static methods inflate list_item_prospect or bind an
 * existing view of it, and the overloads without a component use the default one.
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
 * Binding for list_item_prospect: one prospect or resident channel with its options button.
 */
public abstract class ListItemProspectBinding extends ViewDataBinding {
  /**
   * The view references are final, so rebinding a reused row changes only the bound values, never
   * which views these fields point to.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clProspectItem;

  @NonNull
  public final android.widget.ImageView ivContactImage;

  @NonNull
  public final android.widget.ImageView ivDotOptionsInvitations;

  @NonNull
  public final android.widget.RelativeLayout rlImageContact;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactInitials;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactPrimary;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactSecondary;

  /**
   * Until setCustomItemClickListener or setChannel runs, the matching getter returns null.
   */
  @Bindable
  protected com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mCustomItemClickListener;

  @Bindable
  protected com.allafen.mystory.oneday.sales.model.Channel mChannel;

  /**
   * The constructor must receive views in this exact order. ivContactImage and
   * ivDotOptionsInvitations are both ImageView, and the three contact texts share CesTextView, so
   * an order slip would compile and bind the wrong view.
   */
  protected ListItemProspectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clProspectItem,
      android.widget.ImageView ivContactImage,
      android.widget.ImageView ivDotOptionsInvitations,
      android.widget.RelativeLayout rlImageContact,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactInitials,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactPrimary,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactSecondary) {
    // The local field count is forwarded to the base class, which sizes its tracking of observable
    // fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.clProspectItem = clProspectItem;
    this.ivContactImage = ivContactImage;
    this.ivDotOptionsInvitations = ivDotOptionsInvitations;
    this.rlImageContact = rlImageContact;
    this.tvContactInitials = tvContactInitials;
    this.tvContactPrimary = tvContactPrimary;
    this.tvContactSecondary = tvContactSecondary;
  }

  public abstract void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener);

  @Nullable
  public com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  /**
   * Passing null is allowed, as the annotation states; what the row then shows depends on the
   * subclass.
   */
  public abstract void setChannel(@Nullable com.allafen.mystory.oneday.sales.model.Channel channel);

  @Nullable
  public com.allafen.mystory.oneday.sales.model.Channel getChannel() {
    return mChannel;
  }

  @NonNull
  public static ListItemProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // This forwards root and attachToRoot as given. With attachToRoot false, root only shapes the
    // layout parameters of the row.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // This inflates by layout id, so the binding type matches list_item_prospect whatever the
    // component.
    return ViewDataBinding.<ListItemProspectBinding>inflateInternal(inflater, R.layout.list_item_prospect, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemProspectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemProspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the row's root layout attributes are not applied, and the caller attaches the
    // returned row.
    return ViewDataBinding.<ListItemProspectBinding>inflateInternal(inflater, R.layout.list_item_prospect, null, false, component);
  }

  public static ListItemProspectBinding bind(@NonNull View view) {
    // The default component is fetched on each call and passed to the overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemProspectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an inflated list_item_prospect.
    return (ListItemProspectBinding)bind(component, view, R.layout.list_item_prospect);
  }
}
