package com.allafen.mystory.oneday.ui.sharestory

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.enquire.EnquireHelper
import com.allafen.mystory.oneday.ui.sherpa.SherpaHelper
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.ThemeUtil
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.io.File
import java.util.UUID

class ShareStoryActivity : OneDayBaseActivity(), ShareListInterface , View.OnClickListener{
    val TAG = ShareStoryActivity::class.java.simpleName

    private var mVideoNew: Video? = null

    private var mVideo: Video? = null

    var mVideoUniqueId: String? = null

    private var shareBottomSheet: View? = null

    private var shareForResidentTv: TextView? = null

    private var currentMember: MemberModel.Member? = null
    private var mVideoUniqueIdNew = ""

    private var tempMarketingRecipients = ArrayList<RecipientModel.Recipient>()

    private var mode = ShareMode.Resident

    private fun showShareVideoOption() {
        shareBottomSheet = View.inflate(this@ShareStoryActivity, R.layout.share_video_options_bottom_sheets, null)

        if (shareBottomSheet != null) {
            val dialog = BottomSheetDialog(this@ShareStoryActivity)
            dialog.setContentView(shareBottomSheet!!)
            dialog.show()

            // Limited mode when offline, or online with an unhealthy server. Here the option looks
            // active only for a shared or restored video, because that is the only case the click
            // handler below still acts on.
            if ((!OneDayAccountSessionManager.getInstance().isServerHealthy() && NetworkUtil.isConnected(
                    this
                )) || !NetworkUtil.isConnected(this)
            ) {
                if ((mVideo?.videoShared == true) || (mVideo?.videoRestored == true)) {
                    shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)?.setTextColor(CompanyAttributes.secondaryColor)
                } else {
                    shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)?.setTextColor(ContextCompat.getColor(this, R.color.gray))
                }
            } else {
                shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)?.setTextColor(CompanyAttributes.secondaryColor)
            }

            shareBottomSheet?.findViewById<TextView>(R.id.shareVideoCancelButton)?.setBackgroundColor(CompanyAttributes.secondaryColor)

            shareForResidentTv = shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)
            // The label names the mode a tap switches to, not the current one, so Resident mode
            // offers "share for marketing". Already shared videos can't switch and are offered
            // reuse as a new share instead.
            if (mVideo != null && !mVideo!!.videoShared) {
                if (mode == ShareMode.Resident) {
                    shareForResidentTv?.text = resources.getString(R.string.share_for_marketing)
                } else {
                    shareForResidentTv?.text = resources.getString(R.string.share_for_resident)
                }

                findViewById<CesTextView>(R.id.deleteShareTv)?.visibility = View.GONE
                findViewById<View>(R.id.shareVideoOptions2divider)?.visibility = View.GONE

            } else {
                shareForResidentTv?.text = resources.getString(R.string.reuse_video_for_new_share)

                shareBottomSheet?.findViewById<TextView>(R.id.deleteShareTv)?.setTextColor(CompanyAttributes.secondaryColor)
                shareBottomSheet?.findViewById<TextView>(R.id.deleteShareTv)?.visibility = View.VISIBLE
                shareBottomSheet?.findViewById<View>(R.id.shareVideoOptions2divider)?.visibility = View.VISIBLE

            }

            shareBottomSheet?.findViewById<TextView>(R.id.deleteShareTv)?.setOnClickListener {
                dialog.dismiss()
                deleteVideo()
            }

            shareBottomSheet?.findViewById<TextView>(R.id.shareVideoCancelButton)?.setOnClickListener {
                dialog.dismiss()
            }

            // Online with a healthy server, an unshared video toggles its share mode and any other
            // video is copied. In limited mode, only a shared or restored video is copied and
            // every other tap does nothing. Keep this in step with the colouring above.
            shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)?.setOnClickListener {
                if (OneDayAccountSessionManager.getInstance().isServerHealthy() && NetworkUtil.isConnected(this)) {
                    dialog.dismiss()
                    if (mVideo != null && !mVideo!!.videoShared) {
                        switchToMarketing()
                    } else {
                        createCopyOfVideo()
                    }
                } else {
                    if ((mVideo?.videoRestored == true) || (mVideo?.videoShared == true)) {
                        createCopyOfVideo()
                    } else {
                        return@setOnClickListener
                    }
                }
            }
            shareBottomSheet?.findViewById<TextView>(R.id.saveToCameraRollTv)?.setOnClickListener {

                runOnUiThread{
                    dialog.dismiss()
                    startShareProcess(true)
                }
            }
        }
        // Runs even when inflation failed, and then only reads the database. The colour only hints
        // whether the story's theme is downloaded; the save-to-camera-roll click is not blocked
        // either way.
        enableSaveToCamera()
    }

    private fun enableSaveToCamera() {
        Thread {
            val db = OneDayDataBase.getAppDataBase(this)
            val localVideo = db?.videoDao?.getVideo(this@ShareStoryActivity.mVideoUniqueId)
            if (ThemeUtil.isThemeDownloaded(this, localVideo?.theme)) {
                runOnUiThread {
                    shareBottomSheet?.findViewById<TextView>(R.id.saveToCameraRollTv)
                        ?.setTextColor(CompanyAttributes.secondaryColor)
                }
            } else {
                runOnUiThread {
                    shareBottomSheet?.findViewById<TextView>(R.id.saveToCameraRollTv)
                        ?.setTextColor(ContextCompat.getColor(this, R.color.gray))
                }
            }
        }.start()
    }

    /**
     * Asks for confirmation first. On confirm, the database row and the story folder are removed
     * off the main thread, then the screen returns to the library and closes.
     */
    private fun deleteVideo() {
        runOnUiThread {

            // Define actions for dialog buttons
            val positiveButtonClick = { dialogInterface: DialogInterface, which: Int ->
                dialogInterface.dismiss()

                Thread {
                    val database = OneDayDataBase.getAppDataBase(this@ShareStoryActivity)
                    val deleteVideo = database?.videoDao?.getVideo(mVideoUniqueId)

                    if (deleteVideo != null) {
                        OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.videoDao?.deleteVideo(deleteVideo)
                    }
                    // Deleting the folder

                    val uniqueVideoPath = FileUtils.getUniqueStoryPath(
                        deleteVideo?.userId ?: "",
                        this@ShareStoryActivity.mVideoUniqueId ?: ""
                    )


                    val uniqueVideoFolder = File(uniqueVideoPath)
                   if (uniqueVideoFolder.exists()){
                       FileUtils.deleteRecursive(uniqueVideoFolder)
                    }
                    runOnUiThread{
                        navigateToUserLibrary()
                        finish()
                    }
                }.start()


            }

            val negativeButtonClick = { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }

            showMaterialDialog(
                getString(R.string.delete_story_title),
                getString(R.string.delete_story),
                getString(R.string.delete),
                getString(R.string.cancel),
                positiveButtonClick,
                negativeButtonClick,
                ContextCompat.getColor(this, R.color.red),
                CompanyAttributes.secondaryColor
            )
        }
    }

    private fun createCopyOfVideo() {
        // The new id is assigned on the calling thread before the copy thread starts, so it is
        // already set when the database entry is written.
        mVideoUniqueIdNew = UUID.randomUUID().toString()
        Thread {
            try {
                setMVideo(OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.videoDao?.getVideo(mVideoUniqueId ?: ""))
                mVideoNew = Video()
                addVideoDbEntry()
            } catch (e: java.lang.Exception) {
                OneDayLog.d(TAG, e.errorMessage())
            }
        }.start()
    }

    /**
     * Helper state is cleared on both paths, so a mode switch never carries enquiry or sherpa data
     * across.
     */
    private fun switchToMarketing() {
        EnquireHelper.clearAll()
        SherpaHelper.clearAll()
        if (mode == ShareMode.Resident) {
            mode = ShareMode.Marketing
            Thread {
                currentMember = MemberModel.createMarketingMember()
                // A marketing story has no resident owner, so the user id becomes "0" and all
                // recipients are dropped.
                mVideo?.userId = "0"
                mVideo?.storyType = ShareMode.Marketing.name
                mVideo?.userName = MemberModel.createMarketingMember().firstName ?: ""
                mVideo?.recipients = ArrayList()
                mVideo?.recipientIdString = ""

                // Recipients were just reset to an empty list, so the temporary list is empty and
                // the joined id string is "".
                if (mVideo?.recipients != null) {
                    tempMarketingRecipients = mVideo?.recipients ?: ArrayList<RecipientModel.Recipient>()
                    mVideo?.recipientIdString = tempMarketingRecipients.joinToString(",")
                }

                // Reached only from the click path that already checked that the video is not
                // null.
                OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.videoDao?.updateVideo(mVideo!!)
                // Database work stays on the worker thread; the view update must return to the
                // main thread.
                runOnUiThread{
                    updateMarketingState(this@ShareStoryActivity)
                }
            }.start()
        } else {
            mode = ShareMode.Resident
            Thread {
                updateResidentState(this@ShareStoryActivity)
            }.start()
        }
    }
}
