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
 * Binding for list_item_section: a section header with an optional message.
 */
public abstract class ListItemSectionBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clSection;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvSectionHeader;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvSectionMessage;

  @Bindable
  protected java.lang.String mSectionTitle;

  protected ListItemSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clSection,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvSectionHeader,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvSectionMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clSection = clSection;
    this.tvSectionHeader = tvSectionHeader;
    this.tvSectionMessage = tvSectionMessage;
  }

  public abstract void setSectionTitle(@Nullable java.lang.String sectionTitle);

  @Nullable
  public java.lang.String getSectionTitle() {
    return mSectionTitle;
  }

  @NonNull
  public static ListItemSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ListItemSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemSectionBinding>inflateInternal(inflater, R.layout.list_item_section, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemSectionBinding>inflateInternal(inflater, R.layout.list_item_section, null, false, component);
  }

  public static ListItemSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemSectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemSectionBinding)bind(component, view, R.layout.list_item_section);
  }
}
