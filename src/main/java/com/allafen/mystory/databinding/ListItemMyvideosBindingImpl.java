/*
 * Binds one video row in a list to a MyVideoResponseModelItem. It fills in the title, length, sent
 * time, the played, opened, delivered and comment counters, the saved and processing labels and
 * three icon tints, and sends five click targets to one item listener. Each setter stores its
 * variable, sets a bit in mDirtyFlags and requests a rebind; executeBindings later takes and
 * clears the bits under a lock and updates only what those bits require. Bit 0x1 is the item, 0x2
 * the position, 0x4 the listener and 0x8 a full rebind. Higher bits are set only in a local copy
 * during a pass, to mark which side of each conditional must be read. Position and listener never
 * reach a view and are read only when a click arrives.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

/**
 * Implementing the Listener of the shared OnClickListener class lets each of the five click
 * listeners built in the constructor call back into _internalCallbackOnClick with its own source
 * id.
 */
public class ListItemMyvideosBindingImpl extends ListItemMyvideosBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are found by id and stored at fixed
        // indices 18 to 24 of the bindings array, after the tagged views at 0 to 17.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cv_video_item, 18);
        sViewsWithIds.put(R.id.iv_video_item, 19);
        sViewsWithIds.put(R.id.ib_play, 20);
        sViewsWithIds.put(R.id.ib_comment, 21);
        sViewsWithIds.put(R.id.view, 22);
        sViewsWithIds.put(R.id.iv_share, 23);
        sViewsWithIds.put(R.id.tvShare, 24);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback30;
    /**
     * Each callback holds the source id given in the constructor (28 is 1, 29 is 2, 30 is 3, 31 is
     * 4, 32 is 5), and _internalCallbackOnClick switches on that id.
     */
    private final android.view.View.OnClickListener mCallback28;
    private final android.view.View.OnClickListener mCallback32;
    private final android.view.View.OnClickListener mCallback31;
    private final android.view.View.OnClickListener mCallback29;
    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces it with 0x8
     * before the first pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemMyvideosBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout is already inflated at this point; mapBindings walks the root and fills a
        // 25-slot array in one traversal.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ListItemMyvideosBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed fields, which matches the empty onFieldChange. Array
        // slots are cast and passed in the parent constructor's parameter order, so a wrong index
        // would assign the wrong view or throw ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[18]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[16]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[11]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[13]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[15]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[24]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[8]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (android.view.View) bindings[22]
            );
        // Clears the binding tags that mapBindings used to locate these views, which leaves their
        // tag slot free.
        this.clIcons.setTag(null);
        this.clInvitationItem.setTag(null);
        this.clMid.setTag(null);
        this.clMyVideo.setTag(null);
        this.clShare.setTag(null);
        this.ibDelivered.setTag(null);
        this.ibOpened.setTag(null);
        this.ibPlayed.setTag(null);
        this.ivShareOverflow.setTag(null);
        this.tvComment.setTag(null);
        this.tvDelivered.setTag(null);
        this.tvOpened.setTag(null);
        this.tvPlayed.setTag(null);
        this.tvVideoLength.setTag(null);
        this.tvVideoProcessing.setTag(null);
        this.tvVideoSaved.setTag(null);
        this.tvVideoSenttime.setTag(null);
        this.tvVideoTitle.setTag(null);
        // Records this binding on the root view so that it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback30 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        mCallback28 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback32 = new com.allafen.mystory.generated.callback.OnClickListener(this, 5);
        mCallback31 = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
        mCallback29 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        // Forces the first pass, which attaches the click listeners and fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is needed, because every view-updating check in executeBindings masks
                // with 0x9 or 0x8, and both include this bit.
                mDirtyFlags = 0x8L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several setter
        // calls made before the next frame share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including the position and listener bits that change no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps layout variable ids to typed setters, and an unknown id returns false with no
        // change. For example, id 53 with Integer 4 calls setPosition(4); a null value there
        // throws NullPointerException when it is unboxed to int.
        if (45 == variableId) {
            setMediaItem((com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem) variable);
        }
        else if (53 == variableId) {
            setPosition((int) variable);
        }
        else if (21 == variableId) {
            setCustomItemClickListenerWithPos((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMediaItem(@Nullable com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem MediaItem) {
        // Bit 0x1 makes the next executeBindings re-read every item property and redraw all bound
        // views.
        this.mMediaItem = MediaItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    public void setPosition(int Position) {
        // Bit 0x2 triggers a pass, but no view reads the position; the new value matters only to
        // later clicks.
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    public void setCustomItemClickListenerWithPos(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition CustomItemClickListenerWithPos) {
        // Like the position, the listener is not applied to any view; bit 0x4 schedules a pass,
        // and clicks read the field directly.
        this.mCustomItemClickListenerWithPos = CustomItemClickListenerWithPos;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can mark this binding dirty.
        switch (localFieldId) {
            default :
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the bits under the lock means a setter that runs during this
            // pass sets bits for the next pass, and those bits are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem mediaItem = mMediaItem;
        java.lang.Integer mediaItemVideoPlayed = null;
        boolean mediaItemIsLocal = false;
        java.lang.Integer mediaItemTextDeliver = null;
        java.lang.Integer mediaItemComment = null;
        java.lang.Integer mediaItemEmailOpen = null;
        java.lang.Integer mediaItemTextOpened = null;
        boolean mediaItemLocal = false;
        boolean mediaItemCommentsEnabled = false;
        java.lang.Integer mediaItemEmailDeliver = null;
        int textDeliverCount = 0;
        boolean emailDelivered = false;
        boolean textDelivered = false;
        boolean delivered = true;
        int invisibleOnLocal = 0;
        int commentsVisibility = 0;
        java.lang.String videoPlayedText = null;
        java.lang.String commentText = null;
        java.lang.String openedText = null;
        java.lang.String deliveredText = null;
        int playedTint = 0;
        int openedTint = 0;
        int deliveredTint = 0;
        java.lang.String mediaItemDescription = null;
        java.lang.String mediaItemDuration = null;
        java.lang.String mediaItemTitle = null;
        com.allafen.mystory.oneday.sales.model.Preview mediaItemPreviewModel = null;
        java.lang.String mediaItemPreviewModelDescription = null;
        java.lang.String mediaItemPreviewModelDuration = null;
        java.lang.String mediaItemPreviewModelTitle = null;
        boolean mediaItemPreviewModelIsSaveForLater = false;
        boolean notSaveForLater = false;
        java.lang.String videoLength = null;
        java.lang.String videoTitle = null;
        java.lang.String videoSentTime = null;
        boolean mediaItemSaved = false;
        boolean mediaItemProcessing = false;
        int savedVisibility = 0;
        int processingVisibility = 0;

        // Runs when the item changed (0x1) or on a full rebind (0x8); every value derived from the
        // item is computed inside this block.
        if ((dirtyFlags & 0x9L) != 0) {


                // A null item skips all of these reads. Every count then shows "0", the title,
                // length and sent time are null, the comment counter and both status labels are
                // GONE, the icons stay visible and all three tints are gray.
                if (mediaItem != null) {
                    // read mediaItem.videoPlayed
                    mediaItemVideoPlayed = mediaItem.getVideoPlayed();
                    // read mediaItem.local
                    mediaItemIsLocal = mediaItem.isLocal();
                    // read mediaItem.textDeliver
                    mediaItemTextDeliver = mediaItem.getTextDeliver();
                    // read mediaItem.comment
                    mediaItemComment = mediaItem.getComment();
                    // read mediaItem.emailOpen
                    mediaItemEmailOpen = mediaItem.getEmailOpen();
                    // read mediaItem.textOpened
                    mediaItemTextOpened = mediaItem.getTextOpened();
                    // read mediaItem.local
                    mediaItemLocal = mediaItem.isLocal();
                    // read mediaItem.commentsEnabled
                    mediaItemCommentsEnabled = mediaItem.isCommentsEnabled();
                    // read mediaItem.emailDeliver
                    mediaItemEmailDeliver = mediaItem.getEmailDeliver();
                }


                // These branch bits record which operand of each later conditional is needed. A
                // local item sets 0x200, 0x2000 and 0x20000 to pull preview-model values, and a
                // non-local item sets 0x100 to pull the item's own title.
                if ((dirtyFlags & 0x9L) != 0) {
                    if (mediaItemIsLocal) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x10000000L;
                    }
                }


                if ((dirtyFlags & 0x9L) != 0) {
                    // 0x20 and 0x800 select the preview model's duration and description, and 0x10
                    // and 0x400 select the item's own duration and description.
                    if (mediaItemLocal) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x400L;
                    }
                }


                if ((dirtyFlags & 0x9L) != 0) {
                    if (mediaItemCommentsEnabled) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
            // safeUnbox turns a null Integer into 0, so a missing counter shows "0" and counts as
            // not reached.
            int videoPlayedCount = androidx.databinding.ViewDataBinding.safeUnbox(mediaItemVideoPlayed);
            // read mediaItem.local ? 8 : 0
            invisibleOnLocal = ((mediaItemIsLocal) ? (8) : (0));
            textDeliverCount = androidx.databinding.ViewDataBinding.safeUnbox(mediaItemTextDeliver);
            int commentCount = androidx.databinding.ViewDataBinding.safeUnbox(mediaItemComment);
            int emailOpenCount = androidx.databinding.ViewDataBinding.safeUnbox(mediaItemEmailOpen);
            int textOpenedCount = androidx.databinding.ViewDataBinding.safeUnbox(mediaItemTextOpened);
            // read mediaItem.commentsEnabled ? 0 : 8
            commentsVisibility = ((mediaItemCommentsEnabled) ? (0) : (8));
            int emailDeliverCount = androidx.databinding.ViewDataBinding.safeUnbox(mediaItemEmailDeliver);
            // read String.valueOf(mediaItem.videoPlayed)
            videoPlayedText = java.lang.String.valueOf(videoPlayedCount);
            // Any positive count marks the action as done; a count of zero or null leaves the icon
            // gray.
            boolean played = videoPlayedCount > 0;
            // read String.valueOf(mediaItem.comment)
            commentText = java.lang.String.valueOf(commentCount);
            boolean opened = emailOpenCount > 0;
            // emailDelivered is declared outside this block because delivered is decided later
            // from it and from textDelivered.
            emailDelivered = emailDeliverCount > 0;


                if ((dirtyFlags & 0x9L) != 0) {
                    if (played) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                if ((dirtyFlags & 0x9L) != 0) {
                    if (opened) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                if ((dirtyFlags & 0x9L) != 0) {
                    if (emailDelivered) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
            // Each color is resolved through its own button; videoPlayed 3 gives the text "3" and
            // the played color, and videoPlayed null gives "0" and gray.
            playedTint = ((played) ? (getColorFromResource(this.ibPlayed, R.color.color_played_action)) : (getColorFromResource(this.ibPlayed, R.color.sales_button_gray)));
            // The opened text sums the email and text counts, so emailOpen 2 with textOpened 1
            // shows "3". The opened tint checks only emailOpen, so textOpened 5 with emailOpen 0
            // shows "5" in gray.
            openedTint = ((opened) ? (getColorFromResource(this.ibOpened, R.color.color_opened_action)) : (getColorFromResource(this.ibOpened, R.color.sales_button_gray)));
            // read String.valueOf(mediaItem.emailOpen + mediaItem.textOpened)
            openedText = java.lang.String.valueOf(emailOpenCount + textOpenedCount);
            // read String.valueOf(mediaItem.emailDeliver + mediaItem.textDeliver)
            deliveredText = java.lang.String.valueOf(emailDeliverCount + textDeliverCount);
        }

        // Bit 0x400 is set only for a non-local item, so the item's description is read only when
        // it will be shown as the sent time.
        if ((dirtyFlags & 0x400L) != 0) {
                if (mediaItem != null) {
                    // read mediaItem.description
                    mediaItemDescription = mediaItem.getDescription();
                }
        }

        // Bit 0x10 is set only for a non-local item, whose own duration becomes the video length.
        if ((dirtyFlags & 0x10L) != 0) {
                if (mediaItem != null) {
                    // read mediaItem.duration
                    mediaItemDuration = mediaItem.getDuration();
                }
        }

        // This is needed only when email delivery is zero (0x100000), because delivery then falls
        // back to the text count; emailDeliver 0 with textDeliver 3 gives delivered true.
        if ((dirtyFlags & 0x100000L) != 0) {
                textDelivered = textDeliverCount > 0;
        }

        // 0x22a20 combines every bit that needs the preview model (0x20, 0x200, 0x800, 0x2000 and
        // 0x20000), so the model is fetched only for local items and only once per pass.
        if ((dirtyFlags & 0x22a20L) != 0) {
                if (mediaItem != null) {
                    // read mediaItem.previewModel
                    mediaItemPreviewModel = mediaItem.getPreviewModel();
                }


                if ((dirtyFlags & 0x800L) != 0) {
                    if (mediaItemPreviewModel != null) {
                        // read mediaItem.previewModel.description
                        mediaItemPreviewModelDescription = mediaItemPreviewModel.getDescription();
                    }
                }


                if ((dirtyFlags & 0x20L) != 0) {
                    if (mediaItemPreviewModel != null) {
                        // read mediaItem.previewModel.duration
                        mediaItemPreviewModelDuration = mediaItemPreviewModel.getDuration();
                    }
                }


                if ((dirtyFlags & 0x22000L) != 0) {
                    // A null preview model, or a null saveForLater unboxed by safeUnbox, leaves
                    // the flag false.
                    if (mediaItemPreviewModel != null) {
                        // read mediaItem.previewModel.saveForLater
                        mediaItemPreviewModelIsSaveForLater = androidx.databinding.ViewDataBinding.safeUnbox(mediaItemPreviewModel.isSaveForLater());
                    }


                    // Bit 0x20000 marks the processing label, which is shown when a local item is
                    // not saved for later.
                    if ((dirtyFlags & 0x20000L) != 0) {

                            // read !mediaItem.previewModel.saveForLater
                            notSaveForLater = !mediaItemPreviewModelIsSaveForLater;
                    }
                }


                if ((dirtyFlags & 0x200L) != 0) {
                    if (mediaItemPreviewModel != null) {
                        // read mediaItem.previewModel.title
                        mediaItemPreviewModelTitle = mediaItemPreviewModel.getTitle();
                    }
                }
        }

        if ((dirtyFlags & 0x100L) != 0) {
                if (mediaItem != null) {
                    // read mediaItem.title
                    mediaItemTitle = mediaItem.getTitle();
                }
        }

        // A non-local item forces saved and processing to false, so both labels are GONE. For a
        // local item exactly one of the two is VISIBLE, chosen by saveForLater.
        if ((dirtyFlags & 0x9L) != 0) {

                // local items show the data of their preview model
                videoLength = ((mediaItemLocal) ? (mediaItemPreviewModelDuration) : (mediaItemDuration));
                videoTitle = ((mediaItemIsLocal) ? (mediaItemPreviewModelTitle) : (mediaItemTitle));
                videoSentTime = ((mediaItemLocal) ? (mediaItemPreviewModelDescription) : (mediaItemDescription));
                mediaItemSaved = ((mediaItemIsLocal) ? (mediaItemPreviewModelIsSaveForLater) : (false));
                mediaItemProcessing = ((mediaItemIsLocal) ? (notSaveForLater) : (false));
                // delivered is true when either the email or the text delivery count is positive.
                // textDelivered is computed only in the email-zero case, which is the only case
                // that reads it.
                delivered = ((emailDelivered) ? (true) : (textDelivered));




                if ((dirtyFlags & 0x9L) != 0) {
                    if (mediaItemSaved) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }


                if ((dirtyFlags & 0x9L) != 0) {
                    if (mediaItemProcessing) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                if ((dirtyFlags & 0x9L) != 0) {
                    if (delivered) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                // 0 and 8 are the values of View.VISIBLE and View.GONE.
                savedVisibility = ((mediaItemSaved) ? (0) : (8));
                processingVisibility = ((mediaItemProcessing) ? (0) : (8));
                deliveredTint = getColorFromResource(this.ibDelivered, ((delivered) ? (R.color.color_deliver_action) : (R.color.sales_button_gray)));
        }


        // Listeners are attached only on a full rebind. The callbacks are final and read the
        // current item, position and listener when a click arrives.
        if ((dirtyFlags & 0x8L) != 0) {

            this.clIcons.setOnClickListener(mCallback31);
            this.clMid.setOnClickListener(mCallback30);
            this.clMyVideo.setOnClickListener(mCallback28);
            this.clShare.setOnClickListener(mCallback32);
            this.ivShareOverflow.setOnClickListener(mCallback29);
        }
        // A local item hides the icon row and the share overflow, so click ids 4 and 2 cannot fire
        // from them while the item is local.
        if ((dirtyFlags & 0x9L) != 0) {

            this.clIcons.setVisibility(invisibleOnLocal);
            this.ivShareOverflow.setVisibility(invisibleOnLocal);
            this.tvComment.setVisibility(commentsVisibility);
            // setText leaves the view untouched when the new text equals the current text, so
            // repeated passes with the same item do not re-layout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvComment, commentText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDelivered, deliveredText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOpened, openedText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPlayed, videoPlayedText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVideoLength, videoLength);
            this.tvVideoProcessing.setVisibility(processingVisibility);
            this.tvVideoSaved.setVisibility(savedVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVideoSenttime, videoSentTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVideoTitle, videoTitle);
            // setImageTintList is available only from API 21; on older devices the three icons
            // keep their default tint.
            if (getBuildSdkInt() >= 21) {

                this.ibDelivered.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(deliveredTint));
                this.ibOpened.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(openedTint));
                this.ibPlayed.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(playedTint));
            }
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem mediaItem = mMediaItem;
        // The item and position are the latest values passed to the setters, even if a rebind pass
        // for them is still pending.
        int position = mPosition;
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListenerWithPos = mCustomItemClickListenerWithPos;
        // inlined boolean for "customItemClickListenerWithPos != null"
        boolean customItemClickListenerWithPosJavaLangObjectNull = false;



        // Source ids come from the constructor: 1 is clMyVideo, 2 ivShareOverflow, 3 clMid, 4
        // clIcons and 5 clShare. Every case passes the clicked view, the item and the position to
        // the same listener, which can tell the targets apart by the view. A null listener makes
        // the click do nothing, and any other id does nothing.
        switch(sourceId) {
            case 3: {
                // customItemClickListenerWithPos != null
                customItemClickListenerWithPosJavaLangObjectNull = (customItemClickListenerWithPos) != (null);
                if (customItemClickListenerWithPosJavaLangObjectNull) {



                    customItemClickListenerWithPos.onClick(callbackArg_0, mediaItem, position);
                }
                break;
            }
            case 1: {
                // customItemClickListenerWithPos != null
                customItemClickListenerWithPosJavaLangObjectNull = (customItemClickListenerWithPos) != (null);
                if (customItemClickListenerWithPosJavaLangObjectNull) {



                    customItemClickListenerWithPos.onClick(callbackArg_0, mediaItem, position);
                }
                break;
            }
            case 5: {
                // customItemClickListenerWithPos != null
                customItemClickListenerWithPosJavaLangObjectNull = (customItemClickListenerWithPos) != (null);
                if (customItemClickListenerWithPosJavaLangObjectNull) {



                    customItemClickListenerWithPos.onClick(callbackArg_0, mediaItem, position);
                }
                break;
            }
            case 4: {
                // customItemClickListenerWithPos != null
                customItemClickListenerWithPosJavaLangObjectNull = (customItemClickListenerWithPos) != (null);
                if (customItemClickListenerWithPosJavaLangObjectNull) {



                    customItemClickListenerWithPos.onClick(callbackArg_0, mediaItem, position);
                }
                break;
            }
            case 2: {
                // customItemClickListenerWithPos != null
                customItemClickListenerWithPosJavaLangObjectNull = (customItemClickListenerWithPos) != (null);
                if (customItemClickListenerWithPosJavaLangObjectNull) {



                    customItemClickListenerWithPos.onClick(callbackArg_0, mediaItem, position);
                }
                break;
            }
        }
    }
}
