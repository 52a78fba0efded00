/*
 * Drives the prospect profile's recipients tab through three flows: importing a contact from a
 * fake Contacts provider after the consent and the READ_CONTACTS grant, ticking a CRM contact in a
 * bottom sheet for a prospect created by a direct HTTP call, and renaming an existing contact.
 * Every flow enters through recipientsOf, which turns the profile to its second page and waits for
 * the view model to report that contact details are loaded. Child screens are launched from the
 * intent the profile started, and their result code and intent are handed back through the
 * shadow's receiveResult. Outcomes are read from the server state's access entries and from the
 * rows shown.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.openProspect
import com.allafen.mystory.oneday.sales.rowWith
import com.allafen.mystory.oneday.sales.tapExactly
import com.allafen.mystory.oneday.sales.texts
import com.allafen.mystory.oneday.sales.ui.createvideo.SelectMultipleContactActivity
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.util.ContactHelper
import com.allafen.mystory.stubs.server.Http
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** On a prospect's recipients tab the sales user adds a contact from the phone book (after the consent), and edits a contact's name. */
class ContactsPhoneBookTest : SalesJobTest() {

    /**
     * Channel uuid that onServer filters on; the phone-book and rename flows open the prospect
     * whose access entries carry it.
     */
    private val peter = "5b0e9c1e-1111-4a7b-9d1e-000000000101"

    /** The device's contacts (the Contacts provider): Rosa Diaz with a mobile number. */
    class PhoneBook : ContentProvider() {
        /**
         * Returning true marks the provider as created.
         */
        override fun onCreate() = true
        /**
         * Ignores the uri, selection, arguments and sort order and always returns one row, filling
         * each requested column by name: for a projection of MIMETYPE, CONTACT_ID and one number
         * column, the row is the phone item type, "41" and the number string, and every column not
         * matched also gets that number.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                addRow(projection!!.map {
                    when (it) {
                        ContactsContract.Data.MIMETYPE -> ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                        ContactsContract.Data.CONTACT_ID -> "41"
                        ContactsContract.Data.DISPLAY_NAME -> "Rosa Diaz"
                        else -> "(217) 555-0177"
                    }
                }.toTypedArray())
            }
        /**
         * getType and insert give null and delete and update report zero rows, so the provider
         * only answers queries.
         */
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * Page index 1 is the recipients tab. ViewModelProvider on the activity returns the instance
     * the screen already holds, so waiting on its flag lets the contacts load before any tap.
     */
    private fun recipientsOf(name: String): ProspectProfileActivity {
        val profile = openProspect(name)
        profile.findViewById<ViewPager>(R.id.viewpager_prospect_profile).currentItem = 1
        val model = ViewModelProvider(profile)[ProspectProfileViewModel::class.java]
        waitUntil { model.contactDetailsUpdated }
        return profile
    }

    /**
     * Gives the first access entry matching both the channel and the username, or null, so it
     * serves both as a wait condition and as the entry whose fields are read.
     */
    private fun onServer(username: String) = server.state.access.firstOrNull { Http.str(it, "channelUuid") == peter && Http.str(it, "username") == username }

    @Test
    fun salesUserAddsAContactFromThePhoneBook() {
        // Empties the contact list held by ContactHelper so this test starts from an empty list.
        ContactHelper.contacts.clear()
        // Registers PhoneBook under the Contacts authority, so the app's contact queries reach it.
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        val profile = recipientsOf("Peter Parsons")
        profile.findViewById<View>(R.id.btn_add_contact).performClick()
        tapExactly(profile.getString(R.string.add_new_contact_from_phone))
        val request = shadowOf(profile).nextStartedActivityForResult
        val book = launch(SelectMultipleContactActivity::class.java, request.intent)

        // the consent, then the system's permission request
        tapExactly(book.getString(R.string.agree))
        // The consent tap comes first; the assertion requires exactly one permission,
        // READ_CONTACTS, to have been requested.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(book).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Granting through the shadow application does not call the activity back, so the grant is
        // delivered to onRequestPermissionsResult directly.
        book.onRequestPermissionsResult(10011, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_GRANTED))

        val list = book.findViewById<RecyclerView>(R.id.rv_multiple_contacts)
        // Needs both the provider's single row and a bound holder at position 0 before that row's
        // select button can be clicked.
        waitUntil { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_select).performClick()
        idle()
        book.findViewById<View>(R.id.right_tv).performClick()
        waitUntil { book.isFinishing }
        shadowOf(profile).receiveResult(request.intent, shadowOf(book).resultCode, shadowOf(book).resultIntent)

        // the phone book's number as the app formats it
        waitUntil { onServer("+1 217-555-0177") != null }
        assertEquals("Rosa", Http.str(onServer("+1 217-555-0177"), "firstname"))
        rowWith(profile, R.id.rv_contacts_list, "Rosa Diaz")
    }

    /** [path] on the stand-in, as the sales seed user. */
    private fun post(path: String, body: String): String {
        // Sends a POST with a JSON body, sets the Token header only when a token is given and
        // returns the response body as text; reading the input stream throws on an error status,
        // which fails the test.
        fun call(path: String, body: String, token: String?): String {
            val c = java.net.URL("${server.baseUrl}/$path").openConnection() as java.net.HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            token?.let { c.setRequestProperty("Token", it) }
            c.outputStream.use { it.write(body.toByteArray()) }
            return c.inputStream.bufferedReader().readText()
        }
        // Every post first signs in as the sales seed user without a token, takes idToken from the
        // JSON reply, then repeats the call with it.
        val token = com.google.gson.JsonParser.parseString(call("stub/cognito/signIn", """{"username":"$SALES_USER","password":"$SALES_PASSWORD"}""", null)).asJsonObject.get("idToken").asString
        return call(path, body, token)
    }

    /** A Sherpa prospect (Helen Rivera, added from the CRM with her son's mobile earlier): her CRM contacts offer her own email. */
    @Test
    fun salesUserAddsAContactFromTheCrm() {
        post("product/sl/createCrmProspect", """{"prospectFirstname":"Helen","prospectLastname":"Rivera","prospectAddress":"+15555550141",
            "intgUuid":"sherpa-9001","intgEntity":"prospect","intgVendor":"sherpa","channelPayload":{"communityUuid":"$MAPLE_GROVE","type":"sales"}}""")
        // The new channel's uuid is read from the last channel in the server state, so the create
        // call must be the latest to add one.
        val helen = Http.str(server.state.channels.last(), "channelUuid")
        val profile = recipientsOf("Helen Rivera")
        profile.findViewById<View>(R.id.btn_add_contact).performClick()
        tapExactly(profile.getString(R.string.add_from_crm))
        waitUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true && "helen.rivera@prospect.example" in org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView.texts() }
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView
        val email = find(sheet) { it is android.widget.TextView && it.text.toString() == "helen.rivera@prospect.example" }!!
        // Walks up from the email's text view through its parents until one holds a checkbox, so
        // the box clicked is the one on the email's own row.
        generateSequence(email) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.checkbox) }.performClick()
        sheet.findViewById<View>(R.id.btn_ok_bottom_sheet).performClick()
        waitUntil { server.state.access.any { Http.str(it, "channelUuid") == helen && Http.str(it, "username") == "helen.rivera@prospect.example" } }
    }

    @Test
    fun salesUserRenamesAContact() {
        val profile = recipientsOf("Peter Parsons")
        rowWith(profile, R.id.rv_contacts_list, "Lisa Parsons").performClick()
        val request = shadowOf(profile).nextStartedActivityForResult
        val edit = launch(EditContactActivity::class.java, request.intent)
        edit.findViewById<EditText>(R.id.etFirstNameEditContact).setText("Elisabeth")
        idle()
        edit.findViewById<View>(R.id.sales_nav_toolbar).findViewById<View>(R.id.right_tv).performClick()
        waitUntil { edit.isFinishing }
        // Checked before the result is handed back: the edit screen's own save has reached the
        // server for the contact whose username is the mobile number.
        assertEquals("Elisabeth", Http.str(onServer("+15555550123"), "firstname"))
        shadowOf(profile).receiveResult(request.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        rowWith(profile, R.id.rv_contacts_list, "Elisabeth Parsons")
    }
}
