/*
 * Binds one selectable video-type tile. When a CustomSelectVideoType is set, its icon,
 * description, title and title colour are pushed into the row's views. A tap on the
 * layoutSelectVideoType view is passed, with the item and its position, to a
 * CustomItemClickListenerWithPosition. Each setter stores its value, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the instance lock and
 * redraws only what they call for. Position and listener are never drawn; the click callback reads
 * them at tap time, so changing them needs no redraw.
 */
package com.allafen.mystory.databinding;

import com.allafen.mystory.R;
import com.allafen.mystory.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

/**
 * Shows a video type tile; a tap reports the tile and its position.
 */
@SuppressWarnings("unchecked")
public class ListItemSelectVideoTypeBindingImpl extends ListItemSelectVideoTypeBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression get their array slot here, so mapBindings
     * can still place them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // img_next has no expression, so it is found by id and stored in slot 5 of the six-slot
        // array.
        sViewsWithIds.put(R.id.img_next, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback131;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ListItemSelectVideoTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the inflated tree once and fills six slots: slot 0 is the root FrameLayout, slot 5
        // comes from sViewsWithIds, and the rest come from the views' binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemSelectVideoTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the binding tags that mapBindings just read, since the views have now been found.
        this.imgResident.setTag(null);
        this.layoutSelectVideoType.setTag(null);
        this.mboundView0.setTag(null);
        this.txtDiscription.setTag(null);
        this.txtResident.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // listeners
        mCallback131 = new com.allafen.mystory.generated.callback.OnClickListener(this, 131);
        // Runs after mCallback131 exists, because the first pass is driven by bit 0x8 and attaches
        // that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: bit 0x8 alone forces both blocks of executeBindings to
                // run, because both masks 0x9 and 0x8 contain it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed, including a bit set after the last pass
            // began.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.selectVideoType == variableId) {
            setSelectVideoType((com.allafen.mystory.oneday.sales.model.response.CustomSelectVideoType) variable);
        }
        else if (BR.position == variableId) {
            // The (int) cast unboxes, so the value must be a non-null Integer; null throws
            // NullPointerException and any other type throws ClassCastException.
            setPosition((int) variable);
        }
        else if (BR.customItemClickListenerWithPos == variableId) {
            setCustomItemClickListenerWithPos((com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition) variable);
        }
        else {
            // False tells the caller that this binding has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    public void setSelectVideoType(@Nullable com.allafen.mystory.oneday.sales.model.response.CustomSelectVideoType SelectVideoType) {
        this.mSelectVideoType = SelectVideoType;
        synchronized(this) {
            // Bit 0x1 is the only variable bit that executeBindings tests, through mask 0x9.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.selectVideoType);
        super.requestRebind();
    }

    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            // No block of executeBindings tests bit 0x2. For example, setPosition(3) schedules a
            // pass that redraws nothing, and only the next tap sees the 3.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    public void setCustomItemClickListenerWithPos(@Nullable com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition CustomItemClickListenerWithPos) {
        this.mCustomItemClickListenerWithPos = CustomItemClickListenerWithPos;
        synchronized(this) {
            // Like position, bit 0x4 triggers no redraw; the listener is used only when a tap
            // arrives.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.customItemClickListenerWithPos);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so no observable field can report a change and this always
        // returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen together under the lock, so a setter that runs during
            // the pass sets its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.model.response.CustomSelectVideoType selectVideoType = mSelectVideoType;

        // 0x9 matches a new selectVideoType (0x1) or a full rebind (0x8).
        if ((dirtyFlags & 0x9L) != 0) {
            java.lang.String selectVideoTypeTitle = null;
            java.lang.String selectVideoTypeDescription = null;
            int selectVideoTypeColorCode = 0;
            android.graphics.drawable.Drawable selectVideoTypeIconImage = null;
            // With a null item the views get null text, a null drawable and colour 0, which as an
            // ARGB int is fully transparent.
            if (selectVideoType != null) {
                // read selectVideoType.title
                selectVideoTypeTitle = selectVideoType.getTitle();
                // read selectVideoType.description
                selectVideoTypeDescription = selectVideoType.getDescription();
                // read selectVideoType.colorCode
                selectVideoTypeColorCode = selectVideoType.getColorCode();
                // read selectVideoType.iconImage
                selectVideoTypeIconImage = selectVideoType.getIconImage();
            }
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgResident, selectVideoTypeIconImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDiscription, selectVideoTypeDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtResident, selectVideoTypeTitle);
            this.txtResident.setTextColor(selectVideoTypeColorCode);
        }
        // The callback object never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.layoutSelectVideoType.setOnClickListener(mCallback131);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // 131 is the id given to mCallback131 in the constructor.
            case 131: {
                // selectVideoType
                com.allafen.mystory.oneday.sales.model.response.CustomSelectVideoType selectVideoType = mSelectVideoType;
                // position
                int position = mPosition;
                // customItemClickListenerWithPos
                com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition customItemClickListenerWithPos = mCustomItemClickListenerWithPos;
                boolean customItemClickListenerWithPosJavaLangObjectNull = false;
                // The item, position and listener are read at tap time, so the latest values are
                // used; with no listener set, the tap is dropped.
                customItemClickListenerWithPosJavaLangObjectNull = (customItemClickListenerWithPos) != (null);
                if (customItemClickListenerWithPosJavaLangObjectNull) {
                    customItemClickListenerWithPos.onClick(callbackArg_0, selectVideoType, position);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selectVideoType
        flag 1 (0x2L): position
        flag 2 (0x4L): customItemClickListenerWithPos
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
