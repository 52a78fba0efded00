/*
 * Shows a list of audio tracks, marks one row as the current music and, when a row is tapped,
 * saves that track's id onto a stored video record and asks the host screen to refresh its
 * preview. The first highlighted row comes from originalAudioId: the first bind whose item's
 * cmsAudioId equals it claims selectedPosition. A tap moves selectedPosition, redraws every row,
 * then starts a background thread that loads the video by mVideoUniqueId, writes the chosen id and
 * posts the preview refresh back to the UI thread. Those background writes lock on the adapter, so
 * records from several taps are updated one at a time.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AudioModel
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.storyaudio.StoryAudioActivity
import com.allafen.mystory.oneday.util.ThemeUtil
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class AudioAdapter(
        private val activity: OneDayBaseActivity,
        private val mAudioList: ArrayList<AudioModel>,
        private val mVideoUniqueId: String,
        private var originalAudioId: Int) : RecyclerView.Adapter<AudioAdapter.ViewHolder>() {

    private val TAG = AudioAdapter::class.java.simpleName
    @Volatile
    private var audioId = 0
    /**
     * -1 means no row is highlighted, since no adapter position is negative.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //Inflate the layout, initialize the View Holder
        return ViewHolder(parent.inflate(R.layout.list_audio, false))
    }

    override fun getItemCount(): Int {
        //returns the number of elements in the audio list
        return mAudioList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //runs for each object in the list and sets view elements accordingly

        holder.audio_title.text = mAudioList[position].name
        holder.audio_title.setTextColor(CompanyAttributes.mainActionButtonColor)
        if (originalAudioId != null) {
            val audioId = mAudioList[position].cmsAudioId
            if (null != audioId) {
                // Example: originalAudioId 7 and the item at position 3 has cmsAudioId 7, so
                // selectedPosition becomes 3. Resetting originalAudioId to -1 stops later binds
                // from moving the selection back after the user picks another row.
                if (originalAudioId == audioId) {
                    selectedPosition = position
                    originalAudioId = -1

                }
            }
        }

        if (position == selectedPosition) {

            holder.itemView.setBackgroundColor(CompanyAttributes.storyColor)
            holder.audio_title.setTextColor(ContextCompat.getColor(activity, R.color.white))
            holder.audio_preview.setTextColor((ContextCompat.getColor(activity, R.color.white)))
            holder.audio_preview.text = activity.getString(R.string.current_music)
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
            holder.audio_title.setTextColor(CompanyAttributes.storyColor)
            holder.audio_preview.setTextColor((ContextCompat.getColor(activity, R.color.gray)))
            holder.audio_preview.text = activity.getString(R.string.preview)
        }



        holder.itemView.setOnClickListener {
            selectedPosition = position
            originalAudioId = -1
            // Rebinding all rows clears the old highlight and draws the new one.
            notifyDataSetChanged()
            // Expects a non-null cmsAudioId; `!!` throws NullPointerException otherwise.
            audioId = mAudioList[position].cmsAudioId!!
            Thread {
                synchronized(this@AudioAdapter) {
                // Copied once so the stored and logged ids are the same value.
                val chosenAudioId = audioId
                var video = OneDayDataBase.getAppDataBase(activity)?.videoDao?.getVideo(mVideoUniqueId)

                // With no stored video nothing is saved and the preview is not refreshed.
                if (null != video) {
                    video.videoAudioId = chosenAudioId
                    OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(video)

                    OneDayLog.d(TAG, "audioId= $chosenAudioId")

                    // refreshPreview is posted to the UI thread and only runs when the host is a
                    // StoryAudioActivity.
                    activity.runOnUiThread {
                        if (activity is StoryAudioActivity)
                            activity.refreshPreview(ThemeUtil.isThemeDownloaded(activity, video.theme))
                    }
                }
                }
            }.start()

        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //Declare Your View elements
        var audio_title: CesTextView = itemView.findViewById(R.id.audio_title)
        var audio_preview: CesTextView = itemView.findViewById(R.id.audio_preview)

    }


}
