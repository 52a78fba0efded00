/*
 * Lets the user pick one preferred contact method for a prospect and for each of its influencers
 * that has more than one method. onCreate reads the prospect from the launching intent and
 * collects every person with more than one method. It flattens them into rows: a name header
 * followed by that person's addresses, with the first address marked preferred. The adapter
 * reports a tapped row to updatePreferred, which moves the preferred flag within that person's
 * rows and redraws. configurePreferred copies the flagged addresses back onto the prospect and its
 * influencers, and Done returns the edited prospect as the activity result.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityPreferredContactBinding
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.adapter.PreferredContactAdapter
import com.allafen.mystory.oneday.sales.model.SherpaContact
import com.allafen.mystory.oneday.sales.model.SherpaContactAddress
import com.allafen.mystory.oneday.sales.model.ViewType
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein

class PreferredContactActivity : OneDayBaseActivity(), KodeinAware {

    private val TAG: String = PreferredContactActivity::class.java.simpleName
    var preferredContactAdapter: PreferredContactAdapter? = null
    override val kodein: Kodein by kodein()


    /**
     * People with more than one contact method: the prospect first, then its influencers in list
     * order. Only these get rows and have preferredContact rewritten.
     */
    private val contactsWithMultipleMethods = ArrayList<SherpaContact>()
    /**
     * Flat rows for the adapter, holding a Name row and then that person's address rows for each
     * person. A prospect with two addresses and one influencer with three give 1+2+1+3 = 7 rows.
     */
    private val contactAddressList = ArrayList<SherpaContactAddress>()
    private var contact: SherpaContact? = null
    private var layoutBinding: ActivityPreferredContactBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_preferred_contact)
        layoutBinding?.executePendingBindings()
        // The same extra key is used in the Done handler to send the edited prospect back.
        contact = intent.getSerializableExtra("intent_extra_prospect") as SherpaContact
        contact?.let {
            if (it.getContactMethodCount() > 1) {
                contactsWithMultipleMethods.add(it)
            }
            OneDayLog.d(TAG, "sherpa prospect = ${it.name} contact count = ${it.getContactMethodCount()}")
            //then influencers  with multiple contacts
            it.influencers?.let {
                for (influencer in it) {
                    OneDayLog.d(TAG, "influencer = ${influencer.firstName} , contact count = ${influencer.getContactMethodCount()}")
                    if (influencer.getContactMethodCount() > 1) {
                        contactsWithMultipleMethods.add(influencer)
                    }
                }
            }
        }

        // create prospect name
        for (contact in contactsWithMultipleMethods) {
            // The header row has a null address and carries the person's intgUuid, which groups it
            // with that person's address rows.
            contactAddressList.add(
                SherpaContactAddress(
                    contact.type,
                    contact.intgUuid,
                    contact.name,
                    null,
                    ViewType.Name
                )
            )
            //and the addresses
            val addresses = contact.getAddressesList()
            //set the first one as the preferred address
            addresses.first().isPreferred = true
            contactAddressList.addAll(addresses)
        }
        setupNavigationBar()
        setupRecycler()
    }

    override fun setupNavigationBar() {
        val toolbarView: Toolbar = findViewById(R.id.action_toolbar)
        toolbarView.findViewById<CesTextView>(R.id.titleView).setTextColor(
            ContextCompat.getColor(
                this, R.color.sales_text_gray))
        toolbarView.findViewById<CesTextView>(R.id.titleView).setAllCaps(false)

        toolbarView.findViewById<CesTextView>(R.id.titleView).setText(
            getString(R.string.preferred_contact)
        )
        //right text view
        toolbarView.findViewById<CesTextView>(R.id.right_tv).visibility = View.VISIBLE
        toolbarView.findViewById<CesTextView>(R.id.right_tv).text = getString(R.string.done)
        toolbarView.findViewById<CesTextView>(R.id.right_tv).setTextColor(
            ContextCompat.getColor(this, R.color.sales_text_gray))
        toolbarView.findViewById<CesTextView>(R.id.right_tv).setOnClickListener {
            //send the contact back with the selected preferred contact
            configurePreferred()
            // The activity's own launch intent is reused as the result intent, with its prospect
            // extra replaced by the edited contact.
            intent.putExtra("intent_extra_prospect", contact)

            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        toolbarView?.findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.baseline_close_black_24
            )
        )
        toolbarView?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener {
            onBackPressed()
        }

        toolbarView.findViewById<CesTextView>(R.id.left_tv).visibility = View.GONE
    }

    private fun setupRecycler() {
        // The adapter is built only once over contactAddressList; later calls only redraw, because
        // the list is changed in place.
        if (preferredContactAdapter == null) {
            preferredContactAdapter = PreferredContactAdapter(
                this,
                contactAddressList,
                {
                    OneDayLog.d(TAG, "checked address = $it")
                    updatePreferred(it)
                })
            layoutBinding?.rvPreferredContacts?.adapter = preferredContactAdapter
        } else {
            layoutBinding?.rvPreferredContacts?.adapter?.notifyDataSetChanged()
        }
    }

    private fun updatePreferred(addressToPrefer:SherpaContactAddress) {
        contactAddressList.indexOf(addressToPrefer)
        for (address in contactAddressList) {
            // Only address rows with the tapped row's id are touched. For rows Name, a@x and 555
            // of one person, tapping 555 clears a@x and flags 555, and other people keep their
            // flags.
            if (address.intgUuid == addressToPrefer.intgUuid && address.viewType == ViewType.Address) {
                address.isPreferred = address.address == addressToPrefer.address
            }
        }
        //set the recycler view

        setupRecycler()
        configurePreferred()
    }

    private fun configurePreferred() {
        //set the preferred contact locally
        for (contact in contactsWithMultipleMethods) {
            // Takes the first flagged row with this person's id, which is the address last chosen
            // or the default first one.
            val preferred = contactAddressList.first { it.intgUuid == contact.intgUuid && it.isPreferred }
            contact.preferredContact = preferred.address
            OneDayLog.d(TAG, "preferred for contact = ${contact.name} is = ${contact.preferredContact}")
            // A prospect's choice is copied onto the activity's contact. An influencer's choice is
            // copied onto the entry in the prospect's influencers with the same intgUuid, so the
            // returned prospect holds every choice.
            if (contact.type == "prospect") {
                this.contact?.let {
                    it.preferredContact = contact.preferredContact
                }
            } else if (contact.type == "influencer") {
                //we have the influencer preferred contact
                this.contact?.influencers?.forEach {
                    if (it.intgUuid == preferred.intgUuid) {
                        it.preferredContact = preferred.address
                    }
                    OneDayLog.d(TAG, "preferred contacts for influencer = ${it.preferredContact}")
                }
            }
        }
    }
}
