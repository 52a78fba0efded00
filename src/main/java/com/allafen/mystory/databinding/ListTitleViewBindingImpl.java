/*
 * Binds a title-entry row to a CreateVideoViewModel and a CustomClickListener. Typing in
 * etAddTitle is sent to setVideoTitle and also marks the text as changed; the rebind that follows
 * writes getRemainingText for the current text into tvTitleCharCount. Clicks on tvClear and
 * tvAddTemplate both go to the same listener. Setters and the text listener set bits in
 * mDirtyFlags and request a rebind; executeBindings takes the bits and does only the work they
 * select.
 */
package com.allafen.mystory.databinding;

import android.text.Editable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.oneday.util.CustomClickListener;

public class ListTitleViewBindingImpl extends ListTitleViewBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener, com.allafen.mystory.generated.callback.OnTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is located by id, so every slot of the bindings array comes from a tagged view.
        sViewsWithIds = null;
    }
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback47;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback45;
    @Nullable
    private final android.view.View.OnClickListener mCallback46;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etAddTitleandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // etAddTitle text changed: rebind to refresh the remaining character count
            synchronized(ListTitleViewBindingImpl.this) {
                // Bit 0x4 is in mask 0xd, so the next pass re-reads etAddTitle and recomputes the
                // count.
                mDirtyFlags |= 0x4L;
            }
            ListTitleViewBindingImpl.this.requestRebind();
        }
    };

    public ListTitleViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the size of the bindings array, slots 0 to 4 as cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListTitleViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            );
        this.etAddTitle.setTag(null);
        this.llAddMessageContainer.setTag(null);
        this.tvAddTemplate.setTag(null);
        this.tvClear.setTag(null);
        this.tvTitleCharCount.setTag(null);
        setRootTag(root);
        // listeners
        mCallback47 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        // Source ids: 1 for the etAddTitle text callback, 2 for tvClear and 3 for tvAddTemplate,
        // matching the cases in the callback methods.
        mCallback45 = new com.allafen.mystory.generated.callback.OnTextChanged(this, 1);
        mCallback46 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone selects both blocks of executeBindings, since mask 0xd includes it.
                mDirtyFlags = 0x8L;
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
        // Ids match those passed to notifyPropertyChanged by the setters; an unknown id returns
        // false.
        if (18 == variableId) {
            setCreateVideoViewModel((com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModel) variable);
        }
        else if (8 == variableId) {
            setClickListener((CustomClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCreateVideoViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModel CreateVideoViewModel) {
        this.mCreateVideoViewModel = CreateVideoViewModel;
        synchronized(this) {
            // Bit 0x1 is in mask 0xd, so a new view model recomputes the count from the text
            // already in etAddTitle.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public void setClickListener(@Nullable CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 is in no mask, so no view changes; the click callback reads mClickListener
            // when a click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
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
        com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModel createVideoViewModel = mCreateVideoViewModel;
        CustomClickListener clickListener = mClickListener;
        java.lang.String createVideoViewModelRemainingText = null;
        Editable etAddTitleText = null;

        // Mask 0xd is 0x1, 0x4 or 0x8. Example: typing "Hi" sets 0x4, 0x4 & 0xd = 0x4, so
        // getRemainingText("Hi") is computed and shown.
        if ((dirtyFlags & 0xdL) != 0) {
                    // read etAddTitle.getText()
                    etAddTitleText = etAddTitle.getText();
                // With no view model the count stays null and tvTitleCharCount is cleared.
                if(createVideoViewModel != null) {
                    // read createVideoViewModel.getRemainingText(etAddTitle.getText().toString())
                    createVideoViewModelRemainingText = createVideoViewModel.getRemainingText(etAddTitleText!=null?etAddTitleText.toString():null);
                }
        }
            // batch finished
            if ((dirtyFlags & 0xdL) != 0) {

                this.tvTitleCharCount.setText(createVideoViewModelRemainingText);
            }
        if ((dirtyFlags & 0x8L) != 0) {

            // The watcher is given both mCallback45 and the inverse listener, so each edit both
            // updates the view model's title and schedules the count refresh.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etAddTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback45, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etAddTitleandroidTextAttrChanged);
            this.tvAddTemplate.setOnClickListener(mCallback47);
            this.tvClear.setOnClickListener(mCallback46);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener
        CustomClickListener clickListener = mClickListener;

        clickListenerJavaLangObjectNull = (clickListener) != (null);
        // tvClear and tvAddTemplate share one case, so the listener can tell them apart only by
        // the view it receives; any other id does nothing.
        switch(sourceId) {
            // tvClear
            case 2:
            // tvAddTemplate
            case 3: {
                if (clickListenerJavaLangObjectNull) {

                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * sourceId is not checked because id 1 is the only text callback; the start, before and count
     * arguments are ignored, and a null view model drops the edit.
     */
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // createVideoViewModel
        com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModel createVideoViewModel = mCreateVideoViewModel;
        // createVideoViewModel != null
        boolean createVideoViewModelJavaLangObjectNull = false;

        createVideoViewModelJavaLangObjectNull = (createVideoViewModel) != (null);
        if (createVideoViewModelJavaLangObjectNull) {

            createVideoViewModel.setVideoTitle(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): createVideoViewModel
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): etAddTitle text
        flag 3 (0x8L): null
    flag mapping end*/
}
