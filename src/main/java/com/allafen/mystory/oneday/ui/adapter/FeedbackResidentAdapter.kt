/*
 * Fills a RecyclerView with one row per FeedbackFamily, showing the resident's name, a
 * feedback-count badge and a circular profile photo. onBindViewHolder reads counts from the shared
 * FeedbackUtil.feedbackMap and colours from CompanyAttributes, and sends taps on both row buttons
 * to the single listener. A photo comes from a per-resident JPEG under the app's files directory
 * when that file exists. Otherwise Picasso downloads it, and the shown bitmap is written to that
 * same path on a background thread so later binds read from disk.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.FeedbackFamily
import com.allafen.mystory.oneday.util.CircleTransform
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileOutputStream

/**
 * filteredFeedbackList is read on every count and bind, so the caller's changes appear only after
 * the adapter is notified; listener gets the tapped button and its row's item.
 */
class FeedbackResidentAdapter(val context: Context, private val filteredFeedbackList: ArrayList<FeedbackFamily>, private val listener: (View, FeedbackFamily) -> Unit) : RecyclerView.Adapter<FeedbackResidentAdapter.FeedbackResidentHolder>() {
    /**
     * Member variables
     */
    private val TAG = FeedbackResidentAdapter::class.java.name

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackResidentHolder {
        return FeedbackResidentHolder(parent.inflate(R.layout.list_feedback))
    }

    override fun getItemCount(): Int {
        return filteredFeedbackList.size
    }

    override fun onBindViewHolder(residentHolder: FeedbackResidentHolder, position: Int) {
        val feedbackFamily = filteredFeedbackList[position]
        val resident = feedbackFamily.resident
        val residentID = feedbackFamily.residentID
        residentHolder.memberNameTextView.text = resident

        // Counts are keyed by the resident ID as a string, and a badge appears only for a positive
        // count: an entry "12" -> 3 shows "3" on resident 12's row. Both other cases set INVISIBLE
        // so a recycled row never keeps an old badge, and the badge still holds its layout space.
        if (FeedbackUtil.feedbackMap.containsKey(residentID.toString())) {
            if (FeedbackUtil.feedbackMap[residentID.toString()]!!.toInt() > 0) {
                residentHolder.textCountFeedback.visibility = View.VISIBLE
                residentHolder.textCountFeedback.text = FeedbackUtil.feedbackMap[residentID.toString()].toString()
                residentHolder.textCountFeedback.backgroundTintList = ColorStateList.valueOf(CompanyAttributes.storyColor)
            } else {
                residentHolder.textCountFeedback.visibility = View.INVISIBLE
            }
        } else {
            residentHolder.textCountFeedback.visibility = View.INVISIBLE
        }

        // Both buttons call the same listener, so the caller tells them apart by the view it
        // receives.
        residentHolder.countButton.setOnClickListener { listener(residentHolder.countButton, feedbackFamily) }
        residentHolder.memberNameTextView.setTextColor(CompanyAttributes.newMemberColor)
        // Reset to the default icon first so a recycled row never shows the previous resident's
        // photo when no new one is loaded.
        residentHolder
                .profileImageView
                .setImageResource(R.drawable.icon_share_member)
        residentHolder.selectResidentButton.setOnClickListener({ view -> listener(residentHolder.selectResidentButton, feedbackFamily) })
        val photoPath = feedbackFamily.residentPhotoPath
        // Only rows with a non-empty photo path and a resident ID other than "0" load a photo; the
        // rest keep the default icon.
        if (photoPath != null && photoPath.isNotEmpty() && feedbackFamily.residentID.toString() != "0") {
            // Cache file for this resident: ID 42 gives <filesDir>/ProfilePhotos/42.jpeg.
            val photoFilePath =  OneDayApplication.sharedInstance.applicationContext.filesDir.absolutePath + "/ProfilePhotos/" + feedbackFamily.residentID+".jpeg"
            OneDayLog.d(TAG, "Loading image for ${feedbackFamily.residentID} from $photoFilePath")
            if (FileUtils.doesFileExist(photoFilePath)) {

                Picasso.get().load(File(photoFilePath)).placeholder(R.drawable.loader_animation).resize(300,300).centerCrop().transform(CircleTransform()).into(residentHolder.profileImageView)
            } else {
                // residentPhotoPath carries no scheme, so "https:" is put in front of it.
                val photoURL = "https:" + feedbackFamily.residentPhotoPath
                OneDayLog.d(TAG, "loading image for ${feedbackFamily.residentID} from $photoURL")

                val file = File(photoFilePath)
                // delete older file
                if (file.exists()) {
                    file.delete()
                }
                // Memory and HTTP caches are both bypassed, so each miss downloads again until the
                // cache file below has been written.
                Picasso.get().load(photoURL).placeholder(R.drawable.loader_animation).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).resize(300,300).centerCrop().transform(CircleTransform()).into(residentHolder.profileImageView, object : Callback {
                    override fun onSuccess() {
                        try {
                            // The drawable now holds the 300x300 cropped, circle-transformed
                            // bitmap, so that processed image is what gets saved, and it is
                            // cropped and transformed again when later read from disk. A drawable
                            // that is not a BitmapDrawable makes the cast throw, which is only
                            // logged.
                            val bm = (residentHolder
                                    .profileImageView
                                    .drawable as BitmapDrawable).bitmap
                            // Compressing to JPEG at quality 75 and writing the file happen off
                            // the main thread; any failure there is only logged.
                            Thread {
                                try {
                                    run {
                                        FileUtils.createFile(file)
                                        FileOutputStream(file).use { out ->
                                            bm.compress(Bitmap.CompressFormat.JPEG, 75, out)
                                        }
                                    }
                                } catch (e: Exception) {
                                    OneDayLog.d(TAG, e.message.toString())
                                }
                            }.start()
                        } catch (e: Exception) {
                            OneDayLog.d(TAG, e.message.toString())
                        }
                    }

                    // A failed download is only logged; no retry is made here.
                    override fun onError(e: Exception) {

                        OneDayLog.d(TAG, e.message.toString())
                    }
                })
            }
        }
    }

    /**
     * Looks up each row's views once per inflated row so that later binds reuse them.
     */
    inner class FeedbackResidentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImageView: ImageView = itemView.findViewById(R.id.iv_profile_feedback)
        val memberNameTextView: CesTextView = itemView.findViewById(R.id.tv_memberName_feedback)
        val countButton: CesButton = itemView.findViewById(R.id.btn_feedback_count_individual)
        val textCountFeedback: CesTextView = itemView.findViewById(R.id.tv_feedback_count_individual)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar_feedback)
        val selectResidentButton: CesButton = itemView.findViewById(R.id.btn_selectResident_feedback)
    }

}
