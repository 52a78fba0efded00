/*
 * Shows a title, an input hint and two button labels in a one-field input dialog, driven by four
 * string variables. Setters set 0x1 for the positive label, 0x2 for the title, 0x4 for the
 * negative label and 0x8 for the hint, while invalidateAll sets 0x10. executeBindings takes those
 * bits and rewrites only the matching views. The text typed into the field is not bound, so only
 * the field's hint changes here.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomInputDialogBindingImpl extends CustomInputDialogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public CustomInputDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: 0 is the layout, 1 the title, 2 the input field, 3 the negative
        // label and 4 the positive label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CustomInputDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        this.etContentMd.setTag(null);
        this.llCustomDialog.setTag(null);
        this.tvNegativeMd.setTag(null);
        this.tvPositiveMd.setTag(null);
        this.tvTitleMd.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x10, so this refreshes the hint and all
                // three labels.
                mDirtyFlags = 0x10L;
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
        // Each id matches the one its setter passes to notifyPropertyChanged. An id not listed
        // returns false, so the caller knows this layout has no such variable.
        if (54 == variableId) {
            setPositiveString((java.lang.String) variable);
        }
        else if (69 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (50 == variableId) {
            setNegativeString((java.lang.String) variable);
        }
        else if (29 == variableId) {
            setHint((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPositiveString(@Nullable java.lang.String PositiveString) {
        this.mPositiveString = PositiveString;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        // Each setter stores the value before it sets the bit, so by the time the next pass sees
        // the bit, the value it reads is already in place.
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    @Override
    public void setNegativeString(@Nullable java.lang.String NegativeString) {
        this.mNegativeString = NegativeString;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void setHint(@Nullable java.lang.String Hint) {
        this.mHint = Hint;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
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
            // The bits are cleared under the same lock the setters use, so a bit set during this
            // pass is kept for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String positiveString = mPositiveString;
        java.lang.String title = mTitle;
        java.lang.String negativeString = mNegativeString;
        java.lang.String hint = mHint;

        // 0x18 is the hint bit 0x8 plus 0x10. After setTitle alone the flags are 0x2, which
        // matches only 0x12, so only the title is rewritten.
        if ((dirtyFlags & 0x18L) != 0) {

            this.etContentMd.setHint(hint);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNegativeMd, negativeString);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPositiveMd, positiveString);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleMd, title);
        }
    }
}
