/*
 * Binds the side-menu layout's views to a MenuViewModel and to one CustomClickListener. The
 * constructor maps the inflated hierarchy into a 20-slot array and hands the views to the
 * ActivityMenuBinding superclass. It then creates fifteen click callbacks, each carrying an id
 * from 1 to 15, and every one routes back through _internalCallbackOnClick. Setters record changes
 * as bits in mDirtyFlags and request a rebind; executeBindings later takes and clears those bits,
 * copies the view model's strings into the text views and, on a full invalidation, attaches the
 * callbacks. The click listener is not pushed into the views; it is read at the moment of each
 * click.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

/**
 * Implements the callback Listener interface so that each click callback can call
 * _internalCallbackOnClick with its own id.
 */
public class ActivityMenuBindingImpl extends ActivityMenuBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so null is passed to mapBindings for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views located by resource id rather than by binding tag, each mapped to its slot in the
     * bindings array. Slots 17, 18 and 19 sit above the tagged views, which fill slots 0 to 16, so
     * together they use all 20 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivUserImage, 17);
        sViewsWithIds.put(R.id.cl_content, 18);
        sViewsWithIds.put(R.id.menu_divider, 19);
    }
    /**
     * Each callback field is built once in the constructor with a fixed id, and the number in the
     * name minus 91 gives that id. For example, mCallback104 carries 13 and is attached to
     * tvSignOut.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback104;
    @Nullable
    private final android.view.View.OnClickListener mCallback102;
    @Nullable
    private final android.view.View.OnClickListener mCallback100;
    @Nullable
    private final android.view.View.OnClickListener mCallback99;
    @Nullable
    private final android.view.View.OnClickListener mCallback96;
    @Nullable
    private final android.view.View.OnClickListener mCallback94;
    @Nullable
    private final android.view.View.OnClickListener mCallback92;
    @Nullable
    private final android.view.View.OnClickListener mCallback105;
    @Nullable
    private final android.view.View.OnClickListener mCallback103;
    @Nullable
    private final android.view.View.OnClickListener mCallback98;
    @Nullable
    private final android.view.View.OnClickListener mCallback101;
    @Nullable
    private final android.view.View.OnClickListener mCallback97;
    @Nullable
    private final android.view.View.OnClickListener mCallback95;
    @Nullable
    private final android.view.View.OnClickListener mCallback93;
    @Nullable
    private final android.view.View.OnClickListener mCallback106;

    /**
     * mapBindings walks the root view and fills a 20-element array, which the private constructor
     * below then unpacks.
     */
    public ActivityMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false. The cast arguments follow the superclass
        // constructor's parameter order, not the slot order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.ImageView) bindings[2]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[5]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[12]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[9]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[10]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[16]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[8]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[13]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[11]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[15]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[14]
            );
        // Clears the tags that mapBindings used to find these views. The three views found by id
        // in sViewsWithIds are not in this list.
        this.clAccount.setTag(null);
        this.ivClose.setTag(null);
        this.layout.setTag(null);
        this.tvAccountName.setTag(null);
        this.tvAccountUsername.setTag(null);
        this.tvCommunity.setTag(null);
        this.tvContactSupport.setTag(null);
        this.tvInitialUser.setTag(null);
        this.tvMyCompany.setTag(null);
        this.tvNotificationSettings.setTag(null);
        this.tvPrivacy.setTag(null);
        this.tvProspect.setTag(null);
        this.tvResidents.setTag(null);
        this.tvSignOut.setTag(null);
        this.tvSupport.setTag(null);
        this.tvTerms.setTag(null);
        this.tvVersionName.setTag(null);
        // Stores this binding on the root view, so a later lookup on that view returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback106 = new com.allafen.mystory.generated.callback.OnClickListener(this, 15);
        mCallback104 = new com.allafen.mystory.generated.callback.OnClickListener(this, 13);
        mCallback102 = new com.allafen.mystory.generated.callback.OnClickListener(this, 11);
        mCallback100 = new com.allafen.mystory.generated.callback.OnClickListener(this, 9);
        mCallback99 = new com.allafen.mystory.generated.callback.OnClickListener(this, 8);
        mCallback96 = new com.allafen.mystory.generated.callback.OnClickListener(this, 5);
        mCallback94 = new com.allafen.mystory.generated.callback.OnClickListener(this, 3);
        mCallback92 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback105 = new com.allafen.mystory.generated.callback.OnClickListener(this, 14);
        mCallback103 = new com.allafen.mystory.generated.callback.OnClickListener(this, 12);
        mCallback98 = new com.allafen.mystory.generated.callback.OnClickListener(this, 7);
        mCallback101 = new com.allafen.mystory.generated.callback.OnClickListener(this, 10);
        mCallback97 = new com.allafen.mystory.generated.callback.OnClickListener(this, 6);
        mCallback95 = new com.allafen.mystory.generated.callback.OnClickListener(this, 4);
        mCallback93 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        // Forces a first pass that attaches the listeners and fills the texts, even if no variable
        // is ever set.
        invalidateAll();
    }

    /**
     * Replaces the bits with exactly 0x4, including the initial all-ones value. Because 0x4 passes
     * both the 0x4 and the 0x5 checks in executeBindings, the next pass does everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set. This includes the 0x2 bit from setClickListener, even
     * though executeBindings has no block keyed on it.
     */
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
     * Routes by numeric variable id and returns false for any other id, so a caller can tell that
     * the variable is not part of this layout. A value of the wrong type for a matching id fails
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (46 == variableId) {
            setMenuViewModel((com.allafen.mystory.oneday.sales.ui.menu.MenuViewModel) variable);
        }
        else if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, notifies observers of property 46 and requests a rebind. Several setter calls
     * before the rebind runs are merged into one executeBindings pass.
     */
    public void setMenuViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.menu.MenuViewModel MenuViewModel) {
        this.mMenuViewModel = MenuViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, but executeBindings never copies the listener into views, because the
     * callbacks read mClickListener when a click happens. A new listener therefore takes effect on
     * the very next click.
     */
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Always false, since no observable fields are registered (the local field count is 0).
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and clears the flags under the lock, so a setter that runs during binding sets fresh
     * bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep a single view model and listener for the whole pass, even if a setter
        // replaces them meanwhile.
        com.allafen.mystory.oneday.sales.ui.menu.MenuViewModel menuViewModel = mMenuViewModel;
        com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
        java.lang.String menuViewModelChannelListCount = null;
        java.lang.String menuViewModelInitials = null;
        java.lang.String menuViewModelResidentsListCount = null;
        java.lang.String menuViewModelName = null;
        java.lang.String menuViewModelMyCompanyCount = null;
        java.lang.String menuViewModelUserName = null;
        java.lang.String menuViewModelCommunityName = null;
        java.lang.String menuViewModelVersion = null;

        // The mask 0x5 matches either a new view model (0x1) or a full invalidation (0x4). For
        // example, after only setMenuViewModel the flags are 0x1: 0x1 & 0x5 = 1, so the texts
        // refresh, while 0x1 & 0x4 = 0, so the listeners are not reattached.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null view model all eight strings stay null, and every bound text view
                // receives null.
                if (menuViewModel != null) {
                    // read menuViewModel.channelListCount
                    menuViewModelChannelListCount = menuViewModel.getChannelListCount();
                    // read menuViewModel.initials
                    menuViewModelInitials = menuViewModel.getInitials();
                    // read menuViewModel.residentsListCount
                    menuViewModelResidentsListCount = menuViewModel.getResidentsListCount();
                    // read menuViewModel.name
                    menuViewModelName = menuViewModel.getName();
                    // read menuViewModel.myCompanyCount
                    menuViewModelMyCompanyCount = menuViewModel.getMyCompanyCount();
                    // read menuViewModel.userName
                    menuViewModelUserName = menuViewModel.getUserName();
                    // read menuViewModel.communityName
                    menuViewModelCommunityName = menuViewModel.getCommunityName();
                    // read menuViewModel.version
                    menuViewModelVersion = menuViewModel.getVersion();
                }
        }
        // Runs only on a full invalidation. The callback fields are final and never change, so
        // attaching them once is enough.
        if ((dirtyFlags & 0x4L) != 0) {

            this.clAccount.setOnClickListener(mCallback93);
            this.ivClose.setOnClickListener(mCallback94);
            this.layout.setOnClickListener(mCallback92);
            this.tvAccountName.setOnClickListener(mCallback95);
            this.tvAccountUsername.setOnClickListener(mCallback96);
            this.tvCommunity.setOnClickListener(mCallback97);
            this.tvContactSupport.setOnClickListener(mCallback103);
            this.tvMyCompany.setOnClickListener(mCallback100);
            this.tvNotificationSettings.setOnClickListener(mCallback101);
            this.tvPrivacy.setOnClickListener(mCallback106);
            this.tvProspect.setOnClickListener(mCallback98);
            this.tvResidents.setOnClickListener(mCallback99);
            this.tvSignOut.setOnClickListener(mCallback104);
            this.tvSupport.setOnClickListener(mCallback102);
            this.tvTerms.setOnClickListener(mCallback105);
        }
        // Uses the same mask as the read block, so texts are set only from values read in this
        // pass. Note the pairings: channelListCount goes to tvProspect and initials goes to
        // tvInitialUser.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccountName, menuViewModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccountUsername, menuViewModelUserName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommunity, menuViewModelCommunityName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInitialUser, menuViewModelInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMyCompany, menuViewModelMyCompanyCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProspect, menuViewModelChannelListCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvResidents, menuViewModelResidentsListCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVersionName, menuViewModelVersion);
        }
    }
    /**
     * All fifteen ids take the same path and forward the clicked view to the current listener. The
     * id itself is not passed on, so the listener must tell the views apart by the view argument.
     * Any other id does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch (sourceId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                // localize variables for thread safety
                // clickListener
                com.allafen.mystory.oneday.util.CustomClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;

                clickListenerJavaLangObjectNull = (clickListener) != (null);
                // With no listener set, the click is silently ignored.
                if (clickListenerJavaLangObjectNull) {

                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }



    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuViewModel
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
