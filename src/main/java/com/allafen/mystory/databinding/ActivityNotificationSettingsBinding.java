/*
 * Declares the views and bindable variables of the notification-settings layout, plus the static
 * entry points that inflate or bind it. The constructor only stores views passed in by a subclass.
 * The two setters are abstract, so what a change triggers is decided by the subclass. Each
 * overload without a component passes DataBindingUtil's default component to the deprecated
 * overload, which calls ViewDataBinding with R.layout.activity_notification_settings.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener;
import com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettingsViewModel;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ActivityNotificationSettingsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarSettings;

  @NonNull
  public final AppCompatCheckBox checkboxComment;

  @NonNull
  public final AppCompatCheckBox checkboxEmail;

  @NonNull
  public final AppCompatCheckBox checkboxVideo;

  @NonNull
  public final SwitchCompat switchPauseAll;

  @NonNull
  public final CesTextView tvComment;

  @NonNull
  public final CesTextView tvCommentDesc;

  @NonNull
  public final CesTextView tvEmail;

  @NonNull
  public final CesTextView tvEmailDesc;

  @NonNull
  public final CesTextView tvPauseAllNotification;

  @NonNull
  public final CesTextView tvPauseAllNotificationDesc;

  @NonNull
  public final CesTextView tvVideo;

  @NonNull
  public final CesTextView tvVideoDesc;

  @NonNull
  public final View view;

  /**
   * Protected so the subclass setters can write them directly; the public getters below only
   * return the stored values.
   */
  @Bindable
  protected OnCheckedChangedListener mCheckedChangeListener;

  @Bindable
  protected NotificationSettingsViewModel mNotificationViewModel;

  /**
   * A subclass must pass the views in exactly this parameter order, because each one is assigned
   * to the field of the same name. The local field count goes to the base class unchanged.
   */
  protected ActivityNotificationSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarSettings, AppCompatCheckBox checkboxComment,
      AppCompatCheckBox checkboxEmail, AppCompatCheckBox checkboxVideo,
      SwitchCompat switchPauseAll, CesTextView tvComment, CesTextView tvCommentDesc,
      CesTextView tvEmail, CesTextView tvEmailDesc, CesTextView tvPauseAllNotification,
      CesTextView tvPauseAllNotificationDesc, CesTextView tvVideo, CesTextView tvVideoDesc,
      View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarSettings = appBarSettings;
    this.checkboxComment = checkboxComment;
    this.checkboxEmail = checkboxEmail;
    this.checkboxVideo = checkboxVideo;
    this.switchPauseAll = switchPauseAll;
    this.tvComment = tvComment;
    this.tvCommentDesc = tvCommentDesc;
    this.tvEmail = tvEmail;
    this.tvEmailDesc = tvEmailDesc;
    this.tvPauseAllNotification = tvPauseAllNotification;
    this.tvPauseAllNotificationDesc = tvPauseAllNotificationDesc;
    this.tvVideo = tvVideo;
    this.tvVideoDesc = tvVideoDesc;
    this.view = view;
  }

  public abstract void setCheckedChangeListener(@Nullable OnCheckedChangedListener checkedChangeListener);

  @Nullable
  public OnCheckedChangedListener getCheckedChangeListener() {
    return mCheckedChangeListener;
  }

  public abstract void setNotificationViewModel(
      @Nullable NotificationSettingsViewModel notificationViewModel);

  @Nullable
  public NotificationSettingsViewModel getNotificationViewModel() {
    return mNotificationViewModel;
  }

  /**
   * The root and attachToRoot arguments carry their usual LayoutInflater meaning: when
   * attachToRoot is true, the inflated view is added to root.
   */
  @NonNull
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNotificationSettingsBinding>inflateInternal(inflater, R.layout.activity_notification_settings, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, since a null root and false are passed on.
   */
  @NonNull
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNotificationSettingsBinding>inflateInternal(inflater, R.layout.activity_notification_settings, null, false, component);
  }

  /**
   * Binds a view that already exists; the view is expected to be the root of
   * activity_notification_settings.
   */
  public static ActivityNotificationSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNotificationSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the base bind result to this binding type.
    return (ActivityNotificationSettingsBinding)bind(component, view, R.layout.activity_notification_settings);
  }
}
