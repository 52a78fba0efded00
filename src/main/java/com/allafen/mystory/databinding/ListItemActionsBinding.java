/*
 * Holds typed references to the nine views of the list_item_actions layout and two bindable
 * variables, a CustomItemClickListener and a MediaActionsItem. The setters are abstract, so a
 * concrete subclass decides how each value reaches the views, while the getters here return the
 * protected field as it stands. Static inflate methods build the view tree from
 * R.layout.list_item_actions through inflateInternal. Static bind methods wrap a tree already
 * inflated from that layout. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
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
 * Binding for list_item_actions: one recipient of a video with the delivered, opened, played and commented marks.
 */
public abstract class ListItemActionsBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once in the constructor, so it keeps the same view for
   * the life of the binding.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clActionItem;

  @NonNull
  public final android.widget.ImageView ivPhoto;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivType1;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivType2;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivType3;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivType4;

  @NonNull
  public final android.widget.RelativeLayout rlImageContact;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactInitials;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactName;

  /**
   * Null until a subclass setter stores a value. getCustomItemClickListener returns it unchanged,
   * null included.
   */
  @Bindable
  protected com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mCustomItemClickListener;

  /**
   * Follows the same rule as the listener: it is null until set and is returned as stored by
   * getMediaActionItem.
   */
  @Bindable
  protected com.allafen.mystory.oneday.sales.model.MediaActionsItem mMediaActionItem;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields it must track. The views
   * arrive already cast by the caller.
   */
  protected ListItemActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clActionItem,
      android.widget.ImageView ivPhoto,
      androidx.appcompat.widget.AppCompatImageView ivType1,
      androidx.appcompat.widget.AppCompatImageView ivType2,
      androidx.appcompat.widget.AppCompatImageView ivType3,
      androidx.appcompat.widget.AppCompatImageView ivType4,
      android.widget.RelativeLayout rlImageContact,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactInitials,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clActionItem = clActionItem;
    this.ivPhoto = ivPhoto;
    this.ivType1 = ivType1;
    this.ivType2 = ivType2;
    this.ivType3 = ivType3;
    this.ivType4 = ivType4;
    this.rlImageContact = rlImageContact;
    this.tvContactInitials = tvContactInitials;
    this.tvContactName = tvContactName;
  }

  /**
   * Abstract, so the subclass decides how the listener reaches the views.
   */
  public abstract void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener);

  @Nullable
  public com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  public abstract void setMediaActionItem(@Nullable com.allafen.mystory.oneday.sales.model.MediaActionsItem mediaActionItem);

  @Nullable
  public com.allafen.mystory.oneday.sales.model.MediaActionsItem getMediaActionItem() {
    return mMediaActionItem;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the new view is not added to
   * it. With true, the view is added to root.
   */
  @NonNull
  public static ListItemActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ListItemActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemActionsBinding>inflateInternal(inflater, R.layout.list_item_actions, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root view gets no parent layout parameters and is not attached.
   */
  @NonNull
  public static ListItemActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemActionsBinding>inflateInternal(inflater, R.layout.list_item_actions, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_actions instead of inflating a new one.
   */
  public static ListItemActionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemActionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells bind which binding type to build, and the result is cast to this class.
    return (ListItemActionsBinding)bind(component, view, R.layout.list_item_actions);
  }
}
