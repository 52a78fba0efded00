/*
 * Declares the typed view references and bindable variables for the list_title_message_view
 * layout, while the variable setters are left abstract for a concrete subclass. The constructor
 * receives the fourteen views already looked up and stores them in public final fields. The static
 * inflate and bind methods go through ViewDataBinding and DataBindingUtil, using the default
 * binding component when none is given. Callers read the variables through the getters and change
 * them only through the setters.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel;
import com.allafen.mystory.oneday.util.custom_view.CesEditText;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListTitleMessageViewBinding extends ViewDataBinding {
  @NonNull
  public final CesEditText etAddMessage;

  @NonNull
  public final CesEditText etAddTitle;

  @NonNull
  public final CesEditText etEditTitle;

  @NonNull
  public final CesEditText etTsz;

  @NonNull
  public final LinearLayout llAddMessageContainer;

  @NonNull
  public final LinearLayout messageBlock;

  @NonNull
  public final SwitchCompat switchShowMessage;

  @NonNull
  public final CesTextView tvAddTitleCharCount;

  @NonNull
  public final CesTextView tvEditTitleCharCount;

  @NonNull
  public final CesTextView tvMessageCharCount;

  @NonNull
  public final CesTextView tvTszHint;

  @NonNull
  public final CesTextView videoDuration;

  @NonNull
  public final ImageView videoThumbnail;

  @NonNull
  public final LinearLayout videoTitle;

  /**
   * The variables below are protected and have no setter in this class. They change only through a
   * subclass's implementation of the abstract setters, and the getters return whatever was last
   * stored, null until then.
   */
  @Bindable
  protected Boolean mIsSherpaProspect;

  @Bindable
  protected ReviewViewModel mReviewViewModel;

  @Bindable
  protected CustomItemClickListener mCustomItemClickListener;

  /**
   * The caller passes the views in this parameter order; a swapped argument of the same type
   * compiles but binds the wrong view.
   */
  protected ListTitleMessageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CesEditText etAddMessage, CesEditText etAddTitle, CesEditText etEditTitle, CesEditText etTsz,
      LinearLayout llAddMessageContainer, LinearLayout messageBlock, SwitchCompat switchShowMessage,
      CesTextView tvAddTitleCharCount, CesTextView tvEditTitleCharCount,
      CesTextView tvMessageCharCount, CesTextView tvTszHint, CesTextView videoDuration,
      ImageView videoThumbnail, LinearLayout videoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etAddMessage = etAddMessage;
    this.etAddTitle = etAddTitle;
    this.etEditTitle = etEditTitle;
    this.etTsz = etTsz;
    this.llAddMessageContainer = llAddMessageContainer;
    this.messageBlock = messageBlock;
    this.switchShowMessage = switchShowMessage;
    this.tvAddTitleCharCount = tvAddTitleCharCount;
    this.tvEditTitleCharCount = tvEditTitleCharCount;
    this.tvMessageCharCount = tvMessageCharCount;
    this.tvTszHint = tvTszHint;
    this.videoDuration = videoDuration;
    this.videoThumbnail = videoThumbnail;
    this.videoTitle = videoTitle;
  }

  /**
   * Declared abstract because storing the value, marking it dirty and scheduling a rebind belong
   * to the concrete binding.
   */
  public abstract void setIsSherpaProspect(@Nullable Boolean isSherpaProspect);

  public Boolean getIsSherpaProspect() {
    return mIsSherpaProspect;
  }

  public abstract void setReviewViewModel(@Nullable ReviewViewModel reviewViewModel);

  public ReviewViewModel getReviewViewModel() {
    return mReviewViewModel;
  }

  public abstract void setCustomItemClickListener(
      @Nullable CustomItemClickListener customItemClickListener);

  public CustomItemClickListener getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  @NonNull
  public static ListTitleMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. With attachToRoot true the inflated layout is
    // added to root, otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ListTitleMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListTitleMessageViewBinding>inflateInternal(inflater, R.layout.list_title_message_view, root, attachToRoot, component);
  }

  @NonNull
  public static ListTitleMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here: inflateInternal gets a null root and false, so the layout is
    // neither attached nor given parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ListTitleMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListTitleMessageViewBinding>inflateInternal(inflater, R.layout.list_title_message_view, null, false, component);
  }

  public static ListTitleMessageViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ListTitleMessageViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated list_title_message_view layout. The result of bind
    // is cast to this type.
    return (ListTitleMessageViewBinding)bind(component, view, R.layout.list_title_message_view);
  }
}
