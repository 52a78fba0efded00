/*
 * Backs a video-editing screen: it loads a video's clips and record from MediaRepository on IO
 * coroutines, applies edits such as clip updates, deletes with reordering and volume changes, and
 * reports each result through MutableLiveData that the screen observes. Header data from
 * initHeaderView and the clip snapshot filled by getClipLists are both read later by
 * saveToMyVideo. saveToMyVideo builds a Preview from them and stores it in a preferences-backed
 * map keyed by video UUID. The thumbnail fields are shared between getVideo, getClipLists and
 * saveVideoPreview. So initHeaderView and getClipLists must finish before a save, or the saved
 * preview carries stale or empty values.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getCreateVideoTime
import com.allafen.mystory.oneday.extensions.getLocalVideoMap
import com.allafen.mystory.oneday.extensions.setLocalVideoMap
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Clip
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.PreviewHelper
import kotlinx.coroutines.Job
import java.util.ConcurrentModificationException
import java.util.Date
import java.util.HashMap

class EditVideoViewModel(
    private val mediaRepository: MediaRepository
) : ViewModel() {

    private val TAG = EditVideoViewModel::class.java.simpleName

    val clipList = MutableLiveData<ArrayList<SalesClips>>()
    val salesVideo = MutableLiveData<SalesVideo>()
    var openTheme = MutableLiveData<Boolean>()
    var openMusic = MutableLiveData<Boolean>()
    val openPreview = MutableLiveData<Boolean>()
    val refreshClip = MutableLiveData<SalesClips>()
    val clipDeleted = MutableLiveData<Boolean>()
    val isEmptyVideo = MutableLiveData<Boolean>()
    val allClipsDeleted = MutableLiveData<Boolean>()
    val backgroundVolumeLevel = MutableLiveData<Double>()
    /**
     * Set to true by updateClip, when it is asked to, and by saveClipOrder; nothing in this class
     * resets it to false.
     */
    val isSaveUnfinish = MutableLiveData<Boolean>()

    /**
     * Rebuilt at the start of every saveToMyVideo call and then read by saveVideoPreview, so it
     * only holds the clips of the latest save.
     */
    private val previewclips = ArrayList<Clip>()

    /**
     * job keeps the coroutine started by saveToMyVideo. isCancelJob is only read and reset to
     * false in that method's error handlers; while it is true, a failure does not post showError.
     */
    private var job: Job? = null
    private var isCancelJob = false

    /**
     * Guarded by synchronizing on itself: getClipLists clears and refills it inside the lock, and
     * saveToMyVideo copies it inside the lock, so a save never reads a half-filled list.
     */
    private val clipArrList = ArrayList<SalesClips>()
    private var channel: Channel? = null
    var prospectChannel = MutableLiveData<Channel>()
    /**
     * Key of the local video map in preferences; deleteClipsDb and saveVideoPreview both use this
     * field rather than their parameters, so it must be set before either runs.
     */
    var videoUUID = ""
    var isFromResidentStory = false

    /**
     * Posts the clip only after the database write returns, so observers redraw from persisted
     * data.
     */
    fun updateClipAndRefresh(clip: SalesClips) {
        Coroutines.io {

            mediaRepository.updateClip(clip)
            refreshClip.postValue(clip)
        }
    }

    fun updateClip(clip: SalesClips, isSaveUnfinished: Boolean) {
        Coroutines.io {
            mediaRepository.updateClip(clip)
            if (isSaveUnfinished) {
                isSaveUnfinish.postValue(true)
            }
        }
    }

    fun saveClipOrder() {
        Coroutines.io {
            isSaveUnfinish.postValue(true)
        }
    }

    /**
     * A null result only logs and posts nothing. An empty result posts the empty list and also
     * sets isEmptyVideo. The rows are copied into a new ArrayList before posting.
     */
    fun getClipList(videoUniqueId: String) {
        Coroutines.io {
            val clipList = mediaRepository.getClipsFromDB(videoUniqueId)
            if (clipList != null) {
                var salesClipList = ArrayList<SalesClips>()
                salesClipList.addAll(clipList)
                this.clipList.postValue(salesClipList)
                if (clipList.isEmpty()) {
                    isEmptyVideo.postValue(true)
                }
            } else {
                OneDayLog.d(TAG, "clips list empty")
            }
        }
    }

    /**
     * When the record has no thumbnail path, it falls back to clipThumbnail, which only
     * getClipLists fills. isClipThumbnailNeeded becomes true when the path is null or its file is
     * missing on disk.
     */
    fun getVideo(videoUniqueId: String) {
        Coroutines.io {
            val video = mediaRepository.getVideoFromDB(videoUniqueId)
            if (video != null) {
                videoThumbnailPath = video.videoThumbnailPath ?: clipThumbnail
                isClipThumbnailNeeded = video.videoThumbnailPath == null || !FileUtils.doesFileExist(video.videoThumbnailPath!!)
                salesVideo.postValue(video)
            } else {
                OneDayLog.d(TAG, "video list empty")
            }
        }
    }

    fun openTheme() {
        openTheme.postValue(true)
    }

    fun openMusic() {
        openMusic.postValue(true)
    }

    fun openPreview() {
        OneDayLog.d(TAG, "clicked play button")
        openPreview.postValue(true)
    }

    /**
     * Deletes the row and both clip files, then shifts down every clip ordered after the deleted
     * one so the orders stay contiguous. For example, orders 0,1,2,3 with order 1 deleted become
     * 0,1,2. The deleted clip itself is never shifted, because its order is not greater than its
     * own. Any exception stops the loop and posts false, and clips renumbered before the failure
     * keep their new order.
     */
    fun deleteClip(clip: SalesClips, clipList: ArrayList<SalesClips>) {
        Coroutines.io {
            try {
                mediaRepository.deleteClip(clip)
                FileUtils.deleteFileIfExist(clip.clipPath ?: "")
                FileUtils.deleteFileIfExist(clip.clipTrimPath ?: "")
                for (otherClip in clipList) {
                    if (otherClip.clipOrder > clip.clipOrder) {
                        otherClip.clipOrder = otherClip.clipOrder - 1
                        mediaRepository.updateClip(otherClip)
                    }
                }
                clipDeleted.postValue(true)
            } catch (e: Exception) {
                OneDayLog.d(TAG, "exception in deleting clip---> error = ${e.errorMessage()}")
                clipDeleted.postValue(false)
            }
        }
    }

    /**
     * Clears all clip rows, removes the videoUUID entry from the local video map, deletes every
     * clip's files, then posts allClipsDeleted.
     */
    fun deleteClipsDb(videoUniqueId: String, clips: ArrayList<SalesClips>) {
        Coroutines.io {
            mediaRepository.deleteAllClips(videoUniqueId)
            val video = mediaRepository.getVideoFromDB(videoUniqueId)
            // A null video makes the safe-call chain null, so the check fails and the block is
            // skipped. The video row is updated and deleted only when it has a non-blank thumbnail
            // path; otherwise the row stays.
            if (!video?.videoThumbnailPath.isNullOrBlank()) {
                video?.videoThumbnailPath = null
                mediaRepository.updateVideo(video!!)
                mediaRepository.deleteVideo(video)
            }

            OneDayLog.e("videoUUID edit", "" + videoUUID)
            var localVideoMap = getLocalVideoMap(getPreferences(OneDayApplication.sharedInstance))
            // A missing map is replaced by a new one so the write-back below still stores a map.
            if (localVideoMap == null) {
                localVideoMap = HashMap()
            }
            if (localVideoMap.containsKey(videoUUID)) {
                localVideoMap.remove(videoUUID)
            }

            setLocalVideoMap(getPreferences(OneDayApplication.sharedInstance), localVideoMap)


            val iterate = clips.iterator()

            while (iterate.hasNext()) {
                val it = iterate.next()
                FileUtils.deleteFileIfExist(it.clipPath ?: "")
                FileUtils.deleteFileIfExist(it.clipTrimPath ?: "")
            }

            allClipsDeleted.postValue(true)
        }
    }

    /**
     * Stores the slider value as a Double, for example 40 becomes 40.0, and clears isComposed on
     * the record. Nothing is posted when the video is not found.
     */
    fun updateVolume(videoUniqueId: String, progress: Int) {
        Coroutines.io {
            var video = mediaRepository.getVideoFromDB(videoUniqueId)
            if (video != null) {
                video.backgroundVolume = progress.toDouble()
                video.isComposed = false
                mediaRepository.updateVideo(video)
                backgroundVolumeLevel.postValue(progress.toDouble())
            }
        }
    }

    /**
     * Filled by initHeaderView and copied onto the Preview in saveVideoPreview.
     */
    var videoTitle = ""
    var videoMessage = ""
    var customTitle = ""
    var contactList = ArrayList<InvitationModel>()
    var videoThumbnailPath = ""

    /**
     * The string template turns a null customTitle into the text "null". A null contacts list
     * becomes a new empty list. The channel is kept privately for saving and is also posted to
     * observers.
     */
    fun initHeaderView(reviewModel: ReviewModel) {
        videoTitle = reviewModel.videoTitle
        videoMessage = reviewModel.videoMessage
        customTitle = "${reviewModel.customTitle}"
        contactList = reviewModel.contactsList ?: ArrayList()
        videoThumbnailPath = reviewModel.videoThumbnailPath
        channel = reviewModel.channel
        prospectChannel.postValue(reviewModel.channel)
    }

    /**
     * Refills the clip snapshot used for saving. When no usable thumbnail is set yet (empty, or
     * containing "null" from a template of a null path) and there is at least one clip, the first
     * clip's thumbnail becomes both videoThumbnailPath and clipThumbnail.
     */
    fun getClipLists(videoUniqueId: String) {
        Coroutines.io {
            val clipList = mediaRepository.getClipsFromDB(videoUniqueId)
            if (clipList != null) {
                synchronized(clipArrList) {
                    clipArrList.clear()
                    clipArrList.addAll(clipList)
                }

                if ((videoThumbnailPath.isEmpty() || videoThumbnailPath.contains("null")) && clipList.isNotEmpty()) {
                    videoThumbnailPath = "${clipList[0].clipThumbnailPath}"
                    clipThumbnail = videoThumbnailPath
                }

            }
        }
    }

    var clipThumbnail = ""
    var isClipThumbnailNeeded = false

    val showSaveToast = MutableLiveData<Boolean>()

    /**
     * Passed to PreviewHelper and also copied onto the saved preview.
     */
    var mDoNotShowPrompts = false

    /**
     * isStory is true when the channel type equals the literal lowercased to "story", or when
     * isFromResidentStory is set. The toast is only posted for finished videos. The timing event
     * is only sent when a creation time was stored in preferences.
     */
    fun saveToMyVideo(context: Context, promptsBufferList: ArrayList<PromptRecord>, backgroundVolumeLevel: Double, isUnfinishedVideo: Boolean){
        job = Coroutines.io {
            try {
                previewclips.clear()
                // Copies the list under the lock so PreviewHelper iterates a private list while
                // getClipLists may be refilling the shared one.
                previewclips.addAll(PreviewHelper.getClips(context, synchronized(clipArrList) { ArrayList(clipArrList) }))

                val isStory =
                    channel?.type == "Story".toLowerCase() || isFromResidentStory
                saveVideoPreview(context, videoUUID, isStory, true, promptsBufferList, backgroundVolumeLevel, isUnfinishedVideo )
                if (isUnfinishedVideo == false) {
                    showSaveToast.postValue(true)
                }
                PendoManager.sendAnalyticsPendo("Saved to My Videos", "Share Video", "Video saved to My Videos")

                //video creation time
                val videoCreationTime = getCreateVideoTime(getPreferences(OneDayApplication.sharedInstance))
                val endTime = System.currentTimeMillis()
                // For example, a stored creation time of 1000 ms and a current time of 61000 ms
                // report a total of 60000 ms.
                videoCreationTime?.let {
                    val totalTime = System.currentTimeMillis() - videoCreationTime
                    PendoManager.sendTimeTakenCreateVideoEvent("Time to create video", videoCreationTime, endTime, totalTime)
                }
            } catch (e: ConcurrentModificationException) {
                if (isCancelJob) {
                    isCancelJob = false
                }
                OneDayLog.e("saveVideo Concurrent", e.errorMessage())
            } catch (e: Exception) {
                OneDayLog.e("saveVideo", e.errorMessage())
                if (isCancelJob) {
                    isCancelJob = false
                } else {
                    showError.postValue(true)
                }
            }
        }

    }

    /**
     * Takes the first element of PreviewHelper's pair, using the community's selected theme or
     * else its default. If that element is null, nothing is stored and only the map is logged.
     * Otherwise the filled preview is put under mediaUuid, and the videoUUID entry is removed
     * unless isSaveForLater is true.
     */
    private fun saveVideoPreview(
        context: Context, mediaUuid: String, isStory: Boolean = false, isSaveForLater: Boolean = false,
        promptsBufferList: ArrayList<PromptRecord>?, backgroundVolumeLevel: Double, isUnfinishedVideo: Boolean
    ) {
        var preview = PreviewHelper.getPreviewClipPair(
            context,
            videoUUID,
            OneDayAccountSessionManager.getInstance().selectedCommunity?.selectedTheme
                ?: OneDayAccountSessionManager.getInstance().selectedCommunity?.defaultTheme,
            previewclips,
            true,
            mDoNotShowPrompts,
            true,
            OneDayAccountSessionManager.getInstance().selectedCommunity?.selectedMusic
        ).first

        if (preview != null) {
            preview.apply {
                doNotSHowPrompts = mDoNotShowPrompts

                title = videoTitle
                videoMessage = this@EditVideoViewModel.videoMessage
                customTitle = this@EditVideoViewModel.customTitle
                // A channel titled "Custom-videos" saves an empty contact list.
                contactsList = if (this@EditVideoViewModel.channel?.title != "Custom-videos") {
                    contactList
                } else {
                    ArrayList<InvitationModel>()
                }
                prospectTitle = this@EditVideoViewModel.channel?.title ?: ""
                createdBy = OneDayAccountSessionManager.getInstance().salesUserUuid
                communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
                //setting video as unfinished
                this.isUnfinishedVideo = isUnfinishedVideo
                this.isStory = isStory
                channelUuid = this@EditVideoViewModel.channel?.channelUuid
                volumeSliderLevel = backgroundVolumeLevel
                createdTime = Date().time
                thumbnailPath = videoThumbnailPath
                this.isSaveForLater = isSaveForLater
                // Only a non-empty prompt list replaces the preview's value; null or empty leaves
                // it as PreviewHelper set it.
                if (promptsBufferList != null && !promptsBufferList.isEmpty()) {
                    this.promptsBufferList = promptsBufferList
                }
            }
            var localVideoMap = getLocalVideoMap(getPreferences(context))
            if (localVideoMap == null) {
                localVideoMap = HashMap()
            }
            localVideoMap.put(mediaUuid, preview)

            if (isSaveForLater) {
                //not deleting
            } else {
                if (videoUUID.isNotEmpty() && localVideoMap.containsKey(videoUUID)) {
                    localVideoMap.remove(videoUUID)
                }
            }

            setLocalVideoMap(getPreferences(context), localVideoMap)
        }
        OneDayLog.d(TAG, "localVideoMap = ${getLocalVideoMap(getPreferences(context))}")
    }


    /**
     * Posted by saveToMyVideo when a save fails for a reason other than a concurrent modification,
     * and only while isCancelJob is false.
     */
    val showError = MutableLiveData<Boolean>()
}
