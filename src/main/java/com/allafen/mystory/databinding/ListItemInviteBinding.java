/*
 * Declares the row's six views and five bindable variables, and offers static inflate and bind
 * entry points for list_item_invite. The overloads without a component fill in DataBindingUtil's
 * default component and forward to the overloads that take one. Those overloads hand the layout id
 * to ViewDataBinding's inflateInternal or bind. Getters return the protected fields directly. Each
 * setter is abstract, so the concrete binding can store the value, mark its dirty bit and request
 * a rebind.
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
 * Binding for list_item_invite: one contact invited to a video, with its share checkbox.
 */
public abstract class ListItemInviteBinding extends ViewDataBinding {
  /**
   * The concrete binding shows or hides this checkbox and checks or unchecks it from the
   * invitation model; a click on it reports the checked state.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatCheckBox checkboxContact;

  /**
   * Root of the row; the concrete binding routes a tap on it to the item click listener.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clInvitationItem;

  @NonNull
  public final android.widget.RelativeLayout rlImageContact;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactInitials;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactPrimary;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactSecondary;

  /**
   * This is a primitive int, so it reads 0 until setPosition is called, whereas the object
   * variables start null.
   */
  @Bindable
  protected int mPosition;

  @Bindable
  protected com.allafen.mystory.oneday.sales.adapter.ReviewVideoAdapter mReviewVideoAdapter;

  /**
   * Supplies the initials, name, username and checkbox state shown in the row, and may be null.
   */
  @Bindable
  protected com.allafen.mystory.oneday.sales.model.InvitationModel mInvitationModel;

  @Bindable
  protected com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mCustomItemClickListener;

  @Bindable
  protected com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener mCheckedChangeListener;

  /**
   * Views arrive in the order the concrete constructor takes them from its mapped bindings array,
   * and are stored once in final fields.
   */
  protected ListItemInviteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatCheckBox checkboxContact,
      androidx.constraintlayout.widget.ConstraintLayout clInvitationItem,
      android.widget.RelativeLayout rlImageContact,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactInitials,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactPrimary,
      com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactSecondary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxContact = checkboxContact;
    this.clInvitationItem = clInvitationItem;
    this.rlImageContact = rlImageContact;
    this.tvContactInitials = tvContactInitials;
    this.tvContactPrimary = tvContactPrimary;
    this.tvContactSecondary = tvContactSecondary;
  }

  public abstract void setPosition(int position);

  public int getPosition() {
    return mPosition;
  }

  public abstract void setReviewVideoAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.ReviewVideoAdapter reviewVideoAdapter);

  @Nullable
  public com.allafen.mystory.oneday.sales.adapter.ReviewVideoAdapter getReviewVideoAdapter() {
    return mReviewVideoAdapter;
  }

  public abstract void setInvitationModel(@Nullable com.allafen.mystory.oneday.sales.model.InvitationModel invitationModel);

  @Nullable
  public com.allafen.mystory.oneday.sales.model.InvitationModel getInvitationModel() {
    return mInvitationModel;
  }

  public abstract void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener);

  @Nullable
  public com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener getCustomItemClickListener() {
    return mCustomItemClickListener;
  }

  public abstract void setCheckedChangeListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener checkedChangeListener);

  @Nullable
  public com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener getCheckedChangeListener() {
    return mCheckedChangeListener;
  }

  @NonNull
  public static ListItemInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
  public static ListItemInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated row is added to root; when it is false, root only
    // supplies layout parameters for the row.
    return ViewDataBinding.<ListItemInviteBinding>inflateInternal(inflater, R.layout.list_item_invite, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static ListItemInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and no attach, the row is inflated standalone, so layout attributes on
    // its root that need a parent are not applied.
    return ViewDataBinding.<ListItemInviteBinding>inflateInternal(inflater, R.layout.list_item_invite, null, false, component);
  }

  public static ListItemInviteBinding bind(@NonNull View view) {
    // Binds a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static ListItemInviteBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding for this layout id, so the result is cast to
    // this type.
    return (ListItemInviteBinding)bind(component, view, R.layout.list_item_invite);
  }
}
