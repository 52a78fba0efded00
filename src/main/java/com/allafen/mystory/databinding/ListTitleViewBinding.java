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
 * Binding for list_title_view: the title field of a new video with its counter, clear and template actions.
 */
public abstract class ListTitleViewBinding extends ViewDataBinding {
  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesEditText etAddTitle;

  @NonNull
  public final android.widget.LinearLayout llAddMessageContainer;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvAddTemplate;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvClear;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvTitleCharCount;

  @Bindable
  protected com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModel mCreateVideoViewModel;

  @Bindable
  protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;

  protected ListTitleViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.allafen.mystory.oneday.util.custom_view.CesEditText etAddTitle,
      android.widget.LinearLayout llAddMessageContainer,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvAddTemplate,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvClear,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvTitleCharCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etAddTitle = etAddTitle;
    this.llAddMessageContainer = llAddMessageContainer;
    this.tvAddTemplate = tvAddTemplate;
    this.tvClear = tvClear;
    this.tvTitleCharCount = tvTitleCharCount;
  }

  public abstract void setCreateVideoViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModel createVideoViewModel);

  @Nullable
  public com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModel getCreateVideoViewModel() {
    return mCreateVideoViewModel;
  }

  public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener clickListener);

  @Nullable
  public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ListTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ListTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListTitleViewBinding>inflateInternal(inflater, R.layout.list_title_view, root, attachToRoot, component);
  }

  @NonNull
  public static ListTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListTitleViewBinding>inflateInternal(inflater, R.layout.list_title_view, null, false, component);
  }

  public static ListTitleViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListTitleViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListTitleViewBinding)bind(component, view, R.layout.list_title_view);
  }
}
