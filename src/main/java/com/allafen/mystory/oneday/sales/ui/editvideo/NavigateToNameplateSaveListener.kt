/*
 * Receives the two nameplate strings from EditNameplateDialog, logs them, writes them onto the
 * clip and asks the activity's view model to update it.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.ui.dialogs.EditNameplateDialog

class NavigateToNameplateSaveListener(
    private val clip: SalesClips,
    private val activity: EditVideoActivity
) : EditNameplateDialog.SaveListener {
    override fun onSave(primaryText: String, secondaryText: String) {
        OneDayLog.i("Nameplate", "$primaryText $secondaryText")
        clip.namePlatePrimaryText = primaryText
        clip.namePlateSecondaryText = secondaryText
        // If viewModel is null, the clip fields stay changed in memory but no update is requested.
        activity.viewModel?.updateClip(clip, true)
    }
}
