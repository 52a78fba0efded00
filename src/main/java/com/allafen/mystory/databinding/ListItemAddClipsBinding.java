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
 * Binding for list_item_add_clips: one clip of a video being edited, with its drag handle.
 */
public abstract class ListItemAddClipsBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clListItemAddMemory;

  @NonNull
  public final android.widget.ImageView ivDragMenu;

  @NonNull
  public final android.widget.ImageView ivMemoryThumbnail;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvMemoryDuration;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvMemoryName;

  @Bindable
  protected com.allafen.mystory.oneday.sales.database.tables.SalesClips mClip;

  protected ListItemAddClipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clListItemAddMemory,
      android.widget.ImageView ivDragMenu,
      android.widget.ImageView ivMemoryThumbnail,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvMemoryDuration,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvMemoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clListItemAddMemory = clListItemAddMemory;
    this.ivDragMenu = ivDragMenu;
    this.ivMemoryThumbnail = ivMemoryThumbnail;
    this.tvMemoryDuration = tvMemoryDuration;
    this.tvMemoryName = tvMemoryName;
  }

  public abstract void setClip(@Nullable com.allafen.mystory.oneday.sales.database.tables.SalesClips clip);

  @Nullable
  public com.allafen.mystory.oneday.sales.database.tables.SalesClips getClip() {
    return mClip;
  }

  @NonNull
  public static ListItemAddClipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ListItemAddClipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemAddClipsBinding>inflateInternal(inflater, R.layout.list_item_add_clips, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemAddClipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemAddClipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemAddClipsBinding>inflateInternal(inflater, R.layout.list_item_add_clips, null, false, component);
  }

  public static ListItemAddClipsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemAddClipsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemAddClipsBinding)bind(component, view, R.layout.list_item_add_clips);
  }
}
