/*
 * Creates a new resident or edits an existing one by collecting a name, an optional birth date and
 * an optional profile photo, then submitting the member to the API. onCreate reads the intent
 * extras and chooses edit or create layout. The photo bottom sheet starts the camera or gallery,
 * and onActivityResult stores the picked URI. Submitting validates the name and posts the member
 * through doMemberCall. returnWithMember then either runs the AWS upload and server photo save or
 * goes straight to completeUpdate, which routes onward or returns a result and finishes.
 * existingMember, selectedDate, updateUri and profilePhotoUpdated carry state between these steps,
 * and the CompanyAttributes receiver is registered only between onResume and onPause.
 */
package com.allafen.mystory.oneday.ui.resident

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.loader.content.CursorLoader

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneMovieUploadManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getDefaultAboutMeFirstStory
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.MemberModel.Member
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.camera.CameraImageActivity
import com.allafen.mystory.oneday.ui.camera.CameraVideoActivity
import com.allafen.mystory.oneday.ui.navigation.StoryFeedbackActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.CircleTransform
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_create_resident.*

import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * Branding colours are pushed in through applyCompanyAttributes while the screen is resumed, and
 * every submit path ends in finish() or re-enables the submit button.
 */
class CreateResidentActivity : OneDayBaseActivity() {

    // region Member Variables

    private var mPickerTapped = false
    /**
     * Null in create mode. When set, submission always goes through updateMember, even for a
     * member whose userId is "0" and which was shown with the create layout.
     */
    private var existingMember: Member? = null
    /**
     * Last image URI taken from the camera or gallery. It is read only in returnWithMember to
     * build the upload file.
     */
    private var updateUri: Uri? = null
    /**
     * Becomes true only after a picked image has been handed to Glide. It decides whether
     * returnWithMember starts the photo upload chain.
     */
    private var profilePhotoUpdated = false
    /**
     * Filled either by parsing an existing birthDate or by the date picker. It is copied onto the
     * member only when non-null, so submitting never clears a stored birth date.
     */
    private var selectedDate: Date? = null
    /**
     * When true, completeUpdate skips the story-picker routing and returns the member to the
     * caller through setResult.
     */
    private var fromShare = false
    private var mVideoUniqueId: String? = null
    /**
     * Kept so applyCompanyAttributes can recolour the sheet if attributes arrive while it is open.
     * Each open replaces it, and it is never reset to null.
     */
    var bottomSheetView: View? = null
    val TAG = CreateResidentActivity::class.java.name.toString()


    // endregion

    // region Activity Lifecycle Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_resident)

        setupToolBar()

        // The safe cast yields null when the extra is missing or is not a Member, which selects
        // create mode.
        existingMember = intent?.extras?.getSerializable("memberKey") as? Member
        fromShare = intent.getBooleanExtra("FROM_SHARE", false)
        mVideoUniqueId = intent.getStringExtra("UNIQUE_STORY_ID")
        createNameTextView.inputType = InputType.TYPE_TEXT_FLAG_CAP_WORDS

        // A member whose userId is "0" gets the create layout, although existingMember stays set.
        if (existingMember != null && existingMember?.userId != "0") {
            loadExistingMemberDetails()

            // event logging
            EventLogging.editResidentOpened(existingMember?.userId!!)

        } else {

            // In create mode the birth-date row is hidden, so a birth date can only be chosen when
            // editing.
            titleView.text = resources.getString(R.string.createResident)
            createDobTextView.visibility = View.GONE
            datePickerButton.visibility = View.GONE
            createOrUpdateButton.text = resources.getString(R.string.createButtonText)
            iv_update_resident_feedback.visibility = View.GONE

        }

        // handle optional open into image picker
        if (intent.getBooleanExtra("PROMPT_PHOTO", false)) {
            // Opens the photo sheet right away when the caller asks for it. The sheet's own
            // buttons work before the screen listeners below are attached.
            imagePickerTapped()
        }

        pickImageButton.setOnClickListener { imagePickerTapped() }
        datePickerButton.setOnClickListener { datePickerTapped() }
        createOrUpdateButton.setOnClickListener { createOrUpdateButtonTapped() }
        iv_update_resident_feedback.setOnClickListener { goToFeedbackScreen() }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result except a cancel enters this block, including results from unknown request
        // codes.
        if (resultCode != Activity.RESULT_CANCELED) {

            OneDayLog.d(TAG,"$requestCode :: $resultCode")

            // stays uninitialized for unknown results; the resulting exception is logged below
            lateinit var uri: Uri
            try {
                when {
                    // 1001 is the gallery chooser, whose URI comes back as data.data. 1004 is
                    // CameraImageActivity, which returns its URI as a Parcelable extra keyed
                    // "1004".
                    requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null -> {
                        OneDayLog.d(TAG, "Image from Photo Gallery")
                        uri = data.data!!
                    }
                    requestCode == 1004 && resultCode == Activity.RESULT_OK && data != null -> {
                        OneDayLog.d(TAG, "Image from Camera")
                        uri = data.extras?.getParcelable("1004")!!
                    }
                }

                // Reading uri here throws if neither branch assigned it. Because the flags are set
                // after this call, such a result changes neither profilePhotoUpdated nor
                // updateUri.
                Glide.with(this)
                    .load(uri)
                    .apply(RequestOptions.circleCropTransform())
                    .into(addProfileImage)

                profilePhotoUpdated = true
                updateUri = uri

            } catch (exc: Exception) {
                OneDayLog.e(TAG, exc.message.toString())
            }
        }
    }

    /**
     * Each request code reopens its picker: 1002 and 1003 both go to the gallery, 1004 to the
     * camera.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            1002 -> {
                chooseFromGallery()
            }

            1003 -> {
                chooseFromGallery()
            }

            1004 -> {
                chooseFromCamera()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // The dot is recomputed on every resume so it follows the current unread-feedback set.
        configureNotificationDot()
        // Paired with the removal in onPause, so attributes are only applied while the screen is
        // in the foreground.
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }



    // endregion

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // Runs on the UI thread so the views are touched there, whichever thread delivers the
        // attributes.
        runOnUiThread {
            createOrUpdateButton.setBackgroundColor(attributes.mainActionButtonColor)
            iv_update_resident_feedback.setColorFilter(attributes.mainActionButtonColor)

            // A logged-in user sees the company header colour on the title. Otherwise the app's
            // default title colour is used.
            val textColor = if (OneDayAccountSessionManager.getInstance().isUserLoggedIn()) {
                attributes.pageHeaderColor
            } else {
                ContextCompat.getColor(this@CreateResidentActivity, R.color.titleColor)
            }
            titleView.setTextColor(textColor)

            // The sheet uses the static CompanyAttributes.newMemberColor rather than the passed
            // attributes, matching how imagePickerTapped colours it.
            if (bottomSheetView != null) {
                bottomSheetView?.findViewById<ImageView>(R.id.cameraImageView)?.setColorFilter(CompanyAttributes.newMemberColor)
                bottomSheetView?.findViewById<TextView>(R.id.cameraTextView)?.setTextColor(CompanyAttributes.newMemberColor)
                bottomSheetView?.findViewById<ImageView>(R.id.galleryImageView)?.setColorFilter(CompanyAttributes.newMemberColor)
                bottomSheetView?.findViewById<TextView>(R.id.galleryTextView)?.setTextColor(CompanyAttributes.newMemberColor)
                bottomSheetView?.findViewById<Button>(R.id.cancelAction)?.setBackgroundColor(CompanyAttributes.newMemberColor)
            }

        }
    }

    // region layout Methods

    private fun setupToolBar() {
        iv_toolbar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black))
        // Calls the base back handling directly, so the toolbar arrow behaves like the system back
        // button.
        iv_toolbar.setOnClickListener { super.onBackPressed() }
    }

    private fun goToFeedbackScreen() {
        // Does nothing in create mode or when the member has no userId, because the feedback
        // screen needs the member id.
        if (!existingMember?.userId.isNullOrEmpty()) {
            val intent = Intent(this, StoryFeedbackActivity::class.java)

            val name: String? = existingMember?.name ?: ""
            intent.putExtra("memberNameKey", name)

            val id: String? = existingMember?.userId ?: ""
            intent.putExtra("memberKey", id)

            // With SINGLE_TOP, an existing feedback activity on top of the stack is reused instead
            // of a second one being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) // for open existing activity , if existing activity opened
            startActivity(intent)
        }
    }

    fun configureNotificationDot() {

        val unreadResidentIds = FeedbackUtil.unreadFeedbackResidentSet

        // In create mode the lookup is done with a null id, which matches only if the set holds
        // null.
        if (unreadResidentIds.contains(existingMember?.userId)) {
            //if NOT to be shown make it View.GONE
            iv_resident_feedback_unread.visibility = View.VISIBLE
        } else {
            iv_resident_feedback_unread.visibility = View.GONE
        }
    }


    // endregion

    // region Image Picker

    private fun imagePickerTapped() {
        // Blocks a re-entrant open while this method runs. show() does not wait for the sheet to
        // close, so the flag is cleared again at the end.
        if (mPickerTapped) return
        mPickerTapped = true

        // A fresh view is inflated on each open and replaces the previous bottomSheetView.
        bottomSheetView = layoutInflater.inflate(R.layout.photo_bottom_sheets, null)
        val dialog = BottomSheetDialog(this);
        dialog.setContentView(bottomSheetView!!)

        bottomSheetView?.findViewById<ImageView>(R.id.cameraImageView)?.setColorFilter(CompanyAttributes.newMemberColor)
        bottomSheetView?.findViewById<TextView>(R.id.cameraTextView)?.setTextColor(CompanyAttributes.newMemberColor)
        bottomSheetView?.findViewById<ImageView>(R.id.galleryImageView)?.setColorFilter(CompanyAttributes.newMemberColor)
        bottomSheetView?.findViewById<TextView>(R.id.galleryTextView)?.setTextColor(CompanyAttributes.newMemberColor)
        bottomSheetView?.findViewById<Button>(R.id.cancelAction)?.setBackgroundColor(CompanyAttributes.newMemberColor)

        bottomSheetView?.findViewById<Button>(R.id.cameraButton)?.setOnClickListener {
            dialog.dismiss()
            chooseFromCamera()
        }

        bottomSheetView?.findViewById<Button>(R.id.galleryButton)?.setOnClickListener {
            dialog.dismiss()
            chooseFromGallery()
        }

        bottomSheetView?.findViewById<Button>(R.id.cancelAction)?.setOnClickListener {
            // cancel closes the sheet without starting either picker.
            dialog.cancel()
        }
        dialog.show()

        mPickerTapped = false
    }


    // endregion

    // region Update Profile

    private fun datePickerTapped() {
        var calendar: Calendar = Calendar.getInstance()
        // The dialog opens on the previously chosen or parsed date, or on today when none exists.
        selectedDate?.let { calendar.time = it }

        fun dateSetListener(view: DatePicker?, year: Int, month: Int, day: Int) {
            // A new Calendar keeps the current time of day but takes the picked date. For example,
            // set(1950, 0, 15) means 15 January, because the month is zero-based.
            calendar = Calendar.getInstance()
            calendar.set(year, month, day)
            selectedDate = calendar.time
            val date = calendar.time
            val datePickerStr = DateUtil.formatDate(date)
            createDobTextView.setText(datePickerStr)
        }

        var datePicker = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                dateSetListener(view, year, month, dayOfMonth)
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DATE]
        )
        // Limiting the date to now keeps future birth dates out of the picker.
        datePicker.datePicker.maxDate = System.currentTimeMillis()
        datePicker.show()
    }

    private fun createOrUpdateButtonTapped() {
        // validName also hides the keyboard, so it closes whether or not the name passes.
        if (validName()) {

            // disable button
            createOrUpdateButton?.isEnabled = false
            // The button stays disabled until a failure callback or a null result re-enables it,
            // or the activity finishes.
            validNameErrorTV.visibility = View.INVISIBLE

            // The edit path changes existingMember in place, so the same object is later sent,
            // uploaded and returned.
            if (existingMember != null) {
                existingMember?.name = createNameTextView.text.toString()
                selectedDate?.let { existingMember?.birthDate = DateUtil.formatIsoDate(it) }
                existingMember?.let { updateMember(it) }
            } else {
                val newMember = MemberModel.createMember()
                newMember.name = createNameTextView.text.toString()
                selectedDate?.let { newMember.birthDate = DateUtil.formatIsoDate(it) }

                // With no logged-in account the community id falls back to 0.
                newMember.communityId = OneDayAccountSessionManager.getInstance().account?.communityId
                    ?: 0

                createMember(newMember)
            }

        } else {
            validNameErrorTV.visibility = View.VISIBLE

            // re-enable button
            createOrUpdateButton?.isEnabled = true
        }
    }

    /**
     * Create and update differ only in the loading text and the isUpdate flag. The dialog stays up
     * through the photo chain until a callback hides it.
     */
    private fun createMember(newMember: Member) {
        val loadingText = resources.getString(R.string.createMemberHudCreatingResident)
        showLoadingDialog(loadingText,false)
        doMemberCall(newMember, false)
    }

    private fun updateMember(existingMember: Member) {
        val loadingText = resources.getString(R.string.createMemberHudUpdatingResident)
        showLoadingDialog(loadingText,false)
        doMemberCall(existingMember, true)
    }

    private fun doMemberCall(member: Member, isUpdate: Boolean) {
        val accountSessionManager = OneDayAccountSessionManager.getInstance()
        val headers = accountSessionManager.authHeader()
        // Both creation and update post requestMap to the same createMember endpoint. isUpdate
        // only chooses which event is logged.
        val call = accountSessionManager.api.createMember(headers, member.requestMap)
        val callback: RestCallback<String> = object : RestCallback<String> {
            override fun onSuccess(result: String?) {
                if (result != null) {
                    // The response string becomes the member's userId, overwriting any id already
                    // there, before the photo steps run.
                    member.userId = result
                    // Routing starts before the event is logged. A null result instead leaves the
                    // screen open for another try.
                    returnWithMember(member)

                    if (isUpdate) EventLogging.residentModified(result) else EventLogging.residentCreated(result)
                } else {
                    // A null result hides the dialog and re-enables the submit button.
                    hideLoadingDialog()
                    createOrUpdateButton?.isEnabled = true
                }
            }

            override fun onFailure(error: RestResponseError) {
                hideLoadingDialog()

                // re-enable button
                createOrUpdateButton?.isEnabled = true

                OneDayLog.e(TAG, error.message.toString())
            }
        }
        OnedayApiManager.doCallOperation(call, callback)
    }


    /**
     * On the photo path the loading dialog stays visible while the upload and save run. Without a
     * photo it is hidden before completeUpdate.
     */
    fun returnWithMember(member: Member) {
        if (profilePhotoUpdated) {
            var filePath = ""

            if (updateUri != null && "content" == updateUri?.scheme) {
                filePath = updateUri?.let { getPathForUri(it) }.orEmpty()

            } else if (updateUri != null) {
                filePath = updateUri?.path.orEmpty()
            }

            OneDayLog.d(TAG,"filePath =" + filePath)

            // When no path could be found, File("") is used, and its length below reports 0.
            member.photoFile = File(filePath)

            // Integer division gives whole kilobytes, for example 2500 bytes logs as 2 KB.
            val fileSize = member.photoFile!!.length() / 1024
            OneDayLog.d(TAG,"File Path : ${member.photoFile?.path}, File size : $fileSize KB")

            // Order is AWS upload, then the server save, then completeUpdate. An upload failure
            // hides the dialog and leaves the screen open. A save failure hides the dialog and
            // completes without the photo, as the member is already saved.
            saveProfilePhoto(member)
        } else {
            hideLoadingDialog()
            completeUpdate(member)
        }
    }


    /**
     * Queries the content URI for the media DATA column and returns the first row's value.
     */
    private fun getPathForUri(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.PICASA_ID,
            MediaStore.Images.Media.DISPLAY_NAME)

        val loader = CursorLoader(this, uri, projection, null, null, null)
        // loadInBackground runs the query on the calling thread, here the thread running
        // returnWithMember.
        val cursor: Cursor? = loader.loadInBackground()
        startManagingCursor(cursor)

        // A null cursor gives index 0, and the calls below then return null. The caller turns that
        // into an empty path with orEmpty.
        val column_index = cursor?.getColumnIndexOrThrow(MediaStore.Images.Media.DATA) ?: 0
        cursor?.moveToFirst()

        return cursor?.getString(column_index)
    }


    /**
     * Chains two asynchronous steps: the AWS upload, and then the server save in its success
     * callback.
     */
    private fun saveProfilePhoto(member: Member) {
        val saveImageCallback = object : RestCallback<Any> {
            override fun onSuccess(result: Any?) {
                OneDayLog.d(TAG,"saveImageCallback success")
                // The dialog is not hidden here. completeUpdate finishes the activity.
                completeUpdate(member)


            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG,"saveImageCallback failure")
                hideLoadingDialog()
                // The member record already exists on the server, so the flow still completes,
                // only without the saved photo.
                completeUpdate(member)
            }
        }

        val uploadMemberImageCallback = object : AWSCallback<String> {
            override fun onSuccess(result: String?) {
                // The server save starts only after the file has reached AWS.
                OneDayAccountSessionManager.getInstance().saveProfilePhoto(member, saveImageCallback)
                OneDayLog.d(TAG,"uploadImageCallback  onSuccess inside saveProfilePhoto")
            }

            override fun onFailure (error: Error){
                // The activity stays open and the submit button remains disabled after an upload
                // failure.
                hideLoadingDialog()
                OneDayLog.d(TAG,"uploadImageCallback  onFailure inside saveProfilePhoto")
            }

            // Upload progress is not shown.
            override fun onProgress(percentage: Int) {
            }
        }

        // Starts the chain, and every later step runs from the callbacks above.
        OneMovieUploadManager.saveMemberPhotoAws(member, uploadMemberImageCallback)
    }


    fun completeUpdate(member: Member) {
        // Only a newly created member that was not opened from sharing is routed onward to record
        // a story.
        if (!fromShare && existingMember == null) {
            // When the "About Me" first-story preference equals the "on" string, the camera opens
            // straight on that story. If the story asset is missing, the story picker is used
            // instead.
            if (getDefaultAboutMeFirstStory(getPreferences(this)) == getString(R.string.on)) {
                val story = AssetsUtil.getStoryFor("About Me")
                if (story != null) {
                    gotoCameraActivity(story, member)
                } else {
                    val intent = Intent(this, NewStoryPickerActivity::class.java)
                    intent.putExtra("memberKey", member)
                    startActivity(intent)
                }
            } else {
                // to populate the list of resident and stories
                val intent = Intent(this, NewStoryPickerActivity::class.java)
                intent.putExtra("memberKey", member)
                startActivity(intent)
            }
        }

        // The sharing caller receives the member under INTENT_EXTRA_RESIDENT with RESULT_OK.
        if (fromShare) {
            val resultIntent = Intent()
            resultIntent.putExtra("INTENT_EXTRA_RESIDENT", member)
            setResult(Activity.RESULT_OK, resultIntent)
        }
        // Every path through this method closes the screen, including edits that start nothing
        // new.
        finish()
    }

    private fun gotoCameraActivity(storyModel: StoryModel, member: Member) {
        val intent = Intent(this, CameraVideoActivity::class.java)
        // The story is passed as a JSON string, while the member is passed as a Serializable
        // extra.
        intent.putExtra("Story", Gson().toJson(storyModel))
        intent.putExtra("iSFromCreateResident", true)
        intent.putExtra("memberModel", member)
        intent.putExtra("memberKey", member.userId)
        intent.putExtra("memberNameKey", member.name)
        // Empty unique ids are passed for both story and moment.
        intent.putExtra("UNIQUE_STORY_ID", "")
        intent.putExtra("UNIQUE_MOMENT_ID", "")
        intent.putExtra("INTENT_EXTRA_SHARE_MODE", ShareMode.Resident)
        startActivity(intent)
    }

    // endregion

    // region Helpers

    private fun validName(): Boolean {
        // The keyboard is hidden before the check, so it closes on every submit tap.
        hideKeyboard()
        OneDayLog.d(TAG,OneDayAccount.isValidName(createNameTextView.text.toString()).toString())
        // The name is taken exactly as typed, with no trimming.
        return OneDayAccount.isValidName(createNameTextView.text.toString())
    }

    private fun hideKeyboard() {
        // With no focused view there is no window token, so nothing is hidden.
        val v: View? = currentFocus
        v?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun chooseFromCamera() {
        val intent = Intent(this, CameraImageActivity::class.java)
        // The result comes back to onActivityResult with request code 1004.
        startActivityForResult(intent, 1004)
    }

    private fun chooseFromGallery() {
        val pickPhoto = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        // Wrapping the intent in a chooser shows the app picker each time. The result comes back
        // with request code 1001.
        startActivityForResult(Intent.createChooser(pickPhoto, "Choose Photo"), 1001)
    }


    // endregion

    // region Initial Setup

    private fun loadExistingMemberDetails() {

        // set up the screen for editing
        titleView.text = resources.getString(R.string.editResident)
        // Edit mode shows the birth-date row that create mode hides.
        createOrUpdateButton.text = resources.getString(R.string.updateButtonText)
        createDobTextView.visibility = View.VISIBLE
        datePickerButton.visibility = View.VISIBLE

        // set values for existing member
        createNameTextView.setText(existingMember!!.name)
        // A photo is loaded only when the member has a photoPath, although the image itself is
        // read from photoFilePath.
        if (existingMember?.photoPath != null) {
            displayMemberPhoto()
        }

        // handle dob, if existing; a parsing failure leaves it unset
        if (existingMember!!.birthDate != null) {
            // An unparseable birthDate leaves selectedDate null, so the picker opens on today and
            // the stored value is kept on submit.
            selectedDate = try {
                DateUtil.formatIsoDateStr(existingMember?.birthDate!!)
            } catch (e: Exception) {
                null
            }
        }

        // The formatted birth date is shown even when parsing for selectedDate failed.
        createDobTextView.setText(existingMember!!.formattedDob)
    }

    private fun displayMemberPhoto() {
        // The URL is built only for the log line, and the image below is read from the local file.
        val url = "https:" + existingMember!!.photoPath
        OneDayLog.d(TAG,"image url in displayMemberPhoto = $url")


        // Caching is turned off so a re-edited member shows the current file rather than an older
        // cached bitmap.
        Picasso.get().load(File(existingMember?.photoFilePath))
            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            .placeholder(R.drawable.loader_animation)
            .transform(CircleTransform())
            .into(addProfileImage,
                object : Callback {
                    override fun onSuccess() {

                    }

                    // A failed load shows the default member icon in place of the loader
                    // placeholder.
                    override fun onError(e: Exception) {
                        addProfileImage.setImageResource(R.drawable.icon_share_member)
                    }
                })
    }

    // endregion

}
