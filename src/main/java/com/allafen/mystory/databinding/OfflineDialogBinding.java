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
 * Binding for offline_dialog: the no-network notice with its retry button and progress.
 */
public abstract class OfflineDialogBinding extends ViewDataBinding {
  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView btnTryAgain;

  @NonNull
  public final android.widget.ImageView ivNoNetwork;

  @NonNull
  public final android.widget.ProgressBar pbNetworkDialog;

  @Bindable
  protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;

  @Bindable
  protected java.lang.Boolean mIsLoading;

  protected OfflineDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.allafen.mystory.oneday.util.custom_view.CesTextView btnTryAgain,
      android.widget.ImageView ivNoNetwork,
      android.widget.ProgressBar pbNetworkDialog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTryAgain = btnTryAgain;
    this.ivNoNetwork = ivNoNetwork;
    this.pbNetworkDialog = pbNetworkDialog;
  }

  public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener clickListener);

  @Nullable
  public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setIsLoading(@Nullable java.lang.Boolean isLoading);

  @Nullable
  public java.lang.Boolean getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static OfflineDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static OfflineDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OfflineDialogBinding>inflateInternal(inflater, R.layout.offline_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static OfflineDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static OfflineDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<OfflineDialogBinding>inflateInternal(inflater, R.layout.offline_dialog, null, false, component);
  }

  public static OfflineDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static OfflineDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (OfflineDialogBinding)bind(component, view, R.layout.offline_dialog);
  }
}
