package com.allafen.mystory.oneday.ui.sherpa

import com.allafen.mystory.oneday.model.SherpaContactFlatModel
import com.buildware.widget.indeterm.IndeterminateCheckBox

/**
 * Told by SherpaAdapter when a contact's check box or one of its sub contacts changes.
 */
interface SherpaListener {
    fun checkBoxTapped(checkBox: IndeterminateCheckBox, userModel: SherpaContactFlatModel)
    fun subContactTapped(state: Boolean, subContact: SherpaContactFlatModel)
}
