/*
 * Binds one notification row to a NotificationModel, showing the event's type icon and
 * description, and sends clicks on the row to an item listener together with the event. Setters
 * store the value, set a dirty bit (0x1 for the listener, 0x2 for the event) and request a rebind.
 * executeBindings takes and clears the bits under a lock, attaches the click listener on a full
 * rebind (0x4), and refreshes the icon and text when the event changed or on a full rebind. The
 * listener is never applied to a view; it is read when a click arrives.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class ListItemNotificationBindingImpl extends ListItemNotificationBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The card, avatar and title have no binding expressions, so they are found by id and
        // stored at indices 3 to 5, after the tagged views at 0 to 2.
        sViewsWithIds.put(R.id.cv_notification_item, 3);
        sViewsWithIds.put(R.id.iv_avatar_camurls, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback87;
    /**
     * Every bit is set at first; invalidateAll in the constructor replaces this with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.clInvitationItem.setTag(null);
        this.ivType.setTag(null);
        this.tvSecondaryNotification.setTag(null);
        setRootTag(root);
        // listeners
        mCallback87 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        // Sets 0x4 so that the first pass attaches the click listener and fills the icon and the
        // text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 20 sets the listener and id 25 the event; any other id returns false and changes
        // nothing.
        if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (25 == variableId) {
            setEvent((com.allafen.mystory.oneday.sales.model.NotificationModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        // A listener change alone updates no view, because executeBindings checks only the 0x6 and
        // 0x4 masks; clicks read the new listener directly.
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setEvent(@Nullable com.allafen.mystory.oneday.sales.model.NotificationModel Event) {
        // Bit 0x2 falls inside the 0x6 mask, so the next pass re-reads the event's icon and
        // description.
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this method always returns false.
        switch (localFieldId) {
            default :
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int eventTypeImageResource = 0;
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        java.lang.String eventDescription = null;
        com.allafen.mystory.oneday.sales.model.NotificationModel event = mEvent;

        // A null event leaves resource id 0 and a null description, and both are passed to the
        // adapters unchanged.
        if ((dirtyFlags & 0x6L) != 0) {
                if (event != null) {
                    // read event.typeImageResource
                    eventTypeImageResource = event.getTypeImageResource();
                    // read event.description
                    eventDescription = event.getDescription();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The callback is attached only on a full rebind, because it reads the current
            // listener and event itself.
            this.clInvitationItem.setOnClickListener(mCallback87);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.allafen.mystory.oneday.util.DataBindingAdapterUtil.setImageViewResource(this.ivType, eventTypeImageResource);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecondaryNotification, eventDescription);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        com.allafen.mystory.oneday.sales.model.NotificationModel event = mEvent;
        // customItemClickListener != null
        boolean customItemClickListenerJavaLangObjectNull = false;



        // A null listener makes the click do nothing; otherwise the clicked view and the current
        // event, which may be null, are passed on.
        customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
        if (customItemClickListenerJavaLangObjectNull) {



            customItemClickListener.onClick(callbackArg_0, event);
        }
    }
}
