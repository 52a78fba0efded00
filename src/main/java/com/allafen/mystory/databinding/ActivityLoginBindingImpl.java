/*
 * Binds the login screen to a LoginViewModel. Typing in the email and password fields feeds
 * setUserName and setPassword, four click targets call openForgotPassword, contactSupport or
 * login, and the sign-in button's enabled state follows the view model's SignInEnabled LiveData.
 * Setters and LiveData change notices set bits in mDirtyFlags under the instance lock and request
 * a rebind. executeBindings reads and clears those bits, wires the listeners on a full pass and
 * sets the button state whenever any bit is set. All six callbacks are created in the constructor
 * and reach the view model only when an event fires, so with a null view model they do nothing.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

/**
 * Implements both listener interfaces so the text wrappers and click wrappers can route every
 * event back here by source id.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements com.allafen.mystory.generated.callback.OnTextChanged.Listener, com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 8 to 16 are found by id; slots 0 to 7 are the views the layout tags for binding.
        sViewsWithIds.put(R.id.scrollView, 8);
        sViewsWithIds.put(R.id.signInTitle, 9);
        sViewsWithIds.put(R.id.spinner_container, 10);
        sViewsWithIds.put(R.id.salesRegionSpinner, 11);
        sViewsWithIds.put(R.id.emailTextInputLayout, 12);
        sViewsWithIds.put(R.id.passwordTextInputLayout, 13);
        sViewsWithIds.put(R.id.terms_policy_tv, 14);
        sViewsWithIds.put(R.id.buttonContainer, 15);
        sViewsWithIds.put(R.id.divider, 16);
    }
    /**
     * Bits: 0x1 means the SignInEnabled value changed, 0x2 means the view model was replaced and
     * 0x4 means a full rebind. The flags start as all ones until the constructor's invalidateAll
     * narrows them to 0x4.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * mCallback117 carries source 1 for the email field and mCallback118 carries source 2 for the
     * password field; the click wrappers mCallback119 to mCallback122 carry source ids 3 to 6.
     */
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback118;
    private final android.view.View.OnClickListener mCallback122;
    private final android.view.View.OnClickListener mCallback120;
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback117;
    private final android.view.View.OnClickListener mCallback121;
    private final android.view.View.OnClickListener mCallback119;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 17 views into slots 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Tracks one observable field, local field 0, which is the SignInEnabled LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (android.view.View) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (android.widget.Spinner) bindings[11]
            , (android.widget.ScrollView) bindings[8]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[14]
            );
        this.appBarSalesLogin.setTag(null);
        this.etLoginEmail.setTag(null);
        this.etLoginPassword.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.salesContactUs.setTag(null);
        this.salesContactUsTv.setTag(null);
        this.salesForgotPasswordTv.setTag(null);
        this.signInButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback118 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 2);
        mCallback122 = new com.allafen.mystory.generated.callback.OnClickListener(this, 6);
        mCallback120 = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
        mCallback117 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 1);
        mCallback121 = new com.allafen.mystory.generated.callback.OnClickListener(this, 5);
        mCallback119 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone covers every block, since both tests in executeBindings include that
                // bit.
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
        // 43 is the only variable id accepted here; any other id returns false.
        if (43 == variableId) {
            setLoginViewModel((com.allafen.mystory.oneday.ui.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginViewModel(@Nullable com.allafen.mystory.oneday.ui.login.LoginViewModel LoginViewModel) {
        this.mLoginViewModel = LoginViewModel;
        synchronized(this) {
            // Bit 0x2 makes executeBindings fetch SignInEnabled from the new view model, move the
            // LiveData registration to it and reset the button state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observed field signals a change. Only local field 0 is tracked, and
        // returning true tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginViewModelSignInEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginViewModelSignInEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> LoginViewModelSignInEnabled, int fieldId) {
        // Field id 0 is a whole-value change of the LiveData, so any new value sets 0x1. Other ids
        // are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock keeps changes that arrive during this pass
        // for a following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> loginViewModelSignInEnabled = null;
        boolean loginViewModelSignInEnabledGetValue = false;
        com.allafen.mystory.oneday.ui.login.LoginViewModel loginViewModel = mLoginViewModel;

        // 0x7 covers all three bits, so the button state is recomputed on every pass.
        if ((dirtyFlags & 0x7L) != 0) {


            if (loginViewModel != null) {
                // read loginViewModel.SignInEnabled
                loginViewModelSignInEnabled = loginViewModel.getSignInEnabled();
            }
            // Moves the observer for local field 0 to the current LiveData, or drops it when the
            // view model or its LiveData is null. This way, changes from a replaced view model no
            // longer trigger rebinds.
            updateLiveDataRegistration(0, loginViewModelSignInEnabled);


            // safeUnbox maps a null Boolean to false. So with no view model, no LiveData, or a
            // LiveData holding null, loginViewModelSignInEnabledGetValue stays false and the
            // sign-in button is disabled.
            if (loginViewModelSignInEnabled != null) {
                // read loginViewModel.SignInEnabled.getValue()
                loginViewModelSignInEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(loginViewModelSignInEnabled.getValue());
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the on-text-changed hook is set; the before, after and inverse listeners are
            // null. Text therefore flows from the field to the view model, but nothing writes the
            // model's values back into the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etLoginEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback117, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etLoginPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback118, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            // salesContactUs gets source 5 and salesContactUsTv gets source 4; both end in
            // contactSupport.
            this.salesContactUs.setOnClickListener(mCallback121);
            this.salesContactUsTv.setOnClickListener(mCallback120);
            this.salesForgotPasswordTv.setOnClickListener(mCallback119);
            this.signInButton.setOnClickListener(mCallback122);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on every pass, including the first full one, so the button state always matches
            // the latest value read.
            this.signInButton.setEnabled(loginViewModelSignInEnabledGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // Read once into a local so that the null check and the call use the same view model.
        com.allafen.mystory.oneday.ui.login.LoginViewModel loginViewModel = mLoginViewModel;
        // loginViewModel != null
        boolean loginViewModelJavaLangObjectNull = false;



        // Source 1 forwards the email field's current text to setUserName, and source 2 forwards
        // the password field's text to setPassword. The start, before and count arguments are
        // dropped. Events that arrive while no view model is set are lost, not queued.
        switch(sourceId) {
            case 1: {
                // loginViewModel != null
                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                if (loginViewModelJavaLangObjectNull) {




                    loginViewModel.setUserName(callbackArg_0);
                }
                break;
            }
            case 2: {
                // loginViewModel != null
                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                if (loginViewModelJavaLangObjectNull) {




                    loginViewModel.setPassword(callbackArg_0);
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.allafen.mystory.oneday.ui.login.LoginViewModel loginViewModel = mLoginViewModel;
        // loginViewModel != null
        boolean loginViewModelJavaLangObjectNull = false;



        // Source 3 is the forgot-password text, 4 and 5 are the two contact texts, and 6 is the
        // sign-in button. The clicked view is not passed on to the view model.
        switch(sourceId) {
            case 3: {
                // loginViewModel != null
                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                if (loginViewModelJavaLangObjectNull) {





                    loginViewModel.openForgotPassword();
                }
                break;
            }
            case 4: {
                // loginViewModel != null
                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                if (loginViewModelJavaLangObjectNull) {





                    loginViewModel.contactSupport();
                }
                break;
            }
            case 5: {
                // loginViewModel != null
                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                if (loginViewModelJavaLangObjectNull) {





                    loginViewModel.contactSupport();
                }
                break;
            }
            case 6: {
                // loginViewModel != null
                loginViewModelJavaLangObjectNull = (loginViewModel) != (null);
                if (loginViewModelJavaLangObjectNull) {





                    loginViewModel.login();
                }
                break;
            }
        }
    }
}
