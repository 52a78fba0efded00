/*
 * Keeps a bottom-sheet title row in step with a BottomSheetOption and passes clicks on the row to
 * an item click listener. Setters store a value, set a bit in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and pushes only the affected values into the
 * views. Bit 0x1 stands for the option, 0x2 for the listener and 0x4 for a full refresh. The
 * listener bit changes no view, because the listener is read only when a click arrives. Every
 * access to mDirtyFlags synchronizes on this, since both the setters and the rebind pass read and
 * write it.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.generated.callback.OnClickListener;

public class BottomSheetTitleBindingImpl extends BottomSheetTitleBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // OnClickListener Callbacks
    @NonNull
    private final android.view.View.OnClickListener mCallback91;
    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces this with
     * 0x4 before any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public BottomSheetTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the layout's views into three slots: the private constructor reads
        // slot 0 as the root layout, slot 1 as the title and slot 2 as the secondary text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BottomSheetTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each view's tag is cleared once the view has been collected, and setRootTag then marks
        // root as belonging to this binding.
        this.mboundView0.setTag(null);
        this.tvSecondaryBtmSheet.setTag(null);
        this.tvTitleBtmSheet.setTag(null);
        setRootTag(root);
        // listeners
        mCallback91 = new OnClickListener(this, 1);
        // Marks everything dirty, so the first pass sets the texts, the colour, the visibility and
        // the root click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x4 on its own is enough: every mask
                // tested in executeBindings (0x5 and 0x4) contains it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any setter or invalidateAll has set bits that executeBindings has
            // not yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller that this layout has no such
        // variable.
        if (4 == variableId) {
            setBottomSheetOption((com.allafen.mystory.oneday.model.BottomSheetOption) variable);
        }
        else if (42 == variableId) {
            setItemClickListener((com.allafen.mystory.oneday.util.BottomSheetItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBottomSheetOption(@Nullable com.allafen.mystory.oneday.model.BottomSheetOption BottomSheetOption) {
        this.mBottomSheetOption = BottomSheetOption;
        synchronized(this) {
            // Only the option's bit is set, so the next pass refreshes the text, colour and
            // visibility but does not reattach the click listener, which is guarded by 0x4 alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setItemClickListener(@Nullable com.allafen.mystory.oneday.util.BottomSheetItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            // No branch in executeBindings tests 0x2, so this request redraws nothing. The new
            // listener still takes effect, because _internalCallbackOnClick reads
            // mItemClickListener at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed field by field, so later changes inside the option reach the views
        // only through setBottomSheetOption or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means that a setter running during this pass
            // sets bits for the next pass instead of having them wiped when this pass ends.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bottomSheetOptionSecondaryText = null;
        java.lang.String bottomSheetOptionTitle = null;
        int bottomSheetOptionTextColor = 0;
        boolean bottomSheetOptionSecondaryTextNotNull = false;
        com.allafen.mystory.oneday.model.BottomSheetOption bottomSheetOption = mBottomSheetOption;
        int bottomSheetOptionSecondaryTextVisibility = 0;
        boolean bottomSheetOptionSecondaryTextLengthGt0 = false;
        boolean showSecondaryText = false;
        com.allafen.mystory.oneday.util.BottomSheetItemClickListener itemClickListener = mItemClickListener;

        if ((dirtyFlags & 0x5L) != 0) {



                // With a null option, the title and the secondary text stay null and the colour
                // stays 0, so the secondary row ends up GONE.
                if (bottomSheetOption != null) {
                    // read bottomSheetOption.textColor
                    bottomSheetOptionTextColor = bottomSheetOption.getTextColor();
                    // read bottomSheetOption.secondaryText
                    bottomSheetOptionSecondaryText = bottomSheetOption.getSecondaryText();
                    // read bottomSheetOption.title
                    bottomSheetOptionTitle = bottomSheetOption.getTitle();
                }


                // read bottomSheetOption.secondaryText != null
                bottomSheetOptionSecondaryTextNotNull = (bottomSheetOptionSecondaryText) != null;
            if((dirtyFlags & 0x5L) != 0) {
                if(bottomSheetOptionSecondaryTextNotNull) {
                        // The bits 0x40 and 0x20 live only in this local copy and record which
                        // side of the null test was taken; 0x40 lets the length check below run.
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }

        if (((dirtyFlags & 0x40L) != 0)) {
                // For example, a secondary text of "" is not null, so 0x40 is set, but its length
                // of 0 gives false. A null text skips this block, and "abc" gives true.
                if (bottomSheetOptionSecondaryText != null) {
                    // read bottomSheetOption.secondaryText.length() > 0
                    bottomSheetOptionSecondaryTextLengthGt0 = (((bottomSheetOptionSecondaryText).length()) > (0));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // the secondary text is shown only when it is present and not empty
            showSecondaryText = bottomSheetOptionSecondaryTextNotNull ? bottomSheetOptionSecondaryTextLengthGt0 : false;
            if((dirtyFlags & 0x5L) != 0) {
                if(showSecondaryText) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // Continuing the example, "" and null both give GONE and only a non-empty string gives
            // VISIBLE. The bits 0x10 and 0x8 set just above record the branch taken and are not
            // read afterwards.
            bottomSheetOptionSecondaryTextVisibility = showSecondaryText ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }

        if ((dirtyFlags & 0x4L) != 0) {

            // The listener object never changes for the life of the binding, so it is attached
            // only on a full refresh.
            this.mboundView0.setOnClickListener(mCallback91);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecondaryBtmSheet, bottomSheetOptionSecondaryText);
            this.tvSecondaryBtmSheet.setVisibility(bottomSheetOptionSecondaryTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleBtmSheet, bottomSheetOptionTitle);
            // The title colour comes straight from getTextColor, so with a null option the colour
            // is set to 0.
            this.tvTitleBtmSheet.setTextColor(bottomSheetOptionTextColor);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // bottomSheetOption
        com.allafen.mystory.oneday.model.BottomSheetOption bottomSheetOption = mBottomSheetOption;
        // itemClickListener
        com.allafen.mystory.oneday.util.BottomSheetItemClickListener itemClickListener = mItemClickListener;
        // itemClickListener != null
        boolean itemClickListenerJavaLangObjectNull = false;



        // sourceId is not checked, because the only callback created here uses id 1. The click is
        // dropped when no listener is set, and the listener receives the option as it stands at
        // click time, which may be null.
        itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);
        if (itemClickListenerJavaLangObjectNull) {


            itemClickListener.onClick(bottomSheetOption);
        }
    }
}
