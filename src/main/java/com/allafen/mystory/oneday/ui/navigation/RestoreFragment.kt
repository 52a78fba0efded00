/*
 * Lists recorded videos from the server that are not yet stored on the device, and lets the user
 * restore one of them or all of them. Each onResume fetches the list through the session's API. A
 * background thread then keeps only videos whose company and community IDs match the account and,
 * when the local database has videos, drops any whose ID is already stored. It then refills the
 * shared list on the UI thread. The restore actions check free space first, and restoreVideo
 * confirms that the remote file exists before it removes the item from the list and passes it to
 * RestoreVideoManager. Company colors are applied only between onResume and onPause, while the
 * fragment is registered as a receiver.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneMovieDownloadManager
import com.allafen.mystory.oneday.controllers.RestoreVideoManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.database.dao.DBHelper
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.ui.adapter.RestoreAdapter
import com.allafen.mystory.oneday.util.FileUtils

/**
 * This fragment shows the list of videos and clips that can be restored
 */
class RestoreFragment : Fragment(), CompanyListener {
    /**
     * Log tag that every OneDayLog.d call in this fragment passes.
     */
    private val TAG = RestoreFragment::class.java.simpleName
    private var restoreView: View? = null

    /* RecyclerView adapter to manage the videos display */
    private var restoreAdapter: RestoreAdapter? = null
    /**
     * This single list instance is handed to the adapter, so it must be changed in place and only
     * on the UI thread. requestVideo fills it and restoreVideo removes items from it.
     */
    private val videoModels = mutableListOf<VideoModel>()
    /**
     * Holds the last option sheet that was inflated and is never reset to null after dismissal, so
     * applyCompanyAttributes keeps choosing this branch from then on.
     */
    var bottomSheetView: View? = null
    var bottomSheetRestoreView:View? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        restoreView = inflater.inflate(R.layout.fragment_restore, container, false)
        // The adapter keeps a reference to videoModels rather than a copy of its contents. The
        // click lambda ignores its first argument and opens the option sheet for the tapped model.
        restoreAdapter = RestoreAdapter(videoModels, {_, videoModel -> showOptions(videoModel)})
        val recyclerView = restoreView?.findViewById<RecyclerView>(R.id.restoreRecyclerView)
        recyclerView?.adapter = restoreAdapter
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        return restoreView

    }

    /**
     * Adds the restore menu to the host's toolbar. If the host is not a NavigationOptionsActivity,
     * the safe casts give null and no menu or listener is attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? NavigationOptionsActivity)?.findViewById<Toolbar>(R.id.toolbar)?.inflateMenu(R.menu.menu_restore_video)
        (activity as? NavigationOptionsActivity)?.findViewById<Toolbar>(R.id.toolbar)?.setOnMenuItemClickListener(
                Toolbar.OnMenuItemClickListener { item ->
                    val id = item.itemId
                    if (id == R.id.restoreStoryItem) {
                        showRestoreAllVideoOption()
                    }
                    // Returning true marks every menu click as handled, including ids other than
                    // restoreStoryItem.
                    true
                }
        )
    }

    /**
     * Fetching on every resume refreshes the list after returning from another screen, and
     * registering here matches the removal in onPause.
     */
    override fun onResume() {
        super.onResume()
        // fetch the latest video first
        requestVideo()

        // Register the receiver for company attribute updates so that color for view elements will be updated
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()

        // Clear the receiver but make sure to set the new company receiver again on onResume()
        CompanyAttributes.removeReceiver(this)
    }

    /**
     * The attributes argument is not read; colors come from the static CompanyAttributes getters.
     * Only one branch runs, so once bottomSheetView is set, the restore-all sheet is not recolored
     * here.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        if (bottomSheetView != null) {
            bottomSheetView?.findViewById<TextView>(R.id.option1TextView)?.setTextColor(CompanyAttributes.getNewMemberColor())
            bottomSheetView?.findViewById<TextView>(R.id.option2TextView)?.setTextColor(CompanyAttributes.getNewMemberColor())
            bottomSheetView?.findViewById<Button>(R.id.cancelAction)?.setBackgroundColor(CompanyAttributes.getNewMemberColor())
        }else if (bottomSheetRestoreView != null) {
            bottomSheetRestoreView?.findViewById<TextView>(R.id.restore_all_stories_btn)?.setTextColor(CompanyAttributes.getSecondaryColor())
            bottomSheetRestoreView?.findViewById<TextView>(R.id.restore_all_cancel_action)?.setBackgroundColor(CompanyAttributes.getSecondaryColor())
        }
    }

    /*
      Display bottom sheet drawer with the option to restore video
      */
    private fun showRestoreAllVideoOption() {
        // If the fragment is detached, activity is null and no sheet is shown.
        activity?.let { hostActivity ->

            bottomSheetRestoreView = hostActivity.layoutInflater?.inflate(R.layout.restore_video_bottom_sheet, null)

            // This cast is not a safe cast, so a host of any other type throws ClassCastException
            // here.
            val mBottomSheetDialog = BottomSheetDialog(hostActivity as NavigationOptionsActivity)
            bottomSheetRestoreView?.let { view ->
                mBottomSheetDialog.setContentView(view)
            }
            mBottomSheetDialog.show()

            // Update button colors from the company attributes
            bottomSheetRestoreView?.findViewById<TextView>(R.id.restore_all_stories_btn)?.setTextColor(CompanyAttributes.getSecondaryColor())
            bottomSheetRestoreView?.findViewById<TextView>(R.id.restore_all_cancel_action)?.setBackgroundColor(CompanyAttributes.getSecondaryColor())

            bottomSheetRestoreView?.findViewById<TextView>(R.id.restore_all_cancel_action)?.setOnClickListener {
                mBottomSheetDialog.dismiss()
            }

            bottomSheetRestoreView?.findViewById<TextView>(R.id.restore_all_stories_btn)?.setOnClickListener {
                // Free space is checked once for the whole batch. For example, with three listed
                // videos there is one check followed by three restoreVideo calls.
                if(FileUtils.isMinimumSpaceAvailable()) {
                    // Each video gets its own remote existence check, and an item leaves the list
                    // only when its check succeeds.
                    videoModels.forEach{
                        restoreVideo(it)
                    }
                }
                else{
                    (activity as NavigationOptionsActivity?)?.showLowMemoryAlert(activity?.getString(R.string.low_memory_restore) ?: "")
                }
                // The sheet closes both after starting the restores and after showing the
                // low-memory alert.
                mBottomSheetDialog.dismiss()
            }

        }

    }

    /*
    Display bottom sheet drawer with the option to restore video or clip
    */
    private fun showOptions(videoModel: VideoModel) {
        activity?.let { hostActivity ->
            bottomSheetView = layoutInflater.inflate(R.layout.restore_bottom_sheet, null)

            val mBottomSheetDialog = BottomSheetDialog(hostActivity as NavigationOptionsActivity)
            // bottomSheetView was assigned from inflate just above, so the !! operates on a
            // freshly inflated view.
            mBottomSheetDialog.setContentView(bottomSheetView!!)

            bottomSheetView?.findViewById<TextView>(R.id.videoDesc)?.text = videoModel.videoDesc

            // Update button colors from the company attributes
            bottomSheetView?.findViewById<TextView>(R.id.option1TextView)?.setTextColor(CompanyAttributes.getNewMemberColor())
            bottomSheetView?.findViewById<TextView>(R.id.option2TextView)?.setTextColor(CompanyAttributes.getNewMemberColor())
            bottomSheetView?.findViewById<Button>(R.id.cancelAction)?.setBackgroundColor(CompanyAttributes.getNewMemberColor())


            // Set button text and their actions
            bottomSheetView?.findViewById<TextView>(R.id.option1TextView)?.text= getString(R.string.restoreStory)
            bottomSheetView?.findViewById<TextView>(R.id.option2TextView)?.text= getString(R.string.playStory)

            // The play video button is hidden
            bottomSheetView?.findViewById<RelativeLayout>(R.id.option2Layout)?.visibility = View.GONE
            // With the second option row and its divider hidden, only the restore and cancel
            // buttons can be tapped.
            bottomSheetView?.findViewById<View>(R.id.line2View)?.visibility = View.GONE

            bottomSheetView?.findViewById<Button>(R.id.option1Button)?.setOnClickListener {
                OneDayLog.d(TAG, "Video restore")
                // The sheet closes before the space check, so a low-memory alert appears without
                // the sheet behind it.
                mBottomSheetDialog.dismiss()
                if(FileUtils.isMinimumSpaceAvailable()) {
                    restoreVideo(videoModel)
                }
                else{
                    (activity as NavigationOptionsActivity?)?.showLowMemoryAlert(activity?.getString(R.string.low_memory_restore) ?: "")
                }
            }

            bottomSheetView?.findViewById<Button>(R.id.option2Button)?.setOnClickListener {
                OneDayLog.d(TAG, "Video restore play")
                mBottomSheetDialog.dismiss()
            }

            bottomSheetView?.findViewById<Button>(R.id.cancelAction)?.setOnClickListener {
                // cancel() is used here while the option buttons call dismiss(); no cancel
                // listener is set on this dialog.
                mBottomSheetDialog.cancel()
            }
            mBottomSheetDialog.show()

        }

    }


    /*
    Call server to get the list of available videos and clips
     */
    private fun requestVideo() {
        (activity as? NavigationOptionsActivity)?.showLoadingDialog(resources.getString(R.string.restoreVideos), false)
        val authHeader = OneDayAccountSessionManager.getInstance().authHeader()
        val account = OneDayAccountSessionManager.getInstance().account
        val api = OneDayAccountSessionManager.getInstance().api
        // With no account, the text "0" is sent as the user ID.
        val call = api.getRecordedVideos(authHeader, account?.userId ?: "0")
        // Both callbacks hide the loading dialog shown just above. Failure shows an error dialog
        // and leaves the current list unchanged.
        OnedayApiManager.doCallOperation(call, object : RestCallback<List<VideoModel>> {
            override fun onFailure(error: RestResponseError) {
                (activity as? NavigationOptionsActivity)?.hideLoadingDialog()
                // The fixed text is logged when the error has no message.
                OneDayLog.d(TAG, error.message ?: "Restore failed")
                (activity as? NavigationOptionsActivity)?.showMaterialDialog(
                    resources.getString(R.string.error),
                        resources.getString(R.string.restore_stories_error),
                    resources.getString(R.string.alertOk)
                )
            }

            override fun onSuccess(t: List<VideoModel>?) {
                (activity as? NavigationOptionsActivity)?.hideLoadingDialog()

                // Reading the database runs off the UI thread, and only the final list update is
                // posted back to it.
                Thread {
                    // Ignore if we cannot find the context
                    val context = this@RestoreFragment.context ?: return@Thread

                    // Validate videos that are already in DB, we do not want to show them on the restore screen
                    val localList = DBHelper.getVideoList(context)
                    val fetchedVideoList = mutableListOf<VideoModel>()
                    if (t != null) {
                        // Both branches apply the same company and community match. Only this
                        // branch also drops videos already stored locally. For example, if the
                        // server returns A, B and C for the account's company and the database
                        // holds A, the list becomes B and C. With no account, the IDs become the
                        // text "null", so only models with that value would match.
                        if(localList.isNotEmpty()) {
                            t.forEach { model ->
                                if((model.companyId == OneDayAccountSessionManager.getInstance().account?.companyId.toString()) &&
                                        model.communityId == OneDayAccountSessionManager.getInstance().account?.communityId.toString()) {
                                    val filterVideos = localList.filter {
                                        // A server video counts as already present when a local
                                        // row's videoUniqueId equals its id.
                                        it.video.videoUniqueId == model.id
                                    }
                                    // No results returned, so this is a new video
                                    if (filterVideos.isEmpty()) {
                                        fetchedVideoList.add(model)
                                    }
                                }
                            }
                        }
                        else{
                            // Validate the videos for restore
                            t.forEach { model ->
                                if((model.communityId == OneDayAccountSessionManager.getInstance().account?.communityId.toString()) &&
                                        model.companyId == OneDayAccountSessionManager.getInstance().account?.companyId.toString()) {
                                    fetchedVideoList.add(model)
                                }
                            }
                        }

                        // The adapter holds this same list instance, so it is refilled in place
                        // rather than reassigned, on the UI thread where the adapter reads it.
                        // When the response body is null, this block is skipped and the previous
                        // list stays as it was.
                        activity?.runOnUiThread {
                            videoModels.clear()
                            videoModels.addAll(fetchedVideoList)
                            restoreAdapter?.notifyDataSetChanged()
                        }
                    }

                }.start()
            }
        })
    }

    /*
    Restore video from the web server
     */
    private fun restoreVideo(videoModel: VideoModel) {
        // Each restore request logs its video ID, which helps trace batch restores one item at a
        // time.
        OneDayLog.d(TAG, "Restoring video id = ${videoModel.videoId}")
        // The existence check uses the video's path and resident ID, and the restore runs only if
        // the check reports success.
        OneMovieDownloadManager.checkFileExists(videoModel.videoPath, videoModel.residentId,
            object : AWSCallback<String> {
                // File exists so we can continue with restore
                override fun onSuccess(t: String?) {
                    // Removing the item updates the screen on the UI thread, while
                    // RestoreVideoManager.restore runs right away on the callback's thread without
                    // waiting for that update.
                    activity?.runOnUiThread {
                        videoModels.remove(videoModel)
                        restoreAdapter?.notifyDataSetChanged()
                    }
                    // Perform the restore once the file exists
                    RestoreVideoManager.restore(videoModel)
                }

                // Progress is not shown for the existence check.
                override fun onProgress(percentage: Int) {
                    // Ignore
                }

                // On failure the video stays in the list, so the user can try again from its row.
                override fun onFailure(error: Error) {
                    activity?.runOnUiThread {
                        (activity as? NavigationOptionsActivity)?.showMaterialDialog(
                            resources.getString(R.string.error),
                            resources.getString(R.string.restoreFailed),
                            resources.getString(R.string.alertOk))
                    }
                }
            })


    }
}
