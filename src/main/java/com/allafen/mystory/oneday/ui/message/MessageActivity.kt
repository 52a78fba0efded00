/*
 * Lets the user edit one piece of text in one of four modes, chosen by an intent extra: renaming a
 * clip's moment, renaming a story, or typing a new moment or prompt to hand back to the caller.
 * onCreate reads the extras, sets up the toolbar confirm action for the mode and then prepares the
 * input field. The two rename modes load the current text from OneDayDataBase on a background
 * thread and post it back to the UI thread. While the user types, the TextWatcher callbacks apply
 * per-mode line and content rules, undo rejected edits with the text saved in beforeTextChanged,
 * and update the counter and confirm button. Confirming either writes to the database and
 * finishes, or returns the text as an RESULT_OK result.
 */
package com.allafen.mystory.oneday.ui.message

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.showKeyboard
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.setEditTextMaxLength
import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.util.Locale

/**
 * Registers itself as the TextWatcher of et_message, so the mode stored in key decides how every
 * edit is checked.
 */
class MessageActivity : OneDayBaseActivity(), TextWatcher {

    private val TAG = MessageActivity::class.java.simpleName
    private var mVideoUniqueId: String? = null
    private var mClipUniqueId: String? = null
    private var mVideo: Video? = null
    /**
     * Mode selector read from INTENT_EXTRA_MESSAGE_FLAG; any value other than the four handled
     * strings leaves the field without limits and the confirm icon without a click action.
     */
    private var key: String = ""
    /**
     * Text as it was just before the latest edit, used to undo an edit that breaks the current
     * mode's rules.
     */
    private var oldText: String = ""
    /**
     * Prompts the caller already has, used only in PROMPT_ADD mode to reject a duplicate title.
     */
    private var promptsBufferList: ArrayList<PromptRecord> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)

        // Both extras fall back to an empty string, so a missing STORY_ID turns into an empty id
        // rather than null.
        key = intent?.extras?.getString("INTENT_EXTRA_MESSAGE_FLAG") ?: ""
        mVideoUniqueId = intent?.extras?.getString("STORY_ID") ?: ""
        // The cast assumes the caller put an ArrayList of PromptRecord under this key; without the
        // extra the list stays empty and no title counts as a duplicate.
        if (intent.hasExtra("intent_extra_prompts_buffer")){
            promptsBufferList = intent.getSerializableExtra("intent_extra_prompts_buffer") as ArrayList<PromptRecord>
        }

        // Must run after key is read, because the toolbar title and click handler depend on the
        // mode.
        setupToolBar()

        // The mode handlers run before the watcher is attached below, so their own setText("")
        // calls do not reach onTextChanged; that is why the add modes set the button state
        // themselves.
        when (key) {
            "Moments" -> {
                processMomentName()
            }
            "Story" -> {
                processStoryTitle()
            }
            "MOMENT_ADD" -> {
                processAddMoment()
            }
            "PROMPT_ADD" -> {
                processAddPrompt()
            }
        }

        // Attached last; text posted later by the background loads in the rename modes arrives
        // after this and so does pass through onTextChanged.
        findViewById<EditText>(R.id.et_message).addTextChangedListener(this)
    }

    /**
     * Limits the name to 125 characters, then loads the clip off the main thread because the DAO
     * call runs synchronously.
     */
    private fun processMomentName() {
        setEditTextMaxLength(findViewById<EditText>(R.id.et_message), 125, true)
        findViewById<CesTextView?>(R.id.tv_character_remaining)?.hint =
            resources.getString(R.string.edit_moment_text_length)

        // If no clip matches the video id and CLIP_UNIQUE_ID, nothing is posted and the field
        // keeps its default hint and empty text.
        Thread {
            mClipUniqueId = intent.getStringExtra("CLIP_UNIQUE_ID")
            val clip: Clips? = OneDayDataBase.getAppDataBase(this)?.clipsDao
                ?.getClip(mVideoUniqueId ?: "", mClipUniqueId ?: "")
            if (clip != null) {
                runOnUiThread {
                    // A clip that has no name yet gets the add title instead of the edit title set
                    // in setupToolBar.
                    if (clip.clipName.isEmpty()) {
                        findViewById<CesTextView>(R.id.titleView).text =
                            resources.getString(R.string.add_prompt)
                    }
                    findViewById<EditText>(R.id.et_message).setText(clip.clipName)
                    findViewById<EditText>(R.id.et_message).setSelection(findViewById<EditText>(R.id.et_message).length())
                    // Counter shows the loaded length, for example a 12-character name gives
                    // 12/125 characters.
                    findViewById<CesTextView>(R.id.tv_character_remaining).hint =
                        "${clip.clipName.length}/125 characters"
                }
            }
        }.start()
    }

    /**
     * A new moment starts empty with the confirm icon greyed and disabled; onTextChanged turns it
     * back on once text is typed.
     */
    private fun processAddMoment() {
        setEditTextMaxLength(findViewById<EditText>(R.id.et_message), 125, true)

        findViewById<CesTextView?>(R.id.tv_character_remaining)?.hint =
            resources.getString(R.string.edit_moment_text_length)
        findViewById<EditText>(R.id.et_message).setText("")
        // Must be called here because the watcher is not attached yet when the field is cleared.
        disableConfirmButton()
    }

    /**
     * Prompts are capped at 100 characters, and the confirm icon stays hidden until the text has a
     * non-blank character.
     */
    private fun processAddPrompt() {
        setEditTextMaxLength(findViewById<EditText>(R.id.et_message), 100, true)

        findViewById<CesTextView?>(R.id.tv_character_remaining)?.hint =
            resources.getString(R.string.edit_prompt_text_length)
        findViewById<EditText>(R.id.et_message).setText("")
        hideConfirmButton()
    }

    /**
     * Story titles are capped at 30 characters; onTextChanged also limits them to one line.
     */
    private fun processStoryTitle() {
        setEditTextMaxLength(findViewById<EditText>(R.id.et_message), 30, true)
        findViewById<CesTextView?>(R.id.tv_character_remaining)?.hint =
            resources.getString(R.string.edit_story_title_length)
        Thread {
            // Looks the video up by mVideoUniqueId; if there is none, the field stays empty.
            val video = OneDayDataBase.getAppDataBase(this)?.videoDao?.getVideo(mVideoUniqueId)
            if (video != null) runOnUiThread {
                findViewById<EditText>(R.id.et_message).setText(video.videoName)
                findViewById<EditText>(R.id.et_message).setSelection(findViewById<EditText>(R.id.et_message).length())
                findViewById<CesTextView>(R.id.tv_character_remaining).hint =
                    "${video.videoName?.length}/30 characters"
            }
        }.start()
    }

    /**
     * Focuses the field and asks for the soft keyboard every time the screen becomes visible.
     */
    override fun onStart() {
        super.onStart()
        findViewById<EditText>(R.id.et_message)?.requestFocus()
        window.setSoftInputMode(SOFT_INPUT_STATE_VISIBLE)
        showKeyboard()
    }

    /**
     * Saving the whole text before each change lets onTextChanged restore it in one setText call.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        oldText = s.toString()
    }

    /**
     * Restoring oldText or collapsing newlines calls setText, which runs this method again on the
     * new text; that pass finds the text valid and only refreshes the button and counter.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (key) {
            "PROMPT_ADD" -> {
                // An edit is rejected if the field wraps past 5 lines or contains the text "Share
                // Gif:"; lineCount counts wrapped lines too, not only newlines.
                val isEditTextValid =
                    findViewById<EditText?>(R.id.et_message)?.lineCount ?: 0 <= 5 &&
                            findViewById<EditText?>(R.id.et_message)?.text?.contains("Share Gif:") != true
                if (!isEditTextValid) {
                    // Restores the saved text and moves the cursor to the end, since setText would
                    // otherwise leave it at the start.
                    findViewById<EditText?>(R.id.et_message)?.setText(oldText)
                    findViewById<EditText>(R.id.et_message).setSelection(findViewById<EditText>(R.id.et_message).length())
                }
                val text = findViewById<EditText>(R.id.et_message).text.toString()
                // Turns four newlines in a row into three, so a paste like "a\n\n\n\n\nb" becomes
                // "a\n\n\n\nb" after one pass, and the repeat pass from setText reduces it further
                // to "a\n\n\nb".
                if (text.contains("\n\n\n\n")) {
                    val collapsedText = text.replace("\n\n\n\n", "\n\n\n")
                    findViewById<EditText>(R.id.et_message).setText(collapsedText)
                    findViewById<EditText>(R.id.et_message).setSelection(findViewById<EditText>(R.id.et_message).length())
                }
                // Uses the trimmed text, so input made only of spaces or newlines keeps the
                // confirm icon hidden.
                if (findViewById<EditText>(R.id.et_message).text.trim().isEmpty() || findViewById<EditText>(
                        R.id.et_message
                    ).text.trim().length < 1
                ) {
                    hideConfirmButton()

                } else {
                    showConfirmButton()
                }
                findViewById<CesTextView>(R.id.tv_character_remaining).hint =
                    "${findViewById<EditText>(R.id.et_message).text.length}/100 characters"
            }
            "Moments", "MOMENT_ADD" -> {
                // Moments use the same line and content rules as prompts, but the button is
                // enabled or disabled rather than shown or hidden, and the limit shown is 125.
                val isEditTextValid =
                    findViewById<EditText?>(R.id.et_message)?.lineCount ?: 0 <= 5 &&
                            findViewById<EditText?>(R.id.et_message)?.text?.contains("Share Gif:") != true
                if (!isEditTextValid) {
                    findViewById<EditText?>(R.id.et_message)?.setText(oldText)
                    findViewById<EditText>(R.id.et_message).setSelection(findViewById<EditText>(R.id.et_message).length())
                }
                val text = findViewById<EditText>(R.id.et_message).text.toString()
                if (text.contains("\n\n\n\n")) {
                    val collapsedText = text.replace("\n\n\n\n", "\n\n\n")
                    findViewById<EditText>(R.id.et_message).setText(collapsedText)
                    findViewById<EditText>(R.id.et_message).setSelection(findViewById<EditText>(R.id.et_message).length())
                }
                // Unlike the prompt case this checks the raw text, so text made only of spaces
                // still enables the button.
                if (findViewById<EditText>(R.id.et_message).text.isEmpty()) {
                    disableConfirmButton()
                } else {
                    enableConfirmButton()
                }
                findViewById<CesTextView>(R.id.tv_character_remaining).hint =
                    "${findViewById<EditText>(R.id.et_message).text.length}/125 characters"
            }

            "Story" -> {
                // The error label is cleared first and shown again below only when the title ends
                // up empty.
                findViewById<CesTextView>(R.id.storyTitleErrorTv).visibility = View.INVISIBLE
                // More than one line means a newline was typed or the title wrapped, so the edit
                // is undone to keep the title on one line.
                if ((findViewById<EditText?>(R.id.et_message)?.lineCount ?: 0) > 1) {
                    findViewById<EditText?>(R.id.et_message)?.setText(oldText)
                    findViewById<EditText>(R.id.et_message).setSelection(findViewById<EditText>(R.id.et_message).length())
                }
                val len = findViewById<EditText>(R.id.et_message).text?.length
                // Both conditions say the field is empty; in that case the error label is shown,
                // otherwise it is hidden.
                if (findViewById<EditText>(R.id.et_message).text.isNullOrEmpty() || (findViewById<EditText>(R.id.et_message).text?.length
                        ?: 0) <= 0
                ) {
                    findViewById<CesTextView>(R.id.storyTitleErrorTv).visibility = View.VISIBLE
                } else {
                    findViewById<CesTextView>(R.id.storyTitleErrorTv).visibility = View.INVISIBLE
                }
                findViewById<CesTextView>(R.id.tv_character_remaining).hint = "$len/30 characters"

            }
        }
    }

    /**
     * Sets the toolbar title and the confirm action for the current mode, then applies the close
     * and done icons shared by all modes.
     */
    private fun setupToolBar() {
        when (key) {

            "Moments" -> {
                findViewById<CesTextView>(R.id.titleView).text =
                    resources.getString(R.string.edit_moment_text)
                findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon)
                    .setOnClickListener {
                        // The clip id and the text are read on the UI thread when the user clicks;
                        // only the database work runs on the new thread.
                        mClipUniqueId = intent.getStringExtra("CLIP_UNIQUE_ID")
                        val text = findViewById<EditText>(R.id.et_message).text?.toString()
                        Thread {
                            // Nothing happens and the screen stays open if either id is missing or
                            // the clip is not found.
                            if (!mVideoUniqueId.isNullOrEmpty() && !mClipUniqueId.isNullOrEmpty()) {
                                val clip: Clips? =
                                    OneDayDataBase.getAppDataBase(this)?.clipsDao
                                        ?.getClip(mVideoUniqueId ?: "", mClipUniqueId ?: "")
                                // Non-blank text saves the name, clears momentLess, sets clipId to
                                // -1 and marks the parent video as not composed before closing.
                                if (clip != null && text != null && text.trim().isNotEmpty()) {
                                    clip.clipName = text
                                    clip.momentLess = false
                                    clip.clipId = -1
                                    OneDayDataBase.getAppDataBase(this)?.clipsDao?.updateClip(clip)
                                    val videoUpdate =
                                        OneDayDataBase.getAppDataBase(this)?.videoDao?.getVideo(
                                            mVideoUniqueId
                                        )
                                    videoUpdate?.let {
                                        videoUpdate.composed = false
                                        OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(
                                            videoUpdate
                                        )
                                    }
                                    runOnUiThread {
                                        finish()
                                    }


                                } else if (clip != null && text != null && text.trim().isEmpty()) {
                                    // Blank text saves an empty name with momentLess set to true,
                                    // again marking the video as not composed.
                                    clip.clipName = ""
                                    clip.momentLess = true
                                    clip.clipId = -1
                                    val videoUpdate =
                                        OneDayDataBase.getAppDataBase(this)?.videoDao?.getVideo(
                                            mVideoUniqueId
                                        )
                                    videoUpdate?.let {
                                        videoUpdate.composed = false
                                        OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(
                                            videoUpdate
                                        )
                                    }
                                    OneDayDataBase.getAppDataBase(this)?.clipsDao?.updateClip(clip)
                                    runOnUiThread {
                                        finish()
                                    }
                                }

                            }
                        }.start()
                    }
            }
            "Story" -> {

                findViewById<CesTextView>(R.id.titleView).text =
                    resources.getString(R.string.edit_video_title)
                // A non-blank title is saved to the video and closes the screen; a blank title
                // shows the error label and keeps the screen open.
                findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon)
                    .setOnClickListener {
                        Thread {
                            val video: Video? =
                                OneDayDataBase.getAppDataBase(this)?.videoDao?.getVideo(
                                    mVideoUniqueId
                                )
                            val editedVideoName: String? =
                                findViewById<EditText>(R.id.et_message).text?.toString()
                            if (video != null && editedVideoName != null && editedVideoName.trim()
                                    .isNotEmpty()
                            ) {
                                findViewById<CesTextView>(R.id.storyTitleErrorTv).visibility = View.INVISIBLE
                                video.videoName = editedVideoName
                                OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(video)
                                runOnUiThread {
                                    finish()
                                }
                            } else if (video != null && editedVideoName != null && editedVideoName.trim()
                                    .isEmpty()
                            ) {
                                runOnUiThread {
                                    findViewById<CesTextView>(R.id.storyTitleErrorTv).isVisible = true
                                }
                            }
                        }.start()
                    }
            }
            "MOMENT_ADD" -> {
                findViewById<CesTextView>(R.id.titleView).text =
                    resources.getString(R.string.add_prompt)
                findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon)
                    .setOnClickListener {
                        val text = findViewById<EditText>(R.id.et_message).text?.toString()
                        // For a new moment the text is returned even when empty; the button is
                        // disabled in that case by onTextChanged.
                        sendNewMomentInResult(text)

                    }
            }
            "PROMPT_ADD" -> {
                findViewById<CesTextView>(R.id.titleView).text =
                    resources.getString(R.string.add_prompt)
                findViewById<CesTextView>(R.id.titleView)?.isAllCaps = true
                findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon)
                    .setOnClickListener {
                        val text = findViewById<EditText>(R.id.et_message).text?.toString()
                        // Blank input is ignored with no message.
                        if (text!=null && text.isNotBlank()){
                            // Compares titles trimmed and lowercased with Locale.US, so " Morning
                            // Walk" matches an existing "morning walk" and shows the toast instead
                            // of returning.
                            val existing =promptsBufferList.firstOrNull { it.promptTitle.lowercase(Locale.US).trim() == text.lowercase(
                                Locale.US).trim() }
                            if(existing!=null && promptsBufferList.contains(existing)) {
                                showToast(R.string.prompt_already_exist)
                            }else {
                                sendNewMomentInResult(text)
                            }
                        }
                    }
            }
        }
        // Shared by all modes: a close icon on the left and a tinted done icon on the right.
        findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable
                    .baseline_close_black_24
            )
        )
        findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).isVisible =
            true
        findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon)
            .setImageResource(R.drawable.baseline_done_black_24)
        findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon)
            .setImageTintList(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        R.color.sales_primary
                    )
                )
            )
        // Leaves through the base back handling and does not set a result, so only the confirm
        // paths in the add modes return RESULT_OK.
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener {
            super.onBackPressed()
        }

    }

    override fun afterTextChanged(s: Editable?) {

    }


    /**
     * Turns the confirm icon grey and stops it from responding to clicks; used only by the moment
     * modes.
     */
    private fun disableConfirmButton() {
        findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).isEnabled =
            false
        findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon)
            .setImageTintList(
                ColorStateList.valueOf(Color.GRAY)
            )
    }

    /**
     * The prompt mode hides the icon instead, so the toolbar shows no confirm action while the
     * text is blank.
     */
    private fun hideConfirmButton() {
        findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).isVisible =
            false
    }

    private fun showConfirmButton() {
        findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).isVisible =
            true
    }

    private fun enableConfirmButton() {
        findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon).isEnabled =
            true
        findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.right_icon)
            .setImageTintList(
                ColorStateList.valueOf(Color.BLACK)
            )
    }

    /**
     * Always returns RESULT_OK and finishes; the text is put under modifiedText only when it is
     * not empty.
     */
    private fun sendNewMomentInResult(text: String?) {
        val result = Intent()
        // For empty text the caller gets RESULT_OK with no modifiedText extra.
        if (!text.isNullOrEmpty()) {
            result.putExtra("modifiedText", text)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }
}
