/*
 * Binds a title string and a click listener onto a preset list item: the string fills
 * tvFirstPreset, and clicks on llFirstPreset are passed back to the listener together with the
 * current string. Setters mark bit 0x1 for the listener or 0x2 for the text in mDirtyFlags and
 * schedule a rebind, while bit 0x4 means a full rebind. executeBindings takes and clears the bits
 * under a lock, attaches mCallback51 only on a full rebind, and resets the text when bit 0x2 or
 * 0x4 is set.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allafen.mystory.generated.callback.OnClickListener;
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public class ListItemPresetTitleBindingImpl extends ListItemPresetTitleBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null because each view of this layout is reached through its binding tag, none only by
        // id.
        sViewsWithIds = null;
    }

    /**
     * Click callback with source id 1, set on llFirstPreset rather than on the root container.
     */
    private final android.view.View.OnClickListener mCallback51;

    private long mDirtyFlags = -1L;

    public ListItemPresetTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root layout, the linear layout and the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ListItemPresetTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (ConstraintLayout) bindings[0]
              , (LinearLayout) bindings[1]
              , (CesTextView) bindings[2]
        );
        this.clInvitationItem.setTag(null);
        this.llFirstPreset.setTag(null);
        this.tvFirstPreset.setTag(null);
        setRootTag(root);
        // listeners
        mCallback51 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit; the text check uses mask 0x6, so 0x4 & 0x6 passes and
                // the text is reset too.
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
        // Returns true for the two known ids only; other ids leave the binding unchanged.
        if (20 == variableId) {
            setCustomItemClickListener((CustomItemClickListener) variable);
        }
        else if (67 == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCustomItemClickListener(@Nullable CustomItemClickListener CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing the flags together keeps bits set by a concurrent setter
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // customItemClickListener
        CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        // text
        String text = mText;

        if ((dirtyFlags & 0x4L) != 0) {

            this.llFirstPreset.setOnClickListener(mCallback51);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.tvFirstPreset, text);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // customItemClickListener
        CustomItemClickListener customItemClickListener = mCustomItemClickListener;
        // text
        String text = mText;
        // customItemClickListener != null
        boolean customItemClickListenerJavaLangObjectNull = false;

        // A missing listener turns the click into a no-op; the text passed on is null if setText
        // was never called or was given null.
        customItemClickListenerJavaLangObjectNull = (customItemClickListener) != (null);
        if (customItemClickListenerJavaLangObjectNull) {

            customItemClickListener.onClick(callbackArg_0, text);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): customItemClickListener
        flag 1 (0x2L): text
        flag 2 (0x4L): null
    flag mapping end*/
}
