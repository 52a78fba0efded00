/*
 * Holds typed references to the twenty-five views of list_item_myvideos and three bound values: a
 * video item, its list position and a click listener that takes a position. The setters are
 * abstract, and this class never assigns the protected fields, so the getters only return what
 * subclass code has stored. The static inflate methods build the row from the layout id, and the
 * bind methods wrap a view already inflated from it. The shorter overloads pass the default
 * binding component on to the longer ones.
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
 * Binding for list_item_myvideos: one published or saved video with its delivery counters and share controls.
 */
public abstract class ListItemMyvideosBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null. The constructor assigns each once from the argument of
   * the same name, so the references stay fixed for the life of the binding.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clIcons;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clInvitationItem;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clMid;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clMyVideo;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clShare;

  @NonNull
  public final androidx.cardview.widget.CardView cvVideoItem;

  @NonNull
  public final android.widget.ImageButton ibComment;

  @NonNull
  public final android.widget.ImageButton ibDelivered;

  @NonNull
  public final android.widget.ImageButton ibOpened;

  @NonNull
  public final android.widget.ImageButton ibPlay;

  @NonNull
  public final android.widget.ImageButton ibPlayed;

  @NonNull
  public final android.widget.ImageView ivShare;

  @NonNull
  public final android.widget.ImageView ivShareOverflow;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivVideoItem;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvComment;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvDelivered;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvOpened;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvPlayed;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvShare;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvVideoLength;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvVideoProcessing;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvVideoSaved;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvVideoSenttime;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvVideoTitle;

  @NonNull
  public final android.view.View view;

  @Bindable
  protected com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem mMediaItem;

  /**
   * This is a primitive int, so before any setPosition call it reads 0, the same value the first
   * row would get.
   */
  @Bindable
  protected int mPosition;

  @Bindable
  protected com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition mCustomItemClickListenerWithPos;

  /**
   * The view arguments must arrive in the same order the subclass passes its mapped views. Ten of
   * them share the CesTextView type and five share ConstraintLayout, so swapping two of the same
   * type still compiles but binds the wrong view.
   */
  protected ListItemMyvideosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clIcons,
      androidx.constraintlayout.widget.ConstraintLayout clInvitationItem,
      androidx.constraintlayout.widget.ConstraintLayout clMid,
      androidx.constraintlayout.widget.ConstraintLayout clMyVideo,
      androidx.constraintlayout.widget.ConstraintLayout clShare,
      androidx.cardview.widget.CardView cvVideoItem,
      android.widget.ImageButton ibComment,
      android.widget.ImageButton ibDelivered,
      android.widget.ImageButton ibOpened,
      android.widget.ImageButton ibPlay,
      android.widget.ImageButton ibPlayed,
      android.widget.ImageView ivShare,
      android.widget.ImageView ivShareOverflow,
      androidx.appcompat.widget.AppCompatImageView ivVideoItem,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvComment,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvDelivered,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvOpened,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvPlayed,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvShare,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvVideoLength,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvVideoProcessing,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvVideoSaved,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvVideoSenttime,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvVideoTitle,
      android.view.View view) {
    // _localFieldCount tells the base class how many observable fields it must track for this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.clIcons = clIcons;
    this.clInvitationItem = clInvitationItem;
    this.clMid = clMid;
    this.clMyVideo = clMyVideo;
    this.clShare = clShare;
    this.cvVideoItem = cvVideoItem;
    this.ibComment = ibComment;
    this.ibDelivered = ibDelivered;
    this.ibOpened = ibOpened;
    this.ibPlay = ibPlay;
    this.ibPlayed = ibPlayed;
    this.ivShare = ivShare;
    this.ivShareOverflow = ivShareOverflow;
    this.ivVideoItem = ivVideoItem;
    this.tvComment = tvComment;
    this.tvDelivered = tvDelivered;
    this.tvOpened = tvOpened;
    this.tvPlayed = tvPlayed;
    this.tvShare = tvShare;
    this.tvVideoLength = tvVideoLength;
    this.tvVideoProcessing = tvVideoProcessing;
    this.tvVideoSaved = tvVideoSaved;
    this.tvVideoSenttime = tvVideoSenttime;
    this.tvVideoTitle = tvVideoTitle;
    this.view = view;
  }

  /**
   * How a new item reaches the views is left to the subclass; getMediaItem only returns the stored
   * field, which is null until a value is set.
   */
  public abstract void setMediaItem(@Nullable com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem mediaItem);

  @Nullable
  public com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem getMediaItem() {
    return mMediaItem;
  }

  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  public abstract void setCustomItemClickListenerWithPos(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListenerWithPos);

  @Nullable
  public com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition getCustomItemClickListenerWithPos() {
    return mCustomItemClickListenerWithPos;
  }

  /**
   * With attachToRoot true the row is added to root. With false, root only supplies layout
   * parameters, which suits adapters that attach rows themselves.
   */
  @NonNull
  public static ListItemMyvideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ListItemMyvideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // This inflates R.layout.list_item_myvideos and returns its binding. The component is typed as
    // Object, so a wrong type is not caught when compiling.
    return ViewDataBinding.<ListItemMyvideosBinding>inflateInternal(inflater, R.layout.list_item_myvideos, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMyvideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemMyvideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The null root and false mean the row comes back detached. LayoutInflater then has no parent
    // to build layout parameters from, so the row's root layout attributes are not applied.
    return ViewDataBinding.<ListItemMyvideosBinding>inflateInternal(inflater, R.layout.list_item_myvideos, null, false, component);
  }

  /**
   * The view passed in must be the root of a list_item_myvideos row for the cast in the overload
   * below to hold.
   */
  public static ListItemMyvideosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemMyvideosBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is resolved by layout id, so a view from another layout does not yield this
    // type.
    return (ListItemMyvideosBinding)bind(component, view, R.layout.list_item_myvideos);
  }
}
