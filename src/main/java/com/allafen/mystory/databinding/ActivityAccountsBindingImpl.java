/*
 * Binds the accounts screen layout to an AccountsViewModel and a CustomClickListener. Setting
 * either variable stores it, marks a dirty bit and requests a rebind. executeBindings later copies
 * and clears the bits under a lock and pushes the view model's name, email, initials and mobile
 * into four text views; it wires the five click callbacks only on a full invalidation. Every click
 * callback goes into _internalCallbackOnClick, which reads the current click listener at the
 * moment of the click.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.BR;
import com.allafen.mystory.R;

public class ActivityAccountsBindingImpl extends ActivityAccountsBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are mapped to slots 11 to 16 of the
        // bindings array. Slots 0 to 10 come from tagged views, which gives the 17 slots requested
        // in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_prospect_image, 11);
        sViewsWithIds.put(R.id.ivUserImage, 12);
        sViewsWithIds.put(R.id.tvNameLabel, 13);
        sViewsWithIds.put(R.id.ivEditName, 14);
        sViewsWithIds.put(R.id.tvMobileLabel, 15);
        sViewsWithIds.put(R.id.tvEmailLabel, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallbackEmail;
    @NonNull
    private final android.view.View.OnClickListener mCallbackName;
    @NonNull
    private final android.view.View.OnClickListener mCallbackChangePassword;
    @NonNull
    private final android.view.View.OnClickListener mCallbackMobile;
    @NonNull
    private final android.view.View.OnClickListener mCallbackEditProfilePicture;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityAccountsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityAccountsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[12]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[10]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[9]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[16]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[15]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[13]
            );
        // mapBindings used these tags to find the views, and they are cleared once the views have
        // been captured in fields.
        this.appBarAccounts.setTag(null);
        this.clEmail.setTag(null);
        this.clMobile.setTag(null);
        this.clName.setTag(null);
        this.etNameEditProspect.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvChangePassword.setTag(null);
        this.tvEditProfilePicture.setTag(null);
        this.tvEmail.setTag(null);
        this.tvInitialUser.setTag(null);
        this.tvMobile.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackEmail = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
        // The ids 1 to 5 come back as sourceId, but _internalCallbackOnClick ignores them, so the
        // listener can tell clicks apart only by the View it receives.
        mCallbackName = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        mCallbackChangePassword = new com.allafen.mystory.generated.callback.OnClickListener(this, 5);
        mCallbackMobile = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        mCallbackEditProfilePicture = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        // A full invalidation at the end of construction makes the first executeBindings both wire
        // the click callbacks and fill the text fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 0x4 alone is enough: executeBindings tests 0x4
                // for the listeners and 0x5 for the text, and 0x4 & 0x5 is non-zero. The field
                // starts at -1 with every bit set until this call narrows it.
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
        if (BR.accountViewModel == variableId) {
            setAccountViewModel((com.allafen.mystory.oneday.sales.ui.accounts.AccountsViewModel) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else {
            // Returning false tells the caller that the id is not a variable of this layout. Only
            // accountViewModel (1) and clickListener (8) are accepted here.
            variableSet = false;
        }
            return variableSet;
    }

    public void setAccountViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.accounts.AccountsViewModel AccountViewModel) {
        this.mAccountViewModel = AccountViewModel;
        synchronized(this) {
            // Bit 0x1 falls inside the 0x5 mask, so the next executeBindings rereads all four
            // strings from the new view model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.accountViewModel);
        super.requestRebind();
    }
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 on its own changes no view: 0x2 & 0x5 and 0x2 & 0x4 are both zero. A new
            // listener takes effect only because the callbacks read mClickListener when a click
            // happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given a count of 0 observed fields, so there is never a field change
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step means a setter that runs during
            // binding leaves its bit set for the next pass, so that bit is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.ui.accounts.AccountsViewModel accountViewModel = mAccountViewModel;
        java.lang.String accountViewModelEmail = null;
        java.lang.String accountViewModelInitials = null;
        java.lang.String accountViewModelName = null;
        java.lang.String accountViewModelMobile = null;
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;

        if ((dirtyFlags & 0x5L) != 0) {



                // When the view model is null, the four strings stay null and the text views are
                // given null.
                if (accountViewModel != null) {
                    // read accountViewModel.email
                    accountViewModelEmail = accountViewModel.getEmail();
                    // read accountViewModel.initials
                    accountViewModelInitials = accountViewModel.getInitials();
                    // read accountViewModel.name
                    accountViewModelName = accountViewModel.getName();
                    // read accountViewModel.mobile
                    accountViewModelMobile = accountViewModel.getMobile();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // This is done only on a full invalidation. The callback objects are final and never
            // replaced, so wiring them once is enough.
            this.clEmail.setOnClickListener(mCallbackEmail);
            this.clMobile.setOnClickListener(mCallbackMobile);
            this.clName.setOnClickListener(mCallbackName);
            this.tvChangePassword.setOnClickListener(mCallbackChangePassword);
            this.tvEditProfilePicture.setOnClickListener(mCallbackEditProfilePicture);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etNameEditProspect, accountViewModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmail, accountViewModelEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInitialUser, accountViewModelInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMobile, accountViewModelMobile);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        // When no listener is set, a click does nothing instead of throwing a
        // NullPointerException.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {






            clickListener.onClick(callbackArg_0);
        }
    }
}
