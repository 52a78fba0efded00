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
 * Binding for list_item_story: one story template with its picture and number of prompts.
 */
public abstract class ListItemStoryBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clStoryItem;

  @NonNull
  public final android.widget.ImageView ivStoryItem;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvPrimaryStory;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvSecondaryStory;

  @Bindable
  protected com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel.Category.Templates mStoryTemplate;

  protected ListItemStoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clStoryItem,
      android.widget.ImageView ivStoryItem,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvPrimaryStory,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvSecondaryStory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clStoryItem = clStoryItem;
    this.ivStoryItem = ivStoryItem;
    this.tvPrimaryStory = tvPrimaryStory;
    this.tvSecondaryStory = tvSecondaryStory;
  }

  public abstract void setStoryTemplate(@Nullable com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel.Category.Templates storyTemplate);

  @Nullable
  public com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel.Category.Templates getStoryTemplate() {
    return mStoryTemplate;
  }

  @NonNull
  public static ListItemStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ListItemStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemStoryBinding>inflateInternal(inflater, R.layout.list_item_story, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemStoryBinding>inflateInternal(inflater, R.layout.list_item_story, null, false, component);
  }

  public static ListItemStoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemStoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemStoryBinding)bind(component, view, R.layout.list_item_story);
  }
}
