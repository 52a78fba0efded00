/*
 * Holds typed references to the eight views of list_item_comment and three bindable variables: an
 * int position, a CustomItemClickListenerWithPosition and a Comment. The setters are abstract, so
 * a concrete subclass stores and applies each value, while the getters return the protected field.
 * Static inflate methods build the view tree from R.layout.list_item_comment through
 * inflateInternal. Static bind methods wrap a tree already inflated from that layout. The
 * overloads without a component forward DataBindingUtil.getDefaultComponent().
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
 * Binding for list_item_comment: one comment with its author, time and expand control.
 */
public abstract class ListItemCommentBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clCommentItem;

  @NonNull
  public final android.widget.ImageView ivPhoto;

  @NonNull
  public final android.widget.RelativeLayout rlImageContact;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvComment;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactInitials;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactName;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvExpand;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvTimestamp;

  /**
   * This is a primitive int, so it is 0 before setPosition is called and can never be null, unlike
   * the two object variables.
   */
  @Bindable
  protected int mPosition;

  /**
   * Null until set. The getter returns it as it is, null included.
   */
  @Bindable
  protected com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition mCustomItemClickListener;

  @Bindable
  protected com.allafen.mystory.oneday.sales.model.Comment mComment;

  /**
   * Each view arrives already cast by the subclass and is kept in a final field, so the references
   * do not change after construction.
   */
  protected ListItemCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clCommentItem,
      android.widget.ImageView ivPhoto,
      android.widget.RelativeLayout rlImageContact,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvComment,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactInitials,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactName,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvExpand,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvTimestamp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCommentItem = clCommentItem;
    this.ivPhoto = ivPhoto;
    this.rlImageContact = rlImageContact;
    this.tvComment = tvComment;
    this.tvContactInitials = tvContactInitials;
    this.tvContactName = tvContactName;
    this.tvExpand = tvExpand;
    this.tvTimestamp = tvTimestamp;
  }

  /**
   * Takes a plain int, so there is no null case, and no range is checked here.
   */
  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  public abstract void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListener);

  @Nullable
  public com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  public abstract void setComment(@Nullable com.allafen.mystory.oneday.sales.model.Comment comment);

  /**
   * Returns mComment as it stands, which is null until a subclass setter fills it.
   */
  @Nullable
  public com.allafen.mystory.oneday.sales.model.Comment getComment() {
    return mComment;
  }

  @NonNull
  public static ListItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards the default component. With attachToRoot false, root only supplies layout
    // parameters and the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemCommentBinding>inflateInternal(inflater, R.layout.list_item_comment, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view gets no parent layout parameters and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemCommentBinding>inflateInternal(inflater, R.layout.list_item_comment, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_comment instead of inflating a new one.
   */
  public static ListItemCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells bind which binding type to build, and the result is cast to this class.
    return (ListItemCommentBinding)bind(component, view, R.layout.list_item_comment);
  }
}
