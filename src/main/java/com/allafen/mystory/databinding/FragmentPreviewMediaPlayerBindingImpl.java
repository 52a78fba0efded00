/*
 * Builds the preview layout's binding from its fifteen views and carries no variables. The
 * constructor maps the root FrameLayout into slot 0 and fourteen views by id into slots 1 to 14,
 * hands them to the parent's fields, then calls invalidateAll. Because nothing is bound,
 * setVariable turns down every id and executeBindings only clears the dirty bits.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * This layout has no variables; the binding only locates its views.
 */
@SuppressWarnings("unchecked")
public class FragmentPreviewMediaPlayerBindingImpl extends FragmentPreviewMediaPlayerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets the slot the constructor reads it from; e.g. R.id.exo_author is slot 9 and
        // becomes exoAuthor. No child view is located by tag, so no child tag is cleared.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.preview_player_view, 1);
        sViewsWithIds.put(R.id.layout_exo_control_view, 2);
        sViewsWithIds.put(R.id.iv_video_close, 3);
        sViewsWithIds.put(R.id.preview_audio_player, 4);
        sViewsWithIds.put(R.id.exo_progress_bar, 5);
        sViewsWithIds.put(R.id.fl_exo_container, 6);
        sViewsWithIds.put(R.id.exo_btn_back, 7);
        sViewsWithIds.put(R.id.exo_title, 8);
        sViewsWithIds.put(R.id.exo_author, 9);
        sViewsWithIds.put(R.id.exo_position, 10);
        sViewsWithIds.put(R.id.exo_progress, 11);
        sViewsWithIds.put(R.id.exo_duration, 12);
        sViewsWithIds.put(R.id.exo_negative_btn, 13);
        sViewsWithIds.put(R.id.exo_positive_btn, 14);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentPreviewMediaPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root plus the fourteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentPreviewMediaPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[9]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (com.allafen.mystory.oneday.util.custom_view.CesButton) bindings[14]
            , (com.google.android.exoplayer2.ui.DefaultTimeBar) bindings[11]
            , (android.widget.ProgressBar) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[8]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[4]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Only the root tag is cleared; the children were found by id, not by tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; hasPendingBindings reports true from here until the next
                // executeBindings sets the bits to 0.
                mDirtyFlags = 0x1L;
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
        // Returns false for every id, since the layout declares no variables; the value is
        // ignored.
        variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (0 passed to the parent), so no change is handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the bits is the whole pass: it ends the pending state and there is no view
            // to update.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
