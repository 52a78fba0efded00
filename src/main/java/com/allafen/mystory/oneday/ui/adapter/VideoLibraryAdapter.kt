/*
 * Lists video files by path, showing a thumbnail per row and reporting taps to the caller. Each
 * bind wires the button and the play area to call listener with the tapped view and the row's
 * path, so the caller tells the two actions apart by the view it receives. Thumbnails are built on
 * a new background thread per bind and posted back through activity's UI thread. The path stored
 * in the image view's tag keeps a recycled holder from showing a thumbnail for a path it no longer
 * holds.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class VideoLibraryAdapter(
    val activity: OneDayBaseActivity,
    var videoPathList: ArrayList<String>,
    private val listener : (View,String) -> Unit
) : RecyclerView.Adapter<VideoLibraryAdapter.VideoHolder>() {

    private val TAG = VideoLibraryAdapter::class.java.name
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        return VideoHolder(parent.inflate(R.layout.video_library_single_item, false))
    }

    override fun getItemCount(): Int {
        return videoPathList.size
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        // Captured once so the click lambdas and the thumbnail thread all refer to this row's path
        // even after the holder is reused.
        val path = videoPathList[position]
        holder.btnVideoLibrary.setOnClickListener {
            listener.invoke(holder.btnVideoLibrary, path)

        }
        holder.linearLayoutPlay.setOnClickListener {
            listener.invoke(holder.linearLayoutPlay, path)

        }
        // Clearing first keeps a recycled row from showing the previous item's thumbnail until the
        // new one arrives; the tag then records which path this row now expects.
        holder.imgThumbnail.setImageBitmap(null)
        holder.imgThumbnail.tag = path
        Thread{
            val bitmap:Bitmap? = ThumbnailUtils.createVideoThumbnail(path,MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
            try {
                // When no thumbnail can be made, bitmap is null and the !! throws; the catch only
                // logs, leaving the image empty.
                val resizedBitmap = FileUtils.getResizedBitmap(bitmap!!, 1920, 1080, true)
                activity.runOnUiThread {
                    // While the thread ran, the holder may have been rebound to another path; its
                    // tag then differs and this result is dropped.
                    if (holder.imgThumbnail.tag == path) {
                        holder.imgThumbnail.setImageBitmap(resizedBitmap)
                    }
                }

            }catch (e:Exception){
                OneDayLog.d(TAG, e.message?:"")
            }
        }.start()
    }

    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgThumbnail = itemView.findViewById<ImageView>(R.id.iv_thumbnail_video_library)
        val btnVideoLibrary = itemView.findViewById<CesButton>(R.id.btn_video_library)
        val tvPlayVideo = itemView.findViewById<CesTextView>(R.id.tv_play_video)
        val linearLayoutPlay = itemView.findViewById<LinearLayout>(R.id.ll_play_video_library)
    }
}
