/*
 * Wires the sw600dp variant of the password-reset layout, the one the resource system picks when
 * the smallest screen width is at least 600dp, to the same view model in the same way as the
 * default variant. The constructor maps the views and creates two listener wrappers, and the first
 * executeBindings attaches them. At event time each callback reads whatever view model is current
 * and forwards to it.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds layout-sw600dp/activity_password_forgot, the tablet form of the screen: edits of the email
 * go to setEmailId and the button to checkUserRegion.
 */
public class ActivityPasswordForgotBindingSw600dpImpl extends ActivityPasswordForgotBinding implements com.allafen.mystory.generated.callback.OnTextChanged.Listener, com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * Neither included layouts nor id-only views exist here, so mapBindings relies on binding tags
     * alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @NonNull
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback324;
    @NonNull
    private final android.view.View.OnClickListener mCallback325;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityPasswordForgotBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array of 3 filled by tag: 0 the root, 1 the email field, 2 the button; the casts below
        // require these view types in those slots of the variant layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityPasswordForgotBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[2]
            );
        // Removes the lookup tags now that the views are held in fields.
        this.etForgotPassword.setTag(null);
        this.forgotPasswordBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback324 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 1);
        mCallback325 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        // Leaves only bit 0x2 set, the bit that makes executeBindings attach the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, so even a view-model change, which needs no view work,
            // counts as pending until a pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 27 maps to a variable here; for any other id nothing is stored and false tells
        // the caller the layout lacks it.
        if (27 == variableId) {
            setForgotPasswordViewModel((com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setForgotPasswordViewModel(@Nullable com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel ForgotPasswordViewModel) {
        this.mForgotPasswordViewModel = ForgotPasswordViewModel;
        synchronized(this) {
            // Marks bit 0x1 under the lock; requestRebind then schedules executeBindings instead
            // of running it now.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This layout observes no fields, so there is never a field change to handle.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock, so bits set by a setter during
        // binding survive to the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Worked case: a full invalidation gives 0x2, 0x2 & 0x2 is nonzero, and both listeners are
        // attached; a later view-model change gives 0x1 and skips them.
        com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel forgotPasswordViewModel = mForgotPasswordViewModel;

        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etForgotPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback324, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            // Attaching again on another full pass replaces the earlier watcher and click listener
            // rather than adding to them.
            this.forgotPasswordBtn.setOnClickListener(mCallback325);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // forgotPasswordViewModel
        com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel forgotPasswordViewModel = mForgotPasswordViewModel;
        // forgotPasswordViewModel != null
        boolean forgotPasswordViewModelJavaLangObjectNull = false;

        // forgotPasswordViewModel != null
        forgotPasswordViewModelJavaLangObjectNull = (forgotPasswordViewModel) != (null);
        // A null view model makes the edit vanish, and a view model set later does not see that
        // text unless the user edits again. The first argument is the full field text; the other
        // three are unused.
        if (forgotPasswordViewModelJavaLangObjectNull) {

            forgotPasswordViewModel.setEmailId(callbackArg_0);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // forgotPasswordViewModel
        com.allafen.mystory.oneday.ui.password.ForgotPasswordViewModel forgotPasswordViewModel = mForgotPasswordViewModel;
        // forgotPasswordViewModel != null
        boolean forgotPasswordViewModelJavaLangObjectNull = false;

        // forgotPasswordViewModel != null
        forgotPasswordViewModelJavaLangObjectNull = (forgotPasswordViewModel) != (null);
        // Taps are ignored until a view model is set.
        if (forgotPasswordViewModelJavaLangObjectNull) {

            forgotPasswordViewModel.checkUserRegion();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): forgotPasswordViewModel
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
