/*
 * Binds an offline dialog's try-again button and progress bar to an isLoading flag and routes
 * try-again clicks to a CustomClickListener. While loading the progress bar shows and the button
 * hides, and otherwise the reverse. Setters set bits in mDirtyFlags and request a rebind;
 * executeBindings applies only what those bits select.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.util.CustomClickListener;

public class OfflineDialogBindingImpl extends OfflineDialogBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // iv_no_network is found by id into slot 3; it is handed to the superclass but no value is
        // bound to it.
        sViewsWithIds.put(R.id.iv_no_network, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback33;

    public OfflineDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the size of the bindings array, slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OfflineDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            );
        this.btnTryAgain.setTag(null);
        // The root FrameLayout in slot 0 is kept here only to clear its tag; nothing is bound to
        // it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pbNetworkDialog.setTag(null);
        setRootTag(root);
        // listeners
        mCallback33 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        // The first pass with 0x4 attaches the click listener and sets both visibilities, since
        // both masks contain 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x4 alone selects every block and replaces the all-ones
                // starting value.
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
        // Ids match those each setter passes to notifyPropertyChanged; any other id returns false.
        if (8 == variableId) {
            setClickListener((CustomClickListener) variable);
        }
        else if (38 == variableId) {
            setIsLoading((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 is in no mask, so no view changes; the click reads mClickListener when it
            // happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setIsLoading(@Nullable java.lang.Boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            // Bit 0x2 matches mask 0x6 only, so a new value updates the two visibilities but does
            // not re-attach the listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        java.lang.Boolean isLoading = mIsLoading;
        boolean isLoadingBooleanValue = false;
        int btnTryAgainViewVISIBLE = 0;
        int isLoadingViewVISIBLEViewGONE = 0;

        // Mask 0x6 is 0x2 (isLoading) or 0x4 (full bind).
        if ((dirtyFlags & 0x6L) != 0) {

                    // read isLoading
                    isLoading = mIsLoading;
                // read androidx.databinding.ViewDataBinding.safeUnbox(isLoading)
                isLoadingBooleanValue = androidx.databinding.ViewDataBinding.safeUnbox(isLoading);
            if((dirtyFlags & 0x6L) != 0) {
                if(isLoadingBooleanValue) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }

                // read !isLoading ? View.VISIBLE : View.GONE
                btnTryAgainViewVISIBLE = (!isLoadingBooleanValue) ? android.view.View.VISIBLE : android.view.View.GONE;
                // read isLoading ? View.VISIBLE : View.GONE
                isLoadingViewVISIBLEViewGONE = (isLoadingBooleanValue) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
            // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full bind; the callback reads the current listener each time, so
            // it never needs replacing.
            this.btnTryAgain.setOnClickListener(mCallback33);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The two values are always opposite: isLoading true gives button GONE and progress
            // VISIBLE, false gives the reverse.
            this.btnTryAgain.setVisibility(btnTryAgainViewVISIBLE);
            this.pbNetworkDialog.setVisibility(isLoadingViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;

        // sourceId is not checked because mCallback33 (id 1) is the only click callback; with no
        // listener the click is ignored.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {

            clickListener.onClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): isLoading
        flag 2 (0x4L): null
        flag 3 (0x8L), flag 5 (0x20L): !isLoading
        flag 4 (0x10L), flag 6 (0x40L): isLoading
    flag mapping end*/
}
