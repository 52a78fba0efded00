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
 * Binding for fragment_resident_stories: a resident's videos with their count, empty view and progress.
 */
public abstract class FragmentResidentStoriesBinding extends ViewDataBinding {
  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesRecyclerView rvMyvideosList;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvEmptyView;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvNumVideos;

  @NonNull
  public final android.widget.ProgressBar videosProgressBar;

  @Bindable
  protected com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter mMyvideosAdapter;

  protected FragmentResidentStoriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.allafen.mystory.oneday.util.custom_view.CesRecyclerView rvMyvideosList,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvEmptyView,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvNumVideos,
      android.widget.ProgressBar videosProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvMyvideosList = rvMyvideosList;
    this.tvEmptyView = tvEmptyView;
    this.tvNumVideos = tvNumVideos;
    this.videosProgressBar = videosProgressBar;
  }

  public abstract void setMyvideosAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter myvideosAdapter);

  @Nullable
  public com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter getMyvideosAdapter() {
    return mMyvideosAdapter;
  }

  @NonNull
  public static FragmentResidentStoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static FragmentResidentStoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentResidentStoriesBinding>inflateInternal(inflater, R.layout.fragment_resident_stories, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentResidentStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentResidentStoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentResidentStoriesBinding>inflateInternal(inflater, R.layout.fragment_resident_stories, null, false, component);
  }

  public static FragmentResidentStoriesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static FragmentResidentStoriesBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentResidentStoriesBinding)bind(component, view, R.layout.fragment_resident_stories);
  }
}
