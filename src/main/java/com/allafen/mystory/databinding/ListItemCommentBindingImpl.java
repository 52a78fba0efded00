/*
 * Binds a comment row. A Comment supplies the initials, name and timestamp, plus an expand link
 * whose text and visibility depend on it. Tapping that link passes the view, the comment and the
 * row position to a CustomItemClickListenerWithPosition. Position and listener are only stored and
 * read at click time, while a new comment or a full rebind (bit 0x8) drives view updates through
 * the 0xc mask. Setters set bits, executeBindings snapshots and clears them under the lock, and
 * the first pass attaches the link's click callback.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class ListItemCommentBindingImpl extends ListItemCommentBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with ids but no expressions take slots 5 to 7, after bound slots 0 to 4; the array
        // size 8 passed to mapBindings covers them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_image_contact, 5);
        sViewsWithIds.put(R.id.iv_photo, 6);
        sViewsWithIds.put(R.id.tv_comment, 7);
    }

    public ListItemCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListItemCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.clCommentItem.setTag(null);
        this.tvContactInitials.setTag(null);
        this.tvContactName.setTag(null);
        this.tvExpand.setTag(null);
        this.tvTimestamp.setTag(null);
        setRootTag(root);
        // listeners
        mCallback86 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Here the full-rebind bit is 0x8, since the three variables take bits 0x1, 0x2
                // and 0x4.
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

    /**
     * Id 53 goes to position, 20 to the listener and 10 to the comment; other ids return false.
     * Position is cast to int, so a null value for id 53 throws on unboxing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (53 == variableId) {
            setPosition((int) variable);
        }
        else if (20 == variableId) {
            setCustomItemClickListener((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition) variable);
        }
        else if (10 == variableId) {
            setComment((com.allafen.mystory.oneday.sales.model.Comment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is outside the 0xc mask, so no view changes; the position is read only when the link
     * is tapped.
     */
    public void setPosition(int position) {
        this.mPosition = position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is likewise outside the 0xc mask; the listener is read only at click time.
     */
    public void setCustomItemClickListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition CustomItemClickListener) {
        this.mCustomItemClickListener = CustomItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    /**
     * Bit 0x4 lies in the 0xc mask, so texts and link visibility update on the next pass.
     */
    public void setComment(@Nullable com.allafen.mystory.oneday.sales.model.Comment Comment) {
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    /**
     * Copies and clears the bits under the lock, so a setter during binding leaves its bit for the
     * next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int mPosition = this.mPosition;
        int commentEnableExpandViewGONEViewVISIBLE3 = 0;
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition mCustomItemClickListener = this.mCustomItemClickListener;
        com.allafen.mystory.oneday.sales.model.Comment mComment = this.mComment;
        java.lang.String initials = null;
        java.lang.String commentExpandText = null;
        java.lang.String commentGetName = null;
        java.lang.String time = null;
        boolean commentEnableExpand = false;

        // Mask 0xc means a new comment (0x4) or a full rebind (0x8). A null comment leaves all
        // texts null and enableExpand false, so the link is hidden.
        if ((dirtyFlags & 0xcL) != 0) {



                if (mComment != null) {
                    // read comment.expandText
                    commentExpandText = mComment.getExpandText();
                    // read comment.enableExpand
                    commentEnableExpand = mComment.enableExpand();
                    // read comment.getName()
                    commentGetName = mComment.getName();
                    // read comment.firstNameInitial
                    initials = mComment.getFirstNameInitial();
                    // read comment.time
                    time = mComment.getTime();
                }
            // Records in the local flag copy which branch applies: 0x20 when expand is enabled,
            // 0x10 otherwise.
            if((dirtyFlags & 0xcL) != 0) {
                if(commentEnableExpand) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read comment.enableExpand ? View.VISIBLE : View.GONE
                commentEnableExpandViewGONEViewVISIBLE3 = ((commentEnableExpand) ? (0x0) : (0x8));
        }
        // Example: if enableExpand returns true, tvExpand is VISIBLE (0) and shows
        // getExpandText(). If it returns false, tvExpand is GONE (8) and takes no layout space.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactInitials, initials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactName, commentGetName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvExpand, commentExpandText);
            this.tvExpand.setVisibility(commentEnableExpandViewGONEViewVISIBLE3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimestamp, time);
        }
        // Only a full rebind attaches the link's click callback, which then stays for the life of
        // the binding.
        if ((dirtyFlags & 0x8L) != 0) {

            this.tvExpand.setOnClickListener(mCallback86);
        }
    }
    // callback impls
    @SuppressWarnings("unused")
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // mPosition
        int mPosition = this.mPosition;
        // mCustomItemClickListener != null
        boolean mCustomItemClickListenerJavaLangObjectNull = false;
        // mComment
        com.allafen.mystory.oneday.sales.model.Comment mComment = this.mComment;
        // mCustomItemClickListener
        com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition mCustomItemClickListener = this.mCustomItemClickListener;



        // Position and comment are read at click time into locals; with no listener set, the tap
        // is ignored.
        mCustomItemClickListenerJavaLangObjectNull = (mCustomItemClickListener) != (null);
        if (mCustomItemClickListenerJavaLangObjectNull) {





            // Passes the view, the current comment (possibly null) and the position, which is 0 if
            // it was never set.
            mCustomItemClickListener.onClick(callbackArg_0, mComment, mPosition);
        }
    }
    // Listener Stubs
    private final View.OnClickListener mCallback86;

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): customItemClickListener
        flag 2 (0x4L): comment
        flag 3 (0x8L): null
        flag 4 (0x10L): comment.enableExpand ? View.VISIBLE : View.GONE
        flag 5 (0x20L): comment.enableExpand ? View.VISIBLE : View.GONE
    flag mapping end*/
}
