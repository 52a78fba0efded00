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
 * Binding for fragment_action_dialog: who received a video, with close and resend-all actions.
 */
public abstract class FragmentActionDialogBinding extends ViewDataBinding {
  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesButton btnResentInvites;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvActions;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvCreatorTxt;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvVideoTitle;

  @Bindable
  protected java.lang.String mVideoTitle;

  @Bindable
  protected com.allafen.mystory.oneday.sales.adapter.ActionsAdapter mActionsAdapter;

  @Bindable
  protected com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mCustomItemClickListener;

  protected FragmentActionDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.allafen.mystory.oneday.util.custom_view.CesButton btnResentInvites,
      android.widget.ImageView ivClose,
      androidx.recyclerview.widget.RecyclerView rvActions,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvCreatorTxt,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvVideoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnResentInvites = btnResentInvites;
    this.ivClose = ivClose;
    this.rvActions = rvActions;
    this.tvCreatorTxt = tvCreatorTxt;
    this.tvVideoTitle = tvVideoTitle;
  }

  public abstract void setVideoTitle(@Nullable java.lang.String videoTitle);

  @Nullable
  public java.lang.String getVideoTitle() {
    return mVideoTitle;
  }

  public abstract void setActionsAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.ActionsAdapter actionsAdapter);

  @Nullable
  public com.allafen.mystory.oneday.sales.adapter.ActionsAdapter getActionsAdapter() {
    return mActionsAdapter;
  }

  public abstract void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener);

  @Nullable
  public com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  @NonNull
  public static FragmentActionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static FragmentActionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentActionDialogBinding>inflateInternal(inflater, R.layout.fragment_action_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentActionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentActionDialogBinding>inflateInternal(inflater, R.layout.fragment_action_dialog, null, false, component);
  }

  public static FragmentActionDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static FragmentActionDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentActionDialogBinding)bind(component, view, R.layout.fragment_action_dialog);
  }
}
