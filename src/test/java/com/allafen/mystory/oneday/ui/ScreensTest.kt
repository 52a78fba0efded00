/*
 * Robolectric UI tests that reach OneDay and sales screens by tapping the view that opens them, or
 * by replaying the intent the previous screen started, and then wait for the screen's content to
 * appear. Most steps pair `next(...)`, which takes the intent just started, with `start` or
 * `launch`, which build the activity from it, so each screen is reached through the same intent
 * its caller builds. The sales flows come from an anonymous `SalesJobTest`, and `leaveSales`
 * resets it after every test. The private helpers `row` and `crmRow` force a layout pass or a
 * scroll so item views exist before they are tapped. `PhoneContacts` answers contact queries in
 * `phoneContactsForAProspect`.
 */
package com.allafen.mystory.oneday.ui

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.content.Intent
import android.os.Environment
import android.provider.ContactsContract
import org.robolectric.Robolectric
import androidx.viewpager.widget.ViewPager
import com.allafen.mystory.oneday.database.dao.DBHelper
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.openProspect
import com.allafen.mystory.oneday.sales.tapExactly
import com.allafen.mystory.oneday.sales.texts
import com.allafen.mystory.oneday.sales.ui.createvideo.SelectMultipleContactActivity
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity
import com.allafen.mystory.oneday.sales.ui.selectmedia.importClip
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerFragment
import com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.theme.ThemeActivity
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.ui.storypreview.StoryVideoFragment
import com.allafen.mystory.oneday.ui.storypreview.VideoPreviewActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import org.robolectric.shadows.ShadowStatFs
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.databinding.ActivityAccountsBinding
import com.allafen.mystory.oneday.sales.binding
import com.allafen.mystory.oneday.sales.openMenu
import com.allafen.mystory.oneday.sales.tapTo
import com.allafen.mystory.oneday.sales.ui.accounts.AccountsActivity
import com.allafen.mystory.oneday.sales.ui.accounts.UserContactActivity
import com.allafen.mystory.oneday.sales.ui.prospect.PreferredContactActivity
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectImageActivity
import com.allafen.mystory.oneday.sales.waitToShow
import com.allafen.mystory.oneday.ui.camera.CameraImageActivity
import com.allafen.mystory.oneday.ui.camera.CameraImageFragment
import com.allafen.mystory.oneday.ui.camera.CameraVideoActivity
import com.allafen.mystory.oneday.ui.enquire.EnquireCRMActivity
import com.allafen.mystory.oneday.ui.navigation.NavigationOptionsActivity
import com.allafen.mystory.oneday.ui.navigation.StoryFeedbackActivity
import com.allafen.mystory.oneday.ui.password.ChangePasswordActivity
import com.allafen.mystory.oneday.ui.password.ForgotPasswordActivity
import com.allafen.mystory.oneday.ui.resident.CreateResidentActivity
import com.allafen.mystory.oneday.ui.resident.SelectResidentActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareStoryActivity
import com.allafen.mystory.oneday.ui.sherpa.SherpaActivity
import com.allafen.mystory.oneday.ui.storyThumbnail.StoryThumbnailActivity
import com.allafen.mystory.oneday.ui.storyaudio.StoryAudioActivity
import com.allafen.mystory.oneday.ui.storypreview.ClipPreviewFragment
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewFragment
import com.allafen.mystory.oneday.ui.storytheme.StoryThemeActivity
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.allafen.mystory.stubs.server.Http
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The OneDay and sales screens that no other test opens, each opened the way its caller opens it
 * (the caller's view tapped, or the intent its code builds), showing its content.
 */
class ScreensTest : OneDayJobTest() {

    /** The sales flows of SalesJobTest (its steps on this test's app and stand-in). */
    private val sales = object : SalesJobTest() {}

    /**
     * Runs after every test. It ends the sales helper's session and then resets its process state,
     * so nothing a test's sales flow set up carries into the next test.
     */
    @After
    fun leaveSales() {
        sales.leaveApp()
        sales.freshProcessState()
    }

    /** Drawer "story feedback" lists the residents with feedback; a resident's feedback is marked read and its requested story recorded. */
    @Test
    fun feedbackAndRequestedStory() {
        val library = signIn()
        // The feedback list is filled in the background after sign-in, and the feedback screen
        // lists residents from it. This test uses a longer wait limit than its other waits to
        // cover the sign-in's fetches.
        waitUntil(30) { FeedbackUtil.filteredFeedbackList.isNotEmpty() }
        library.findViewById<View>(R.id.rl_nav_story_feedback).performClick()
        // `next` returns the intent that the drawer tap started, and `start` builds the options
        // screen from that intent.
        val options: NavigationOptionsActivity = start(next(NavigationOptionsActivity::class.java))
        // The feedback fragment's list is the first child of the options screen's container, so it
        // is found by position rather than by id.
        val residents = options.findViewById<ViewGroup>(R.id.container).getChildAt(0) as RecyclerView
        val resident = row(residents, 0)
        assertEquals("Margaret Ellis", resident.findViewById<TextView>(R.id.tv_memberName_feedback).text.toString())
        assertEquals("1", resident.findViewById<TextView>(R.id.tv_feedback_count_individual).text.toString())
        resident.findViewById<View>(R.id.btn_selectResident_feedback).performClick()

        val feedback: StoryFeedbackActivity = start(next(StoryFeedbackActivity::class.java))
        assertEquals("Margaret Ellis", feedback.findViewById<TextView>(R.id.feedback_residentNameTextView).text.toString())
        // The feedback rows are bound only after the resident's recorded videos are read, so the
        // list is empty until this set fills.
        waitUntil { feedback.recordedVideoSet.isNotEmpty() }
        val item = row(feedback.findViewById(R.id.rv_feedback_stories), 0)
        assertEquals("About Me", item.findViewById<TextView>(R.id.tv_feedback_title).text.toString())
        assertTrue(item.findViewById<TextView>(R.id.tv_story_request).text.endsWith("Family Traditions"))
        item.findViewById<View>(R.id.ll_title_feedback).performClick()
        // The title tap opens a dialog, and its read-status entry marks the feedback read.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_feedback_read_status).performClick()
        val onServer = server.state.odFeedback.single { Http.str(it, "FeedBackId") == "6001" }
        // Both checks are needed: the server record for feedback 6001 shows IsRead, and the local
        // count for member key "2001" drops from 1 to 0.
        waitUntil { onServer.get("IsRead").asBoolean && FeedbackUtil.feedbackMap["2001"] == 0 }

        item.findViewById<View>(R.id.ll_title_feedback).performClick()
        // The same dialog's record-request entry opens the video recorder for the story the
        // resident asked for.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_feedback_record_request).performClick()
        val camera = next(CameraVideoActivity::class.java)
        // The "Story" extra is a StoryModel serialised as JSON. Its title must be the requested
        // story, not the story the feedback was left on.
        assertEquals("Family Traditions", Gson().fromJson(camera.getStringExtra("Story"), StoryModel::class.java).title)
        assertEquals("2001", camera.getStringExtra("memberKey"))
    }

    /** Feedback from the resident's screen: Margaret's edit button, then her feedback. */
    @Test
    fun feedbackFromTheResidentScreen() {
        val library = signIn()
        waitUntil(30) { FeedbackUtil.filteredFeedbackList.isNotEmpty() }
        library.findViewById<View>(R.id.createStoryButton).performClick()
        val select: SelectResidentActivity = start(next(SelectResidentActivity::class.java))
        val residents = select.findViewById<RecyclerView>(R.id.residentRecyclerView)
        waitUntil { (residents.adapter?.itemCount ?: 0) > 1 }
        // `setQuery` with submit false only filters. `idle` lets the filter results apply, and row
        // 0 is then the matching resident.
        select.findViewById<androidx.appcompat.widget.SearchView>(R.id.residentSearchView).setQuery("Margaret", false)
        idle()
        row(residents, 0).findViewById<View>(R.id.editResidentButton).performClick()
        val resident: CreateResidentActivity = start(next(CreateResidentActivity::class.java))
        resident.findViewById<View>(R.id.iv_update_resident_feedback).performClick()
        val feedback: StoryFeedbackActivity = start(next(StoryFeedbackActivity::class.java))
        // The feedback screen opened from the resident editor gets the same member key, "2001", as
        // the drawer flow in the first test.
        assertEquals("2001", feedback.intent.getStringExtra("memberKey"))
        assertEquals("About Me", row(feedback.findViewById(R.id.rv_feedback_stories), 0).findViewById<TextView>(R.id.tv_feedback_title).text.toString())
    }

    /** The resident's photo from the camera (the photo sheet's camera button). */
    @Test
    fun residentPhotoFromTheCamera() {
        // The camera permission is granted before the flow starts, so the camera screen opens
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val library = signIn()
        library.findViewById<View>(R.id.createStoryButton).performClick()
        val select: SelectResidentActivity = start(next(SelectResidentActivity::class.java))
        // `performIdentifierAction` runs the toolbar's create-resident menu item as if it were
        // tapped.
        select.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.createResidentItem, 0)
        val create: CreateResidentActivity = start(next(CreateResidentActivity::class.java))
        create.findViewById<View>(R.id.pickImageButton).performClick()
        // The latest dialog is the photo sheet that the pick-image button opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cameraButton).performClick()
        val camera: CameraImageActivity = start(next(CameraImageActivity::class.java))
        idle()
        val fragment = camera.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(fragment is CameraImageFragment && fragment.view?.isShown == true)
    }

    /** Drawer account, change password, "forgot password": the reset link is sent. */
    @Test
    fun forgotPasswordFromChangePassword() {
        val library = signIn()
        library.findViewById<View>(R.id.rl_nav_account).performClick()
        val options: NavigationOptionsActivity = start(next(NavigationOptionsActivity::class.java))
        // Idling lets the options screen finish showing its account content before the password
        // row is tapped.
        idle()
        options.findViewById<View>(R.id.ll_account_password).performClick()
        val change: ChangePasswordActivity = start(next(ChangePasswordActivity::class.java))
        change.findViewById<View>(R.id.forgotPassButton_change_pass).performClick()
        val forgot: ForgotPasswordActivity = start(next(ForgotPasswordActivity::class.java))
        forgot.findViewById<EditText>(R.id.useremailEditText).setText(ONEDAY_USER)
        forgot.findViewById<View>(R.id.resetPasswordButton).performClick()
        // The server records reset requests by email, so the wait passes only once the request has
        // reached the server.
        waitUntil { ONEDAY_USER in server.state.odPasswordResets }
    }

    /** The story editor's theme, audio and preview buttons, and a clip's row (clip preview). */
    @Test
    fun storyEditorScreens() {
        // `recordStory` gives the story editor for a story that has one recorded clip.
        val edit = recordStory()
        edit.findViewById<View>(R.id.themeButton).performClick()
        val theme: StoryThemeActivity = start(next(StoryThemeActivity::class.java))
        // The theme list loads asynchronously, and the wait passes once it has at least one theme.
        waitUntil { (theme.findViewById<RecyclerView>(R.id.theme_list).adapter?.itemCount ?: 0) > 0 }

        edit.findViewById<View>(R.id.audioButton).performClick()
        val audio: StoryAudioActivity = start(next(StoryAudioActivity::class.java))
        // the seed's CMS has no audio: the list comes up empty
        waitUntil { audio.findViewById<RecyclerView>(R.id.audio_list).adapter != null }

        edit.findViewById<View>(R.id.previewButton).performClick()
        val preview: StoryPreviewActivity = start(next(StoryPreviewActivity::class.java))
        // The preview screen chooses its fragment from the intent it gets. The whole-story preview
        // holds a StoryPreviewFragment.
        waitUntil { preview.supportFragmentManager.findFragmentById(R.id.fl_story_preview_container) is StoryPreviewFragment }

        // A clip row opens the same preview activity, but its container holds a
        // ClipPreviewFragment instead. That fragment type is what tells the two launches apart.
        row(edit.findViewById(R.id.clipRecyclerView), 0).performClick()
        val clip: StoryPreviewActivity = start(next(StoryPreviewActivity::class.java))
        waitUntil { clip.supportFragmentManager.findFragmentById(R.id.fl_story_preview_container) is ClipPreviewFragment }
    }

    /** The share screen's thumbnail button, its Enquire and Sherpa rows, and its play button. */
    @Test
    fun shareScreens() {
        val edit = recordStory()
        edit.findViewById<View>(R.id.shareButton).performClick()
        val share = loaded(start(next(ShareStoryActivity::class.java)))
        share.findViewById<View>(R.id.editThumbnailBtnShare).performClick()
        val thumbnail: StoryThumbnailActivity = start(next(StoryThumbnailActivity::class.java))
        // The thumbnail editor's fragment loads after the activity starts, so the wait is for its
        // view to be shown.
        waitUntil { thumbnail.supportFragmentManager.findFragmentById(R.id.story_thumbnail_fl)?.view?.isShown == true }

        val list = share.findViewById<RecyclerView>(R.id.shareRecyclerView)
        // The Enquire and Sherpa rows are found by their label text, because their positions in
        // the share list are not fixed.
        crmRow(list, share.getString(R.string.add_enquire)).performClick()
        val enquire: EnquireCRMActivity = start(next(EnquireCRMActivity::class.java))
        waitUntil { (enquire.findViewById<RecyclerView>(R.id.enquireRecyclerView).adapter?.itemCount ?: 0) > 0 }

        crmRow(list, share.getString(R.string.add_sherpa)).performClick()
        val sherpa: SherpaActivity = start(next(SherpaActivity::class.java))
        waitUntil { (sherpa.findViewById<RecyclerView>(R.id.sherpaRecyclerView).adapter?.itemCount ?: 0) > 0 }

        // The share screen's play button opens the whole-story preview, as the editor's preview
        // button does.
        share.findViewById<View>(R.id.share_story_play).performClick()
        val preview: StoryPreviewActivity = start(next(StoryPreviewActivity::class.java))
        waitUntil { preview.supportFragmentManager.findFragmentById(R.id.fl_story_preview_container) is StoryPreviewFragment }
    }

    /** Accounts' mobile row (UserContactActivity) and "edit profile picture" (SelectImageActivity). */
    @Test
    fun salesAccountScreens() {
        // Read access to storage is granted so the image picker can list media without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // `tapTo` opens the sales menu, taps its account item and returns the accounts screen.
        val accounts = tapTo(openMenu(), R.id.cl_account, AccountsActivity::class.java)
        accounts.binding<ActivityAccountsBinding>().clMobile.performClick()
        val mobile = launch(UserContactActivity::class.java, next(UserContactActivity::class.java))
        // This extra tells the contact screen which field it edits, here the mobile number.
        assertEquals("mobile", mobile.intent.getStringExtra("INTENT_EXTRA_CONTACT_IDENTIFIER"))
        waitToShow(mobile, "Mobile")
        // the user's number on the stand-in (+15555550100), as the screen formats it
        assertEquals(Http.str(server.state.salesUsers.first { Http.str(it, "emailAddress") == SALES_USER }, "phoneNumber")!!.filter { it.isDigit() },
            mobile.findViewById<TextView>(R.id.et_contact).text.toString().filter { it.isDigit() })
        // The profile-picture link opens the image picker. The test only waits for its media list
        // to get an adapter and checks none of the items.
        accounts.binding<ActivityAccountsBinding>().tvEditProfilePicture.performClick()
        val images = launch(SelectImageActivity::class.java, next(SelectImageActivity::class.java))
        waitUntil { images.findViewById<RecyclerView>(R.id.rv_list_media).adapter != null }
    }

    /** A CRM prospect and her son both with two ways to reach them: the preferred-contact screen. */
    @Test
    fun preferredContactScreen() {
        val helen = server.state.crmContacts.first { Http.str(it, "firstName") == "Helen" }
        // Gson's `JsonObject.add` replaces any existing phoneNumbers member. After this line, the
        // server lists exactly this one mobile number for the prospect.
        helen.add("phoneNumbers", JsonArray().apply { add(JsonObject().apply { addProperty("id", 9003); addProperty("phoneNumber", "+15555550140"); addProperty("type", "mobile") }) })
        sales.openCreateProspect("Select from CRM")
        // `start` builds whatever activity the "Select from CRM" choice opened, so the test does
        // not depend on that activity's class.
        val crm = sales.start<Activity>(sales.nextActivity())
        sales.waitFor { sales.texts(crm.window.decorView).any { "Helen" in it } }
        // The click goes to the first view whose text contains the first name, matched by the
        // predicate rather than by the full name.
        sales.click(crm.window.decorView, "Helen Rivera") { "Helen" in it }
        val preferred = launch(PreferredContactActivity::class.java, next(PreferredContactActivity::class.java))
        // The preferred-contact screen must show both numbers before the test passes.
        waitToShow(preferred, "+15555550140", "+15555550141")
    }

    /** A restored story's play button on the share screen plays the story's file (StoryVideoFragment). */
    @Test
    fun restoredStoryPlays() {
        // This registers free, available and total block counts for external storage, so a
        // storage-space query on that directory does not report zero.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        val signedIn = signInOneDay()
        launch(UserLibraryActivity::class.java, signedIn).findViewById<View>(R.id.rl_nav_restore).performClick()
        val options: NavigationOptionsActivity = start(next(NavigationOptionsActivity::class.java))
        row(options.findViewById(R.id.restoreRecyclerView), 0).findViewById<View>(R.id.restoreStoryButton).performClick()
        // The restore dialog's first option starts the download.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.option1Button).performClick()
        // The restore is finished only when the first video in the database reads "Restored" and
        // the adapter's progress map has no entries left.
        waitUntil(30) { db { DBHelper.getVideoList(app).firstOrNull()?.video?.videoShareStatus } == "Restored" && VideoAdapter.restoreProgressMap.isEmpty() }
        // A fresh library is launched so its list is built from the database after the restore.
        val library = launch(UserLibraryActivity::class.java, signedIn)
        row(library.findViewById(R.id.storyRecyclerView), 0).findViewById<View>(R.id.cardButton).performClick()
        val share = loaded(start(next(ShareStoryActivity::class.java)))
        share.findViewById<View>(R.id.share_story_play).performClick()
        val preview: StoryPreviewActivity = start(next(StoryPreviewActivity::class.java))
        // The wait also needs the fragment's view, because the fragment can be attached before its
        // view is created.
        waitUntil { preview.supportFragmentManager.findFragmentById(R.id.fl_story_preview_container)?.let { it is StoryVideoFragment && it.view != null } == true }
    }

    /** A moment of the hidden library plays (VideoPreviewActivity, as VideoLibraryFragment's play button starts it). */
    @Test
    fun momentLibraryVideoPlays() {
        signIn()
        val moment = makeClip("moment.mp4", 1)
        // The intent is built here with the clip's path under INTENT_VIDEO_LIBRARY, which is how
        // the library's play button starts this screen.
        val preview = launch(VideoPreviewActivity::class.java, Intent(app, VideoPreviewActivity::class.java).putExtra("INTENT_VIDEO_LIBRARY", moment.path))
        waitUntil { preview.supportFragmentManager.findFragmentById(R.id.fl_story_preview_container)?.let { it is StoryVideoFragment && it.view != null } == true }
    }

    /** A prospect's recipients, "add new contact from phone": the phone's contacts to choose from. */
    @Test
    fun phoneContactsForAProspect() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        val profile = openProspect("Grace Hall")
        // The contact button is on the profile's second page, and idling lets that page's views
        // attach.
        profile.findViewById<ViewPager>(R.id.viewpager_prospect_profile).currentItem = 1
        idle()
        profile.findViewById<View>(R.id.btn_add_contact).performClick()
        tapExactly(profile.getString(R.string.add_new_contact_from_phone))
        val contacts = launch(SelectMultipleContactActivity::class.java, next(SelectMultipleContactActivity::class.java))
        val list = contacts.findViewById<RecyclerView>(R.id.rv_multiple_contacts)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Row 0 holds the single person that PhoneContacts returns.
        assertTrue(row(list, 0).texts().contains("Nina New"))
    }

    /** The edit screen's theme row, its preview and a clip's "Trim clip". */
    @Test
    fun salesEditScreens() {
        // `importClip` gives the recorder screen and the id of the video the clip was imported
        // into.
        val (camera, videoId) = sales.importClip()
        val clips = SalesDatabase.getAppDataBase(app).getClipsDao()
        // Room does not allow queries on the main thread by default, so the clip lookup runs
        // through `sales.background`. The close button is tapped only after the clip is saved.
        waitUntil { sales.background { clips.getClips(videoId) }.isNotEmpty() && camera.findViewById<View>(R.id.videoCloseButton).isShown }
        camera.findViewById<View>(R.id.videoCloseButton).performClick()
        val edit = launch(EditVideoActivity::class.java, next(EditVideoActivity::class.java))
        waitToShow(edit, "Thank them for visiting Maple Grove Senior Living")

        // the community's themes, which the sales start-up loads again for the chosen community
        waitUntil(60) { ApiModelStore.getThemeList().isNotEmpty() }
        // The theme row's text starts with the current-theme label followed by the theme's name,
        // so it is matched by its prefix.
        sales.click(edit.window.decorView, edit.getString(R.string.current_theme)) { it.startsWith(edit.getString(R.string.current_theme)) }
        val theme = launch(ThemeActivity::class.java, next(ThemeActivity::class.java))
        waitUntil { (theme.findViewById<RecyclerView>(R.id.rv_theme).adapter?.itemCount ?: 0) > 0 }

        edit.findViewById<View>(R.id.ivPreviewEditVideo).performClick()
        val player = launch(MediaPlayerActivity::class.java, next(MediaPlayerActivity::class.java))
        waitUntil { player.supportFragmentManager.fragments.any { it is MediaPlayerFragment && it.view != null } }

        sales.click(edit.window.decorView, "Thank them for visiting Maple Grove Senior Living")
        tapExactly(edit.getString(R.string.trim_clip))
        val trim = launch(SingleMediaPlayerActivity::class.java, next(SingleMediaPlayerActivity::class.java))
        // The trim_only extra must be set, which shows the player opened for trimming rather than
        // for plain playback.
        assertTrue(trim.intent.getBooleanExtra("intent_extra_trim_only", false))
        assertTrue(trim.findViewById<View>(R.id.single_player_view).isShown)
    }

    /** The phone's contacts (another app): one person with a mobile number. */
    class PhoneContacts : ContentProvider() {
        /**
         * Returning true marks the provider as loaded, with nothing to set up.
         */
        override fun onCreate() = true
        /**
         * The provider ignores every argument and always returns one phone row. The row's MIMETYPE
         * is the phone item type, so readers filtering on phone data keep it.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(ContactsContract.Data.MIMETYPE, ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.DATA1))
                .apply { addRow(arrayOf(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, 1, "Nina New", "+12175550160")) }
        /**
         * Writes are not supported: insert returns null, and delete and update report 0 rows
         * changed.
         */
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** The item view at [position] of [list], after a layout pass. */
    private fun row(list: RecyclerView, position: Int): View {
        // The test waits until the adapter has more than `position` items. For example, position 0
        // needs at least one item.
        waitUntil { (list.adapter?.itemCount ?: 0) > position }
        // Robolectric does not lay out a RecyclerView on its own, so no view holders exist until a
        // layout runs. The 6000 px height lets many rows bind in one pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        // A position whose row does not fit in the 6000 px layout has no holder, and `!!` then
        // throws.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The share list's CRM row that reads [label] (its container takes the tap). */
    private fun crmRow(list: RecyclerView, label: String): View {
        // `found` is declared outside the wait so the match survives the retry loop.
        var found: View? = null
        waitUntil {
            // Every retry scans the whole list again, because rows may still be arriving while the
            // wait runs.
            found = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
                list.scrollToPosition(position)
                // Idling after the scroll lets the row for this position bind before it is looked
                // up.
                idle()
                list.findViewHolderForAdapterPosition(position)?.itemView
                    ?.takeIf { (it.findViewById<TextView>(R.id.residentNameTextView)?.text?.toString()) == label }
                    ?.findViewById<View>(R.id.enquireCL)
            }
            // The wait ends only when a row's name matches the label exactly. The tap target is
            // that row's enquireCL container, not the text view.
            found != null
        }
        return found!!
    }
}
