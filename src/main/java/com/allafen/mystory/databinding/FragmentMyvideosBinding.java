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
 * Binding for fragment_myvideos: the list of the user's videos and its empty view.
 */
public abstract class FragmentMyvideosBinding extends ViewDataBinding {
  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesRecyclerView rvMyvideosList;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvEmptyView;

  @Bindable
  protected com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter mMyvideosAdapter;

  protected FragmentMyvideosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.allafen.mystory.oneday.util.custom_view.CesRecyclerView rvMyvideosList,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvEmptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvMyvideosList = rvMyvideosList;
    this.tvEmptyView = tvEmptyView;
  }

  public abstract void setMyvideosAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter myvideosAdapter);

  @Nullable
  public com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter getMyvideosAdapter() {
    return mMyvideosAdapter;
  }

  @NonNull
  public static FragmentMyvideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static FragmentMyvideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMyvideosBinding>inflateInternal(inflater, R.layout.fragment_myvideos, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyvideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentMyvideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentMyvideosBinding>inflateInternal(inflater, R.layout.fragment_myvideos, null, false, component);
  }

  public static FragmentMyvideosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static FragmentMyvideosBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMyvideosBinding)bind(component, view, R.layout.fragment_myvideos);
  }
}
