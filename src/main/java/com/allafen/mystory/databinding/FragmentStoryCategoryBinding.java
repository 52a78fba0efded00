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
 * Binding for fragment_story_category: the templates of one story category.
 */
public abstract class FragmentStoryCategoryBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvStoryCategory;

  @Bindable
  protected com.allafen.mystory.oneday.sales.adapter.StoryCategoryAdapter mStoryCategoryAdapter;

  protected FragmentStoryCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView rvStoryCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvStoryCategory = rvStoryCategory;
  }

  public abstract void setStoryCategoryAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.StoryCategoryAdapter storyCategoryAdapter);

  @Nullable
  public com.allafen.mystory.oneday.sales.adapter.StoryCategoryAdapter getStoryCategoryAdapter() {
    return mStoryCategoryAdapter;
  }

  @NonNull
  public static FragmentStoryCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static FragmentStoryCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentStoryCategoryBinding>inflateInternal(inflater, R.layout.fragment_story_category, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStoryCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentStoryCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentStoryCategoryBinding>inflateInternal(inflater, R.layout.fragment_story_category, null, false, component);
  }

  public static FragmentStoryCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static FragmentStoryCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentStoryCategoryBinding)bind(component, view, R.layout.fragment_story_category);
  }
}
