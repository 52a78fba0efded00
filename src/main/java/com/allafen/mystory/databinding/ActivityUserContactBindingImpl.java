/*
 * Shows one contact value of a UserContactViewModel in an edit field and sends each edit back to
 * that model. A full invalidation (bit 0x2) attaches the text-change callback. A full invalidation
 * or a new model (bit 0x1) recomputes the prompt label and the field text from the model's contact
 * identifier. The callback routes text changes to _internalCallbackOnTextChanged, which reads
 * whichever model is held at that moment, so replacing the model needs no new listener. Flags are
 * snapshotted and cleared under the lock before any view is touched.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

/**
 * Binds activity_user_contact: the field shows the saved mobile or email, chosen by the contact
 * identifier, and each edit goes to updateContact.
 */
public class ActivityUserContactBindingImpl extends ActivityUserContactBinding implements com.allafen.mystory.generated.callback.OnTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // cl_edit_contact goes into slot 3 and is found by id, so its tag is not cleared in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_edit_contact, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.allafen.mystory.oneday.util.custom_view.CesTextView mboundView1;
    // variables
    @NonNull
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback334;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityUserContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: 0 is the root layout, 1 the prompt label, 2 the edit field and 3 the container,
        // as the casts read them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityUserContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
            );
        // Only views located by tag have their tag cleared. The container came from the id table
        // instead.
        this.etContact.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback334 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the bits drops a pending 0x1, but 0x2 on its own still reaches both
                // the watcher step and the text step.
                mDirtyFlags = 0x2L;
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
        // 75 is the only variable id this binding handles. Any other id returns false.
        if (75 == variableId) {
            setViewModel((com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORing keeps a pending 0x2, so the first pass after construction both attaches the
            // watcher and fills in the text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing is ever handled here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set meanwhile carry over to the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelContactIdentifierMobile = false;
        java.lang.String viewModelMobileNo = null;
        java.lang.String viewModelEmailAddress = null;
        com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves the flag false and both values null, so the email prompt is
                // chosen and the field gets null text.
                if (viewModel != null) {
                    // read "mobile".equals(viewModel.contactIdentifier)
                    viewModelContactIdentifierMobile = "mobile".equals(viewModel.getContactIdentifier());
                    // read viewModel.mobileNo
                    viewModelMobileNo = viewModel.getMobileNo();
                    // read viewModel.emailAddress
                    viewModelEmailAddress = viewModel.getEmailAddress();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etContact, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback334, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
        // This step runs after the watcher step. Once the watcher is attached, any text change
        // made here is itself reported to updateContact.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelContactIdentifierMobile ? this.mboundView1.getResources().getString(com.allafen.mystory.R.string.enter_mobile) : this.mboundView1.getResources().getString(com.allafen.mystory.R.string.enter_email));
            // Example: the identifier "mobile" gives the enter_mobile prompt and mobileNo. "email"
            // or null gives enter_email and emailAddress, because "mobile".equals(null) is false.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etContact, viewModelContactIdentifierMobile ? viewModelMobileNo : viewModelEmailAddress);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // viewModel
        com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Edits that arrive while no model is set are dropped. The start, before and count values
        // are never used.
        if (viewModelJavaLangObjectNull) {

            // Passes the field's whole current text, read from the model current at the moment of
            // the edit.
            viewModel.updateContact(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
