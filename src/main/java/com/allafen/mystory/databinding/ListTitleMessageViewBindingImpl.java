/*
 * Binds a list row's title, custom title, message and Tsz edit fields, their remaining-count
 * labels, and a video thumbnail and duration to a ReviewViewModel, and sends the user's edits back
 * into it. Each setter stores a variable, sets its bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes those bits and updates only the views each bit selects. Four text
 * callbacks and one click callback are created once in the constructor, each holding this binding
 * and a source id that the matching _internalCallback method switches on. They are attached on the
 * first full bind and read the current view model and listener only when an event fires, so
 * replacing either one needs no re-attachment.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class ListTitleMessageViewBindingImpl extends ListTitleMessageViewBinding implements com.allafen.mystory.generated.callback.OnTextChanged.Listener, com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // mapBindings uses this map to place each of these views, found by id, at the given slot
        // (12, 13, 14) of the bindings array that the private constructor casts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.video_title, 12);
        sViewsWithIds.put(R.id.messageBlock, 13);
        sViewsWithIds.put(R.id.switch_show_message, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView9;
    // variables
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback116;
    /**
     * Each callback is final and created once in the constructor; the view model and listener it
     * uses are looked up when it fires, not captured here.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback114;
    @Nullable
    private final android.view.View.OnClickListener mCallback112;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback115;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback113;

    public ListTitleMessageViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 is the size of the bindings array, slots 0 to 14, which covers every index cast
        // in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ListTitleMessageViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed fields, which is why onFieldChange has nothing to
        // handle; the casts must follow the superclass constructor's parameter order.
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[10]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.appcompat.widget.SwitchCompat) bindings[14]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[8]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[11]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            );
        // mapBindings found these views through their tags; each tag is cleared once its view is
        // held in a field.
        this.etAddMessage.setTag(null);
        this.etAddTitle.setTag(null);
        this.etEditTitle.setTag(null);
        this.etTsz.setTag(null);
        this.llAddMessageContainer.setTag(null);
        // Slot 9 is the only bound view not handed to the superclass, so this class keeps it; its
        // visibility follows isSherpaProspect together with tvTszHint.
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.tvAddTitleCharCount.setTag(null);
        this.tvEditTitleCharCount.setTag(null);
        this.tvMessageCharCount.setTag(null);
        this.tvTszHint.setTag(null);
        this.videoDuration.setTag(null);
        this.videoThumbnail.setTag(null);
        // setRootTag ties the root view to this binding so the binding can be looked up from the
        // view later.
        setRootTag(root);
        // listeners
        mCallback116 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 5);
        mCallback114 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 3);
        mCallback112 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback115 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 4);
        mCallback113 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 2);
        // The first pass runs with only bit 0x8 set, and every mask in executeBindings contains
        // 0x8, so that pass sets all texts, attaches all listeners and sets both visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already selects every block; this
                // also replaces the all-ones value the field starts with.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, whenever a setter or invalidateAll has run since
            // executeBindings last cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match the ones each setter passes to notifyPropertyChanged; an unknown id
        // returns false and changes nothing, while a wrong type for a known id fails at the cast
        // with ClassCastException.
        if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (40 == variableId) {
            setIsSherpaProspect((java.lang.Boolean) variable);
        }
        else if (56 == variableId) {
            setReviewViewModel((com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        // Bit 0x1 is in no mask of executeBindings, so this rebind touches no view; the click
        // callback reads mCustomItemClickListener when the click happens.
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setIsSherpaProspect(@Nullable java.lang.Boolean IsSherpaProspect) {
        // Bit 0x2 only matches mask 0xa: 0x2 & 0xa = 0x2 updates the two visibilities, while 0x2 &
        // 0xc = 0 leaves texts alone and 0x2 & 0x8 = 0 leaves listeners alone.
        this.mIsSherpaProspect = IsSherpaProspect;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    public void setReviewViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel ReviewViewModel) {
        // Bit 0x4 matches mask 0xc, so a new view model re-reads all nine getters and rewrites
        // texts and thumbnail without re-attaching any listener.
        this.mReviewViewModel = ReviewViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter that runs during this
            // pass sets fresh bits and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        java.lang.Boolean isSherpaProspect = mIsSherpaProspect;
        java.lang.String reviewViewModelVideoTitle = null;
        com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel reviewViewModel = mReviewViewModel;
        java.lang.String reviewViewModelRemainingTextMessage = null;
        boolean isSherpaProspectBooleanValue = false;
        int isSherpaProspectViewVISIBLEViewGONE = 0;
        java.lang.String reviewViewModelVideoThumbnailPath = null;
        java.lang.String reviewViewModelRemainingVideoTitleMessage = null;
        java.lang.String reviewViewModelSherpaTsz = null;
        java.lang.String reviewViewModelCustomTitle = null;
        java.lang.String reviewViewModelRemainingTitleMessage = null;
        java.lang.String reviewViewModelShowDuration = null;
        java.lang.String reviewViewModelVideoMessage = null;

        // Mask 0xa is 0x2 (isSherpaProspect) or 0x8 (full bind).
        if ((dirtyFlags & 0xaL) != 0) {

                    // read isSherpaProspect
                    isSherpaProspect = mIsSherpaProspect;
                // read safeUnbox(isSherpaProspect)
                isSherpaProspectBooleanValue = androidx.databinding.ViewDataBinding.safeUnbox(isSherpaProspect);
            if((dirtyFlags & 0xaL) != 0) {
                if(isSherpaProspectBooleanValue) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read isSherpaProspect ? View.VISIBLE : View.GONE
                isSherpaProspectViewVISIBLEViewGONE = isSherpaProspectBooleanValue ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Mask 0xc is 0x4 (reviewViewModel) or 0x8 (full bind).
        if ((dirtyFlags & 0xcL) != 0) {

                // With a null view model every string stays null, so the texts below are cleared
                // and setLocalImage receives a null path.
                if (reviewViewModel != null) {
                    // read reviewViewModel.videoTitle
                    reviewViewModelVideoTitle = reviewViewModel.getVideoTitle();
                    // read reviewViewModel.remainingTextMessage
                    reviewViewModelRemainingTextMessage = reviewViewModel.getRemainingTextMessage();
                    // read reviewViewModel.videoThumbnailPath
                    reviewViewModelVideoThumbnailPath = reviewViewModel.getVideoThumbnailPath();
                    // read reviewViewModel.remainingVideoTitleMessage
                    reviewViewModelRemainingVideoTitleMessage = reviewViewModel.getRemainingVideoTitleMessage();
                    // read reviewViewModel.sherpaTsz
                    reviewViewModelSherpaTsz = reviewViewModel.getSherpaTsz();
                    // read reviewViewModel.customTitle
                    reviewViewModelCustomTitle = reviewViewModel.getCustomTitle();
                    // read reviewViewModel.remainingTitleMessage
                    reviewViewModelRemainingTitleMessage = reviewViewModel.getRemainingTitleMessage();
                    // read reviewViewModel.showDuration
                    reviewViewModelShowDuration = reviewViewModel.getShowDuration();
                    // read reviewViewModel.videoMessage
                    reviewViewModelVideoMessage = reviewViewModel.getVideoMessage();
                }
        }
            // batch finished
            if ((dirtyFlags & 0xcL) != 0) {

                // TextViewBindingAdapter.setText skips a view whose text already matches the new
                // value, so the cursor is not reset by an unchanged rebind.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etAddMessage, reviewViewModelVideoMessage);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etAddTitle, reviewViewModelCustomTitle);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEditTitle, reviewViewModelVideoTitle);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etTsz, reviewViewModelSherpaTsz);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddTitleCharCount, reviewViewModelRemainingTitleMessage);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEditTitleCharCount, reviewViewModelRemainingVideoTitleMessage);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessageCharCount, reviewViewModelRemainingTextMessage);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoDuration, reviewViewModelShowDuration);
                com.allafen.mystory.oneday.util.DataBindingAdapterUtil.setLocalImage(this.videoThumbnail, reviewViewModelVideoThumbnailPath);
            }
        // Only a full bind attaches listeners; the callbacks never need replacing because they
        // read the variables each time they fire.
        if ((dirtyFlags & 0x8L) != 0) {

            // Only the on-change hook is supplied: etAddMessage gets id 4, etAddTitle id 3,
            // etEditTitle id 2 and etTsz id 5, matching the switch cases below.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etAddMessage, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback115, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etAddTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback114, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEditTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback113, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etTsz, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, mCallback116, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            this.videoThumbnail.setOnClickListener(mCallback112);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // mboundView9 and tvTszHint share one value and are VISIBLE only when isSherpaProspect
            // is true.
            this.mboundView9.setVisibility(isSherpaProspectViewVISIBLEViewGONE);
            this.tvTszHint.setVisibility(isSherpaProspectViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // reviewViewModel
        com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel reviewViewModel = mReviewViewModel;
        // reviewViewModel != null
        boolean reviewViewModelJavaLangObjectNull = false;

        // The view model is read once per event; while it is null every edit is dropped and is not
        // replayed when one is set later.
        reviewViewModelJavaLangObjectNull = (reviewViewModel) != (null);
        switch(sourceId) {
            case 2: {
                // etEditTitle
                if (reviewViewModelJavaLangObjectNull) {
                    // Title edits become Strings and are skipped when the text is null; message
                    // and Tsz edits in cases 4 and 5 pass the CharSequence as is, null included.
                    if(callbackArg_0 != null) {
                        // callbackArg_0.toString()
                        java.lang.String callbackArg_0ToString = callbackArg_0.toString();

                        // etEditTitle displays getVideoTitle but writes through setStoryTitle, so
                        // the displayed value changes only if the view model links the two.
                        reviewViewModel.setStoryTitle(callbackArg_0ToString);
                    }
                }
                break;
            }
            case 3: {
                // etAddTitle
                if (reviewViewModelJavaLangObjectNull) {
                    if(callbackArg_0 != null) {
                        // callbackArg_0.toString()
                        java.lang.String callbackArg_0ToString = callbackArg_0.toString();

                        // etAddTitle displays getCustomTitle but writes through
                        // setCustomTitleMessage.
                        reviewViewModel.setCustomTitleMessage(callbackArg_0ToString);
                    }
                }
                break;
            }
            case 4: {
                // etAddMessage
                if (reviewViewModelJavaLangObjectNull) {

                    reviewViewModel.setVideoMessage(callbackArg_0);
                }
                break;
            }
            case 5: {
                // etTsz
                if (reviewViewModelJavaLangObjectNull) {

                    reviewViewModel.setSherpaTsz(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Handles the thumbnail click, the only click callback (source id 1), so sourceId is not
     * checked.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // reviewViewModel
        com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel reviewViewModel = mReviewViewModel;
        // customItemClickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        // customItemClickListener != null
        boolean customItemClickListenerJavaLangObjectNull = false;

        // The listener receives the clicked view and the current view model, which may be null;
        // with no listener the click is ignored.
        customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
        if (customItemClickListenerJavaLangObjectNull) {

            customItemClickListener.onClick(callbackArg_0, reviewViewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customItemClickListener
        flag 1 (0x2L): isSherpaProspect
        flag 2 (0x4L): reviewViewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): isSherpaProspect ? View.VISIBLE : View.GONE
        flag 5 (0x20L): isSherpaProspect ? View.VISIBLE : View.GONE
    flag mapping end*/
}
