/*
 * Sets the title and the two button labels of a contact input dialog from three string variables,
 * and leaves its input field untouched. Setters set 0x1 for the title, 0x2 for the positive label
 * and 0x4 for the negative label, while invalidateAll sets 0x8. executeBindings consumes those
 * bits and rewrites only the labels whose own bit, or 0x8, is present.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class CustomInputContactDialogBindingImpl extends CustomInputContactDialogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The input field has no bound value, so it is found by its id and stored in slot 4; this
        // is why the constructor does not clear its tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cv_contact_input, 4);
    }

    private long mDirtyFlags = -1L;

    public CustomInputContactDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: 0 is the layout, 1 the title, 2 the negative label, 3 the positive
        // label and 4 the input field found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CustomInputContactDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        this.llCustomDialog.setTag(null);
        this.tvContactNegativeMd.setTag(null);
        this.tvContactPositiveMd.setTag(null);
        this.tvContactTitleMed.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask tested in executeBindings (0xc, 0xa and 0x9), so it
                // refreshes all three labels.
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
        // Each id matches the one its setter passes to notifyPropertyChanged, and an unknown id
        // returns false.
        if (17 == variableId) {
            setContactTitle((java.lang.String) variable);
        }
        else if (16 == variableId) {
            setContactPositiveString((java.lang.String) variable);
        }
        else if (15 == variableId) {
            setContactNegativeString((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContactTitle(@Nullable java.lang.String ContactTitle) {
        this.mContactTitle = ContactTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setContactPositiveString(@Nullable java.lang.String ContactPositiveString) {
        this.mContactPositiveString = ContactPositiveString;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setContactNegativeString(@Nullable java.lang.String ContactNegativeString) {
        this.mContactNegativeString = ContactNegativeString;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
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
            // The bits are copied and cleared under the lock, so any bit set during this pass
            // survives for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contactTitle = mContactTitle;
        java.lang.String contactPositiveString = mContactPositiveString;
        java.lang.String contactNegativeString = mContactNegativeString;

        // 0xc is the negative-label bit 0x4 plus 0x8. For example, calling only setContactTitle
        // leaves 0x1, which matches only 0x9, so only the title is rewritten.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactNegativeMd, contactNegativeString);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactPositiveMd, contactPositiveString);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactTitleMed, contactTitle);
        }
    }
}
