/*
 * Binds a share screen layout: it shows a video item's title, a "Video by" author line and its
 * external share URL in three text views, and it routes clicks on the close icon and the post
 * button to one click listener. Each setter stores its variable, sets a bit in mDirtyFlags under
 * the instance lock and requests a rebind. executeBindings later reads and clears those bits and
 * updates only the views whose bits are set. The two click wrappers are built once in the
 * constructor and attached on the first full pass, and they look up the current listener only when
 * a click happens.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

/**
 * Implements the callback listener interface so the two OnClickListener wrappers can hand each
 * click back here, tagged with a source id.
 */
public class ActivityLinkedinShareBindingImpl extends ActivityLinkedinShareBinding implements com.allafen.mystory.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slot in the bindings array: slots 6 to 10 are found by id, while
        // slots 0 to 5 are the views the layout tags for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_tool, 6);
        sViewsWithIds.put(R.id.et_post, 7);
        sViewsWithIds.put(R.id.cl_info, 8);
        sViewsWithIds.put(R.id.cv_img, 9);
        sViewsWithIds.put(R.id.iv_thumbnail, 10);
    }
    /**
     * Bit set of pending work: 0x1 means the model changed, 0x4 means the click listener changed
     * and 0x8 means everything, as set by invalidateAll. It starts as all ones, so
     * hasPendingBindings reports true even before the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Carries source id 1 and is attached to ivCross; mCallback44 carries source id 2 and is
     * attached to btnPost.
     */
    private final android.view.View.OnClickListener mCallback43;
    private final android.view.View.OnClickListener mCallback44;

    public ActivityLinkedinShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds the 11 views in slots 0 to 10 under root and passes them to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityLinkedinShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (com.allafen.mystory.oneday.util.custom_view.CesEditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[3]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[4]
            );
        // Clears the tags the layout used to mark these views for lookup, now that the views are
        // held in fields.
        this.btnPost.setTag(null);
        this.ivCross.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFirst.setTag(null);
        this.tvSecond.setTag(null);
        this.tvThird.setTag(null);
        setRootTag(root);
        // listeners
        mCallback43 = new com.allafen.mystory.generated.callback.OnClickListener(this, 1);
        mCallback44 = new com.allafen.mystory.generated.callback.OnClickListener(this, 2);
        // Schedules the first full bind, which sets the texts and attaches both click wrappers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them, because 0x8 alone already makes
                // executeBindings redo every block.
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
        // Returns false for ids this layout does not declare. A value of the wrong type for a
        // known id fails the cast with ClassCastException.
        boolean variableSet = true;
        if (47 == variableId) {
            setModel((com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem) variable);
        }
        else if (64 == variableId) {
            setSocialUser((com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser) variable);
        }
        else if (8 == variableId) {
            setClickListener((com.allafen.mystory.oneday.util.CustomClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 makes executeBindings reread the model's four strings and reset the three
            // text views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    public void setSocialUser(@NonNull com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser socialUser) {
        this.mSocialUser = socialUser;
    }
    @Override
    public void setClickListener(@Nullable com.allafen.mystory.oneday.util.CustomClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // No block in executeBindings tests 0x4. The click wrappers read mClickListener at
            // click time, so a new listener takes effect on the next click without reattaching
            // anything.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setter running during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelCreatedFirstname = null;
        java.lang.String modelExternalShareUrl = null;
        java.lang.String modelCreatedLastname = null;
        java.lang.String modelTitle = null;
        com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem Model = mModel;
        java.lang.String modelTitleJavaLangStringVideoByJavaLangStringModelCreatedFirstnameJavaLangString = null;
        com.allafen.mystory.oneday.util.CustomClickListener ClickListener = mClickListener;

        // 0x9 is the model bit (0x1) or the full-rebind bit (0x8).
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null model all four strings stay null.
                if (Model != null) {
                    // read model.externalShareUrl
                    modelExternalShareUrl = Model.getExternalShareUrl();
                    // read model.createdLastname
                    modelCreatedLastname = Model.getCreatedLastname();
                    // read model.Title
                    modelTitle = Model.getTitle();
                    // read model.createdFirstname
                    modelCreatedFirstname = Model.getCreatedFirstname();
                }


                // read ("Video by ") + (model.createdFirstname) + " " + (model.createdLastname)
                modelTitleJavaLangStringVideoByJavaLangStringModelCreatedFirstnameJavaLangString = ("Video by ") + (modelCreatedFirstname) + " " + modelCreatedLastname;
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on a full rebind, since the wrappers never change after construction.
            this.btnPost.setOnClickListener(mCallback44);
            this.ivCross.setOnClickListener(mCallback43);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFirst, modelTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecond, modelTitleJavaLangStringVideoByJavaLangStringModelCreatedFirstnameJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvThird, modelExternalShareUrl);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read once so that the null check and the call both use the same listener.
        com.allafen.mystory.oneday.util.CustomClickListener ClickListener = mClickListener;
        // ClickListener != null
        boolean ClickListenerJavaLangObjectNull = false;



        // Source 1 is the ivCross click and source 2 is the btnPost click. Both go to the same
        // onClick, and the listener can tell them apart by the view passed in. With no listener
        // set, the click is ignored.
        switch(sourceId) {
            case 1: {
                ClickListenerJavaLangObjectNull = (ClickListener) != (null);
                if (ClickListenerJavaLangObjectNull) {





                    ClickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                ClickListenerJavaLangObjectNull = (ClickListener) != (null);
                if (ClickListenerJavaLangObjectNull) {





                    ClickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
