/*
 * Holds the views of one video-feed row and four bindable variables: a CommentsAdapter, a
 * VideoFeedModel, an int position and a CustomItemClickListenerWithPosition. The constructor
 * stores 21 view references once and never reassigns them. The setters are abstract, so a subclass
 * decides how values reach the views, while the getters return the stored fields. The static
 * inflate and bind methods create or attach an instance for the list_item_video_feed layout, using
 * the default DataBindingComponent unless one is passed.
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
 * Binding for list_item_video_feed: one video of a profile feed with its counters, comments and reply field.
 */
public abstract class ListItemVideoFeedBinding extends ViewDataBinding {
  /**
   * Final and non-null: each view is set once by the constructor, from the views the subclass
   * found in the layout.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clInvitationItem;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clReplyInputField;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clVideoItem;

  @NonNull
  public final androidx.cardview.widget.CardView cvVideoItem;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesEditText etReplyToVideo;

  @NonNull
  public final android.widget.ImageView ivThumbnail;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivType1;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivType2;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivType3;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivType4;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutMoreReply;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutReply;

  /**
   * Exposed so callers can set up the comment list directly.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvComments;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvMoreReply;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvReply;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvReplyPost;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvReplyToVideo;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvReplyVideoTitle;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvTimestamp;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvVideoTitle;

  /**
   * A plain View with no more specific type, named view as it stands.
   */
  @NonNull
  public final android.view.View view;

  @Bindable
  protected com.allafen.mystory.oneday.sales.adapter.CommentsAdapter mCommentsAdapter;

  @Bindable
  protected com.allafen.mystory.oneday.sales.model.VideoFeedModel mVideo;

  /**
   * A primitive, so it reads 0 until setPosition runs.
   */
  @Bindable
  protected int mPosition;

  @Bindable
  protected com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition mCustomItemClickListener;

  /**
   * Several parameters share a type, such as the ConstraintLayouts and CesTextViews, so a subclass
   * that passed them in the wrong order would still compile but wire the wrong views.
   */
  protected ListItemVideoFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clInvitationItem,
      androidx.constraintlayout.widget.ConstraintLayout clReplyInputField,
      androidx.constraintlayout.widget.ConstraintLayout clVideoItem,
      androidx.cardview.widget.CardView cvVideoItem,
      com.allafen.mystory.oneday.util.custom_view.CesEditText etReplyToVideo,
      android.widget.ImageView ivThumbnail,
      androidx.appcompat.widget.AppCompatImageView ivType1,
      androidx.appcompat.widget.AppCompatImageView ivType2,
      androidx.appcompat.widget.AppCompatImageView ivType3,
      androidx.appcompat.widget.AppCompatImageView ivType4,
      androidx.constraintlayout.widget.ConstraintLayout layoutMoreReply,
      androidx.constraintlayout.widget.ConstraintLayout layoutReply,
      androidx.recyclerview.widget.RecyclerView rvComments,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvMoreReply,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvReply,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvReplyPost,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvReplyToVideo,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvReplyVideoTitle,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvTimestamp,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvVideoTitle,
      android.view.View view) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.clInvitationItem = clInvitationItem;
    this.clReplyInputField = clReplyInputField;
    this.clVideoItem = clVideoItem;
    this.cvVideoItem = cvVideoItem;
    this.etReplyToVideo = etReplyToVideo;
    this.ivThumbnail = ivThumbnail;
    this.ivType1 = ivType1;
    this.ivType2 = ivType2;
    this.ivType3 = ivType3;
    this.ivType4 = ivType4;
    this.layoutMoreReply = layoutMoreReply;
    this.layoutReply = layoutReply;
    this.rvComments = rvComments;
    this.tvMoreReply = tvMoreReply;
    this.tvReply = tvReply;
    this.tvReplyPost = tvReplyPost;
    this.tvReplyToVideo = tvReplyToVideo;
    this.tvReplyVideoTitle = tvReplyVideoTitle;
    this.tvTimestamp = tvTimestamp;
    this.tvVideoTitle = tvVideoTitle;
    this.view = view;
  }

  /**
   * Abstract; the subclass decides how a new adapter is stored and whether a rebind follows.
   */
  public abstract void setCommentsAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.CommentsAdapter commentsAdapter);

  @Nullable
  public com.allafen.mystory.oneday.sales.adapter.CommentsAdapter getCommentsAdapter() {
    return mCommentsAdapter;
  }

  public abstract void setVideo(@Nullable com.allafen.mystory.oneday.sales.model.VideoFeedModel video);

  @Nullable
  public com.allafen.mystory.oneday.sales.model.VideoFeedModel getVideo() {
    return mVideo;
  }

  /**
   * Takes a primitive, so position cannot be null here.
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

  @NonNull
  public static ListItemVideoFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the component set through DataBindingUtil.setDefaultComponent, which is null if none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemVideoFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the row is not added to
    // it, as a RecyclerView adapter needs.
    return ViewDataBinding.<ListItemVideoFeedBinding>inflateInternal(inflater, R.layout.list_item_video_feed, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemVideoFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned row is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemVideoFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root and false attach flag match the parent-less overload above.
    return ViewDataBinding.<ListItemVideoFeedBinding>inflateInternal(inflater, R.layout.list_item_video_feed, null, false, component);
  }

  public static ListItemVideoFeedBinding bind(@NonNull View view) {
    // The view must be the root of a list_item_video_feed layout that has already been inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemVideoFeedBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for list_item_video_feed, and the cast narrows the result
    // to this type.
    return (ListItemVideoFeedBinding)bind(component, view, R.layout.list_item_video_feed);
  }
}
