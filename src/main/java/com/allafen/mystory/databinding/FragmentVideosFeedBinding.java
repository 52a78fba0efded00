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
 * Binding for fragment_videos_feed: the feed list, its empty text and its progress bar, and the feed adapter.
 */
public abstract class FragmentVideosFeedBinding extends ViewDataBinding {
  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView emptyTextView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvVideosList;

  @NonNull
  public final android.widget.ProgressBar videosProgressBar;

  @Bindable
  protected com.allafen.mystory.oneday.sales.adapter.VideoFeedAdapter mVideoFeedAdapter;

  protected FragmentVideosFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.allafen.mystory.oneday.util.custom_view.CesTextView emptyTextView,
      androidx.recyclerview.widget.RecyclerView rvVideosList,
      android.widget.ProgressBar videosProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyTextView = emptyTextView;
    this.rvVideosList = rvVideosList;
    this.videosProgressBar = videosProgressBar;
  }

  public abstract void setVideoFeedAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.VideoFeedAdapter videoFeedAdapter);

  @Nullable
  public com.allafen.mystory.oneday.sales.adapter.VideoFeedAdapter getVideoFeedAdapter() {
    return mVideoFeedAdapter;
  }

  @NonNull
  public static FragmentVideosFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static FragmentVideosFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideosFeedBinding>inflateInternal(inflater, R.layout.fragment_videos_feed, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideosFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentVideosFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideosFeedBinding>inflateInternal(inflater, R.layout.fragment_videos_feed, null, false, component);
  }

  public static FragmentVideosFeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static FragmentVideosFeedBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVideosFeedBinding)bind(component, view, R.layout.fragment_videos_feed);
  }
}
