/*
 * Exposes the views of the activity_media_player layout and two bindable values, a click listener
 * and a SingleMediaPlayerViewModel. The views are a PlayerView, a back ImageButton, and trim,
 * thumbnail, re-record and save buttons, with cancel and save buttons for the trim and thumbnail
 * modes. The inflate and bind factories load or attach R.layout.activity_media_player through
 * ViewDataBinding. ActivityMediaPlayerBindingImpl implements the abstract setters: it stores the
 * value, raises a dirty bit and asks for a rebind. The getters read the protected fields held
 * here.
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
 * Binding for activity_media_player, the sales clip player with its trim and thumbnail modes.
 * Every button sends its tap to the click listener.
 */
public abstract class ActivityMediaPlayerBinding extends ViewDataBinding {
    /**
     * The view fields are final and set only in the constructor, so references kept by callers
     * stay valid for the life of the binding.
     */
    @NonNull
    public final android.widget.ImageButton mediaBackBtn;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesButton mediaRerecordBtn;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesButton mediaSavedBtn;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesButton mediaThumbnailBtn;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesButton mediaTrimBtn;
    /**
     * The only view that is not a button. Its taps go to the same click listener as every button,
     * so the listener has to tell it apart by the View it receives.
     */
    @NonNull
    public final com.google.android.exoplayer2.ui.PlayerView singlePlayerView;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesButton thumbnailCancelBtn;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesButton thumbnailSaveBtn;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesButton trimCancelBtn;
    @NonNull
    public final com.allafen.mystory.oneday.util.custom_view.CesButton trimSaveBtn;
    /**
     * ActivityMediaPlayerBindingImpl reads this field at tap time rather than when listeners are
     * attached, so replacing it redirects later taps without a rebind.
     */
    @Bindable
    protected com.allafen.mystory.oneday.util.CustomClickListener mClickListener;
    @Bindable
    protected com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerViewModel mSingleMediaViewModel;

    /**
     * Eight of the ten views are CesButton, so a call that reorders them still compiles but wires,
     * say, trimSaveBtn to the thumbnail save button.
     */
    protected ActivityMediaPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton mediaBackBtn
        , com.allafen.mystory.oneday.util.custom_view.CesButton mediaRerecordBtn
        , com.allafen.mystory.oneday.util.custom_view.CesButton mediaSavedBtn
        , com.allafen.mystory.oneday.util.custom_view.CesButton mediaThumbnailBtn
        , com.allafen.mystory.oneday.util.custom_view.CesButton mediaTrimBtn
        , com.google.android.exoplayer2.ui.PlayerView singlePlayerView
        , com.allafen.mystory.oneday.util.custom_view.CesButton thumbnailCancelBtn
        , com.allafen.mystory.oneday.util.custom_view.CesButton thumbnailSaveBtn
        , com.allafen.mystory.oneday.util.custom_view.CesButton trimCancelBtn
        , com.allafen.mystory.oneday.util.custom_view.CesButton trimSaveBtn
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mediaBackBtn = mediaBackBtn;
        this.mediaRerecordBtn = mediaRerecordBtn;
        this.mediaSavedBtn = mediaSavedBtn;
        this.mediaThumbnailBtn = mediaThumbnailBtn;
        this.mediaTrimBtn = mediaTrimBtn;
        this.singlePlayerView = singlePlayerView;
        this.thumbnailCancelBtn = thumbnailCancelBtn;
        this.thumbnailSaveBtn = thumbnailSaveBtn;
        this.trimCancelBtn = trimCancelBtn;
        this.trimSaveBtn = trimSaveBtn;
    }

    /**
     * ActivityMediaPlayerBindingImpl stores the value and then calls notifyPropertyChanged, so
     * observers of this binding see the new listener.
     */
    public abstract void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener);

    @Nullable
    public com.allafen.mystory.oneday.util.CustomClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Stored in mSingleMediaViewModel by the subclass and read back by getSingleMediaViewModel.
     */
    public abstract void setSingleMediaViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerViewModel SingleMediaViewModel);

    @Nullable
    public com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerViewModel getSingleMediaViewModel() {
        return mSingleMediaViewModel;
    }

    /**
     * Forwards to the deprecated overload with DataBindingUtil's default component. The returned
     * object is the concrete subclass that the library creates for this layout.
     */
    @NonNull
    public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMediaPlayerBinding>inflateInternal(inflater, R.layout.activity_media_player, root, attachToRoot, component);
    }
    /**
     * No parent and attachToRoot false: the root view comes back detached, for example for
     * setContentView.
     */
    @NonNull
    public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityMediaPlayerBinding>inflateInternal(inflater, R.layout.activity_media_player, null, false, component);
    }
    /**
     * Wraps an already inflated tree; the cast assumes the view carries the activity_media_player
     * layout.
     */
    public static ActivityMediaPlayerBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityMediaPlayerBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMediaPlayerBinding)bind(component, view, R.layout.activity_media_player);
    }
}
