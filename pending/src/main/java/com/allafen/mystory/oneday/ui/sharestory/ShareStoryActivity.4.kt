package com.allafen.mystory.oneday.ui.sharestory

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setAllowedCellDataUpload
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.recipient.CreateRecipientActivity
import com.allafen.mystory.oneday.ui.resident.CreateResidentActivity
import com.allafen.mystory.oneday.ui.resident.SelectResidentActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.R
import java.io.Serializable

class ShareStoryActivity : OneDayBaseActivity(), ShareListInterface, View.OnClickListener {
    val TAG: String = ShareStoryActivity::class.java.simpleName
    private var mVideo: Video? = null
    private var isShared:Boolean = false
    private var mResidentSelected:Boolean = false
    private var mRecipientSelected:Boolean = false
    private var bottomSheetResidentView: View? = null
    private var bottomSheetRecipientView: View? = null

    private fun enableShareButton(){
        // Runs only for a video that is not restored and has a theme id. Otherwise, or if no theme
        // is found, the buttons and background are left as they were.
        if(mVideo != null && mVideo?.videoRestored == false && mVideo != null && mVideo?.videoRestored == false && mVideo?.videoThemeId != null) {
            val theme = AssetsUtil.getThemeFor(mVideo?.videoThemeId)
            theme?.run {
                findViewById<CesButton>(R.id.shareButton)?.let {
                    // Both buttons follow the same flag, so they are enabled or disabled together
                    // until all theme assets are downloaded.
                    it.isEnabled = theme.isAllAssetsDownloaded
                }
                findViewById<CesButton>(R.id.saveButton)?.let {
                    it.isEnabled = theme.isAllAssetsDownloaded
                }
                // The gray background shows only when both buttons are disabled. Otherwise the
                // company action color is used.
                if (findViewById<CesButton>(R.id.shareButton)?.isEnabled == false && findViewById<CesButton>(R.id.saveButton)?.isEnabled == false) {
                    findViewById<ConstraintLayout>(R.id.shareLayout)?.setBackgroundColor(
                        ContextCompat.getColor(this@ShareStoryActivity, R.color.gray) /// disabled color
                    )
                } else {
                    findViewById<ConstraintLayout>(R.id.shareLayout)?.setBackgroundColor(
                        CompanyAttributes.mainActionButtonColor /// enabled color
                    )
                }
            }
        }
    }

    private fun askCellDataToUpload(context:Context) {
        // Confirming stores "on" in the preferences before sharing starts, so later uploads over
        // cellular data skip this prompt.
        val listener = DialogInterface.OnClickListener { p0, p1 ->
            p0?.dismiss()
            context.getPreferences().setAllowedCellDataUpload(getString(R.string.on))
            isShared = true
            startShareProcess(false)
        }
        // Cancel stores nothing, so the same prompt appears on the next cellular upload.
        val cancelListener = DialogInterface.OnClickListener { p0, p1 ->
            OneDayLog.d(TAG,"uploadVideoQueue size = ${OneDayMovieShare.uploadVideoQueue.size}")
            p0?.dismiss()
        }
        showMaterialDialog(getString(R.string.use_cell_data), getString(R.string.message_to_upload_using_cell_data), getString(R.string.use_cellular), getString(R.string.cancel), listener, cancelListener, CompanyAttributes.primaryColor)
    }

    /**
     *=========================================================================
     * ShareList Interface Functions
     * ========================================================================
     * */
    override fun residentSelected() {
        OneDayLog.d(TAG, "resident selected")
        // The flag is cleared once show() returns, because show() does not wait for the sheet to
        // close. It only blocks a call made while this method is still running.
        if(mResidentSelected) return
        mResidentSelected = true
        bottomSheetResidentView = View.inflate(
                this,
                R.layout.share_bottom_sheet,
                null
        )
        val bottomSheetDialog = BottomSheetDialog(this)
        if (bottomSheetResidentView == null) return
        bottomSheetDialog.setContentView(bottomSheetResidentView!!)
        bottomSheetResidentView?.findViewById<TextView>(R.id.option1TextView)?.setTextColor(CompanyAttributes.newMemberColor)
        bottomSheetResidentView?.findViewById<TextView>(R.id.option2TextView)?.setTextColor(CompanyAttributes.newMemberColor)
        bottomSheetResidentView?.findViewById<Button>(R.id.cancelAction)?.setBackgroundColor(CompanyAttributes.newMemberColor)
        bottomSheetResidentView?.findViewById<TextView>(R.id.option1TextView)?.text = getString(R.string.editResidentProfile)
        bottomSheetResidentView?.findViewById<TextView>(R.id.option2TextView)?.text = getString(R.string.tagDifferent)
        // A shared or restored video cannot be tagged to a different resident, so only the
        // edit-profile row stays.
        if((mVideo != null && mVideo!!.videoShared) || (mVideo != null && mVideo!!.videoRestored)){
            bottomSheetResidentView?.findViewById<TextView>(R.id.option2TextView)?.visibility = View.GONE
            bottomSheetResidentView?.findViewById<View>(R.id.line1)?.visibility = View.GONE
            bottomSheetResidentView?.findViewById<Button>(R.id.option2Button)?.visibility = View.GONE
            bottomSheetResidentView?.findViewById<RelativeLayout>(R.id.row2)?.visibility = View.GONE
        }
        bottomSheetResidentView?.findViewById<Button>(R.id.option1Button)
                ?.setOnClickListener {
                    val intent = Intent(this@ShareStoryActivity, CreateResidentActivity::class.java)
                    intent.putExtra("UNIQUE_STORY_ID", getMVideo()?.videoUniqueId)
                    intent.putExtra("FROM_SHARE", true)
                    intent.putExtra("memberKey", getCurrentMember() as Serializable?)
                    // Both options use request code 10000, so their results reach the same branch
                    // in the result handler.
                    startActivityForResult(intent, 10000)
                    bottomSheetDialog.dismiss()
                }
        bottomSheetResidentView?.findViewById<Button>(R.id.option2Button)
                ?.setOnClickListener {
                    val intent = Intent(this@ShareStoryActivity, SelectResidentActivity::class.java)
                    intent.putExtra("UNIQUE_STORY_ID", getMVideo()?.videoUniqueId)
                    intent.putExtra("FROM_SHARE", true)
                    startActivityForResult(intent, 10000)
                    bottomSheetDialog.dismiss()
                }

        bottomSheetResidentView?.findViewById<Button>(R.id.cancelAction)
                ?.setOnClickListener { bottomSheetDialog.cancel() }
        bottomSheetDialog.show()
        mResidentSelected = false
    }

    override fun recipientSelected(recipient: RecipientModel.Recipient) {
        // Recipients the story was already shared with get no edit or delete sheet.
        if(recipient.isShared) return
        OneDayLog.d(TAG, "existingRecipient selected : ${recipient.email ?: recipient.phoneNumber ?: ""}")
        if(mRecipientSelected) return
        mRecipientSelected = true
        bottomSheetRecipientView = View.inflate(
            this,
            R.layout.share_bottom_sheet,
            null
        )
        bottomSheetRecipientView?.let {
            val bottomSheetDialog = BottomSheetDialog(this)
            bottomSheetDialog.setContentView(it)
            // When a recipient has both an email and a phone number, the email labels are used.
            it.findViewById<TextView>(R.id.option1TextView)?.text = if (recipient.email != null) {
                getString(R.string.editEmail)
            } else {
                getString(R.string.editPhone)
            }

            it.findViewById<TextView>(R.id.option2TextView)?.text = if (recipient.email != null) {
                getString(R.string.deleteEmail)
            } else {
                getString(R.string.deletePhone)
            }
            // Enquire and Sherpa recipients lose the edit row, leaving only delete.
            if (recipient.isEnquireRecipient || recipient.isSherpaRecipient){
                it.findViewById<RelativeLayout>(R.id.row1)?.visibility = View.GONE
                it.findViewById<View>(R.id.line1)?.visibility = View.GONE
            }
            it.findViewById<TextView>(R.id.option1TextView)?.setTextColor(CompanyAttributes.newMemberColor)
            it.findViewById<TextView>(R.id.option2TextView)?.setTextColor(Color.RED)
            it.findViewById<Button>(R.id.cancelAction)?.setBackgroundColor(CompanyAttributes.newMemberColor)
            it.findViewById<Button>(R.id.option1Button)
                ?.setOnClickListener {
                    val intent = Intent(this@ShareStoryActivity, CreateRecipientActivity::class.java)
                    intent.putExtra("INTENT_EXTRA_RESIDENT_ID", getMVideo()?.userId)
                    // The resident name is sent only outside marketing mode. In marketing mode
                    // only the resident id goes with it.
                    if (getMode() == ShareMode.Marketing) {
                        intent.putExtra("INTENT_EXTRA_IS_MARKETING", true)
                    } else {
                        intent.putExtra("INTENT_EXTRA_IS_MARKETING", false)
                        intent.putExtra("INTENT_EXTRA_RESIDENT_NAME", getMVideo()?.userName)
                    }
                    intent.putExtra("INTENT_EXTRA_RECIPIENT", recipient as Serializable)
                    intent.putExtra("INTENT_EXTRA_RECIPIENTS", getMVideo()?.recipients as Serializable?)
                    startActivityForResult(intent, 10001)
                    bottomSheetDialog.dismiss()
                }

            it.findViewById<Button>(R.id.option2Button)
                ?.setOnClickListener {
                    // The sheet closes before the delete confirmation opens. The same dialog
                    // object is then passed to that confirmation.
                    bottomSheetDialog.dismiss()
                    showDeleteRecipientAlert(recipient, bottomSheetDialog)
                }

            it.findViewById<Button>(R.id.cancelAction)
                ?.setOnClickListener {
                    bottomSheetDialog.cancel()
                }
            bottomSheetDialog.show()
            mRecipientSelected = false
        }
    }

}
