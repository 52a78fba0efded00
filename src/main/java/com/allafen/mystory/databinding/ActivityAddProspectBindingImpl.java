/*
 * Binds the add-prospect layout to an AddProspectViewModel, sending edits and clicks to it without
 * reading any values from it. Text typed into the first and last name fields reaches setFirstName
 * and setLastName through OnTextChanged callbacks. A click on the email/phone row calls
 * openUserInput. executeBindings wires these callbacks only on a full invalidation. Each callback
 * reads the current view model when its event fires and does nothing while the view model is null.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.BR;
import com.allafen.mystory.R;

public class ActivityAddProspectBindingImpl extends ActivityAddProspectBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener, com.allafen.mystory.generated.callback.OnTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression take slots 5 to 9. Slots 0 to 4 hold the
        // tagged views, which makes the 10 slots mapped in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_prospect_first_name, 5);
        sViewsWithIds.put(R.id.ll_prospect_last_name, 6);
        sViewsWithIds.put(R.id.tv_prospect_email_label, 7);
        sViewsWithIds.put(R.id.tv_prospect_phone_email, 8);
        sViewsWithIds.put(R.id.chevron_right_prospect_email, 9);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallbackEmailPhone;
    @NonNull
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallbackFirstName;
    @NonNull
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallbackLastName;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityAddProspectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityAddProspectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[8]
            );
        this.appBarAddProspect.setTag(null);
        this.etProspectFirst.setTag(null);
        this.etProspectLast.setTag(null);
        this.llProspectEmailPhone.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackEmailPhone = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        // Source ids 1 and 2 choose the branch in _internalCallbackOnTextChanged. The click
        // callback's id 3 is never checked, because _internalCallbackOnClick has a single action.
        mCallbackFirstName = new com.allafen.mystory.generated.callback.OnTextChanged(this, 1);
        mCallbackLastName = new com.allafen.mystory.generated.callback.OnTextChanged(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation and bit 0x1 a new view model. Bit 0x2 is the
                // only bit executeBindings tests.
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
        if (BR.addProspectViewModel == variableId) {
            setAddProspectViewModel((com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAddProspectViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModel AddProspectViewModel) {
        this.mAddProspectViewModel = AddProspectViewModel;
        synchronized(this) {
            // executeBindings ignores bit 0x1, so a new view model causes a rebind pass that
            // changes no view. The callbacks use the new value the next time they fire.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.addProspectViewModel);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given a count of 0 observed fields, so no field change can arrive.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under one lock, so a variable set during binding
            // keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModel addProspectViewModel = mAddProspectViewModel;

        if ((dirtyFlags & 0x2L) != 0) {

            // Only the onTextChanged hook is installed. The before and after hooks and the
            // inverse-binding listener are null, so the view model never writes text back into the
            // field.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etProspectFirst, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallbackFirstName, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etProspectLast, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallbackLastName, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            this.llProspectEmailPhone.setOnClickListener(mCallbackEmailPhone);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // addProspectViewModel
        com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModel addProspectViewModel = mAddProspectViewModel;
        // addProspectViewModel != null
        boolean addProspectViewModelJavaLangObjectNull = false;



        addProspectViewModelJavaLangObjectNull = (addProspectViewModel) != (null);
        if (addProspectViewModelJavaLangObjectNull) {


            // Any click on the email/phone row leads here whatever its sourceId, since that row is
            // the only click callback in this layout.
            addProspectViewModel.openUserInput();
        }
    }
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        // addProspectViewModel != null
        boolean addProspectViewModelJavaLangObjectNull = false;
        // addProspectViewModel
        com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModel addProspectViewModel = mAddProspectViewModel;



        // Case 1 is the first-name watcher and case 2 the last-name watcher. callbackArg_0 is the
        // field's whole text after the change; the start, before and count arguments are not used.
        // Any other source id does nothing.
        switch(sourceId) {
            case 1: {
                addProspectViewModelJavaLangObjectNull = (addProspectViewModel) != (null);
                if (addProspectViewModelJavaLangObjectNull) {

                    addProspectViewModel.setFirstName(callbackArg_0);
                }
                break;
            }
            case 2: {
                addProspectViewModelJavaLangObjectNull = (addProspectViewModel) != (null);
                if (addProspectViewModelJavaLangObjectNull) {

                    addProspectViewModel.setLastName(callbackArg_0);
                }
                break;
            }
        }
    }
}
