/*
 * Callback invoked with a cancelled flag. It records the chosen phone number as an influencer's
 * preferred contact and then has SelectProspectActivity create the prospect.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import com.allafen.mystory.oneday.sales.model.PhoneNumber
import com.allafen.mystory.oneday.sales.model.SherpaContact

internal class SelectPreferredContactInfluencerPhoneOption (private val influencerList: ArrayList<SherpaContact>,
                                                   private val influencer: SherpaContact,
                                                   private val phone: PhoneNumber,
                                                   private val contact: SherpaContact,
                                                   private val activity: SelectProspectActivity
) :  (Boolean) -> Unit {
    override fun invoke(cancelled: Boolean) {
        //remove influencer from list and add him again  with a selected preferred contact
        influencerList.remove(influencer)
        influencer.preferredContact = phone.phoneNumber
        influencerList.add(influencer)
        contact.influencers = influencerList
        activity.createNewProspect(contact)
    }
}
