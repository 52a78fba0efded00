/*
 * Binds one story-template row. A Templates object set through setStoryTemplate supplies only its
 * display name, which goes into tvPrimaryStory. The image view and the second text view are found
 * and exposed but not filled here. One dirty bit marks a new template and a second marks a full
 * rebind; executeBindings takes both under the instance lock and clears them.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Shows the template name.
 */
@SuppressWarnings("unchecked")
public class ListItemStoryBindingImpl extends ListItemStoryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These two views have ids but no expressions, so they are placed by id into slots 2 and
        // 3.
        sViewsWithIds.put(R.id.iv_story_item, 2);
        sViewsWithIds.put(R.id.tv_secondary_story, 3);
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ListItemStoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root ConstraintLayout (clStoryItem), 1 is tvPrimaryStory, and 2 and
        // 3 are the views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemStoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            );
        // Only the views that were located by binding tag need their tags cleared.
        this.clStoryItem.setTag(null);
        this.tvPrimaryStory.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone forces the one block of executeBindings, since its mask 0x3
                // includes it.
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
        // The cast accepts null; a value of any other type throws ClassCastException, and any
        // other id returns false.
        if (BR.storyTemplate == variableId) {
            setStoryTemplate((com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel.Category.Templates) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStoryTemplate(@Nullable com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel.Category.Templates StoryTemplate) {
        this.mStoryTemplate = StoryTemplate;
        synchronized(this) {
            // Bit 0x1 plus the rebind request is what gets the new name onto the screen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.storyTemplate);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing together under the lock keeps a bit set mid-pass for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel.Category.Templates storyTemplate = mStoryTemplate;

        // 0x3 matches a new template (0x1) or a full rebind (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.String storyTemplateDisplayName = null;
            // With no template, the name stays null and the text view is given null.
            if (storyTemplate != null) {
                // read storyTemplate.displayName
                storyTemplateDisplayName = storyTemplate.getDisplayName();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrimaryStory, storyTemplateDisplayName);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): storyTemplate
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
