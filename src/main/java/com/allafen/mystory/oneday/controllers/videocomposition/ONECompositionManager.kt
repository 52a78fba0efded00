/*
 * Turns a stored video and its clips into a composition timeline and hands it to a foreground
 * composition service. The path is initONETimeline loading rows on a worker thread,
 * composeTimeline assembling theme, audio, intro/outro images and contact image on the main
 * thread, and addTimeline either queuing the timeline or starting the service. The shared
 * timeLines list is kept in memory and mirrored into preferences so pending work is stored.
 * Progress and failures update the video row's share status and post notifications.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.core.content.ContextCompat

import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.service.VideoCompositionService
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getContactInfo
import com.allafen.mystory.oneday.extensions.getTimelines
import com.allafen.mystory.oneday.extensions.setTimelines
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AudioModel
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ONECompositionManager {

    private val TAG : String = ONECompositionManager::class.java.name
    /**
     * Loaded once, on first access to this object, from preferences; it requires the application
     * instance and a stored list to be present at that moment.
     */
    var timeLines : ArrayList<ONETimeline> = getPreferences(OneDayApplication.sharedInstance!!).getTimelines()!!
    var currentVideoCompositionId:String = ""
    var compositionProgress:Int = 0
    /**
     * Read by addTimeline to decide between queuing behind a running composition and starting the
     * service.
     */
    var isCompositionInProgress:Boolean = false
    private const val COMPOSER_DELAY_TIME = 500L
    var mHandler : Handler? = Handler(Looper.getMainLooper())
    /**
     * A single thread, so queued progress updates run strictly one after another.
     */
    val progressExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Database reads run on a new thread; composeTimeline is then posted to the main looper after
     * COMPOSER_DELAY_TIME (500 ms). An empty clip list skips composition and reports failure
     * instead.
     */
    fun initONETimeline(context: Context, videoUniqueId:String) {
        Thread {
            val video: Video? = OneDayDataBase.getAppDataBase(context.applicationContext)
                    ?.videoDao?.getVideo(videoUniqueId)
            val videoClipList: ArrayList<Clips> = OneDayDataBase.getAppDataBase(context.applicationContext)
                    ?.clipsDao?.getClip(videoUniqueId) as ArrayList<Clips>
            if (videoClipList.size > 0) mHandler?.postDelayed({ composeTimeline(context, video, videoClipList) }, COMPOSER_DELAY_TIME) else notifyCompositionFailed("empty cliplist from DB for compilation", videoUniqueId)
        }.start()
    }

    /**
     * Resets compositionProgress, marks the video RenderFailed, saves it and, once saving
     * finishes, posts the failure notification keyed by the video id.
     */
    private fun notifyCompositionFailed(message: String, videoUniqueId: String){
        OneDayLog.d(TAG, "Video Composition Failed")
        compositionProgress = 0
        Thread {
            val video: Video? = OneDayDataBase.getAppDataBase(OneDayApplication.sharedInstance!!)
                    ?.videoDao?.getVideo(videoUniqueId)
            video?.let {
                EventLogging.videoCompositionFailed(video, message)
                video.videoShareStatus = VideoShareStatus.RenderFailed.name
                OneDayMovieShare.saveVideoLocally(video) {
                    NotificationSystem.postNotification(NotificationSystem.NotificationType.VideoCompositionFailed,
                            hashMapOf(Pair("INTENT_EXTRA_UPLOAD_VIDEO_ID", Value(video.videoUniqueId))))
                }

            }
            // This runs even when no video row is found.
            VideoAdapter.composeProgressMap.remove(videoUniqueId)
        }.start()
    }

    /**
     * Runs on the main thread via mHandler. Missing theme or audio does not stop composition;
     * those parts of the timeline are simply left null.
     */
    private fun composeTimeline(context: Context, video: Video?, videoClipList: ArrayList<Clips>) {
        val oneDayAccount:OneDayAccount.AccountModel? = OneDayAccountSessionManager.getInstance().account
        // With no signed-in account the safe call yields null, and toString turns that into the
        // text "null", which is then passed on as the community id.
        val communityId: String = oneDayAccount?.communityId.toString()

        OneDayLog.d(TAG, "Theme list size : " + AssetsUtil.themeList?.size)
        OneDayLog.d(TAG, "Theme id : " + video?.videoThemeId)
        val theme: Theme? = AssetsUtil.getThemeFor(video?.videoThemeId)
        OneDayLog.d(TAG, "audio id for story = " + theme?.cmsAudioId)
        if (theme?.cmsAudioId != null) {
            OneDayLog.d(TAG, "themeAudioId  =" + theme.cmsAudioId)
        }
        var contactInfoImagePath : String? = null
        // The contact image is attached only when the video asks for it, contact info is stored,
        // and the image file exists; otherwise the path stays null.
        if(video?.showContactInfo == true){
            val contactInfo = getPreferences(context).getContactInfo()
            if (contactInfo != null && FileUtils.doesFileExist(AppConstants.CONTACT_INFO_IMAGE_PATH ?: "")) {
                contactInfoImagePath = AppConstants.CONTACT_INFO_IMAGE_PATH
            }
        }

        val audioModel: AudioModel? = AssetsUtil.getAudioFor(video?.videoAudioId)

        var introImage: ThemeImageModel? = null
        var outroImage: ThemeImageModel? = null
        // Intro and outro images are generated only when a theme was found for the video's theme
        // id.
        theme?.let {
            val introOutroImageGenerator = IntroOutroImageGenerator(theme)
            introOutroImageGenerator.generateImage(communityId)
            introImage = introOutroImageGenerator.introImage
            outroImage = introOutroImageGenerator.outroImage
            OneDayLog.d(TAG, outroImage?.fileName ?: "File not found")
        }
        OneDayLog.d(TAG, "videoClipList = $videoClipList")
        // True as soon as any one clip has a name plate.
        val isNamePlatePresent = videoClipList.filter { videoClips -> videoClips.hasNamePlate()}.isNotEmpty()
        OneDayLog.d(TAG, "isNamePlatePresent = $isNamePlatePresent")
        // The two constructions differ only in the audio path. With audio it is the community
        // audio folder joined to the file name, so a folder "X" and file "a.mp3" give "X/a.mp3".
        // Without a matching audio model it is null.
        val oneTimeline: ONETimeline = audioModel?.let {
            ONETimeline(video?.videoUniqueId, videoClipList,
                    FileUtils.getAudioPath(communityId, audioModel.isGlobal) + "/" + audioModel.fileName,
                    introImage,
                    outroImage,
                    theme?.cmsThemeId,
                    AudioVolume.VOLUME_HIGH,
                    isNamePlatePresent,
                    PRIORITY.HIGH,
                    CompositionQuality(Quality.Standard)
                    , video?.doNotShowPrompts?:false, contactInfoImagePath)
        } ?: ONETimeline(video?.videoUniqueId, videoClipList,
                null,
                introImage,
                outroImage,
                theme?.cmsThemeId,
                AudioVolume.VOLUME_HIGH,
                isNamePlatePresent,
                PRIORITY.HIGH,
                CompositionQuality(Quality.Standard)
                , video?.doNotShowPrompts?:false, contactInfoImagePath)

        // Set after construction because the constructor takes no background volume.
        oneTimeline.backgroundVolume = video?.backgroundVolume
        addTimeline(oneTimeline, context)
    }

    /**
     * Both branches append and persist before anything else. Only the idle branch starts the
     * service; a running composition is expected to pick up the queued entry.
     */
    private fun addTimeline(timeline: ONETimeline, context: Context) {
        if (isCompositionInProgress) {
            timeLines.add(timeline)
            getPreferences(context).setTimelines(timeLines)
            OneDayLog.d(TAG, "timeLines in preference = ${getPreferences(context).getTimelines()}" )
            // Keep queued timelines ordered by priority
            if (timeLines.size > 1) {
                // The list is sorted after it has been saved, so the preference copy keeps arrival
                // order. sortBy is stable, and every timeline built here has PRIORITY.HIGH, so
                // equal priorities keep arrival order in memory too.
                timeLines.sortBy { timelines -> timelines.priority  }
            }
        } else {
            OneDayLog.d(TAG, "Composition was not in progress\nvideoUniqueId = " + timeline.videoUniqueId)
            timeLines.add(timeline)
            getPreferences(context).setTimelines(timeLines)
            startComposition(context)
        }
    }

    private fun startComposition(context: Context) {
        // startForegroundService is needed to launch the service from the background on newer
        // Android versions; the service must then promote itself to the foreground.
        ContextCompat.startForegroundService(context, Intent(context, VideoCompositionService::class.java))
        OneDayLog.d(TAG, "timeLines size = ${timeLines.size}")
    }

    private fun stopComposition(context: Context) {
        // The timeLines list is not cleared here, so the logged size still counts any entries left
        // in it.
        context.stopService(Intent(context, VideoCompositionService::class.java))
        OneDayLog.d(TAG, "Composition stopped")
        OneDayLog.d(TAG, "timeLines size = ${timeLines.size}")
    }

    /**
     * Each call marks the video Rendering in the database and, 500 ms later on the main thread,
     * posts a progress notification carrying the progress value captured for that call. Nothing
     * happens if no video row matches videoId.
     */
    fun updateCompositionProgress(context: Context, videoId: String, progress: Int) {
        OneDayLog.d(TAG, "CompositionProgress = $progress")
        // Calls run one at a time on a single background thread, in the order they arrive, and
        // each saves and posts before the next starts. CompositionHelper.proceedToVideoUpload runs
        // on the same thread, so no progress can overwrite the composed video.
        progressExecutor.execute {
            val video: Video? = OneDayDataBase.getAppDataBase(context)
                    ?.videoDao?.getVideo(videoId)
            video?.let {
                video.videoShareStatus = VideoShareStatus.Rendering.name
                OneDayDataBase.getAppDataBase(context)?.videoDao?.updateVideo(video)
                mHandler?.postDelayed({
                    NotificationSystem.postNotification(NotificationSystem.NotificationType.VideoComposeProgress,
                            hashMapOf(Pair("INTENT_EXTRA_UPLOAD_VIDEO_ID", Value(video.videoUniqueId)),
                                    Pair("VIDEO_COMPOSE_PROGRESS", Value(progress))))
                }, 500)
            }
        }
    }
}
