/*
 * Declares the views and bindable values of the select-video-type list item, plus the factory
 * methods that inflate or bind its layout. The constructor fills the five view fields once from
 * the views handed in by a subclass, and that subclass also implements the three abstract setters.
 * The getters only return the stored fields. Every inflate and bind overload ends in the same
 * layout resource, and the overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition;
import com.allafen.mystory.oneday.sales.model.response.CustomSelectVideoType;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public abstract class ListItemSelectVideoTypeBinding extends ViewDataBinding {

    public final AppCompatImageView imgNext;
    public final AppCompatImageView imgResident;
    public final CardView layoutSelectVideoType;
    public final CesTextView txtDiscription;
    public final CesTextView txtResident;

    /**
     * Model for the row; null until setSelectVideoType stores one.
     */
    @Bindable
    protected CustomSelectVideoType mSelectVideoType;
    /**
     * An int, so it reads 0 until setPosition is called.
     */
    @Bindable
    protected int mPosition;
    @Bindable
    protected CustomItemClickListenerWithPosition mCustomItemClickListenerWithPos;

    /**
     * _localFieldCount is handed to ViewDataBinding unchanged, and the view arguments are stored
     * as given with no null check.
     */
    protected ListItemSelectVideoTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView imgNext, AppCompatImageView imgResident, CardView layoutSelectVideoType
        , CesTextView txtDiscription, CesTextView txtResident) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgNext = imgNext;
        this.imgResident = imgResident;
        this.layoutSelectVideoType = layoutSelectVideoType;
        this.txtDiscription = txtDiscription;
        this.txtResident = txtResident;
    }
    public abstract void setSelectVideoType(@Nullable CustomSelectVideoType SelectVideoType);
    @Nullable
    public CustomSelectVideoType getSelectVideoType() {
        return mSelectVideoType;
    }
    public abstract void setPosition(int Position);
    public int getPosition() {
        return mPosition;
    }
    public abstract void setCustomItemClickListenerWithPos(@Nullable CustomItemClickListenerWithPosition CustomItemClickListenerWithPos);
    @Nullable
    public CustomItemClickListenerWithPosition getCustomItemClickListenerWithPos() {
        return mCustomItemClickListenerWithPos;
    }
    @NonNull
    public static ListItemSelectVideoTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemSelectVideoTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ListItemSelectVideoTypeBinding)inflateInternal(inflater, R.layout.list_item_select_video_type, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListItemSelectVideoTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemSelectVideoTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ListItemSelectVideoTypeBinding)inflateInternal(inflater, R.layout.list_item_select_video_type, null, false, bindingComponent);
    }
    @NonNull
    public static ListItemSelectVideoTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListItemSelectVideoTypeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ListItemSelectVideoTypeBinding)bind(bindingComponent, view, R.layout.list_item_select_video_type);
    }
}
