/*
 * Gives typed access to the six views of a notification row and stores two bound values, a click
 * listener and a notification model. The getters read protected fields this class never writes, so
 * their values depend on the subclass setters. The static methods inflate the row by its layout id
 * or bind a view already inflated from it. The overloads without a component fall back to the
 * default binding component.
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
 * Binding for list_item_notification (default and sw600dp): one notification row.
 */
public abstract class ListItemNotificationBinding extends ViewDataBinding {
  /**
   * Each final view field is set once in the constructor and refers to the matching view inside
   * the inflated row.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clInvitationItem;

  @NonNull
  public final androidx.cardview.widget.CardView cvNotificationItem;

  @NonNull
  public final android.widget.ImageView ivAvatarCamurls;

  @NonNull
  public final android.widget.ImageView ivType;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvTitle;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvSecondaryNotification;

  @Bindable
  protected com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mCustomItemClickListener;

  @Bindable
  protected com.allafen.mystory.oneday.sales.model.NotificationModel mEvent;

  /**
   * The view arguments are taken in declaration order. tvTitle and tvSecondaryNotification share a
   * type, so swapping them would compile but put the texts in the wrong views.
   */
  protected ListItemNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clInvitationItem,
      androidx.cardview.widget.CardView cvNotificationItem,
      android.widget.ImageView ivAvatarCamurls,
      android.widget.ImageView ivType,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvTitle,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvSecondaryNotification) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clInvitationItem = clInvitationItem;
    this.cvNotificationItem = cvNotificationItem;
    this.ivAvatarCamurls = ivAvatarCamurls;
    this.ivType = ivType;
    this.tvTitle = tvTitle;
    this.tvSecondaryNotification = tvSecondaryNotification;
  }

  public abstract void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener);

  @Nullable
  public com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  public abstract void setEvent(@Nullable com.allafen.mystory.oneday.sales.model.NotificationModel event);

  @Nullable
  public com.allafen.mystory.oneday.sales.model.NotificationModel getEvent() {
    return mEvent;
  }

  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The root and the attach choice pass through unchanged; only the default component is added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The returned binding already holds every view field, since inflateInternal maps the views
    // before returning.
    return ViewDataBinding.<ListItemNotificationBinding>inflateInternal(inflater, R.layout.list_item_notification, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The row is inflated with no parent and not attached, so the caller must add it to a
    // container itself.
    return ViewDataBinding.<ListItemNotificationBinding>inflateInternal(inflater, R.layout.list_item_notification, null, false, component);
  }

  public static ListItemNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up by layout id, so the view must come from list_item_notification.
    return (ListItemNotificationBinding)bind(component, view, R.layout.list_item_notification);
  }
}
