/*
 * Exposes the Next button container and the list of the activity_create_resident_sales layout,
 * together with one bindable CustomClickListener, plus factories to inflate or bind the layout. A
 * caller creates the binding and then sets the listener through the abstract setter. A concrete
 * subclass stores the listener in mClickListener and forwards taps on the Next container to it.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;

/**
 * Binding for activity_create_resident_sales: the list of rows for a new resident or prospect and
 * the Next button, whose tap goes to the click listener.
 */
public abstract class ActivityCreateResidentSalesBinding extends ViewDataBinding {
    /**
     * Both view fields are assigned once in the constructor and are non-null, so the layout must
     * declare them.
     */
    @NonNull
    public final android.widget.RelativeLayout rlCreateResidentNext;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvCreateResident;
    /**
     * Written by the subclass's setter. It stays null until a listener is set, and the getter
     * returns it unchanged.
     */
    @Bindable
    protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;

    /**
     * Receives the two views already mapped from the layout, in this order.
     */
    protected ActivityCreateResidentSalesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rlCreateResidentNext
        , androidx.recyclerview.widget.RecyclerView rvCreateResident
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlCreateResidentNext = rlCreateResidentNext;
        this.rvCreateResident = rvCreateResident;
    }

    /**
     * Abstract because storing the listener and flagging the change happen in the concrete
     * subclass.
     */
    public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Uses DataBindingUtil's default component. The view is added to root only when attachToRoot
     * is true.
     */
    @NonNull
    public static ActivityCreateResidentSalesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityCreateResidentSalesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityCreateResidentSalesBinding>inflateInternal(inflater, R.layout.activity_create_resident_sales, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityCreateResidentSalesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the root returned is detached.
     */
    @NonNull
    @Deprecated
    public static ActivityCreateResidentSalesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityCreateResidentSalesBinding>inflateInternal(inflater, R.layout.activity_create_resident_sales, null, false, component);
    }
    /**
     * The view must be the root of an activity_create_resident_sales layout, because the layout id
     * selects the binding class.
     */
    public static ActivityCreateResidentSalesBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityCreateResidentSalesBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityCreateResidentSalesBinding)bind(component, view, R.layout.activity_create_resident_sales);
    }
}
