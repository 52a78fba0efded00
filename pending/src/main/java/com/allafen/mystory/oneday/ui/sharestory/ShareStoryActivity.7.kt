package com.allafen.mystory.oneday.ui.sharestory

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.adapter.ShareAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import java.io.File

class ShareStoryActivity : OneDayBaseActivity(), ShareListInterface, View.OnClickListener {

    private val TAG = ShareStoryActivity::class.java.simpleName
    var mVideoUniqueId: String? = null
    var mVideo: Video? = null
    private var isResendTapped = false
    private var mode: ShareMode = ShareMode.Resident
    private var shareAdapter: ShareAdapter? = null
    private var viewTypeList = ArrayList<ShareViewType>()

    // Loads the stored marketing recipients into the video, then continues with the member lookup on the UI thread.
    private fun fetchRecipients() {

        val activity = this

        Thread {

            val list = OneDayDataBase.getAppDataBase(activity)?.marketingRecipients?.getMarketingRecipientList(mVideoUniqueId.orEmpty())

            if (!list.isNullOrEmpty()) {

                // Stored recipients replace the existing list only when at least one exists.
                // Otherwise the current recipients are kept.
                mVideo?.recipients = arrayListOf()

                list.forEach {

                    val rec = RecipientModel.Recipient(it.recipientId.toInt(),
                        it.recipientUserId.toInt(),
                        it.email,
                        it.phoneNumber)

                    mVideo?.recipients?.add(rec)

                }

            }

            activity.runOnUiThread {

                // Enquire is checked before Sherpa. Only the fallback branch hides the loading
                // dialog here.
                when {

                    mVideo?.member?.isEnquireUser(activity) == true -> fetchEnquireMembers()

                    mVideo != null && mVideo?.member?.isSherpaUser(activity) == true -> fetchSherpaMembers()

                    else -> {

                        hideLoadingDialog()
                        setupShareList()
                    }
                }
            }

        }.start()

    }

    // Picks the share mode from the video's user (or its story type when there is no user) and fetches the member.
    private fun setupMember() {

        val userId = mVideo?.userId

        // Marketing is chosen only for a user listed in marketingMembersId. Otherwise mode keeps
        // its current value, Resident by default.
        if (userId != null && userId != "0" && OneDayAccountSessionManager.getInstance().marketingMembersId.contains(userId))
            mode = ShareMode.Marketing

        // With no user (null or "0"), the story type decides the mode, and the marketing fetch
        // runs without a connectivity check.
        if (userId == null || userId == "0") {

            mVideo?.let {

                mode = if (it.storyType == ShareMode.Marketing.name)
                    ShareMode.Marketing
                else
                    ShareMode.Resident

            }

            if (mode.name == ShareMode.Marketing.name) {

                fetchMarketingMember()
            }

        } else {

            // With a user, a member is fetched only while connected. Offline, nothing is fetched.
            when (mode) {

                ShareMode.Resident -> {
                    if (NetworkUtil.isConnected(this))
                        fetchMember(userId)
                }

                ShareMode.Marketing -> {
                    if (NetworkUtil.isConnected(this))
                        fetchMarketingMember()
                }

                else -> {
                }
            }

        }


    }


    private fun updateThumbnail() {

        val activity = this

        Thread {

            var video = OneDayDataBase.getAppDataBase(activity)?.videoDao?.getVideo(mVideoUniqueId)
            val clips = OneDayDataBase.getAppDataBase(activity)?.clipsDao?.getClip(mVideoUniqueId.orEmpty())
            val filepath = true.let {

                if (video?.videoThumbnailPath.orEmpty().isNotEmpty())
                    video?.videoThumbnailPath
                else {

                    if (mVideo?.videoRestored == true)
                        mVideo?.restoredThumbnailPath
                    else clips?.firstOrNull()?.thumbnail
                }
            }

            if (!filepath.isNullOrEmpty()) {

                mVideo?.videoThumbnailPath = filepath

            }

            // Only non-restored videos are written back. A restored video keeps the path in memory
            // only.
            if (mVideo?.videoThumbnailPath != null && !mVideo?.videoThumbnailPath.isNullOrEmpty() && mVideo?.videoRestored == false) {

                OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(mVideo!!)

                OneDayLog.d(TAG, "updated thumbnailPath = " + mVideo?.videoThumbnailPath)
            }

            activity.runOnUiThread {

                val imgFile = File(filepath!!)
                if (imgFile.exists()) {
                    Picasso.get()
                        .load(imgFile)
                        .placeholder(R.drawable.placeholder)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .fit()
                        .into(findViewById<ImageView>(R.id.thumbnailImageView))
                }
            }

            // This runs on the worker thread, so it can happen before the posted image load above.
            setEditThumbnailTapped(false)
            OneDayLog.d(TAG, "thumbnail updated with filepath = $filepath")
        }.start()

    }

    private fun setupShareView() {

        val activity = this

        Thread {

            // Persist the in-memory video first, because it is replaced by the stored copy below
            // and unsaved changes would otherwise be lost.
            if (mVideo != null) OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(mVideo!!)

            // Without an id nothing else runs: no share list, member lookup or thumbnail is set
            // up.
            if (mVideoUniqueId == null) return@Thread

            val video = OneDayDataBase.getAppDataBase(activity)?.videoDao?.getVideo(mVideoUniqueId.orEmpty())
            val clips = OneDayDataBase.getAppDataBase(activity)?.clipsDao?.getClip(mVideoUniqueId.orEmpty())

            video?.let {

                // The stored row replaces mVideo. Clips are attached afterwards, so the reloaded
                // object carries the current clip list.
                mVideo = video
                activity.runOnUiThread {

                    enableShareButton()
                }

                clips?.let {

                    mVideo?.videoClipList = it

                }

            }

            // Thumbnail precedence: the stored path, then the restored path for restored videos,
            // then the first clip's thumbnail, else "". An empty path fails exists(), so nothing
            // is loaded.
            val thumbnailPath = true.let {

                if (video?.videoThumbnailPath.orEmpty().isNotEmpty())
                    video?.videoThumbnailPath
                else {

                    if (video?.videoRestored == true)
                        video.restoredThumbnailPath
                    else {

                        if (!clips.isNullOrEmpty())
                            clips.first().clipThumbnailPath
                        else
                            ""
                    }
                }
            }

            activity.runOnUiThread {

                if (mVideo != null) {

                    if (mVideo?.videoShared == true) {

                        findViewById<ImageButton>(R.id.share_story_play).visibility =
                            View.VISIBLE

                        findViewById<CesButton>(R.id.editThumbnailBtnShare).visibility = View.VISIBLE

                    } else {

                        if (mVideo?.videoRestored == true) {

                            findViewById<ImageButton>(R.id.share_story_play).visibility =
                                View.VISIBLE
                            findViewById<CesButton>(R.id.editThumbnailBtnShare).visibility = View.VISIBLE
                        }

                    }

                }

                val imgFile = File(thumbnailPath!!)
                if (imgFile.exists()) {
                    Picasso.get()
                        .load(imgFile)
                        .placeholder(R.drawable.placeholder)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .fit()
                        .into(findViewById<ImageView>(R.id.thumbnailImageView))
                }

                // The list is built from the current data first, and setupMember then starts any
                // member fetch.
                setupShareList()
                setupMember()

            }

        }.start()


    }

    internal fun setupShareList() {

        updateListViewTypes(this)

        // An empty Video stands in so that the adapter never receives null.
        shareAdapter = ShareAdapter(this, viewTypeList, isResendTapped, mVideo ?: Video(), this)
        findViewById<RecyclerView>(R.id.shareRecyclerView).adapter = shareAdapter

        setShareButtonLabel()

        setCopiedVideoLabel()

    }

    private fun setupToolbar() {

        findViewById<CesTextView>(R.id.titleView).text = this.resources.getString(R.string.shareStory)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black)
        findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_share_options)


        val activity = this

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity.onBackPressed()
        }

        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {

            when (it.itemId) {

                R.id.menuShareOptions -> {

                    // Any failure while showing the share options is ignored.
                    try {

                        showShareVideoOption()

                    } catch (e: Exception) {
                    }
                }

            }

            // Every menu click is reported as handled, including ids not matched above.
            true
        }

    }

}
