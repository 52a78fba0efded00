/*
 * Binds one media-action list row. A MediaActionsItem drives the contact initials and name, the
 * row's opacity and the tint of three status icons. A click on the row hands the clicked view and
 * that item to a CustomItemClickListener. Setters store a variable, set its bit in mDirtyFlags and
 * request a rebind; executeBindings then takes and clears the bits under the object lock and
 * updates only the views those bits cover. The initial all-ones flags and invalidateAll both make
 * the first pass bind everything, including attaching the shared click callback, while listener
 * and item are read again at click time.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class ListItemActionsBindingImpl extends ListItemActionsBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts exist, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have ids but no expressions get fixed slots 6 to 8, after the bound views in
        // slots 0 to 5; the array size of 9 passed to mapBindings must cover every slot.
        sViewsWithIds.put(R.id.rl_image_contact, 6);
        sViewsWithIds.put(R.id.iv_photo, 7);
        sViewsWithIds.put(R.id.iv_type4, 8);
    }

    public ListItemActionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the views indexed by slot; the private
        // constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListItemActionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.clActionItem.setTag(null);
        this.ivType1.setTag(null);
        this.ivType2.setTag(null);
        this.ivType3.setTag(null);
        this.tvContactInitials.setTag(null);
        this.tvContactName.setTag(null);
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback40 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit before any variable is set, so the first pass applies defaults
        // and attaches mCallback40.
        invalidateAll();
    }

    /**
     * Replaces all pending bits with only 0x4, which executeBindings treats as everything, because
     * both its 0x6 and its 0x4 masks contain that bit.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Stays true while any bit is set; executeBindings clears the bits under the same lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a value by its id: 20 goes to the listener setter and 44 to the item setter. Any
     * other id returns false so the caller knows it was not taken, and a value of the wrong type
     * for a known id fails on the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (44 == variableId) {
            setMediaActionItem((com.allafen.mystory.oneday.sales.model.MediaActionsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, but no view update in executeBindings checks that bit alone. The click handler
     * reads the field when the row is tapped, so a new listener takes effect without rebinding any
     * view.
     */
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    /**
     * Bit 0x2 falls inside the 0x6 mask, so a new item rebinds the texts, alpha and tints on the
     * next pass.
     */
    public void setMediaActionItem(@Nullable com.allafen.mystory.oneday.sales.model.MediaActionsItem MediaActionItem) {
        this.mMediaActionItem = MediaActionItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    /**
     * No observable fields are registered, so there is nothing to react to and this always reports
     * no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    /**
     * Copies and clears the dirty bits under the lock first, so a setter running during binding
     * leaves its bit for a later pass instead of losing it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxMMediaActionItemIsOpened3 = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMMediaActionItemIsPlayed4 = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMMediaActionItemIsDelivered5 = false;
        java.lang.String mMediaActionItemInitials = null;
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mCustomItemClickListener = this.mCustomItemClickListener;
        java.lang.String mMediaActionItemName = null;
        float clActionItemAndroidAlphaMMediaActionItemIsActiveFloat20F0F0F41F = 0;
        int ivType1AndroidColorMMediaActionItemIsDeliveredBooleanColor_color_deliver_actionAndroidColorSales_button_gray4 = 0;
        int ivType2AndroidColorMMediaActionItemIsOpenedBooleanColor_opened_actionAndroidColorSales_button_gray3 = 0;
        int ivType3AndroidColorMMediaActionItemIsPlayedBooleanColor_played_actionAndroidColorSales_button_gray5 = 0;
        // Local copies of both fields keep one consistent item for the whole pass, even if a
        // setter runs meanwhile.
        com.allafen.mystory.oneday.sales.model.MediaActionsItem mMediaActionItem = this.mMediaActionItem;
        java.lang.Boolean mMediaActionItemIsOpened = null;
        java.lang.Boolean mMediaActionItemIsPlayed = null;
        java.lang.Boolean mMediaActionItemIsDelivered = null;
        boolean mMediaActionItemIsActive = false;

        // Mask 0x6 means a new item (0x2) or a full rebind (0x4); a listener change alone (0x1)
        // skips all item work.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null item leaves every value at its default: null texts, isActive false and
                // all status Booleans null. safeUnbox then turns each null status into false, so
                // an empty row is drawn at alpha 0.4 with three gray icons.
                if (mMediaActionItem != null) {
                    // read mMediaActionItem.initials
                    mMediaActionItemInitials = mMediaActionItem.getInitials();
                    // read mMediaActionItem.isOpened
                    mMediaActionItemIsOpened = mMediaActionItem.isOpened();
                    // read mMediaActionItem.isActive
                    mMediaActionItemIsActive = mMediaActionItem.isActive;
                    // read mMediaActionItem.isPlayed
                    mMediaActionItemIsPlayed = mMediaActionItem.isPlayed();
                    // read mMediaActionItem.isDelivered
                    mMediaActionItemIsDelivered = mMediaActionItem.isDelivered();
                    // read mMediaActionItem.name
                    mMediaActionItemName = mMediaActionItem.getName();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(mMediaActionItem.isOpened)
                androidxDatabindingViewDataBindingSafeUnboxMMediaActionItemIsOpened3 = androidx.databinding.ViewDataBinding.safeUnbox(mMediaActionItemIsOpened);
                // read mMediaActionItem.isActive ? 1F : 0.4F
                clActionItemAndroidAlphaMMediaActionItemIsActiveFloat20F0F0F41F = ((mMediaActionItemIsActive) ? (1F) : (0.4F));
                // read androidx.databinding.ViewDataBinding.safeUnbox(mMediaActionItem.isPlayed)
                androidxDatabindingViewDataBindingSafeUnboxMMediaActionItemIsPlayed4 = androidx.databinding.ViewDataBinding.safeUnbox(mMediaActionItemIsPlayed);
                // read androidx.databinding.ViewDataBinding.safeUnbox(mMediaActionItem.isDelivered)
                androidxDatabindingViewDataBindingSafeUnboxMMediaActionItemIsDelivered5 = androidx.databinding.ViewDataBinding.safeUnbox(mMediaActionItemIsDelivered);
            // Records in the local flag copy which branch of the isOpened condition applies: 0x40
            // when true, 0x20 when false.
            if((dirtyFlags & 0x6L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMMediaActionItemIsOpened3) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // Same for isPlayed: 0x100 when true, 0x80 when false.
            if((dirtyFlags & 0x6L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMMediaActionItemIsPlayed4) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // Same for isDelivered: 0x400 when true, 0x200 when false.
            if((dirtyFlags & 0x6L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMMediaActionItemIsDelivered5) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // Same for isActive: 0x10 when true (alpha 1), 0x8 when false (alpha 0.4).
                if((dirtyFlags & 0x6L) != 0) {
                    if(mMediaActionItemIsActive) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(mMediaActionItem.isOpened) ? @color/color_opened_action : @color/sales_button_gray
                ivType2AndroidColorMMediaActionItemIsOpenedBooleanColor_opened_actionAndroidColorSales_button_gray3 = ((androidxDatabindingViewDataBindingSafeUnboxMMediaActionItemIsOpened3) ? (getColorFromResource(ivType2, R.color.color_opened_action)) : (getColorFromResource(ivType2, R.color.sales_button_gray)));
                // read androidx.databinding.ViewDataBinding.safeUnbox(mMediaActionItem.isPlayed) ? @color/color_played_action : @color/sales_button_gray
                ivType3AndroidColorMMediaActionItemIsPlayedBooleanColor_played_actionAndroidColorSales_button_gray5 = ((androidxDatabindingViewDataBindingSafeUnboxMMediaActionItemIsPlayed4) ? (getColorFromResource(ivType3, R.color.color_played_action)) : (getColorFromResource(ivType3, R.color.sales_button_gray)));
                // read androidx.databinding.ViewDataBinding.safeUnbox(mMediaActionItem.isDelivered) ? @color/color_deliver_action : @color/sales_button_gray
                ivType1AndroidColorMMediaActionItemIsDeliveredBooleanColor_color_deliver_actionAndroidColorSales_button_gray4 = ((androidxDatabindingViewDataBindingSafeUnboxMMediaActionItemIsDelivered5) ? (getColorFromResource(ivType1, R.color.color_deliver_action)) : (getColorFromResource(ivType1, R.color.sales_button_gray)));
        }
        // Each icon color was chosen above from its own status: ivType1 from isDelivered, ivType2
        // from isOpened, ivType3 from isPlayed. Each falls back to sales_button_gray when the
        // status is false or null.
        if ((dirtyFlags & 0x6L) != 0) {
                // setAlpha needs API level 11 and setImageTintList needs level 21, so on older
                // levels those updates are skipped while the texts are still set.
                if(getBuildSdkInt() >= 11) {

                    this.clActionItem.setAlpha(clActionItemAndroidAlphaMMediaActionItemIsActiveFloat20F0F0F41F);
                }
            if(getBuildSdkInt() >= 21) {

                    // Each color int is wrapped in a single-color ColorStateList, so the icon has
                    // one tint in every state. For example, an item with isDelivered true and
                    // isOpened null tints ivType1 color_deliver_action and ivType2
                    // sales_button_gray.
                    this.ivType1.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(ivType1AndroidColorMMediaActionItemIsDeliveredBooleanColor_color_deliver_actionAndroidColorSales_button_gray4));
                    this.ivType2.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(ivType2AndroidColorMMediaActionItemIsOpenedBooleanColor_opened_actionAndroidColorSales_button_gray3));
                    this.ivType3.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(ivType3AndroidColorMMediaActionItemIsPlayedBooleanColor_played_actionAndroidColorSales_button_gray5));
                }
            // Null texts are passed through and show as empty fields.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactInitials, mMediaActionItemInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactName, mMediaActionItemName);
        }
        // Only a full rebind (0x4) attaches the click callback; the one mCallback40 instance
        // serves for the life of the binding, so item or listener changes do not reattach it.
        if ((dirtyFlags & 0x4L) != 0) {

            this.clActionItem.setOnClickListener(mCallback40);
        }
    }
    // callback impls
    @SuppressWarnings("unused")
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // mMediaActionItem
        com.allafen.mystory.oneday.sales.model.MediaActionsItem mMediaActionItem = this.mMediaActionItem;
        // mCustomItemClickListener != null
        boolean mCustomItemClickListenerJavaLangObjectNull = false;
        // mCustomItemClickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener mCustomItemClickListener = this.mCustomItemClickListener;



        // Listener and item are read at click time into locals. With no listener set, the tap does
        // nothing.
        mCustomItemClickListenerJavaLangObjectNull = (mCustomItemClickListener) != (null);
        if (mCustomItemClickListenerJavaLangObjectNull) {





            // Passes the tapped view and the current item, which is null if no item was ever set.
            mCustomItemClickListener.onClick(callbackArg_0, mMediaActionItem);
        }
    }
    // Listener Stubs
    private final View.OnClickListener mCallback40;

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customItemClickListener
        flag 1 (0x2L): mediaActionItem
        flag 2 (0x4L): null
        flag 3 (0x8L): mediaActionItem.isActive ? 1F : 0.4F
        flag 4 (0x10L): mediaActionItem.isActive ? 1F : 0.4F
        flag 5 (0x20L): mediaActionItem.isOpened ? @color/color_opened_action : @color/sales_button_gray
        flag 6 (0x40L): mediaActionItem.isOpened ? @color/color_opened_action : @color/sales_button_gray
        flag 7 (0x80L): mediaActionItem.isPlayed ? @color/color_played_action : @color/sales_button_gray
        flag 8 (0x100L): mediaActionItem.isPlayed ? @color/color_played_action : @color/sales_button_gray
        flag 9 (0x200L): mediaActionItem.isDelivered ? @color/color_deliver_action : @color/sales_button_gray
        flag 10 (0x400L): mediaActionItem.isDelivered ? @color/color_deliver_action : @color/sales_button_gray
    flag mapping end*/
}
