/*
 * Holds typed references to the views of the activity_menu layout, along with a bindable
 * MenuViewModel and click listener. The views are an account header (ivUserImage, tvInitialUser,
 * tvAccountName, tvAccountUsername), a column of text rows, a close icon, a divider, tvVersionName
 * and three ConstraintLayout containers. The inflate overloads create the tree from
 * R.layout.activity_menu; bind wraps a tree that already exists. Both use ViewDataBinding's
 * helpers with DataBindingUtil's default component unless a component is passed. The abstract
 * setters leave storage and view updates to a subclass, while the getters return the protected
 * fields that the subclass writes.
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
 * Binding for activity_menu, the sales side menu: the account header and the menu rows, each
 * sending its tap to the click listener.
 */
public abstract class ActivityMenuBinding extends ViewDataBinding {
    /**
     * Every view field is final and set once in the constructor, so a reference taken from the
     * binding stays the same view for its whole life.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clAccount;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clContent;
    @NonNull
    public final android.widget.ImageView ivClose;
    /**
     * Typed as the library's CircleImageView rather than a plain ImageView, so its own methods are
     * available without a cast.
     */
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView ivUserImage;
    /**
     * Despite its name, this field is a ConstraintLayout view; the layout resource itself is
     * R.layout.activity_menu.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView menuDivider;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvAccountName;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvAccountUsername;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvCommunity;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactSupport;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvInitialUser;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvMyCompany;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvNotificationSettings;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvPrivacy;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvProspect;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvResidents;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvSignOut;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvSupport;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvTerms;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesTextView tvVersionName;
    /**
     * Protected so that the subclass's setMenuViewModel can store it; getMenuViewModel returns it,
     * and it is null until set.
     */
    @Bindable
    protected com.allafen.mystory.oneday.sales.ui.menu.MenuViewModel mMenuViewModel;
    @Bindable
    protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;

    /**
     * Twenty views arrive by position, and fourteen of them are CesTextView. A call that swaps two
     * rows, such as tvPrivacy and tvTerms, compiles yet puts the wrong text view behind each name.
     */
    protected ActivityMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clAccount
        , androidx.constraintlayout.widget.ConstraintLayout clContent
        , android.widget.ImageView ivClose
        , de.hdodenhof.circleimageview.CircleImageView ivUserImage
        , androidx.constraintlayout.widget.ConstraintLayout layout
        , androidx.appcompat.widget.AppCompatImageView menuDivider
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvAccountName
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvAccountUsername
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvCommunity
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvContactSupport
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvInitialUser
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvMyCompany
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvNotificationSettings
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvPrivacy
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvProspect
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvResidents
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvSignOut
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvSupport
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvTerms
        , com.allafen.mystory.oneday.util.custom_view.CesTextView tvVersionName
    ) {
        // The local field count is passed straight to ViewDataBinding, which uses it to size its
        // table of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.clAccount = clAccount;
        this.clContent = clContent;
        this.ivClose = ivClose;
        this.ivUserImage = ivUserImage;
        this.layout = layout;
        this.menuDivider = menuDivider;
        this.tvAccountName = tvAccountName;
        this.tvAccountUsername = tvAccountUsername;
        this.tvCommunity = tvCommunity;
        this.tvContactSupport = tvContactSupport;
        this.tvInitialUser = tvInitialUser;
        this.tvMyCompany = tvMyCompany;
        this.tvNotificationSettings = tvNotificationSettings;
        this.tvPrivacy = tvPrivacy;
        this.tvProspect = tvProspect;
        this.tvResidents = tvResidents;
        this.tvSignOut = tvSignOut;
        this.tvSupport = tvSupport;
        this.tvTerms = tvTerms;
        this.tvVersionName = tvVersionName;
    }

    /**
     * The subclass stores the value in mMenuViewModel, which getMenuViewModel returns; null is an
     * accepted argument.
     */
    public abstract void setMenuViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.menu.MenuViewModel MenuViewModel);

    @Nullable
    public com.allafen.mystory.oneday.sales.ui.menu.MenuViewModel getMenuViewModel() {
        return mMenuViewModel;
    }

    /**
     * Same contract as setMenuViewModel: the subclass keeps the value in mClickListener for
     * getClickListener to return.
     */
    public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Per LayoutInflater, root supplies layout parameters. With attachToRoot true the new tree is
     * also added to root; with false it is returned detached.
     */
    @NonNull
    public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Deprecated form taking an explicit binding component; the non-deprecated overloads call it
     * with the default component.
     */
    @NonNull
    @Deprecated
    public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMenuBinding>inflateInternal(inflater, R.layout.activity_menu, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes no parent and false, so the root view is left detached for the caller to place.
     */
    @NonNull
    @Deprecated
    public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityMenuBinding>inflateInternal(inflater, R.layout.activity_menu, null, false, component);
    }
    /**
     * Wraps a view tree already built from activity_menu, so the binding reads views from it
     * instead of inflating new ones.
     */
    public static ActivityMenuBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast to ActivityMenuBinding relies on the view having been inflated from
     * R.layout.activity_menu.
     */
    @Deprecated
    public static ActivityMenuBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMenuBinding)bind(component, view, R.layout.activity_menu);
    }
}
