/*
 * Lists the host activity's videos with VideoLibraryAdapter, whose callback passes the tapped view
 * and the video path. Tapping the play layout opens VideoPreviewActivity with that path, and the
 * save button exports the file. On Android Q and later, saving goes through the document picker:
 * savetoGalleryIntent stores the source path in tempVideoFilePath and launches
 * ACTION_CREATE_DOCUMENT with request 11001. onActivityResult then passes the chosen URI to
 * applySave, which copies the file there. Before Q, the file is exported straight to the
 * saved-video path.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.controllers.share.exportFile
import com.allafen.mystory.oneday.ui.adapter.VideoLibraryAdapter
import com.allafen.mystory.oneday.ui.storypreview.VideoPreviewActivity
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class VideoLibraryFragment : Fragment() {

    private val TAG = VideoLibraryFragment::class.java.name
    private lateinit var videoAdapter: VideoLibraryAdapter
    private lateinit var recyclerVideoView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_video_library, container, false)
        // Restores the pending source path so a picker result that arrives after recreation still
        // knows which file to copy.
        savedInstanceState?.getString("tempVideoFilePath")?.let { tempVideoFilePath = it }
        recyclerVideoView = view.findViewById(R.id.rv_video_library)
        recyclerVideoView.layoutManager = LinearLayoutManager(context)
        // The host must be NavigationOptionsActivity, since both the video list and the adapter's
        // context come from it.
        val activity = this.activity as NavigationOptionsActivity

        videoAdapter = VideoLibraryAdapter(activity, activity.videoList) { view, path ->
            when (view.id) {
                // VideoLibraryAdapter hands over its play layout and save button
                R.id.ll_play_video_library -> startActivity(
                    Intent(
                        activity, VideoPreviewActivity::class.java
                    ).apply {
                        putExtra("INTENT_VIDEO_LIBRARY", path)
                    }
                )
                R.id.btn_video_library -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The suggested name is "Video" plus a yyyyMMdd_HHmmss timestamp plus
                        // ".mp4", so saves in different seconds propose different names.
                        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                        val fileName = "Video" + timeStamp + ".mp4"
                        val filePath = File(path).absolutePath
                        savetoGalleryIntent(fileName,filePath)
                    }else {
                        // Before Q, the copy is written directly, and any exception only produces
                        // a failure toast.
                        try {
                            OneDayMovieShare.exportFile(File(path),
                                File(FileUtils.getSavedVideoPath()),
                                activity
                            )
                            showToastFileSaved()
                        } catch (e: Exception) {
                            Toast.makeText(activity, "Failed to save to gallery", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }

        recyclerVideoView.adapter = videoAdapter
        return view
    }
    /**
     * Empty until a Q-and-later save starts, and then holds the source file path until the picker
     * returns.
     */
    private var tempVideoFilePath: String = ""
    /**
     * Request code 11001 must match the branch in onActivityResult, or the chosen document is
     * never written.
     */
    internal fun savetoGalleryIntent(fileName: String,filePath: String) {
        tempVideoFilePath = filePath
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "video/mp4"
        intent.putExtra(Intent.EXTRA_TITLE, fileName)
        startActivityForResult(intent, 11001)

    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so a pending export survives process death or recreation while the picker is open.
        outState.putString("tempVideoFilePath", tempVideoFilePath)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results and any other request codes are ignored, so nothing is written and no
        // toast is shown.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            when (requestCode) {
                11001 -> {
                    // The result data contains a URI for the document that
                    // the user selected to perform the export.
                    applySave(data)
                }
            }
        }
    }
    fun applySave(data: Intent?) {
        // A missing intent or URI exits silently, and export errors become a failure toast.
        data?.data?.also { uri ->
            try {
                activity?.let {
                    OneDayMovieShare.exportFile(it,
                        tempVideoFilePath,
                        uri
                    )
                }
                showToastFileSaved()
            } catch (e: Exception) {
                Toast.makeText(activity, "Failed to save to gallery", Toast.LENGTH_LONG).show()
            }
        }
    }
    /**
     * Shared by both save paths so the success message is the same before and after Q.
     */
    fun showToastFileSaved() {
        Toast.makeText(activity, getString(R.string.save_to_gallery_sl2), Toast.LENGTH_SHORT).show()
    }
}
