/*
 * Edits the primary and secondary nameplate text of a clip passed in through the intent. Both
 * fields share one text watcher, accept at most 40 characters and start out filled from the clip.
 * While the screen is resumed, it receives company attributes that tint the labels and underlines.
 * The done icon rejects an empty trimmed primary text with a red error, which the next non-empty
 * edit clears. Otherwise a background thread writes the text to the clip, flags the clip's video
 * for composing again, saves both records and then closes the screen on the UI thread.
 */
package com.allafen.mystory.oneday.ui.nameplate

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.extensions.setNameplateFilters
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import kotlinx.android.synthetic.main.activity_edit_name_plate.*

class EditNamePlateActivity : AppCompatActivity(), CompanyListener, TextWatcher {

    private val TAG = EditNamePlateActivity::class.java.simpleName

    private var clip: Clips? = null
    // Set only by a failed save, so onTextChanged restores the normal label once instead of on
    // every keystroke.
    private var primaryError = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_name_plate)
        setupToolBar()

        primaryEditText.addTextChangedListener(this)
        secondaryEditText.addTextChangedListener(this)

        primaryEditText.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
        secondaryEditText.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)

        primaryEditText.setNameplateFilters(40, true)
        secondaryEditText.setNameplateFilters(40, true)

        // If the extra is missing or is not a Clips, clip stays null and the fields start empty. A
        // later save then writes nothing but still closes the screen.
        clip = intent.getSerializableExtra("INTENT_CLIP_PREVIEW") as? Clips

        clip?.let {
            primaryEditText.setText(it.namePlatePrimaryText)
            secondaryEditText.setText(it.namePlateSecondaryText)
        }
    }

    override fun onStart() {
        super.onStart()
        primaryEditText.requestFocus()
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }

    override fun onResume() {
        super.onResume()
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // Only the title color depends on login: logged-out users get the fixed title color, while
        // the labels and underlines always use the company secondary color.
        val headerColor = if (OneDayAccountSessionManager.getInstance().isUserLoggedIn()) {
            attributes.pageHeaderColor
        } else {
            ContextCompat.getColor(this, R.color.titleColor)
        }

        // runOnUiThread runs the block at once when already on the main thread and posts it to the
        // main thread otherwise.
        runOnUiThread {
            titleView.setTextColor(headerColor)

            val color = ColorStateList.valueOf(attributes.secondaryColor)
            primaryEditText.backgroundTintList = color
            secondaryEditText.backgroundTintList = color

            primaryTextView.setTextColor(attributes.secondaryColor)
            secondaryTextView.setTextColor(attributes.secondaryColor)

        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    // Both fields share this watcher, so editing either field refreshes both counters. For
    // example, typing "Ann" into primary shows "3 / 40".
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        val primaryLength = primaryEditText.text?.length
        primaryCountTextView.text = "$primaryLength / 40"
        val secondaryLength = secondaryEditText.text?.length
        secondaryCountTextView.text = "$secondaryLength / 40"

        // Clear the error state once the user starts typing a primary text
        if (primaryError && (primaryLength ?: 0) > 0){
            // Restores the label text, the 16dp size and the secondary-color tint, undoing each
            // change that primaryTextError made.
            primaryError = false
            primaryTextView.setTextColor(CompanyAttributes.secondaryColor)
            primaryTextView.text = "Primary"
            primaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

            val color = ColorStateList.valueOf(CompanyAttributes.secondaryColor)
            primaryEditText.backgroundTintList = color
        }

    }

    // Marks the error state and turns the label and underline red, with the error string at a
    // smaller 12dp size.
    private fun primaryTextError() {
        primaryError = true
        primaryTextView.text = resources.getString(R.string.primaryTextError)
        primaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        primaryTextView.setTextColor(Color.RED)
        val color = ColorStateList.valueOf(Color.RED)
        primaryEditText.backgroundTintList = color
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    private fun setupToolBar() {
        titleView.text = resources.getString(R.string.editNamePlate)
        iv_toolbar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))

        toolbar.findViewById<ImageView>(R.id.right_icon).visibility = View.VISIBLE
        toolbar.findViewById<ImageView>(R.id.right_icon).setImageResource(R.drawable.baseline_done_black_24)
        toolbar.findViewById<ImageView>(R.id.right_icon).setOnClickListener {
            OneDayLog.d(TAG, "Nameplate added")
            saveNamePlate()
        }

        iv_toolbar.setOnClickListener {
            // The close icon leaves without saving anything.
            super.onBackPressed()
        }
    }

    private fun saveNamePlate() {

        // Trimming first makes input of only spaces count as empty, so it shows the error. A
        // successful save stores the trimmed text, so "  Ann " is stored as "Ann".
        val primaryText = primaryEditText?.text?.toString()?.trim()
        if (primaryText.isNullOrEmpty()) {
            primaryTextError()
            return
        }

        val secondaryText = secondaryEditText?.text?.toString()?.trim()

        // The database work runs on a plain thread, off the main thread. The screen closes only
        // after every update has returned, and the close runs back on the UI thread.
        object : Thread() {
            override fun run() {
                clip?.let { clip ->

                    clip?.namePlatePrimaryText = primaryText ?: ""
                    clip?.namePlateSecondaryText = secondaryText ?: ""

                    // The video is looked up by the clip's videoUniqueId. If no video is found,
                    // only the clip row is updated.
                    val videoId = clip!!.videoUniqueId
                    val video =
                        OneDayDataBase.getAppDataBase(this@EditNamePlateActivity)?.videoDao?.getVideo(videoId)

                    // The video has to be composed again with the new nameplate
                    video?.let {
                        it.composed = false
                        OneDayDataBase.getAppDataBase(this@EditNamePlateActivity)?.videoDao?.updateVideo(it)
                    }

                    // The clip is saved after its video, and it carries both new texts; an empty
                    // secondary is stored as "".
                    OneDayDataBase.getAppDataBase(this@EditNamePlateActivity)?.clipsDao?.updateClip(clip)


                }
                runOnUiThread {
                    super@EditNamePlateActivity.onBackPressed()
                }
            }
        }.start()
    }

}
