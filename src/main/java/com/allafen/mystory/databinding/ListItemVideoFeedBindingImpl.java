/*
 * Binds one row of a video feed list to a VideoFeedModel, a CommentsAdapter, an item position and
 * a click listener, and keeps the row's views in step with them. Each setter stores its value,
 * sets its own bit in mDirtyFlags and asks for a rebind. executeBindings later takes those bits
 * and refreshes only the views that depend on what changed. The mDirtyFlags bits are 0x1 for the
 * adapter, 0x2 for the video, 0x4 for the position, 0x8 for the listener and 0x10 for a full
 * rebind. Five click listeners route every tap through _internalCallbackOnClick. That method reads
 * the current video, position and listener at the moment of the tap.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so that each per-view OnClickListener created in the
 * constructor can call back into _internalCallbackOnClick with its source id.
 */
public class ListItemVideoFeedBindingImpl extends ListItemVideoFeedBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These six views have ids but no binding expressions, so they get fixed slots 17 to 22 in
        // the bindings array. Views that carry binding expressions fill the lower slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_invitation_item, 17);
        sViewsWithIds.put(R.id.iv_type4, 18);
        sViewsWithIds.put(R.id.view, 19);
        sViewsWithIds.put(R.id.layout_reply, 20);
        sViewsWithIds.put(R.id.tv_reply_to_video, 21);
        sViewsWithIds.put(R.id.et_reply_to_video, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView9;
    // listeners
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback7;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemVideoFeedBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 23 slots, indexes 0 to 22, one for each view the layout
        // references. The private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ListItemVideoFeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. That matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[22]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[11]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[13]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[16]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[21]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[15]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (android.view.View) bindings[19]
            );
        // The tags used while mapping views to slots are cleared, so the views carry no stray tag
        // once the binding owns them.
        this.clReplyInputField.setTag(null);
        this.clVideoItem.setTag(null);
        this.cvVideoItem.setTag(null);
        this.ivThumbnail.setTag(null);
        this.ivType1.setTag(null);
        this.ivType2.setTag(null);
        this.ivType3.setTag(null);
        this.layoutMoreReply.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView9 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.rvComments.setTag(null);
        this.tvMoreReply.setTag(null);
        this.tvReply.setTag(null);
        this.tvReplyPost.setTag(null);
        this.tvReplyVideoTitle.setTag(null);
        this.tvTimestamp.setTag(null);
        this.tvVideoTitle.setTag(null);
        // Tags the root view so the binding can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 3);
        mCallback5 = new OnClickListener(this, 2);
        mCallback8 = new OnClickListener(this, 5);
        mCallback4 = new OnClickListener(this, 1);
        mCallback7 = new OnClickListener(this, 4);
        // Schedules the first full binding, which is the only pass that attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending bits are replaced by 0x10.
                // Every mask that executeBindings tests (0x12, 0x10, 0x11) includes 0x10, so all
                // views are refreshed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bindings stay pending until executeBindings clears mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setCommentsAdapter((com.allafen.mystory.oneday.sales.adapter.CommentsAdapter) variable);
        }
        else if (72 == variableId) {
            setVideo((com.allafen.mystory.oneday.sales.model.VideoFeedModel) variable);
        }
        else if (53 == variableId) {
            setPosition((int) variable);
        }
        else if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Views do not change here; the setter only marks bit 0x1, and rvComments is updated on the
     * next executeBindings.
     */
    public void setCommentsAdapter(@Nullable com.allafen.mystory.oneday.sales.adapter.CommentsAdapter CommentsAdapter) {
        this.mCommentsAdapter = CommentsAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is part of mask 0x12, so a new video refreshes every text, image, visibility and
     * tint in the row on the next pass.
     */
    public void setVideo(@Nullable com.allafen.mystory.oneday.sales.model.VideoFeedModel Video) {
        this.mVideo = Video;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is in no mask that executeBindings tests, so a new position redraws nothing. The
     * stored value is read only when a click arrives.
     */
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    /**
     * As with position, bit 0x8 triggers no view update. The listener is looked up at click time,
     * so a swap takes effect on the next tap without reattaching anything.
     */
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a setter called during this pass sets
        // fresh bits for the next pass instead of having them wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.adapter.CommentsAdapter commentsAdapter = mCommentsAdapter;
        com.allafen.mystory.oneday.sales.model.VideoFeedModel video = mVideo;
        int position = mPosition;
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListener = mCustomItemClickListener;

        int videoEnableReplyTextFieldViewVISIBLEViewGONE = 0;
        java.lang.Boolean videoIsOpened = null;
        java.lang.String videoTitle = null;
        java.lang.String videoThumbnailUrl = null;
        java.lang.String videoTime = null;
        int videoCommentsEnabledViewVISIBLEViewGONE = 0;
        java.lang.Boolean videoCommentsEnabled = null;
        java.lang.String videoViewMoreRepliesCount = null;
        java.lang.Boolean videoIsDelivered = null;
        int videoShouldShowViewMoreRepliesViewVISIBLEViewGONE = 0;
        java.lang.Boolean videoIsPlayed = null;
        java.lang.String videoVideoTitle = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVideoIsOpened = false;
        boolean videoEnableReplyTextField = false;
        boolean videoShouldShowViewMoreReplies = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxVideoIsDelivered = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxVideoIsPlayed = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxVideoCommentsEnabled = false;
        int videoIsDeliveredViewColorColorDeliverActionViewColorSales_button_gray = 0;
        int videoIsPlayedViewColorColorPlayedActionViewColorSales_button_gray = 0;
        int videoIsOpenedViewColorColorOpened_actionViewColorSales_button_gray = 0;

        // Mask 0x12 is the video bit (0x2) or the full-rebind bit (0x10). For example, after
        // setVideo the flags are 0x2, and 0x2 & 0x12 = 0x2, so this branch runs. After only
        // setCommentsAdapter the flags are 0x1, and 0x1 & 0x12 = 0, so the video views are left
        // alone.
        if ((dirtyFlags & 0x12L) != 0) {



                // With a null video every string stays null and every boolean stays false. The row
                // then hides the reply field, the more-replies link and the comments block, and
                // shows all three icons in gray.
                if (video != null) {
                    // read video.isOpened
                    videoIsOpened = video.isOpened();
                    // read video.title
                    videoTitle = video.getTitle();
                    // read video.thumbnailUrl
                    videoThumbnailUrl = video.getThumbnailUrl();
                    // read video.time
                    videoTime = video.getTime();
                    // read video.enableReplyTextField
                    videoEnableReplyTextField = video.getEnableReplyTextField();
                    // read video.isCommentsEnabled()
                    videoCommentsEnabled = video.isCommentsEnabled();
                    // read video.viewMoreRepliesCount()
                    videoViewMoreRepliesCount = video.viewMoreRepliesCount();
                    // read video.isDelivered()
                    videoIsDelivered = video.isDelivered();
                    // read video.isPlayed()
                    videoIsPlayed = video.isPlayed();
                    // read video.videoTitle()
                    videoVideoTitle = video.videoTitle();
                    // read video.shouldShowViewMoreReplies()
                    videoShouldShowViewMoreReplies = video.shouldShowViewMoreReplies();
                }


                if((dirtyFlags & 0x12L) != 0) {
                    if(videoEnableReplyTextField) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                if((dirtyFlags & 0x12L) != 0) {
                    if(videoShouldShowViewMoreReplies) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            // read androidx.databinding.ViewDataBinding.safeUnbox(video.isOpened)
            androidxDatabindingViewDataBindingSafeUnboxVideoIsOpened = androidx.databinding.ViewDataBinding.safeUnbox(videoIsOpened);
            // GONE rather than INVISIBLE, so a hidden reply field takes no space in the layout.
            videoEnableReplyTextFieldViewVISIBLEViewGONE = ((videoEnableReplyTextField) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read androidx.databinding.ViewDataBinding.safeUnbox(video.isCommentsEnabled())
            androidxDatabindingViewDataBindingSafeUnboxVideoCommentsEnabled = androidx.databinding.ViewDataBinding.safeUnbox(videoCommentsEnabled);
            // read androidx.databinding.ViewDataBinding.safeUnbox(video.isDelivered())
            androidxDatabindingViewDataBindingSafeUnboxVideoIsDelivered = androidx.databinding.ViewDataBinding.safeUnbox(videoIsDelivered);
            // read androidx.databinding.ViewDataBinding.safeUnbox(video.isPlayed())
            androidxDatabindingViewDataBindingSafeUnboxVideoIsPlayed = androidx.databinding.ViewDataBinding.safeUnbox(videoIsPlayed);
            videoShouldShowViewMoreRepliesViewVISIBLEViewGONE = ((videoShouldShowViewMoreReplies) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if((dirtyFlags & 0x12L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxVideoIsOpened) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x12L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxVideoCommentsEnabled) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if((dirtyFlags & 0x12L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxVideoIsDelivered) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x12L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxVideoIsPlayed) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            videoCommentsEnabledViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxVideoCommentsEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // Each status icon is tinted with its action color when its flag is true, and with
            // sales_button_gray otherwise. Each color is resolved through its own icon view.
            videoIsDeliveredViewColorColorDeliverActionViewColorSales_button_gray = ((androidxDatabindingViewDataBindingSafeUnboxVideoIsDelivered) ? (getColorFromResource(ivType1, R.color.color_deliver_action)) : (getColorFromResource(ivType1, R.color.sales_button_gray)));
            videoIsPlayedViewColorColorPlayedActionViewColorSales_button_gray = ((androidxDatabindingViewDataBindingSafeUnboxVideoIsPlayed) ? (getColorFromResource(ivType3, R.color.color_played_action)) : (getColorFromResource(ivType3, R.color.sales_button_gray)));
            videoIsOpenedViewColorColorOpened_actionViewColorSales_button_gray = ((androidxDatabindingViewDataBindingSafeUnboxVideoIsOpened) ? (getColorFromResource(ivType2, R.color.color_opened_action)) : (getColorFromResource(ivType2, R.color.sales_button_gray)));
        }
        // Nothing is written while the video is unchanged, which keeps adapter-only rebinds from
        // touching the text or images.
        if ((dirtyFlags & 0x12L) != 0) {

            this.clReplyInputField.setVisibility(videoEnableReplyTextFieldViewVISIBLEViewGONE);
            // A null thumbnail URL is passed through to DataBindingAdapterUtil.setImageUrl as is.
            com.allafen.mystory.oneday.util.DataBindingAdapterUtil.setImageUrl(this.ivThumbnail, videoThumbnailUrl);
            this.layoutMoreReply.setVisibility(videoShouldShowViewMoreRepliesViewVISIBLEViewGONE);
            this.mboundView9.setVisibility(videoCommentsEnabledViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMoreReply, videoViewMoreRepliesCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReplyVideoTitle, videoVideoTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimestamp, videoTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVideoTitle, videoTitle);
            // setImageTintList exists only from API 21. Below that, the icons keep the tint from
            // the layout and the status colors are not shown.
            if (getBuildSdkInt() >= 21) {
                this.ivType1.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(videoIsDeliveredViewColorColorDeliverActionViewColorSales_button_gray));
                this.ivType2.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(videoIsOpenedViewColorColorOpened_actionViewColorSales_button_gray));
                this.ivType3.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(videoIsPlayedViewColorColorPlayedActionViewColorSales_button_gray));
            }
        }
        // The listeners are attached only on a full rebind. They read the current fields when
        // tapped, so later setter calls never need to reattach them.
        if ((dirtyFlags & 0x10L) != 0) {

            this.clVideoItem.setOnClickListener(mCallback4);
            this.cvVideoItem.setOnClickListener(mCallback5);
            this.layoutMoreReply.setOnClickListener(mCallback6);
            this.tvReply.setOnClickListener(mCallback7);
            this.tvReplyPost.setOnClickListener(mCallback8);
        }
        // Mask 0x11 is the adapter bit or the full-rebind bit. A null adapter is passed through to
        // setAdapter as is.
        if ((dirtyFlags & 0x11L) != 0) {

            this.rvComments.setAdapter(commentsAdapter);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // position
        int position = mPosition;
        // customItemClickListener != null
        boolean customItemClickListenerJavaLangObjectNull = false;
        // customItemClickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListener = mCustomItemClickListener;
        // video
        com.allafen.mystory.oneday.sales.model.VideoFeedModel video = mVideo;



        // All five sources make the same call, passing the tapped view, the current video
        // (possibly null) and the position. The listener tells the sources apart by the view
        // argument. When no listener is set, the tap is ignored.
        switch(sourceId) {
            case 1: {
                // customItemClickListener != null
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {




                    customItemClickListener.onClick(callbackArg_0, video, position);
                }
                break;
            }
            case 2: {
                // customItemClickListener != null
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {




                    customItemClickListener.onClick(callbackArg_0, video, position);
                }
                break;
            }
            case 3: {
                // customItemClickListener != null
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {




                    customItemClickListener.onClick(callbackArg_0, video, position);
                }
                break;
            }
            case 4: {
                // customItemClickListener != null
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {




                    customItemClickListener.onClick(callbackArg_0, video, position);
                }
                break;
            }
            case 5: {
                // customItemClickListener != null
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {




                    customItemClickListener.onClick(callbackArg_0, video, position);
                }
                break;
            }
        }
    }
}
