/*
 * Lets the user grant access to a folder (or a single file) through the system document picker,
 * lists its video files in a four-column grid, and passes the chosen video's path onward. onCreate
 * reads the caller's intent extras and builds the view model. If read-storage permission is
 * already held, it builds the grid and opens the folder picker; otherwise the permission callback
 * does this once access is granted. Picker results are routed by request code to loaders that
 * append to the shared videoArrayList behind the adapter. The toolbar's add button either returns
 * the first selection to the caller or opens a player, and the activity also finishes once the
 * view model reports a clip was inserted.
 */
package com.allafen.mystory.oneday.sales.ui.selectmedia

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.io.File

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class SelectVideoActivity : OneDayBaseActivity(), KodeinAware {
    override val kodein by kodein()
    private val factory: SelectVideoViewModelFactory by instance()

    private var isFromEditVideo: Boolean? = false
    /**
     * Nullable, but set from getBooleanExtra in onCreate before initVideoList force-unwraps it
     * when building the adapter.
     */
    private var isSingle: Boolean? = false

    private var toolBar: Toolbar? = null
    private var rvVideosList: RecyclerView? = null
    /**
     * Backing list handed to the adapter by reference; every pick appends to it and nothing here
     * clears or deduplicates it, so picking the same folder twice lists its videos twice.
     */
    var videoArrayList = mutableListOf<LocalMediaModel>()
    var videoAdapter: LocalMediaAdapter? = null
    private var mVideoUuid: String? = null
    private var viewModel: SelectVideoViewModel? = null
    private var reviewModel: ReviewModel? = null
    private var clipsUUID = ""
    var isFromResidentStory = false
    /**
     * Chooses how the add button hands off the pick: true returns it as a result, false opens the
     * player screen.
     */
    var isFromVideoScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_media)

        // When the extra is absent the field keeps its default of false.
        if (intent.hasExtra("intent_from_resident_story")) {
            isFromResidentStory = intent.getBooleanExtra("intent_from_resident_story", false)
        }
        if (intent.hasExtra("is_from_video_screen")) {
            isFromVideoScreen = intent.getBooleanExtra("is_from_video_screen", false)
        }

        setupNavigationBar()

        isFromEditVideo = intent.getBooleanExtra("intent_extra_from_edit_video", false)
        isSingle = intent.getBooleanExtra("intent_extra_select_single_video", false)
        mVideoUuid = intent.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID")
        reviewModel =
            intent.getSerializableExtra("intent_extra_review_model") as ReviewModel?
        viewModel = ViewModelProvider(this, factory).get(SelectVideoViewModel::class.java)
        // When permission is missing, checkPermission starts the request and returns false; the
        // grid is then built from onRequestPermissionsResult. Observers are registered in both
        // cases.
        if (checkPermission()) {
            initVideoList()
        }
        initObservers()
    }

    override fun initObservers() {
        // Only a true emission closes the screen; false is ignored.
        viewModel?.clipInserted?.observe(this, {
            if (it)
                finish()
        })
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.str_videos)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<CesTextView>(R.id.titleView)
            ?.setTextColor(ContextCompat.getColor(this, R.color.black))
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = getString(R.string.cancel)

        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener {
            onBackPressed()
        }
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.add)
        // Starts disabled; the selection observer in initVideoList turns it on.
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            Log.e(
                TAG,
                videoAdapter?.getSelected().toString()
            )
            // Only the first selected item is used, and its mediaThumbnail is passed as the video
            // path; an empty selection or a null thumbnail makes the tap do nothing.
            val selectedMedia = videoAdapter?.getSelected()
            if (selectedMedia == null || selectedMedia.isEmpty()) return@setOnClickListener
            val mediaThumbnail = selectedMedia[0].mediaThumbnail
            if (mediaThumbnail != null) {
                if (isFromVideoScreen) {
                    navigateToCameraPreview(mediaThumbnail)
                } else {
                    navigateToViewClip(mediaThumbnail)
                }
            }

        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first permission entry is checked. A denial shows a toast and leaves the grid
        // unbuilt; a grant builds it and opens the folder picker.
        if (requestCode == PERMISSION_READ) {
            if (grantResults.isNotEmpty() && permissions[0] == Manifest.permission.READ_EXTERNAL_STORAGE)
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showToast("Please allow storage permission", Toast.LENGTH_LONG)
                } else {
                    initVideoList()
                }
        }
    }

    private fun initVideoList() {
        rvVideosList = findViewById(R.id.rv_list_media)
        // Span count 4 here must match the span passed to SpaceGrid, or the offsets would be
        // computed for the wrong columns.
        val gridLayoutManager = GridLayoutManager(this, 4)
        rvVideosList?.layoutManager = gridLayoutManager
        rvVideosList?.addItemDecoration(SpaceGrid(4, 5, true))
        videoAdapter = LocalMediaAdapter(this, isSingle!!, videoArrayList)
        rvVideosList?.adapter = videoAdapter

        // Enabled unless the emitted selection is an empty list; a null value also counts as
        // enabled.
        videoAdapter?.selectedMedias?.observe(this, {
            toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled =
                videoAdapter?.selectedMedias?.value?.isEmpty() != true
        })

        getAllLocalVideos()
    }

    /**
     * Does not scan storage itself; it opens the folder picker, and files arrive later through
     * onActivityResult.
     */
    private fun getAllLocalVideos() {
        openDocTree()
    }

    fun openDocTree() {
        // Request code 11002 is what routes the result to the directory branch.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.flags =
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        startActivityForResult(intent, 11002)
    }

    fun openDoc() {
        val mimeTypes = arrayOf("video/mp4", "video/quicktime")
        // The wildcard type is narrowed by EXTRA_MIME_TYPES to MP4 and QuickTime; request code
        // 11003 routes the result to the single-file branch.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.flags =
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        startActivityForResult(intent, 11003)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled picker leaves the list unchanged; a result
        // without a data URI returns early.
        when (resultCode) {
            RESULT_OK -> {
                if (requestCode == 11002) {
                    // Process directory
                    val directoryUri = data?.data ?: return
                    val takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    // Persists read access only; this call needs the picker grant to have carried
                    // the persistable flag, which the launching intents request.
                    contentResolver?.takePersistableUriPermission(directoryUri, takeFlags)
                    loadDirectory(directoryUri)
                }
                if (requestCode == 11003) {
                    // Process file
                    val fileUri = data?.data ?: return
                    val takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    contentResolver?.takePersistableUriPermission(fileUri, takeFlags)
                    loadIndividualFile(data)
                }
            }
        }
    }

    /**
     * Expects data.data to be non-null, as onActivityResult checks before calling. The name is the
     * last segment of the URI path, not the provider's display name, and the path comes from
     * FileUtils.getPath.
     */
    fun loadIndividualFile(data: Intent) {
        val docFile = data.data?.let { File(it.path) }
        val path = data.data?.let { FileUtils.getPath(this, it) }
        val uri = data.data
        val name = docFile!!.name
        videoArrayList.add(LocalMediaModel(0, false, name, path, "0", uri, ""))
        videoAdapter?.notifyDataSetChanged()
    }

    fun loadDirectory(directoryUri: Uri) {
        // A null tree document ends the load with nothing added. listFiles runs on the calling
        // thread, and only the per-file checks move to the IO coroutine.
        val documentDirectory = DocumentFile.fromTreeUri(this, directoryUri) ?: return
        val directoryFiles = documentDirectory.listFiles()

        val allFiles = directoryFiles.asList()
        Coroutines.io {
            val found = mutableListOf<LocalMediaModel>()
            val totalFiles = allFiles.size
            if (totalFiles > 0) {
                for (i in 0 until totalFiles) {
                    if (allFiles[i].isFile) {
                        // Keeps files whose MIME type contains "video", such as "video/mp4";
                        // folders and files without a type are skipped.
                        val isVideo = allFiles[i].type?.contains("video") == true
                        if (isVideo) {
                            // The tree document id belongs to the picked folder, so this URI (and
                            // path) is the folder's, not the file's. The file name is then
                            // appended: a folder path P and a file named a.mp4 give "P/a.mp4".
                            val docFile = DocumentsContract.buildDocumentUriUsingTree(
                                allFiles[i].uri, DocumentsContract.getTreeDocumentId(allFiles[i].uri)
                            )
                            val path = FileUtils.getPath(this, docFile)
                            found.add(
                                LocalMediaModel(
                                    0, false, allFiles[i].name,
                                    "$path/${allFiles[i].name}", "0", allFiles[i].uri, ""
                                )
                            )
                        }
                    }
                }
            }
            // Matches are gathered in a local list and added on the main thread, so the adapter's
            // list is only changed there and refreshed once.
            Coroutines.main {
                videoArrayList.addAll(found)
                videoAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns true only when permission is already granted; otherwise the answer arrives
     * asynchronously in onRequestPermissionsResult.
     */
    private fun checkPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), PERMISSION_READ
            )
            return false
        }
        return true
    }

    /**
     * Finishing after the launch keeps Back from returning to this picker.
     */
    private fun navigateToViewClip(path: String) {
        val intent = Intent(this, SingleMediaPlayerActivity::class.java)
        intent.putExtra("intent_extra_video_path", path)
        intent.putExtra("intent_clip_uuid", clipsUUID)
        intent.putExtra("intent_video_uuid", mVideoUuid)
        intent.putExtra("intent_memory_review_clip", true)
        intent.putExtra("intent_view_clip", true)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_from_resident_story", isFromResidentStory)
        startActivity(intent)
        finish()
    }

    /**
     * Sends the same extras as navigateToViewClip back to the caller as a RESULT_OK result instead
     * of starting a new screen.
     */
    private fun navigateToCameraPreview(path: String) {
        val intent = Intent()
        intent.putExtra("intent_extra_video_path", path)
        intent.putExtra("intent_clip_uuid", clipsUUID)
        intent.putExtra("intent_video_uuid", mVideoUuid)
        intent.putExtra("intent_memory_review_clip", true)
        intent.putExtra("intent_view_clip", true)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_from_resident_story", isFromResidentStory)
        setResult(RESULT_OK, intent)
        finish()
    }

    private inner class SpaceGrid(
        private val mSpanCount: Int,
        private val mSpacing: Int,
        private val mIncludeEdge: Boolean
    ) :
        RecyclerView.ItemDecoration() {
        /**
         * With span 4, spacing 5 and edges on, integer division gives left/right of 5/1, 4/2, 3/3
         * and 2/5 for columns 0 to 3. Without edges, the outer sides of columns 0 and 3 get 0.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % mSpanCount // item column
            if (mIncludeEdge) {
                outRect.left = mSpacing - column * mSpacing / mSpanCount
                outRect.right = (column + 1) *
                        mSpacing / mSpanCount // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets a top gap. In edge mode, every item also gets a bottom
                // gap, which separates rows and closes the grid's lower edge.
                if (position < mSpanCount) { // top edge
                    outRect.top = mSpacing
                }
                outRect.bottom = mSpacing // item bottom
            } else {
                outRect.left = column * mSpacing / mSpanCount // column * ((1f / spanCount) * spacing)
                outRect.right = mSpacing - (column + 1) *
                        mSpacing / mSpanCount // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position < mSpanCount) { // top edge
                    outRect.top = mSpacing
                }
            }
        }
    }

    companion object {
        private val TAG = SelectVideoActivity::class.java.simpleName
        /**
         * Request code matched in onRequestPermissionsResult to recognise the storage permission
         * answer.
         */
        private const val PERMISSION_READ = 0
    }
}
