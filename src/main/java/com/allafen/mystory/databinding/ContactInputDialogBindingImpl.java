/*
 * Fills a contact input dialog with a title, three field hints and two button labels, taken from
 * six string variables. Each setter sets its own bit in mDirtyFlags (0x1 first-name hint, 0x2
 * negative label, 0x4 title, 0x8 last-name hint, 0x10 positive label, 0x20 address hint) and
 * requests a rebind. executeBindings then updates only the views whose bit, or the full-refresh
 * bit 0x40, is set. No click listeners or observed fields are involved, so the views change only
 * through these setters or invalidateAll.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContactInputDialogBindingImpl extends ContactInputDialogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * This starting value is overwritten with 0x40 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ContactInputDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are seven slots: the private constructor reads slot 0 as the layout and 1 as the
        // title. Slots 2 to 4 are the first-name, last-name and address fields, and 5 and 6 are
        // the negative and positive labels.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ContactInputDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        // Each view's tag is cleared once the view has been collected, and setRootTag then marks
        // root as belonging to this binding.
        this.etAddressContactDialog.setTag(null);
        this.etFirstnameContactDialog.setTag(null);
        this.etLastnameContactDialog.setTag(null);
        this.llContactDialog.setTag(null);
        this.tvNegativeMd.setTag(null);
        this.tvPositiveMd.setTag(null);
        this.tvTitleContactDialog.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask tested in executeBindings, so this one bit refreshes
                // all six views.
                mDirtyFlags = 0x40L;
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
        // Each id here matches the one its setter passes to notifyPropertyChanged, and an id not
        // listed returns false.
        if (31 == variableId) {
            setHintFirstName((java.lang.String) variable);
        }
        else if (50 == variableId) {
            setNegativeString((java.lang.String) variable);
        }
        else if (70 == variableId) {
            setTitleContact((java.lang.String) variable);
        }
        else if (32 == variableId) {
            setHintLastName((java.lang.String) variable);
        }
        else if (54 == variableId) {
            setPositiveString((java.lang.String) variable);
        }
        else if (30 == variableId) {
            setHintAddress((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHintFirstName(@Nullable java.lang.String HintFirstName) {
        this.mHintFirstName = HintFirstName;
        synchronized(this) {
            // The setters differ only in the field and bit they touch. Setting a hint or label to
            // null clears it on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setNegativeString(@Nullable java.lang.String NegativeString) {
        this.mNegativeString = NegativeString;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void setTitleContact(@Nullable java.lang.String TitleContact) {
        this.mTitleContact = TitleContact;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }
    @Override
    public void setHintLastName(@Nullable java.lang.String HintLastName) {
        this.mHintLastName = HintLastName;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setPositiveString(@Nullable java.lang.String PositiveString) {
        this.mPositiveString = PositiveString;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setHintAddress(@Nullable java.lang.String HintAddress) {
        this.mHintAddress = HintAddress;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(30);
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
            // Taking and clearing the bits under the lock keeps a setter that runs during this
            // pass from losing its bit.
            mDirtyFlags = 0;
        }
        java.lang.String hintFirstName = mHintFirstName;
        java.lang.String negativeString = mNegativeString;
        java.lang.String titleContact = mTitleContact;
        java.lang.String hintLastName = mHintLastName;
        java.lang.String positiveString = mPositiveString;
        java.lang.String hintAddress = mHintAddress;

        // Each mask pairs one variable's bit with 0x40. For example, after only setHintLastName
        // the flags are 0x8, which matches 0x48 alone, so only the last-name hint is rewritten.
        if ((dirtyFlags & 0x60L) != 0) {

            this.etAddressContactDialog.setHint(hintAddress);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            this.etFirstnameContactDialog.setHint(hintFirstName);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.etLastnameContactDialog.setHint(hintLastName);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNegativeMd, negativeString);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPositiveMd, positiveString);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleContactDialog, titleContact);
        }
    }
}
