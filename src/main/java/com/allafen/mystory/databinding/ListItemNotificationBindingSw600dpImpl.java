/*
 * Binds a NotificationModel and a click listener onto a notification list item. The event's type
 * image and description fill two views, and a click on the root container is passed back to the
 * listener. Each setter stores its value, sets a bit in mDirtyFlags and schedules a rebind.
 * executeBindings later takes and clears those bits under a lock and touches only the views whose
 * bits are set. Bit 0x1 is the listener, 0x2 the event and 0x4 a full rebind, which also attaches
 * the click callback.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allafen.mystory.R;
import com.allafen.mystory.generated.callback.OnClickListener;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.sales.model.NotificationModel;
import com.allafen.mystory.oneday.util.DataBindingAdapterUtil;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public class ListItemNotificationBindingSw600dpImpl extends ListItemNotificationBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views without binding expressions are found by id and stored at these slots of the
        // bindings array; slots 0 to 2 hold the tagged, bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_notification_item, 3);
        sViewsWithIds.put(R.id.iv_avatar_camurls, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
    }

    /**
     * Built once in the constructor with source id 1, and attached to the root container only when
     * a full rebind runs.
     */
    private final android.view.View.OnClickListener mCallback72;

    /**
     * Starts with every bit set, so a bind is pending even before the constructor calls
     * invalidateAll; it is read and written only while holding this object's lock.
     */
    private long mDirtyFlags = -1L;

    public ListItemNotificationBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ListItemNotificationBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (ConstraintLayout) bindings[0]
              , (CardView) bindings[3]
              , (ImageView) bindings[4]
              , (ImageView) bindings[2]
              , (CesTextView) bindings[5]
              , (CesTextView) bindings[1]
        );
        this.clInvitationItem.setTag(null);
        this.ivType.setTag(null);
        this.tvSecondaryNotification.setTag(null);
        setRootTag(root);
        // listeners
        mCallback72 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns only the full-rebind bit; executeBindings tests the event views with
                // mask 0x6, so 0x4 & 0x6 = 0x4 refreshes them too.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only these two ids are accepted and return true; any other id changes nothing and
        // returns false, and a value of the wrong type makes the cast throw ClassCastException.
        if (20 == variableId) {
            setCustomItemClickListener((CustomItemClickListener) variable);
        }
        else if (25 == variableId) {
            setEvent((NotificationModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No view reads bit 0x1: the click handler fetches mCustomItemClickListener when a click
     * happens, so a new listener takes effect without changing any view.
     */
    public void setCustomItemClickListener(@Nullable CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setEvent(@Nullable NotificationModel Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a setter that runs during
        // binding sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // customItemClickListener
        CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        // event
        NotificationModel event = mEvent;
        // event.getTypeImageResource
        int eventGetTypeImageResource = 0;
        // event.getDescription
        String eventGetDescription = null;

        if ((dirtyFlags & 0x6L) != 0) {

                // With a null event the image resource stays 0 and the description stays null, and
                // those defaults are still pushed to the views below.
                if (event != null) {
                    // read event.getTypeImageResource
                    eventGetTypeImageResource = event.getTypeImageResource();
                    // read event.getDescription
                    eventGetDescription = event.getDescription();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.clInvitationItem.setOnClickListener(mCallback72);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            DataBindingAdapterUtil.setImageViewResource(this.ivType, eventGetTypeImageResource);
            TextViewBindingAdapter.setText(this.tvSecondaryNotification, eventGetDescription);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // customItemClickListener
        CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        // event
        NotificationModel event = mEvent;
        // customItemClickListener != null
        boolean customItemClickListenerJavaLangObjectNull = false;

        // With no listener set, the click is ignored; the event passed on can be null, and
        // sourceId is not checked because only one callback exists.
        customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
        if (customItemClickListenerJavaLangObjectNull) {

            customItemClickListener.onClick(callbackArg_0, event);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): customItemClickListener
        flag 1 (0x2L): event
        flag 2 (0x4L): null
    flag mapping end*/
}
