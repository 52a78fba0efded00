/*
 * Binds the notification-settings views to a NotificationSettingsViewModel. The constructor maps
 * fifteen slots, passes them to ActivityNotificationSettingsBinding, clears the mapping tags and
 * invalidates everything. Setting the view model marks bit 0x1 and requests a rebind.
 * executeBindings then reads four booleans, sets the checked state of the pause-all switch and of
 * three checkboxes, and enables those checkboxes only while pause-all is off. The checked-change
 * listener setter only stores the field.
 */
package com.allafen.mystory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allafen.mystory.R;

public class ActivityNotificationSettingsBindingImpl extends ActivityNotificationSettingsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_pause_all_notification, 6);
        sViewsWithIds.put(R.id.tv_pause_all_notification_desc, 7);
        sViewsWithIds.put(R.id.view, 8);
        sViewsWithIds.put(R.id.tv_email, 9);
        sViewsWithIds.put(R.id.tv_email_desc, 10);
        sViewsWithIds.put(R.id.tv_video, 11);
        sViewsWithIds.put(R.id.tv_video_desc, 12);
        sViewsWithIds.put(R.id.tv_comment, 13);
        sViewsWithIds.put(R.id.tv_comment_desc, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Maps the hierarchy into 15 slots (0 to 14) for the private constructor.
     */
    public ActivityNotificationSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityNotificationSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, so onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[13]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[14]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[9]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[10]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[6]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[7]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[11]
            , (com.allafen.mystory.oneday.util.custom_view.CesTextView) bindings[12]
            , (android.view.View) bindings[8]
            );
        // Clears the mapping tags only on tagged views; the id-located views in slots 6 to 14 are
        // not touched.
        this.appBarSettings.setTag(null);
        this.checkboxComment.setTag(null);
        this.checkboxEmail.setTag(null);
        this.checkboxVideo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switchPauseAll.setTag(null);
        setRootTag(root);
        // Ensures a first binding pass runs even before a view model is set.
        invalidateAll();
    }

    /**
     * Sets exactly 0x4, replacing the initial all-ones value. Because 0x4 passes the 0x5 check,
     * the next pass rebinds every checked state.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
     * Accepts variable ids 52 and 7 and returns false for any other id. A value of the wrong type
     * for a matching id fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (52 == variableId) {
            setNotificationViewModel((com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettingsViewModel) variable);
        }
        else if (7 == variableId) {
            setCheckedChangeListener((com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks bit 0x1, notifies observers of property 52 and schedules a rebind.
     */
    public void setNotificationViewModel(@Nullable com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettingsViewModel NotificationViewModel) {
        this.mNotificationViewModel = NotificationViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    /**
     * Only stores the listener. It sets no dirty bit, sends no notification and requests no
     * rebind, so it leaves hasPendingBindings unchanged.
     */
    public void setCheckedChangeListener(@Nullable com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener CheckedChangeListener) {
        this.mCheckedChangeListener = CheckedChangeListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and clears the flags under the lock, so changes made during binding set bits for the
     * next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettingsViewModel notificationViewModel = mNotificationViewModel;
        boolean notificationViewModelIsCommentChecked = false;
        boolean androidDatabindingSelectedEmpty0 = false;
        boolean notificationViewModelIsPauseAll = false;
        boolean notificationViewModelIsEmailChecked = false;
        boolean notificationViewModelIsPlayChecked = false;

        // Derives the enabled state as the inverse of pause-all. For example, if isPauseAll is
        // true, androidDatabindingSelectedEmpty0 becomes false and all three checkboxes are
        // disabled.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null view model all four values stay false, which leaves the switch off
                // and the checkboxes unchecked but enabled.
                if (notificationViewModel != null) {
                    // read notificationViewModel.isPauseAll
                    notificationViewModelIsPauseAll = notificationViewModel.isPauseAll();
                    // read notificationViewModel.isCommentChecked
                    notificationViewModelIsCommentChecked = notificationViewModel.isCommentChecked();
                    // read notificationViewModel.isEmailChecked
                    notificationViewModelIsEmailChecked = notificationViewModel.isEmailChecked();
                    // read notificationViewModel.isPlayChecked
                    notificationViewModelIsPlayChecked = notificationViewModel.isPlayChecked();
                }


                // read !notificationViewModel.isPauseAll
                androidDatabindingSelectedEmpty0 = !notificationViewModelIsPauseAll;
        }
        // The checked states are applied even while the checkboxes are disabled, so they keep
        // showing their stored values. CompoundButtonBindingAdapter.setChecked changes the button
        // only when its current state differs.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkboxComment, notificationViewModelIsCommentChecked);
            this.checkboxComment.setEnabled(androidDatabindingSelectedEmpty0);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkboxEmail, notificationViewModelIsEmailChecked);
            this.checkboxEmail.setEnabled(androidDatabindingSelectedEmpty0);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkboxVideo, notificationViewModelIsPlayChecked);
            this.checkboxVideo.setEnabled(androidDatabindingSelectedEmpty0);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchPauseAll, notificationViewModelIsPauseAll);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): notificationViewModel
        flag 1 (0x2L): checkedChangeListener
        flag 2 (0x4L): null
    flag mapping end*/
}
