/*
 * Edits the two nameplate text lines of a sales clip in a dialog and hands the result back through
 * SaveListener. The constructor copies both lines from the clip into the working fields and the
 * bound model. It then limits both inputs to 40 characters, and only after that attaches the text
 * watchers. Each keystroke goes through processInputText, which stores the new value, refreshes
 * both remaining-character counters and toggles the Save and Clear All buttons. Save passes the
 * current field values to the listener and dismisses; the clip object itself is not changed here.
 */
package com.allafen.mystory.oneday.sales.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.databinding.EditNamePlateDialogBinding
import com.allafen.mystory.oneday.extensions.setEditTextMaxLength
import com.allafen.mystory.oneday.extensions.setRemainingText
import com.allafen.mystory.oneday.extensions.showKeyboard
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.model.UserNameModel

class EditNameplateDialog(context: Context, salesClip: SalesClips, private val saveListener: SaveListener) :
    Dialog(context) {

    private val layoutBinding =
        EditNamePlateDialogBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            null,
            false
        )

    /**
     * Working copies of the two lines; these, not the views, are what Save reports.
     */
    private var primaryText: String = ""
    private var secondaryText: String = ""

    init {

        primaryText = salesClip.namePlatePrimaryText
        secondaryText = salesClip.namePlateSecondaryText
        layoutBinding.nameplateModel = UserNameModel(
            primaryText, secondaryText
        )

        setRemainingText(layoutBinding.tvPrimaryTextCharCount, primaryText, 40)
        setRemainingText(layoutBinding.tvSecondaryTextCharCount, secondaryText, 40)

        layoutBinding.etPrimaryText.setEditTextMaxLength(40, true)
        layoutBinding.etSecondaryText.setEditTextMaxLength(40, true)

        // Watchers are attached only after the pending bindings run, so any text the binding puts
        // into the fields does not go through processInputText.
        layoutBinding.executePendingBindings()

        attachTextListeners()

        // Save starts disabled even when the clip already has primary text; it becomes enabled
        // only after an edit leaves the primary line non-blank.
        disableSave()

        setContentView(layoutBinding.root)

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // Runs 200 ms later, placing the cursor at the end of whatever primaryText holds at that
        // moment and opening the keyboard.
        layoutBinding.etPrimaryText.postDelayed({
            layoutBinding.etPrimaryText.requestFocus()
            layoutBinding.etPrimaryText.setSelection(primaryText.length)
            context.showKeyboard()
        }, 200)
    }

    fun showDialog() {
        if (!isShowing)
            show()
    }

    private fun attachTextListeners() {

        layoutBinding.etPrimaryText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only the first argument is passed, so secondText defaults to the stored
                // secondaryText and the other line keeps its value.
                processInputText(s?.toString().orEmpty())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        layoutBinding.etSecondaryText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                processInputText(secondText = s?.toString().orEmpty())

            }

            override fun afterTextChanged(s: Editable?) {}
        })

        layoutBinding.tvSave.setOnClickListener {
            saveListener.onSave(primaryText, secondaryText)
            dismiss()
        }

        layoutBinding.tvCancel.setOnClickListener {
            dismiss()
        }

        // Setting empty text fires both watchers, so processInputText clears both fields and
        // disables Save and Clear All.
        layoutBinding.tvClearAll.setOnClickListener {
            layoutBinding.etPrimaryText.setText("")
            layoutBinding.etSecondaryText.setText("")
        }

    }

    /**
     * The defaults let each watcher update just one line; for example, typing "A" in the secondary
     * field while the primary is blank enables Clear All but leaves Save disabled.
     */
    private fun processInputText(firstText: String = primaryText, secondText: String = secondaryText) {
        primaryText = firstText
        secondaryText = secondText

        setRemainingText(layoutBinding.tvPrimaryTextCharCount, firstText, 40)
        setRemainingText(layoutBinding.tvSecondaryTextCharCount, secondText, 40)

        // Saving requires a non-blank primary text
        if (primaryText.isBlank().not())
            enableSave()
        else
            disableSave()

        if (primaryText.isBlank().not() || secondText.isBlank().not())
            enableClearAll()
        else
            disableClearAll()
    }

    private fun enableClearAll() {
        layoutBinding.tvClearAll.apply {
            isEnabled = true
            setTextColor(ContextCompat.getColor(context, R.color.red))
        }
    }

    private fun disableClearAll() {
        layoutBinding.tvClearAll.apply {
            isEnabled = false
            setTextColor(ContextCompat.getColor(context, R.color.gray))
        }
    }


    private fun enableSave() {
        layoutBinding.tvSave.apply {
            isEnabled = true
            setTextColor(ContextCompat.getColor(context, R.color.sales_black))
        }
    }

    private fun disableSave() {
        layoutBinding.tvSave.apply {
            isEnabled = false
            setTextColor(ContextCompat.getColor(context, R.color.sales_button_gray))
        }
    }

    interface SaveListener {
        fun onSave(primaryText: String, secondaryText: String)
    }
}
