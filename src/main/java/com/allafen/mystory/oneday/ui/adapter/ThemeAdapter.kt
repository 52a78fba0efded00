/*
 * Lists Theme entries for one video and highlights the selected entry. Each row shows a thumbnail
 * taken from the theme's intro image, or from its outro image when the intro is not an image. The
 * first selection comes from originalThemeId: the first bound row whose cmsThemeId matches becomes
 * selectedPosition, and originalThemeId is then set to -1. A click moves the selection, rebinds
 * all rows, and stores the theme and audio ids on the video in OneDayDataBase from a background
 * thread. Afterwards, on the UI thread, a StoryThemeActivity host is asked to refresh its preview.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.storytheme.StoryThemeActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ThemeUtil
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.Picasso

import java.io.File

class ThemeAdapter(private val activity: OneDayBaseActivity, private var mThemeList: ArrayList<Theme>, private val mVideoUniqueId: String, private var originalThemeId: Int) : RecyclerView.Adapter<ThemeAdapter.ViewHolder>() {

    private val TAG = ThemeAdapter::class.java.simpleName
    /**
     * The field is volatile so the worker thread started by a click sees the position written by
     * the most recent click on the UI thread.
     */
    @Volatile
    private var selectedPosition = -1
    private var themeId = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeAdapter.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_theme, false))
    }

    override fun getItemCount(): Int {
        return mThemeList.size
    }

    override fun onBindViewHolder(holder: ThemeAdapter.ViewHolder, position: Int) {
        holder.theme_title.text = mThemeList[position].title

        // The match is made only while binding, so the saved theme is highlighted once its row is
        // bound. For example, with originalThemeId 7 and row 3 holding cmsThemeId 7,
        // selectedPosition becomes 3 and originalThemeId becomes -1.
        if (originalThemeId == mThemeList[position].cmsThemeId) {
            selectedPosition = position
            originalThemeId = -1
        }

        // The selected row inverts the colours, using the story colour as background, and labels
        // itself as the current theme. Other rows offer a preview.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundColor(CompanyAttributes.storyColor)
            holder.theme_title.setTextColor(ContextCompat.getColor(activity, R.color.white))
            holder.theme_preview.setTextColor(ContextCompat.getColor(activity, R.color.white))
            holder.theme_preview.setText(R.string.current_theme)
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
            holder.theme_title.setTextColor(CompanyAttributes.storyColor)
            holder.theme_preview.setTextColor(ContextCompat.getColor(activity, R.color.gray))
            holder.theme_preview.setText(R.string.preview)
        }

        val accountId = OneDayAccountSessionManager.instance.account?.communityId
        // The path stays empty unless the intro or outro image below has an image content type.
        var themeFileName = ""
        var imageFile: ThemeImageModel?
        imageFile = AssetsUtil.getThemeImageFor(mThemeList[position].introImageId)
        when {
            // The intro image is used only when it exists and its contentType contains "image".
            // Anything else falls through to the outro image.
            imageFile != null && imageFile.contentType?.contains("image") == true -> {
                themeFileName = FileUtils.getImagePath(accountId.toString(), imageFile.isGlobal) + "/" + imageFile.fileName
            }
            else -> {
                imageFile = AssetsUtil.getThemeImageFor(mThemeList[position].outroImageId)
                if (imageFile?.contentType?.contains("image") == true) {
                    themeFileName = FileUtils.getImagePath(accountId.toString(), imageFile.isGlobal) + "/" + imageFile.fileName
                }
            }
        }

        val themeFile = File(themeFileName)
        Picasso.get().load(themeFile).placeholder(R.drawable.placeholder).into(holder.theme_icon)

        holder.itemView.setOnClickListener {
            // originalThemeId is cleared here as well, so the initial match cannot take the
            // selection back on later rebinds.
            selectedPosition = position
            originalThemeId = -1
            notifyDataSetChanged()
            // video is declared outside the thread so the UI-thread callback below can read the
            // loaded row.
            var video: Video? = null
            // Stores the chosen theme and audio on the video off the main thread
            Thread {
                // Writes are serialised, and a click that is no longer the selected row stores nothing.
                synchronized(this@ThemeAdapter) {
                if (selectedPosition != position) return@Thread
                // The theme id is required, while a missing audio id is stored as 0.
                themeId = mThemeList[position].cmsThemeId!!
                val audioId = mThemeList[position].cmsAudioId
                // If the database or the video row is absent, the apply block below is skipped, so
                // nothing is written or refreshed.
                video = OneDayDataBase.getAppDataBase(this.activity)?.videoDao?.getVideo(mVideoUniqueId)

                video?.apply {
                    this.videoThemeId = themeId
                    this.videoAudioId = audioId ?: 0
                    OneDayDataBase.getAppDataBase(this@ThemeAdapter.activity)?.videoDao?.updateVideo(this)
                    OneDayLog.d(TAG, "setting themeId = $themeId")
                    // refreshPreview touches views, so it is posted to the UI thread. It receives
                    // whether the updated video's theme has already been downloaded.
                    this@ThemeAdapter.activity.runOnUiThread {
                        if (this@ThemeAdapter.activity is StoryThemeActivity) {
                            activity.refreshPreview(ThemeUtil.isThemeDownloaded(activity, video?.theme))
                        }
                    }
                }
                }
            }.start()
        }
    }

    /**
     * Each holder caches the title, preview label and thumbnail views of one theme row.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var theme_title = itemView.findViewById<CesTextView>(R.id.theme_title)
        var theme_preview = itemView.findViewById<CesTextView>(R.id.theme_preview)
        var theme_icon = itemView.findViewById<ImageView>(R.id.theme_icon)
    }
}
