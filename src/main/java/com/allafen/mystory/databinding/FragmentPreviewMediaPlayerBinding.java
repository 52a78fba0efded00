/*
 * Holds typed references to the views of the media preview layout: two player views, a control bar
 * with back button, title, author, position, time bar and duration, two buttons, a close button
 * and a progress bar. The inflate methods create the layout from
 * R.layout.fragment_preview_media_player, and the bind methods wrap a view that is already
 * inflated. Both go through ViewDataBinding, using the default component when none is given. The
 * library supplies the concrete binding, whose constructor fills each final field once.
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
 * Binding for fragment_preview_media_player: the video and audio players of a preview with their controls.
 */
public abstract class FragmentPreviewMediaPlayerBinding extends ViewDataBinding {
  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView exoAuthor;

  @NonNull
  public final android.widget.ImageButton exoBtnBack;

  @NonNull
  public final android.widget.TextView exoDuration;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesButton exoNegativeBtn;

  @NonNull
  public final android.widget.TextView exoPosition;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesButton exoPositiveBtn;

  /**
   * Time bar filled from slot 11 (R.id.exo_progress); distinct from exoProgressBar, which comes
   * from slot 5.
   */
  @NonNull
  public final com.google.android.exoplayer2.ui.DefaultTimeBar exoProgress;

  @NonNull
  public final android.widget.ProgressBar exoProgressBar;

  @NonNull
  public final com.allafen.mystory.oneday.util.custom_view.CesTextView exoTitle;

  @NonNull
  public final android.widget.FrameLayout flExoContainer;

  @NonNull
  public final android.widget.ImageButton ivVideoClose;

  @NonNull
  public final android.widget.LinearLayout layoutExoControlView;

  /**
   * Two PlayerView fields: this one comes from slot 4 (R.id.preview_audio_player), the next from
   * slot 1 (R.id.preview_player_view).
   */
  @NonNull
  public final com.google.android.exoplayer2.ui.PlayerView previewAudioPlayer;

  @NonNull
  public final com.google.android.exoplayer2.ui.PlayerView previewPlayerView;

  /**
   * Views are passed in alphabetical field order, not layout order; the implementation picks each
   * from its slot, e.g. exoAuthor from slot 9 and exoBtnBack from slot 7. _localFieldCount is the
   * number of observed fields, 0 from the implementation.
   */
  protected FragmentPreviewMediaPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.allafen.mystory.oneday.util.custom_view.CesTextView exoAuthor,
      android.widget.ImageButton exoBtnBack,
      android.widget.TextView exoDuration,
      com.allafen.mystory.oneday.util.custom_view.CesButton exoNegativeBtn,
      android.widget.TextView exoPosition,
      com.allafen.mystory.oneday.util.custom_view.CesButton exoPositiveBtn,
      com.google.android.exoplayer2.ui.DefaultTimeBar exoProgress,
      android.widget.ProgressBar exoProgressBar,
      com.allafen.mystory.oneday.util.custom_view.CesTextView exoTitle,
      android.widget.FrameLayout flExoContainer,
      android.widget.ImageButton ivVideoClose,
      android.widget.LinearLayout layoutExoControlView,
      com.google.android.exoplayer2.ui.PlayerView previewAudioPlayer,
      com.google.android.exoplayer2.ui.PlayerView previewPlayerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exoAuthor = exoAuthor;
    this.exoBtnBack = exoBtnBack;
    this.exoDuration = exoDuration;
    this.exoNegativeBtn = exoNegativeBtn;
    this.exoPosition = exoPosition;
    this.exoPositiveBtn = exoPositiveBtn;
    this.exoProgress = exoProgress;
    this.exoProgressBar = exoProgressBar;
    this.exoTitle = exoTitle;
    this.flExoContainer = flExoContainer;
    this.ivVideoClose = ivVideoClose;
    this.layoutExoControlView = layoutExoControlView;
    this.previewAudioPlayer = previewAudioPlayer;
    this.previewPlayerView = previewPlayerView;
  }

  @NonNull
  public static FragmentPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the component set on DataBindingUtil as default; with attachToRoot true the layout is
    // added to root, otherwise root only supplies layout parameters, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPreviewMediaPlayerBinding>inflateInternal(inflater, R.layout.fragment_preview_media_player, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new view is not attached and no parent supplies layout
    // parameters for the root element.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @NonNull
  @Deprecated
  public static FragmentPreviewMediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentPreviewMediaPlayerBinding>inflateInternal(inflater, R.layout.fragment_preview_media_player, null, false, component);
  }

  public static FragmentPreviewMediaPlayerBinding bind(@NonNull View view) {
    // The view is expected to be the root of this layout; the result is not marked non-null,
    // unlike the inflate methods.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   */
  @Deprecated
  public static FragmentPreviewMediaPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPreviewMediaPlayerBinding)bind(component, view, R.layout.fragment_preview_media_player);
  }
}
