/*
 * Shows a first and a last name in two edit fields from one UserNameModel, each field paired with
 * a text view filled from the model's remaining-text getter. setNameplateModel sets bit 0x1 and
 * invalidateAll sets 0x2. When either bit is set, executeBindings reads all four strings from the
 * model and writes them to the four views together. Later edits made inside the model reach the
 * views only when setNameplateModel or invalidateAll is called again.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class EditNamePlateDialogBindingImpl extends EditNamePlateDialogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The title and the clear-all, cancel and save views carry no bound values, so they are
        // found by id into slots 5 to 8. The binding sets nothing on them and leaves their tags as
        // they are.
        sViewsWithIds.put(R.id.tv_nameplate_title, 5);
        sViewsWithIds.put(R.id.tv_clear_all, 6);
        sViewsWithIds.put(R.id.tv_cancel, 7);
        sViewsWithIds.put(R.id.tv_save, 8);
    }

    private long mDirtyFlags = -1L;

    public EditNamePlateDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are nine slots: 0 is the layout, 1 and 3 the first-name and last-name fields, 2
        // and 4 their paired texts, and 5 to 8 the views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private EditNamePlateDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[8]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            );
        this.etPrimaryText.setTag(null);
        this.etSecondaryText.setTag(null);
        this.llCustomDialog.setTag(null);
        this.tvPrimaryTextCharCount.setTag(null);
        this.tvSecondaryTextCharCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is enough, because the only mask tested in executeBindings is 0x3,
                // which covers both bits.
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
        // Only one variable belongs to this layout, so any other id returns false.
        if (49 == variableId) {
            setNameplateModel((com.allafen.mystory.oneday.sales.model.UserNameModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNameplateModel(@Nullable com.allafen.mystory.oneday.sales.model.UserNameModel Nameplate_model) {
        this.mNameplateModel = Nameplate_model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This always returns false, and the superclass receives 0 as its count of observed
        // fields, so changes inside the model never trigger a rebind by themselves.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.model.UserNameModel nameplateModel = mNameplateModel;
        java.lang.String lastNameRemainingText = null;
        java.lang.String nameplateModelFirstName = null;
        java.lang.String firstNameRemainingText = null;
        java.lang.String nameplateModelLastName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves all four strings null, so both fields and both paired texts
                // are cleared. The argument 40 is passed unchanged to both remaining-text getters,
                // so changing it affects both paired texts.
                if (nameplateModel != null) {
                    // read nameplate_model.firstNameRemainingText(40)
                    firstNameRemainingText = nameplateModel.getFirstNameRemainingText(40);
                    // read nameplate_model.firstName
                    nameplateModelFirstName = nameplateModel.getFirstName();
                    // read nameplate_model.lastNameRemainingText(40)
                    lastNameRemainingText = nameplateModel.getLastNameRemainingText(40);
                    // read nameplate_model.lastName
                    nameplateModelLastName = nameplateModel.getLastName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The reads above and these writes share the same mask, so in each pass the fields and
            // their paired texts are updated together from one read of the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPrimaryText, nameplateModelFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSecondaryText, nameplateModelLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrimaryTextCharCount, firstNameRemainingText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecondaryTextCharCount, lastNameRemainingText);
        }
    }
}
