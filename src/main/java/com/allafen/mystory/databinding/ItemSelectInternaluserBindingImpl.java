/*
 * Implements the internal-user row binding: four text views show the user's initials, username,
 * first name and last name. Clicks on the row container and on the username view go to a
 * CustomItemClickListener along with the current user. Each setter stores its variable, sets a bit
 * in mDirtyFlags and requests a rebind. executeBindings copies and clears the bits under the lock
 * and writes only the parts whose bits are set. The listener is not bound into any view; it is
 * read from its field on each click, so replacing it needs no view update.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class ItemSelectInternaluserBindingImpl extends ItemSelectInternaluserBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 to 10 hold views that have ids but no binding expressions. Slots 0 to 4 hold the
        // row container and the four bound text views.
        sViewsWithIds.put(R.id.rl_image_contact, 5);
        sViewsWithIds.put(R.id.iv_contact_type, 6);
        sViewsWithIds.put(R.id.cl_vendor, 7);
        sViewsWithIds.put(R.id.iv_enquire_logo, 8);
        sViewsWithIds.put(R.id.iv_sherpa_logo, 9);
        sViewsWithIds.put(R.id.tv_contact_count, 10);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback41;
    private final android.view.View.OnClickListener mCallback42;

    public ItemSelectInternaluserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots in all, matching the highest index, 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemSelectInternaluserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts pick slots in the base constructor's parameter order: 0 container, 7 vendor
        // layout, 6, 8 and 9 images, 5 image holder, 10 count, 1 initials, 4 username, 2 first
        // name, 3 last name.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[10]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            );
        this.clInvitationItem.setTag(null);
        this.tvContactInitials.setTag(null);
        this.tvContactSecondary.setTag(null);
        this.tvFirstName.setTag(null);
        this.tvLastName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback41 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback42 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, and it is the only bit that attaches the click
                // wrappers.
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
        // Ids 20 and 34 match the ids the two setters report. Any other id returns false, and a
        // value of the wrong type fails the cast.
        if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener) variable);
        }
        else if (34 == variableId) {
            setInternalUser((com.allafen.mystory.oneday.sales.model.InternalUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setInternalUser(@Nullable com.allafen.mystory.oneday.sales.model.InternalUser InternalUser) {
        this.mInternalUser = InternalUser;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        com.allafen.mystory.oneday.sales.model.InternalUser internalUser = mInternalUser;
        java.lang.String internalUserFirstname = null;
        java.lang.String internalUserInitials = null;
        java.lang.String internalUserUsername = null;
        java.lang.String internalUserLastname = null;

        // Mask 0x6 means the user bit or the full-refresh bit. Example: setInternalUser leaves the
        // flags at 0x2, so the names are read and set, but 0x2 & 0x4 is 0 and the listeners are
        // not attached again. setCustomItemClickListener leaves 0x1, which matches no mask.
        if ((dirtyFlags & 0x6L) != 0) {


                // read internalUser
                if (internalUser != null) {
                    // read internalUser.username
                    internalUserUsername = internalUser.getUsername();
                }

                // Each getter has its own null check. With a null user all four strings stay null
                // and are written to the views as null.
                if (internalUser != null) {
                    // read internalUser.firstname
                    internalUserFirstname = internalUser.getFirstname();
                }

                if (internalUser != null) {
                    // read internalUser.initials
                    internalUserInitials = internalUser.getInitials();
                }

                if (internalUser != null) {
                    // read internalUser.lastname
                    internalUserLastname = internalUser.getLastname();
                }
        }
        // The views become clickable only after a full refresh, which the constructor triggers
        // through invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            this.clInvitationItem.setOnClickListener(mCallback41);
            this.tvContactSecondary.setOnClickListener(mCallback42);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactInitials, internalUserInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactSecondary, internalUserUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFirstName, internalUserFirstname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLastName, internalUserLastname);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.allafen.mystory.oneday.sales.model.InternalUser internalUser = mInternalUser;
        // The fields are copied to locals so one click sees a single listener and user even if a
        // setter runs at the same time.
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        // customItemClickListener != null
        boolean customItemClickListenerJavaLangObjectNull = false;



        // Both cases do the same thing; only the view passed on, the row container or the username
        // view, tells them apart. An unknown source id does nothing.
        switch(sourceId) {
            case 1: {
                // customItemClickListener != null
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {
                    customItemClickListener.onClick(callbackArg_0, internalUser);
                }
                break;
            }
            case 2: {
                // customItemClickListener != null
                customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
                if (customItemClickListenerJavaLangObjectNull) {
                    customItemClickListener.onClick(callbackArg_0, internalUser);
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this returns false for every change.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customItemClickListener
        flag 1 (0x2L): internalUser
        flag 2 (0x4L): null
    flag mapping end*/
}
