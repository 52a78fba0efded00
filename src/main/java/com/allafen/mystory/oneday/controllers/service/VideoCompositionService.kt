/*
 * Renders a queue of stored timelines, one at a time, into one finished video each by chaining
 * asynchronous FFmpeg jobs, then hands each result to upload. Each job's success callback starts
 * the next stage in a fixed order: silent tracks for clips without audio, then blurred backgrounds
 * for portrait clips, then the contact card, intro, outro, a text card per prompted moment, a
 * looped music bed, an optional nameplate, and finally one concat-and-filter merge. The stages
 * pass results to each other through the service's fields: finished piece paths, queue lists
 * drained from index 0, durations and progress. A later stage therefore depends on the earlier one
 * having set those fields. Files made along the way are deleted after the merge or a failure.
 * Either outcome removes the head timeline from the stored queue and starts the next one, and the
 * service stops when the queue is empty.
 */
package com.allafen.mystory.oneday.controllers.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import com.arthenica.mobileffmpeg.StatisticsCallback
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.controllers.videocomposition.CompositionHelper
import com.allafen.mystory.oneday.controllers.videocomposition.FFmpegManager
import com.allafen.mystory.oneday.controllers.videocomposition.ONECompositionManager
import com.allafen.mystory.oneday.controllers.videocomposition.ONETimeline
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getTimelines
import com.allafen.mystory.oneday.extensions.setTimelines
import com.allafen.mystory.oneday.logging.CloudWatchLogging
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.VideoHelper
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.ParseException

/**
 * Besides running the pipeline, it listens for company attributes through CompanyListener; the
 * logo they describe is only read when the final merge is built.
 */
class VideoCompositionService : Service(), CompanyListener {

    private val TAG = VideoCompositionService::class.java.name
    private val commandArray = ArrayList<String>()
    private val intermediateFiles = ArrayList<String>()
    /**
     * Final paths of the text-card clips, appended in prompt order by applySilentAudio; for an
     * image Q5.jpg the entry is Q5.mp4 in the same folder. The list is passed to the concat helper
     * and its files are deleted by deleteIntermediates.
     */
    private val questionList = ArrayList<String>()
    /**
     * Clips of the current timeline in the order the timeline holds them; they drive prompt
     * creation, the duration totals and the concat, effect and volume helpers.
     */
    private var momentList = ArrayList<Clips>()
    private val finalVideoList = ArrayList<String>()

    //path of all by-product images and videos that are not required at the end
    private val byProductList = ArrayList<String>()
    /**
     * Length in seconds of the final video, summed by updateComposedDuration. It sets the
     * looped-audio length, the music fade-out start, the progress ratio during the merge and the
     * duration passed to upload.
     */
    private var durationComposedVideo = 0.0
    /**
     * One entry per moment-based concat segment: 4.0 for each text card and the clip's own
     * duration. Its size also counts those segments when concatFilterMerge builds concat=n.
     */
    private val durationList = ArrayList<Double>()
    /**
     * Queue of text cards still to render. Only the head is worked on, and it is removed only
     * after its final clip succeeds, so one card is in flight at a time.
     */
    private val imageToVideoOperations = ArrayList<ImageToVideoOperation>()
    /**
     * Clips found without an audio track in initComposition; drained from the head, one FFmpeg job
     * per clip. A clip can also sit in portraitOperations.
     */
    private val silentAudioOperations = ArrayList<Clips>()
    /**
     * Clips marked portrait in initComposition, processed after every silent-audio job has
     * finished.
     */
    private val portraitOperations = ArrayList<Clips>()
    /**
     * Set only when the company attributes carry a player image id. It becomes null again when the
     * logo file is missing and there is no network, which makes the merge use its no-logo
     * commands.
     */
    private var companyLogo: ThemeImageModel? = null
    private lateinit var companyAttribute: CompanyAttributes
    /**
     * Head of the stored queue. It is lateinit, so stages and the failure path may only read it
     * after initComposition has found a non-empty queue.
     */
    lateinit var oneTimeline: ONETimeline

    private var intro: ThemeImageModel? = null
    private var outro: ThemeImageModel? = null
    private var theme: Theme? = null
    private var backgroundImage: ThemeImageModel? = null

    /**
     * A non-null intro, outro or contact path at merge time means that piece is counted in
     * concatVal, has its duration added and is passed to the concat helper; null leaves it out.
     */
    private var introPath: String? = null
    private var outroPath: String? = null
    private var contactVideoPath: String? = null

    /**
     * Music file of the timeline and its extension. After an mp3 is converted they point at the
     * new .m4a with type "m4a".
     */
    private var audioPath: String? = null
    private var audioType: String? = null
    /**
     * Music trimmed to the composed length, written next to the Moments folder as looped.m4a. It
     * stays null when there is no music or the file is missing, which selects the merge commands
     * without music.
     */
    var loopedAudioPath: String? = null
    /**
     * Suffix for faded clips: X-dd.mp4 becomes X-dd_fade.mp4.
     */
    private var filteredVideoName = "_fade.mp4"
    /**
     * Full path of the company logo built by initLogoPath; the nameplate uses it only if the file
     * already exists.
     */
    var logoPath = ""
    private var fontPathPrimary = ""
    private var fontPathSecondary = ""
    /**
     * The no-logo nameplate canvas is 1180x100; the logo variant keeps the height but uses a
     * 1000-wide canvas.
     */
    private val NAMEPLATE_WIDTH = 1180
    private val NAMEPLATE_HEIGHT = 100
    var communityId: Int? = null
    /**
     * Set to true when a logo download is started by isDownloadRequired and back to false when the
     * matching download broadcast arrives.
     */
    var waitingForLogo = false
    private var colorImagePath = ""
    /**
     * Stays empty until the nameplate job succeeds; reset per composition so a timeline without a
     * nameplate does not reuse an earlier one.
     */
    private var baseNamePlatePath = ""
    /**
     * Working copy of the queue kept in preferences; it is reloaded from preferences at each step
     * that changes it rather than trusted across jobs.
     */
    private var timelines = ArrayList<ONETimeline>()
    /**
     * Suffixes of the image-to-video chain: Q5.jpg becomes Q5-dd.mp4, then fades into
     * Q5-dd_fade.mp4. The name Q5-fo.mp4 is passed along only so applySilentAudio can cut it at
     * the last hyphen and write Q5.mp4.
     */
    private val videoSubPathName = "-dd.mp4"
    private val videoFadeSubPath = "-fo.mp4"
    /**
     * Resumes a merge that concatFilterMerge paused while the company logo downloads. The
     * broadcast's fileName extra must match the logo's file name, so downloads of other images do
     * not restart the pipeline.
     */
    private val logoDownloadReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            OneDayLog.d(TAG, "logo -----broadcast received from single image Download")
            OneDayLog.d(TAG,"logo -----waitingForDownload = $waitingForLogo")
            val imageName = intent?.getStringExtra("fileName")
            if (imageName.equals(companyLogo?.fileName)){
                OneDayLog.d(TAG, "logo ------ downloaded for video Composition")
                waitingForLogo = false
                // This repeats the same choice the audio stage makes. Building the nameplate leads
                // to concatFilterMerge, which checks the logo again and now finds the file.
                if (oneTimeline.isNamePlateNeeded)
                    createNamePlateBaseVideo()
                else{
                    concatFilterMerge()
                }
            }
        }
    }

    /**
     * Size of the text-card bitmaps. convertImageToVideo later scales them to the timeline's
     * quality size.
     */
    private var imageWidth = 1280
    private var imageHeight = 720

    /**
     * Empties the queue both in memory and in preferences before stopping. Without that, a
     * restarted service would find the stored timelines in onCreate and start composing again.
     */
    private val passwordExpireReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            timelines.clear()
            setTimelines(getPreferences(), ArrayList())
            stopSelf() //finishing service
        }
    }

    /**
     * The pipeline starts here rather than in onStartCommand, so repeated start requests while the
     * service is alive do not launch a second composition.
     */
    override fun onCreate() {
        super.onCreate()
        // Marks sharing as active for other screens; it is not cleared anywhere in this service.
        OneDayMovieShare.isShareActive = true
        OneDayLog.d(TAG, "VideoComposition started")

        communityId = OneDayAccountSessionManager.getInstance().account?.communityId
        OneDayLog.d(TAG, "community Id = $communityId")
        // Registers for company attributes before the first composition starts;
        // applyCompanyAttributes then fills companyLogo and logoPath for the merge.
        CompanyAttributes.addReceiver(this)
        // Notification.Builder with a channel id and NotificationChannel exist only from API 26,
        // so the foreground notification is posted only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            callForegroundMethod()
        }

        // Receivers must be registered before initComposition, because a logo download started
        // during the first merge reports back through logoDownloadReceiver.
        registerReceiver(logoDownloadReceiver, IntentFilter("LOGO_DOWNLOAD_RECEIVER"))
        registerReceiver(passwordExpireReceiver,IntentFilter("INTENT_PASSWORD_EXPIRE_RECEIVER"))
        Log.d(TAG, "-----------------onStartCommand called")
        OneDayLog.d(TAG, "preference timelines = $timelines")
        initComposition("onStartCommand")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * START_REDELIVER_INTENT makes the system recreate the service after the process is killed,
     * and onCreate then resumes from the queue stored in preferences.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        return START_REDELIVER_INTENT
    }

    /**
     * Deletes leftovers of the composition that was running, drops both receivers and the company
     * listener, and clears the global FFmpeg statistics callback so it no longer points at this
     * instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        OneDayLog.d(TAG, "onDestroy called")
        deleteIntermediates()
        intermediateFiles.clear()
        unregisterReceiver(logoDownloadReceiver)
        unregisterReceiver(passwordExpireReceiver)
        CompanyAttributes.removeReceiver(this)
        Config.enableStatisticsCallback(null)
    }

    private fun callForegroundMethod() {
        val intent = Intent(this, VideoCompositionService::class.java)
        // The notification's content intent targets this service again; a tap reaches
        // onStartCommand, which starts no new work.
        val pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        var channelId: String? = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel()
        }
        // channelId is non-empty here because this method is only called on API 26 and above.
        val notification = Notification.Builder(this, channelId)
            .setContentTitle("Service running")
            .setContentText("Video Composition in process").setContentIntent(pendingIntent)
            .setTicker("ticker").build()
        startForeground(111, notification)
    }

    /**
     * Creates (or re-registers) a silent channel with IMPORTANCE_NONE and returns its id.
     * Registering the same id again does not duplicate the channel.
     */
    private fun createNotificationChannel(): String {
        val channelId = "my_service"
        val channelName = "My Background Service"
        val chan = NotificationChannel(
            channelId,
            channelName, NotificationManager.IMPORTANCE_NONE
        )
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(chan)
        return channelId
    }

    /**
     * Picks the logo image only when a player image id is present; with no id, companyLogo keeps
     * its earlier value.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        companyAttribute = attributes
        OneDayLog.d(TAG, "company logo  = ${companyAttribute.videoPlayerImageId}")
        if (companyAttribute.videoPlayerImageId != null) {
            companyLogo = AssetsUtil.getThemeImageFor(companyAttribute.videoPlayerImageId)
            initLogoPath()
        }
    }

    /**
     * Starts the head timeline of the stored queue. The order matters: leftovers of the previous
     * run are deleted while their paths are still in the lists, and only then are the lists reset.
     * Afterwards it loads the theme and fonts, sorts clips into the silent and portrait queues,
     * and starts the first stage that has work. An empty queue stops the service.
     */
    private fun initComposition(msg: String) {
        OneDayLog.d(TAG, "initComposition Called from ----------------------->>$msg")
        deleteIntermediates()
        // Set before any job is queued; it is cleared only in startNextComposition once the stored
        // queue is empty.
        ONECompositionManager.isCompositionInProgress = true
        resetComposition()
        timelines = getTimelines(getPreferences())
        OneDayLog.d(TAG, "ONEComposition timelines.size = ${timelines.size}")
        if (timelines.isNotEmpty()) {
            oneTimeline = timelines[0]
            intro = oneTimeline.intro
            outro = oneTimeline.outro
            // Other parts of the app read this to know which video the progress belongs to.
            ONECompositionManager.currentVideoCompositionId = oneTimeline.videoUniqueId.toString()

            // With no theme, text cards are drawn in black without theme data and backgroundImage
            // keeps its earlier value.
            theme = AssetsUtil.getThemeFor(oneTimeline.themeId)
            if (theme != null) {
                OneDayLog.d(TAG,"theme color = ${theme?.titleColor} theme background = ${theme?.titleBackgroundImageId}")
                backgroundImage =
                    AssetsUtil.getThemeImageFor(theme?.titleBackgroundImageId)
                OneDayLog.d(TAG,"Image background name = ${backgroundImage?.fileName}")
            }

            // Each font tries the app root, then the external root, then two system fonts. If none
            // exists, the last candidate's path is still used.
            var primaryFontFile = File("${FileUtils.getRootPath()}/Proxima-Nova-Bold.otf")
            if (!primaryFontFile.exists()) {
                primaryFontFile = File("${FileUtils.getExternalRootPath()}${File.separator}Proxima-Nova-Bold.otf")
            }
            if (!primaryFontFile.exists()) {
                primaryFontFile = File("/system/fonts/Roboto-Regular.ttf")
            }
            if (!primaryFontFile.exists()) {
                primaryFontFile = File("/system/fonts/DroidSerif-Regular.ttf")
            }

            var secondaryFontFile = File("${FileUtils.getRootPath()}/Proxima-Nova-Reg.otf")
            if (!secondaryFontFile.exists()) {
                secondaryFontFile = File("${FileUtils.getExternalRootPath()}${File.separator}Proxima-Nova-Reg.otf")
            }
            if (!secondaryFontFile.exists()) {
                secondaryFontFile = File("/system/fonts/Roboto-Regular.ttf")
            }
            if (!secondaryFontFile.exists()) {
                secondaryFontFile = File("/system/fonts/DroidSerif-Regular.ttf")
            }
            fontPathPrimary = primaryFontFile.absolutePath
            fontPathSecondary = secondaryFontFile.absolutePath

            momentList = oneTimeline.videoPathList
            // Presence of an audio track is probed from each clip file. Orientation comes from the
            // stored clip field, and only the exact value "portrait" counts.
            for (clip in momentList) {
                if (!VideoHelper.doesVideoHaveAudioTrack(clip.path)) {
                    OneDayLog.d(TAG,"moment audio not present for clip= ${clip.clipOrder}")
                    silentAudioOperations.add(clip)
                }
                if(clip.clipOrientation == "portrait"){
                    portraitOperations.add(clip)
                }
            }

            // Stage order is fixed: silent tracks, then portrait blur, then contact card, then
            // intro, then outro, then text cards. Only the first stage with work is started here;
            // each stage's success callback picks the next, and the same cascade is repeated in
            // applySilentAudioOnVideo and applyPortraitBlur.
            if (silentAudioOperations.size > 0){
                proceedSilentAudioOperation()
            }else if (portraitOperations.size > 0){
                processPortraitOperations()
            }else {
                if (oneTimeline.contactFilePath != null){
                    generateContactVideo()
                }else {
                    if (intro != null) {
                        OneDayLog.d(TAG,"community id = $communityId intro file type = ${FileUtils.getImagePath(
                            java.lang.String.valueOf(
                                communityId
                            ), intro!!.isGlobal
                        )}   outro contentType = ${intro?.contentType} filename = ${intro?.finalImageName}")
                        generateIntro(
                            intro!!.contentType!!,
                            FileUtils.getImagePath(
                                java.lang.String.valueOf(
                                    communityId
                                ),
                                intro!!.isGlobal
                            ), intro!!.finalImageName
                        )
                    } else if (outro != null) {
                        generateOutro(
                            outro!!.contentType!!,
                            FileUtils.getImagePath(
                                java.lang.String.valueOf(
                                    communityId
                                ),
                                outro!!.isGlobal
                            ), outro!!.finalImageName
                        )
                    }else {
                        initiateImageToVideo()
                    }
                }
            }
        }else {
            stopSelf()
        }
    }

    /**
     * Turns the contact image into a 3-second clip if the file exists; its completion in
     * applySilentAudio continues to intro, outro or text cards. A missing file skips straight to
     * those stages.
     */
    private fun generateContactVideo() {
        val filePath = oneTimeline.contactFilePath!!
        if (FileUtils.doesFileExist(filePath)){
            // Example: /r/contact.jpg gives /r/contact-dd.mp4 here and, after fade and silent
            // audio, /r/contact.mp4 as contactVideoPath.
            convertImageToVideo(filePath, "${filePath.substringBeforeLast(".", filePath)}$videoSubPathName", ImageType.Contact)
        }else {
            if (intro != null) {
                generateIntro(
                    intro!!.contentType!!,
                    FileUtils.getImagePath(
                        java.lang.String.valueOf(
                            communityId
                        ),
                        intro!!.isGlobal
                    ), intro!!.finalImageName
                )
            } else if (outro != null) {
                generateOutro(
                    outro!!.contentType!!,
                    FileUtils.getImagePath(
                        java.lang.String.valueOf(
                            communityId
                        ),
                        outro!!.isGlobal
                    ), outro!!.finalImageName
                )
            }else {
                initiateImageToVideo()
            }
        }
    }

    /**
     * Builds the intro clip from an image (3-second card with fades) or copies a video intro with
     * a silent track. If the source file is missing, introPath is reset to null so the merge
     * leaves the intro out, and work moves on to the outro or the text cards.
     */
    private fun generateIntro(contentType: String, directoryPath: String, fileName: String) {
        // Fixed progress steps mark stages: 8 intro, 12 outro, 15 text cards, 20 music. The merge
        // adds its own share on top of the last one.
        ONECompositionManager.compositionProgress = 8
        ONECompositionManager.updateCompositionProgress(this,oneTimeline.videoUniqueId!!,ONECompositionManager.compositionProgress)
        val filePath = "$directoryPath/$fileName"
        if (contentType.contains("image")) {
            OneDayLog.d(TAG,"intro contentType = image")
            // The intro folder is derived from the part of the first clip path before "Moments".
            // For an image intro, introPath holds this folder only until applySilentAudio replaces
            // it with the finished clip.
            introPath = FileUtils.getIntroPath(oneTimeline.videoPathList[0].path.substringBefore("Moments", oneTimeline.videoPathList[0].path))
            if (FileUtils.doesFileExist(filePath)) {
                // Spaces are removed from the file name only, so "My Logo.png" becomes
                // MyLogo-dd.mp4 in the intro folder.
                val introFile = "$introPath/${fileName.replace(" ", "")}"
                convertImageToVideo(
                    filePath,
                    "${introFile.substringBeforeLast(".", introFile)}${videoSubPathName}",
                    ImageType.Intro
                )
            } else {
                if (outro != null) {
                    introPath = null
                    generateOutro(
                        outro!!.contentType!!,
                        FileUtils.getImagePath(
                            java.lang.String.valueOf(
                                communityId
                            ),
                            outro!!.isGlobal
                        ), outro!!.finalImageName
                    )
                }else{
                    introPath = null
                    initiateImageToVideo()
                }
            }

        } else {
            OneDayLog.d(TAG,"contentType = video")
            // For a video intro, introPath briefly holds the source path; processIntroOutroVideo
            // replaces it with the copy it writes.
            introPath = filePath
            if (FileUtils.doesFileExist(filePath))
                processIntroOutroVideo(introPath!!, "Intro", fileName)
            else {
                if (outro != null) {
                    introPath = null
                    generateOutro(
                        outro!!.contentType!!,
                        FileUtils.getImagePath(
                            java.lang.String.valueOf(
                                communityId
                            ),
                            outro!!.isGlobal
                        ), outro!!.finalImageName
                    )
                }else {
                    introPath = null
                    initiateImageToVideo()
                }
            }
        }
    }

    /**
     * Same as generateIntro for the outro, with a 5-second card. When the source is missing, no
     * other piece is tried and work goes straight to the text cards.
     */
    private fun generateOutro(contentType: String, filePath: String, fileName: String) {
        ONECompositionManager.compositionProgress = 12
        ONECompositionManager.updateCompositionProgress(this,oneTimeline.videoUniqueId!!,ONECompositionManager.compositionProgress)
        val outroFilePath = "$filePath/$fileName"
        if (contentType.contains("image")) {
            OneDayLog.d(TAG," outro contentType = image")
            outroPath = FileUtils.getOutroPath(oneTimeline.videoPathList[0].path.substringBefore("Moments", oneTimeline.videoPathList[0].path))
            if (FileUtils.doesFileExist(outroFilePath)) {
            val outroFile = "$outroPath/${fileName.replace(" ", "")}"
            convertImageToVideo(
                outroFilePath,
                "${outroFile.substringBeforeLast(".", outroFile)}$videoSubPathName",
                ImageType.Outro
            )
        }else {
                outroPath = null
                initiateImageToVideo()
            }
        } else {
            OneDayLog.d(TAG,"contentType = video")
            outroPath = outroFilePath
            if (FileUtils.doesFileExist(outroFilePath))
            {
                processIntroOutroVideo(outroPath!!,"Outro",fileName)
            }else{
                outroPath = null
                initiateImageToVideo()
            }
        }
    }
    /**
     * Queues one text card per moment that needs a prompt. The image is named Q<clipId>.jpg and
     * placed beside the clip. With no cards, it goes directly to the audio stage; otherwise that
     * stage starts when the last card finishes in applySilentAudio.
     */
    private fun initiateImageToVideo() {
        ONECompositionManager.compositionProgress = 15
        ONECompositionManager.updateCompositionProgress(this,oneTimeline.videoUniqueId!!,ONECompositionManager.compositionProgress)
        for (i in momentList.indices) {
            val moment = momentList[i]
            OneDayLog.d(TAG,"text = ${moment.clipName} isMomentLess = ${moment.isMomentLess}")
            // The same needPrompt test is used in updateTotalDurationLoopedAudio, which keeps the
            // 4.0-second entries in durationList matched to the cards made here.
            if (VideoHelper.needPrompt(oneTimeline.doNotShowPrompts, moment.isMomentLess)) {
                val operation = ImageToVideoOperation()
                operation.text = moment.clipName
                operation.imageName = "Q${moment.clipId}.jpg"
                operation.imagePath =
                    moment.path.substringBeforeLast("/", moment.path) + "/" + operation.imageName
                imageToVideoOperations.add(operation)
            }
        }
        if (imageToVideoOperations.size > 0) {
            proceedConvertOperation()
        } else {
            audioPath = oneTimeline.audioPath
            // substringAfterLast uses the whole path as its fallback: /m/song.mp3 gives "mp3",
            // while a path without a dot gives the path itself.
            audioType = audioPath?.substringAfterLast(".", audioPath!!)
            OneDayLog.d(TAG,"audioPath = $audioPath, audioType = $audioType")
            if (audioPath != null) {
                createLoopedAudio()
            } else {
                // Without music there is no looped-audio job, so the total duration is computed
                // here before the nameplate or the merge needs it.
                updateComposedDuration()
                if (oneTimeline.isNamePlateNeeded)
                    createNamePlateBaseVideo()
                else {
                    concatFilterMerge()
                }
            }
        }
    }

    /**
     * Renders only the head card; applySilentAudio removes it and calls back here for the next
     * one.
     */
    private fun proceedConvertOperation() {
        val title = imageToVideoOperations[0].text
        val pathName = imageToVideoOperations[0].imagePath
        OneDayLog.d(TAG,"proceedConvertOperation for ------------   $title")
        createImage(title, imageWidth, imageHeight, pathName)
    }

    /**
     * The output path comes from the helper for the head clip; the clip is removed from the queue
     * only when FFmpeg succeeds.
     */
    private fun proceedSilentAudioOperation(){
        val path = silentAudioOperations[0].path
        val outputPath = CompositionHelper.getSilentVideoNewPath(silentAudioOperations[0])
        applySilentAudioOnVideo(path, outputPath)
    }

    private fun processPortraitOperations(){
        val operation = portraitOperations[0]
        val input = CompositionHelper.getVideoClipPath(operation)
        val output = CompositionHelper.getPortraitVideoNewPath(operation)
        applyPortraitBlur(input,output)
    }

    /**
     * Draws the prompt text on the theme background (theme title color or black, size 48) and
     * writes it as a JPEG, then starts its conversion to a 4-second clip. If the first write
     * throws, the same bitmap is compressed again at quality 50 into the same stream. A second
     * failure ends the composition through notifyCompositionFailed. The bitmap is recycled in
     * every case.
     */
    private fun createImage(msg: String, width: Int, height: Int, imagePath: String) {
        val bitmap = if (theme != null) {
            ImageHelper.textAsBitmap(
                msg, 48F, if (theme?.titleColor.isNullOrEmpty()) Color.BLACK else Color.parseColor(theme?.titleColor), height,
                width, backgroundImage, theme
            )
        } else {
            ImageHelper.textAsBitmap(
                msg, 48F, Color.BLACK, height, width,
                backgroundImage, null
            )
        }
        OneDayLog.d(TAG,"createImage imagePath-------> $imagePath")
        val file = File(imagePath)
        // An image left from an earlier run is deleted before a new file is written in its place.
        if (FileUtils.doesFileExist(imagePath)) {
            file.delete()
        }

        var out: OutputStream? = null
        try {
            out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            convertImageToVideo(imagePath, "${imagePath.substringBeforeLast(".", imagePath)}$videoSubPathName",ImageType.Normal)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out)
                out?.flush()
                out?.close()
                convertImageToVideo(imagePath, "${imagePath.substringBeforeLast(".", imagePath)}$videoSubPathName",ImageType.Normal)
            } catch (ee: Exception) {
                notifyCompositionFailed(ee.message?:"Out of memory exception")
            }
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * Copies a video intro or outro into the intro or outro folder with a silent stereo track
     * added, then continues the chain. Example: fileName "My Intro.mp4" first gives "<folder>/My
     * Intro-US.mp4". Cutting at the last hyphen leaves "<folder>/My Intro.mp4", and removing
     * spaces gives "<folder>/MyIntro.mp4", which becomes introPath.
     */
    private fun processIntroOutroVideo(inputPath: String, type: String, fileName:String) {
        var outputFile = ""
        try {
            if (type == "Intro") {
                val name = FileUtils.getIntroPath(oneTimeline.videoPathList[0].path.substringBefore("Moments", oneTimeline.videoPathList[0].path))
                val ext = fileName.substringAfterLast(".",fileName)
                val tempIntroPath = "$name/${fileName.substringBeforeLast(".",fileName)}-US.$ext"
                introPath = "${tempIntroPath.substringBeforeLast("-",tempIntroPath)}.$ext"
                introPath = introPath.toString().replace(" ", "")
                outputFile = introPath.toString()
                OneDayLog.d(TAG,"processIntroOutroVideo\ninputPath = $inputPath" +
                        "\noutput = $outputFile" +
                        "\nintroPath = $introPath ")
            } else if (type == "Outro") {
                val name = FileUtils.getOutroPath(oneTimeline.videoPathList[0].path.substringBefore("Moments", oneTimeline.videoPathList[0].path))
                val ext = fileName.substringAfterLast(".",fileName)
                val tempOutroPath = "$name/${fileName.substringBeforeLast(".",fileName)}-US.$ext"
                outroPath = "${tempOutroPath.substringBeforeLast("-",tempOutroPath)}.$ext"
                outroPath = outroPath.toString().replace(" ", "")
                outputFile = outroPath.toString()
                OneDayLog.d(TAG,"processIntroOutroVideo\ninputPath = $inputPath" +
                        "\noutput = $outputFile" +
                        "\noutroPath = $outroPath ")
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG,"processIntroOutroVideo exception --------- ${e.message}")
            notifyCompositionFailed("processIntroOutroVideo------ ${e.message}")
        }
        // The output is recorded for deletion before the job runs, so even a half-written file is
        // removed later.
        byProductList.add(outputFile)
        OneDayLog.d(TAG,"processIntroOutroVideo outputFile --------------> $outputFile")

        if (!FileUtils.doesFileExist(inputPath)){
            notifyCompositionFailed("IntroOutro ------- video file does not exist")
            return
        }
        // -c:v copy keeps the video stream as is. anullsrc is an endless silent stereo 44.1 kHz
        // source, and -shortest ends the output with the video.
        val command = "-loglevel error -i \"$inputPath\" -f lavfi -i anullsrc=channel_layout=stereo:sample_rate=44100 -c:v copy -shortest \"$outputFile\" -y"
        if (command.isNotEmpty()) {
            FFmpegManager.execute(command) { execID, returnCode ->
                when (returnCode) {
                    RETURN_CODE_SUCCESS -> {
                        OneDayLog.d(TAG,"processIntroOutroVideo success--------- $command")
                        if (type == "Intro") {
                            OneDayLog.d(TAG,"processIntroVideo success--------- Calling generateOutro()")
                            // After an intro the outro is tried next, if one exists; after an
                            // outro the text-card stage starts.
                            if (outro != null) {
                                generateOutro(
                                    outro!!.contentType!!,
                                    FileUtils.getImagePath(
                                        java.lang.String.valueOf(
                                            communityId
                                        ),
                                        outro!!.isGlobal
                                    ), outro!!.finalImageName
                                )
                            }else{
                                initiateImageToVideo()
                            }
                        }
                        if (type == "Outro") {
                            OneDayLog.d(TAG,"processOutroVideo success--------- Calling initiateImageToVideo()")
                            initiateImageToVideo()
                        }
                    }
                    RETURN_CODE_CANCEL -> {
                    }
                    else -> {
                        notifyCompositionFailed("processIntroOutroVideo------$command ----> $command")
                    }
                }
            }
        }else{
            notifyCompositionFailed("processIntroOutroVideo empty command")
        }
    }

    /**
     * Loops a still image into an H.264 clip at the timeline's quality size with a 16:9 display
     * aspect and square pixels. Only text-card images are recorded for deletion; intro, outro and
     * contact source images are left in place. On success the clip goes to applyFadeInOutText, and
     * the fade timings there match each clip's length.
     */
    private fun convertImageToVideo(imagePath: String, pathName: String, imageType: ImageType) {
        if (imageType != ImageType.Intro && imageType != ImageType.Outro && imageType != ImageType.Contact) {
            byProductList.add(imagePath)
        }

        OneDayLog.d(TAG,"input = $imagePath")
        OneDayLog.d(TAG,"convertImageToVideo outputFile --------------> $pathName")

        // quality is read with safe calls; a null quality puts "null" into the scale size of the
        // command.
        val quality = oneTimeline.quality

        // intro and contact clips last 3 seconds, outro 5 and question clips 4
        val command =
            when (imageType) {
                ImageType.Intro, ImageType.Contact -> {
                    "-loglevel error -y -loop 1 -i \"$imagePath\" -filter_complex [0:v]scale=${quality?.width}x${quality?.height},setdar=16/9,setsar=1:1[v] -map [v] -c:v libx264 -framerate 60 -b:v 2500000 -t 3 -pix_fmt yuv420p -preset ultrafast $pathName"
                }
                ImageType.Outro -> {
                    "-loglevel error -y -loop 1 -i \"$imagePath\" -filter_complex [0:v]scale=${quality?.width}x${quality?.height},setdar=16/9,setsar=1:1[v] -map [v] -c:v libx264 -framerate 60 -b:v 2500000 -t 5 -pix_fmt yuv420p -preset ultrafast $pathName"
                }
                else -> {
                    "-loglevel error -y -loop 1 -i \"$imagePath\" -filter_complex [0:v]scale=${quality?.width}x${quality?.height},setdar=16/9,setsar=1:1[v] -map [v] -c:v libx264 -framerate 60 -b:v 2500000 -t 4 -pix_fmt yuv420p -preset ultrafast $pathName"
                }
            }

        if (command.isNotEmpty()) {

            FFmpegManager.execute(command) { execID, returnCode ->
                when (returnCode) {
                    RETURN_CODE_SUCCESS -> {
                        OneDayLog.d(TAG,"ImageToVideo success--------- $command")
                        // The measured duration is only logged; the fade times below are fixed
                        // values.
                        val duration = VideoHelper.getVideoDurationInSeconds(this, pathName)
                        OneDayLog.d(TAG,"fadeIn duration = $duration")
                        // Each fade-out ends exactly at the clip's end: a 3-second intro or
                        // contact fades out from 2 to 3, a 5-second outro from 4 to 5, and a
                        // 4-second card from 3 to 4. Every type fades in from 0 to 1.
                        when (imageType) {
                            ImageType.Intro, ImageType.Contact -> {
                                applyFadeInOutText(
                                    pathName,
                                    0.0,
                                    1.0,
                                    2.0,
                                    1.0,
                                    "${pathName.substringBeforeLast("-", pathName)}${videoFadeSubPath}",
                                    imageType
                                )
                            }
                            ImageType.Outro -> {
                                applyFadeInOutText(
                                    pathName,
                                    0.0,
                                    1.0,
                                    4.0,
                                    1.0,
                                    "${pathName.substringBeforeLast("-", pathName)}${videoFadeSubPath}",
                                    imageType
                                )
                            }
                            else -> {
                                applyFadeInOutText(
                                    pathName,
                                    0.0,
                                    1.0,
                                    3.0,
                                    1.0,
                                    "${pathName.substringBeforeLast("-", pathName)}${videoFadeSubPath}",
                                    imageType
                                )
                            }
                        }
                    }
                    RETURN_CODE_CANCEL -> {
                    }
                    else -> {
                        OneDayLog.d(TAG,"ImageToVideo Failure--------- s")
                        notifyCompositionFailed("ImageToVideo -----$command --->  $command")
                    }
                }
            }
        }else{
            notifyCompositionFailed("convertImageToVideo empty command")
        }

    }

    /**
     * Last step for every generated clip: adds a silent stereo track so the merge's concat filter,
     * which takes one video and one audio stream per segment, accepts it. It then routes by type:
     * intro to outro or cards, outro to cards, contact to intro, outro or cards, and each text
     * card to the next card or, after the last card, to the audio stage.
     */
    private fun applySilentAudio(inputPath:String,outputPath:String, imageType: ImageType){
        byProductList.add(inputPath)
        OneDayLog.d(TAG,"applySilentAudio outputFile--------------> $outputPath")

        // Paths are not quoted here, so a path with a space would split the FFmpeg arguments;
        // intro and outro names have their spaces removed before they get here.
        val command = "-loglevel error -y -i $inputPath -f lavfi -i anullsrc=channel_layout=stereo:sample_rate=44100 -c:v copy -shortest $outputPath"

        if (command.isNotEmpty()) {

            FFmpegManager.execute(command) { execID, returnCode ->
                when (returnCode) {
                    RETURN_CODE_SUCCESS -> {
                        OneDayLog.d(TAG,"applySilentAudio success--------- $command")
                        when(imageType){
                            ImageType.Intro -> {
                                OneDayLog.d(TAG,"Intro video Generated at----->> $outputPath")
                                introPath = outputPath
                                // Intro, outro and contact outputs go into byProductList, so the
                                // finished piece is deleted after the merge like any other
                                // intermediate.
                                byProductList.add(outputPath)
                                if (outro != null) {
                                    generateOutro(
                                        outro!!.contentType!!,
                                        FileUtils.getImagePath(
                                            java.lang.String.valueOf(
                                                communityId
                                            ),
                                            outro!!.isGlobal
                                        ), outro!!.finalImageName
                                    )
                                }else{
                                    initiateImageToVideo()
                                }
                            }
                            ImageType.Outro -> {
                                OneDayLog.d(TAG,"Outro video Generated at----->> $outputPath")
                                outroPath = outputPath
                                byProductList.add(outputPath)
                                initiateImageToVideo()
                            }
                            ImageType.Contact -> {
                                OneDayLog.d(TAG,"Contact video generated at --------->> $outputPath")
                                contactVideoPath = outputPath
                                byProductList.add(outputPath)
                                if (intro != null) {
                                    generateIntro(
                                        intro!!.contentType!!,
                                        FileUtils.getImagePath(
                                            java.lang.String.valueOf(
                                                communityId
                                            ),
                                            intro!!.isGlobal
                                        ), intro!!.finalImageName
                                    )
                                }else if(outro != null){
                                    generateOutro(
                                        outro!!.contentType!!,
                                        FileUtils.getImagePath(
                                            java.lang.String.valueOf(
                                                communityId
                                            ),
                                            outro!!.isGlobal
                                        ), outro!!.finalImageName
                                    )
                                }else {
                                    initiateImageToVideo()
                                }
                            }
                            // Removing the head only after success keeps a failed card in the
                            // queue until resetComposition clears it for the next timeline.
                            ImageType.Normal ->{
                                questionList.add(outputPath)
                                imageToVideoOperations.removeAt(0)
                                if (imageToVideoOperations.size > 0) {
                                    proceedConvertOperation()
                                } else {
                                    OneDayLog.d(TAG,"------------   Convert Image to video Operation completed   ----------------")
                                    audioPath = oneTimeline.audioPath
                                    audioType = audioPath?.substringAfterLast(".", audioPath!!)
                                    OneDayLog.d(TAG,"audioPath = $audioPath, audioType = $audioType")
                                    if (audioPath != null) {
                                        createLoopedAudio()
                                    } else {
                                        updateComposedDuration()
                                        if (oneTimeline.isNamePlateNeeded)
                                            createNamePlateBaseVideo()
                                        else {
                                            concatFilterMerge()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    RETURN_CODE_CANCEL -> {
                    }
                    else -> {
                        OneDayLog.d(TAG,"applySilentAudio Failure--------- $command")
                        notifyCompositionFailed("applySilentAudio ------$command ---> $command")
                    }
                }
            }
        }else{
            notifyCompositionFailed("applySilentAudio empty command")
        }
    }

    /**
     * Adds a silent track to a moment clip that has none, so the concat filter sees one audio
     * stream per segment, and drains silentAudioOperations one clip per job. When the queue
     * empties, it runs the same stage cascade as initComposition, starting from the portrait
     * queue.
     */
    private fun applySilentAudioOnVideo(inputPath:String,outputPath:String){
        OneDayLog.d(TAG,"applySilentAudioOnVideo outputFile--------------> $outputPath")

        val command = "-loglevel error -y -i $inputPath -f lavfi -i anullsrc=channel_layout=stereo:sample_rate=44100 -c:v copy -shortest $outputPath"

        if (command.isNotEmpty()) {
            FFmpegManager.execute(command) { execID, returnCode ->
                when (returnCode) {
                    RETURN_CODE_SUCCESS -> {
                        OneDayLog.d(TAG,"applySilentAudioOnVideo success--------- $command")
                        //remove applied operation from list
                        silentAudioOperations.removeAt(0)
                        if (silentAudioOperations.size > 0) {
                            proceedSilentAudioOperation()
                        } else {
                            if (portraitOperations.size > 0){
                                processPortraitOperations()
                            }else {
                                if (oneTimeline.contactFilePath != null) {
                                    generateContactVideo()
                                } else {
                                    if (intro != null) {
                                        OneDayLog.d(TAG,"community id = $communityId intro file type = ${FileUtils.getImagePath(
                                            java.lang.String.valueOf(
                                                communityId
                                            ),
                                            intro!!.isGlobal
                                        )}   outro contentType = ${intro?.contentType} filename = ${intro?.finalImageName}")
                                        generateIntro(
                                            intro!!.contentType!!,
                                            FileUtils.getImagePath(
                                                java.lang.String.valueOf(
                                                    communityId
                                                ),
                                                intro!!.isGlobal
                                            ), intro!!.finalImageName
                                        )
                                    } else if (outro != null) {
                                        generateOutro(
                                            outro!!.contentType!!,
                                            FileUtils.getImagePath(
                                                java.lang.String.valueOf(
                                                    communityId
                                                ),
                                                outro!!.isGlobal
                                            ), outro!!.finalImageName
                                        )
                                    } else {
                                        initiateImageToVideo()
                                    }
                                }
                            }
                        }
                    }
                    RETURN_CODE_CANCEL -> {
                    }
                    else -> {
                        OneDayLog.d(TAG,"applySilentAudioOnVideo Failure on Video--------- $command")
                        notifyCompositionFailed("applySilentAudioOnVideo------$command ---> $command")
                    }
                }
            }
        }else{
            notifyCompositionFailed("applySilentAudioOnVideo empty command")
        }
    }

    /**
     * Places a portrait clip centred over a blurred, 16:9-cropped enlargement of itself. Example
     * for 1080x1920: the copy is scaled to about 3413 wide and cropped to 3413x1920 before
     * blurring, and the original is overlaid at x of about 1166, y 0. -map a:0 needs an audio
     * stream in the input; -g 2 keeps keyframes two frames apart.
     */
    private fun applyPortraitBlur(inputPath: String, outputPath: String){
        // Integer division recomputed before each clip as the queue shrinks: with three portrait
        // clips the progress shows 2, then 3, then 6, and seven or more clips give 0.
        ONECompositionManager.compositionProgress = 6/portraitOperations.size
        ONECompositionManager.updateCompositionProgress(this,oneTimeline.videoUniqueId!!,ONECompositionManager.compositionProgress)
        OneDayLog.d(TAG,"applyPortraitBlur outputFile--------------> $outputPath")

        val command = "-i $inputPath -lavfi [0:v]split=2[original][copy];[copy]scale=ih*16/9:-1,crop=h=iw*9/16,boxblur=luma_radius=50:chroma_radius=25:luma_power=2[blurred];[blurred][original]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2[final] -map [final] -map a:0 -g 2 -preset ultrafast $outputPath -y"

        if (command.isNotEmpty()) {
            FFmpegManager.execute(command) { execID, returnCode ->
                when (returnCode) {
                    RETURN_CODE_SUCCESS -> {
                        OneDayLog.d(TAG,"applyPortraitBlur success--------- $command")
                        //remove applied operation from list
                        portraitOperations.removeAt(0)
                        // After the last portrait clip, the cascade continues at the contact card
                        // exactly as the silent-audio stage does.
                        if (portraitOperations.size > 0) {
                            processPortraitOperations()
                        } else {
                            if (oneTimeline.contactFilePath != null) {
                                generateContactVideo()
                            } else {
                                if (intro != null) {
                                    OneDayLog.d(TAG,"community id = $communityId intro file type = ${FileUtils.getImagePath(
                                        java.lang.String.valueOf(
                                            communityId
                                        ),
                                        intro!!.isGlobal
                                    )}   outro contentType = ${intro?.contentType} filename = ${intro?.finalImageName}")
                                    generateIntro(
                                        intro!!.contentType!!,
                                        FileUtils.getImagePath(
                                            java.lang.String.valueOf(
                                                communityId
                                            ),
                                            intro!!.isGlobal
                                        ), intro!!.finalImageName
                                    )
                                } else if (outro != null) {
                                    generateOutro(
                                        outro!!.contentType!!,
                                        FileUtils.getImagePath(
                                            java.lang.String.valueOf(
                                                communityId
                                            ),
                                            outro!!.isGlobal
                                        ), outro!!.finalImageName
                                    )
                                } else {
                                    initiateImageToVideo()
                                }
                            }
                        }
                    }
                    RETURN_CODE_CANCEL -> {
                    }
                    else -> {
                        OneDayLog.d(TAG,"applyPortraitBlur Failure on Video--------- $command")
                        notifyCompositionFailed("applyPortraitBlur------$command ---> $command")
                    }
                }
            }
        }else{
            notifyCompositionFailed("applyPortraitBlur empty command")
        }
    }

    /**
     * Adds to durationList one 4.0 for each text card (the card clip is 4 seconds) plus each
     * moment's duration, in clip order. It appends without clearing, so it relies on
     * resetComposition having emptied the list.
     */
    private fun updateTotalDurationLoopedAudio() {
        //make a list of duration of each video (moment+question)
        //add question duration etc
        for (i in momentList.indices) {
            if (VideoHelper.needPrompt(
                    oneTimeline.doNotShowPrompts,
                    momentList[i].isMomentLess
                )
            ) {
                durationList.add(4.0)
            }
            durationList.add(momentList[i].getDuration(true))
        }
    }

    /**
     * Total = all moment and card durations, plus the measured lengths of the intro, outro and
     * contact clips that exist. Example: two 10-second moments with one card, a 3-second intro and
     * a 5-second outro give 24 + 8 = 32 seconds.
     */
    private fun updateComposedDuration() {
        updateTotalDurationLoopedAudio()
        durationComposedVideo = durationList.sum()
        if (introPath != null) {
            durationComposedVideo += VideoHelper.getVideoDurationInSeconds(
                this, introPath.toString())
        }
        if (outroPath != null) {
            durationComposedVideo += VideoHelper.getVideoDurationInSeconds(
                this, outroPath.toString())
        }
        if (contactVideoPath != null){
            durationComposedVideo += VideoHelper.getVideoDurationInSeconds(this, contactVideoPath.toString())
        }
    }

    /**
     * Prepares the music bed. An mp3 is first converted to .m4a and this method is re-entered with
     * type "m4a". Any other type gets the total duration computed, a concat list written that
     * repeats the track, and FFmpeg copies it out trimmed to exactly the video length. A missing
     * music file leaves loopedAudioPath null and goes on to the nameplate or the merge without
     * music.
     */
    fun createLoopedAudio() {
        ONECompositionManager.compositionProgress = 20
        ONECompositionManager.updateCompositionProgress(this,oneTimeline.videoUniqueId!!,ONECompositionManager.compositionProgress)
        val incomingAudioExt = audioType.toString()
        if (incomingAudioExt.equals("mp3", ignoreCase = true)) {
            OneDayLog.d(TAG,"audioType in createLoopedAudio = $audioType")
            val audioFileName = audioPath?.substringAfterLast("/", audioPath.toString())
            val name = audioFileName?.substringBeforeLast(".", audioFileName)
            if (FileUtils.doesFileExist(audioPath.toString())){
                // The .m4a is named after the mp3 and written in the folder above Moments;
                // /m/song.mp3 becomes <that folder>/song.m4a.
                convertMp3ToM4a(audioPath.toString(), "${oneTimeline.videoPathList[0].path.substringBefore("Moments",oneTimeline.videoPathList[0].path)}${name}.m4a")
            }else{
                updateComposedDuration()
                loopedAudioPath = null
                if (oneTimeline.isNamePlateNeeded)
                    createNamePlateBaseVideo()
                else {
                    concatFilterMerge()
                }
            }
        } else {
            OneDayLog.d(TAG,"audioType in createLoopedAudio = $audioType")
            // Computed before the file check, so the merge has a duration even when the music file
            // is missing.
            updateComposedDuration()
            val command: String
            if (FileUtils.doesFileExist(audioPath.toString())) {
                OneDayLog.d(TAG,"duration of audio reqiured = $durationComposedVideo")
                val pathName =
                    "${oneTimeline.videoPathList[0].path.substringBefore("Moments",oneTimeline.videoPathList[0].path)}concat.txt"
                val audioDuration = if (audioPath != null) {
                    VideoHelper.getVideoDurationInSeconds(this, audioPath.toString())
                } else {
                    0.0
                }
                // The helper receives the track's own length and a target 5 seconds longer than
                // the video. The FFmpeg command below reads this list with the concat demuxer
                // (-safe 0 allows absolute paths).
                CompositionHelper.writeAudioConcatFile(audioPath!!, audioDuration,
                    (durationComposedVideo + 5), pathName)
                loopedAudioPath = "${
                    pathName.substringBefore(
                        "concat.txt",
                        pathName
                    )
                }looped.m4a"
                byProductList.add(loopedAudioPath!!)
                // -t before the input stops reading at the video length, and -t before the output
                // caps the file: for a 62.5-second video, looped.m4a lasts 62.5 seconds. -c copy
                // avoids re-encoding.
                command = "-loglevel error -t " + durationComposedVideo + " -f concat -safe 0 -i " + pathName + " -c copy -t " + durationComposedVideo + " " + loopedAudioPath + " -y"
                if (command.isNotEmpty()) {
                    FFmpegManager.execute(command) { execID, returnCode ->
                        when (returnCode) {
                            RETURN_CODE_SUCCESS -> {
                                Log.d(TAG,"audioLoop success--------- $command")
                                // Only the list file is deleted here; looped.m4a is kept for the
                                // merge and deleted after it.
                                FileUtils.deleteFileIfExist(pathName)
                                if (oneTimeline.isNamePlateNeeded)
                                    createNamePlateBaseVideo()
                                else {
                                    concatFilterMerge()
                                }
                            }
                            RETURN_CODE_CANCEL -> {
                            }
                            else -> {
                                Log.d(TAG,"audioLoop Failure--------- $command ---- $command")
                                notifyCompositionFailed("audioLoop Failure----$command ----- $command")
                            }
                        }
                    }
                }else{
                    notifyCompositionFailed("createLoopedAudio empty command")
                }
            }else{
                loopedAudioPath = null
                if (oneTimeline.isNamePlateNeeded)
                    createNamePlateBaseVideo()
                else {
                    concatFilterMerge()
                }
            }

        }
    }

    /**
     * Re-encodes the mp3 as AAC at 192 kbit/s. On success it points audioPath at the new file and
     * re-enters createLoopedAudio, which now takes the non-mp3 branch. The .m4a is recorded for
     * deletion up front.
     */
    private fun convertMp3ToM4a(inputPath: String, outputPath: String) {
        val command =
            "-loglevel error -i $inputPath -c:a aac -b:a 192k $outputPath -y"

        byProductList.add(outputPath)
        if (command.isNotEmpty()) {
            FFmpegManager.execute(command) { execID, returnCode ->
                when (returnCode) {
                    RETURN_CODE_SUCCESS -> {
                        Log.d(TAG,"convertMp3ToM4a success--------- $command")
                        audioPath = outputPath
                        audioType = "m4a"
                        createLoopedAudio()
                    }
                    RETURN_CODE_CANCEL -> {
                    }
                    else -> {
                        Log.d(TAG,"convertMp3ToM4a Failure--------- $command")
                        notifyCompositionFailed("convertMp3ToM4a Failure-----$command ---- $command")
                    }
                }
            }
        }else{
            notifyCompositionFailed("convertMp3ToM4a empty command")
        }
    }

    /**
     * Adds fades to a generated clip and then hands it to applySilentAudio. Example: input
     * Q5-dd.mp4 is written as Q5-dd_fade.mp4; pathName Q5-fo.mp4 is cut at its last hyphen, so the
     * silent-audio output is Q5.mp4. The input is recorded for deletion.
     */
    private fun applyFadeInOutText(
        inputPath: String,
        fadeInStart: Double,
        fadeInDuration: Double,
        fadeOutStart: Double,
        fadeOutDuration: Double,
        pathName: String, imageType: ImageType
    ) {
        byProductList.add(inputPath)
        val outputPath = "${inputPath.substringBeforeLast(".", inputPath)}$filteredVideoName"

        Log.d(TAG,"filtered video name = $filteredVideoName")
        // The contact clip only fades in; every other type also fades out at the given time.
        val command: String = if (imageType != ImageType.Contact) {
            "-loglevel error -i $inputPath -y -vf fade=in:st=${fadeInStart}:d=${fadeInDuration},fade=out:st=$fadeOutStart:d=$fadeOutDuration -preset ultrafast $outputPath"
        } else {
            "-loglevel error -i $inputPath -y -vf fade=in:st=${fadeInStart}:d=${fadeInDuration} -preset ultrafast $outputPath"
        }

        if (command.isNotEmpty()) {
            FFmpegManager.execute(command) { execID, returnCode ->
                when (returnCode) {
                    RETURN_CODE_SUCCESS -> {
                        Log.d(TAG,"FadeInOutText success--------- $command")
                        //add a silent audio track to the faded video
                        applySilentAudio(outputPath,"${pathName.substringBeforeLast("-")}.mp4",imageType)
                    }
                    RETURN_CODE_CANCEL -> {
                    }
                    else -> {
                        Log.d(TAG,"FadeInOutText Failure--------- $command")
                        notifyCompositionFailed("FadeInOutText Failure--------- $command -----> $command")
                    }
                }
            }
        }else{
            notifyCompositionFailed("applyFadeInOutText empty command")
        }
    }

    /**
     * Without an isGlobal flag, the one-argument image path lookup is used for the logo folder.
     */
    private fun initLogoPath() {
        logoPath =
            if (companyLogo?.isGlobal != null) {
                "${FileUtils.getImagePath(java.lang.String.valueOf(communityId), companyLogo?.isGlobal)}/${companyLogo?.fileName}"
            } else
                "${FileUtils.getImagePath(java.lang.String.valueOf(communityId))}/${companyLogo?.fileName}"
    }


    /**
     * Renders a 6.1-second PNG-coded overlay clip for the nameplate. On a transparent 100-px-high
     * canvas, the background image shows from 0.5 to 5.48 s and three copies of a theme-coloured
     * bar animate over it. Its path is stored in baseNamePlatePath and the merge starts. The theme
     * title color is used, or black when the color is missing or empty.
     */
    private fun createNamePlateBaseVideo() {
        var ffmpegCommand = ""
        val videoPathList = oneTimeline.videoPathList
        colorImagePath = "${videoPathList[0].path.substringBefore("Moments", videoPathList[0].path)}theme_colored_image.png"
        val themeColor: Int = if (!theme?.titleColor.isNullOrEmpty()) {
            Color.parseColor(theme?.titleColor)
        } else {
            Color.BLACK
        }

        // The coloured bar is 1280x100, drawn once and used for all three colour inputs.
        ImageHelper.createNamePlateColorImage(1280, 100, themeColor, colorImagePath)

        val backgroundPath = "${FileUtils.getRootPath()}/bg.png"
        val output = "${videoPathList[0].path.substringBefore("Moments", videoPathList[0].path)}nameplate_no_bg_final.mp4"

        // With a logo, the canvas is 1000 wide. The first bar moves as x = 1280(1-2t), so it sits
        // at 1280, 0 and -1280 at t = 0, 0.5 and 1. From 1 to 5 s the second bar rests at -1270,
        // leaving a 10-px strip. From 5 to 6.1 s the third bar moves as x = -1100+2200(t-5): -1100
        // at 5 s, 0 at 5.5 s, and 1320 at 6.1 s. Each unlabelled overlay lays the next input over
        // the result so far.
        if (logoPath.isNotEmpty() && File(logoPath).exists()) {
            //with logo
            ffmpegCommand = "-loglevel error " +
                    "-f lavfi -i color=color=black@0.0:size=1000x${NAMEPLATE_HEIGHT},format=rgba " +
                    "-i $backgroundPath " +
                    "-i $colorImagePath " +
                    "-i $colorImagePath " +
                    "-i $colorImagePath" +
                    " -filter_complex \"" +
                    "overlay=enable='between(t,0.5,5.48)'" +
                    ":x=0:y=0," +
                    "overlay=enable='between(t,0,1)':" +
                    "x=1280*(1-2*t):y=0," +
                    "overlay=enable='between(t,1,5)':x=-1270:y=0," +
                    "overlay=enable='between(t,5,6.1)':x=-1100+(1100*(t-5)*2):y=0\"" +
                    " -c:v png -r 30 -t 00:00:06.10 $output -y"

        } else {
            //without logo
            ffmpegCommand = "-loglevel error " +
                    "-f lavfi -i color=color=black@0.0:size=${NAMEPLATE_WIDTH}x${NAMEPLATE_HEIGHT},format=rgba " +
                    "-i $backgroundPath " +
                    "-i $colorImagePath " +
                    "-i $colorImagePath " +
                    "-i $colorImagePath " +
                    "-filter_complex \"" +
                    "overlay=enable='between(t,0.5,5.48)'" +
                    ":x=0:y=0," +
                    "overlay=enable='between(t,0,1)':x=1180*(1-2*t):y=0," +
                    "overlay=enable='between(t,1,5)':x=-1270:y=0," +
                    "overlay=enable='between(t,5,6.1)':x=-1280+(1280*(t-5)*2):y=0\"" +
                    " -c:v png -r 30 -t 00:00:06.10 $output -y"
        }

        if (ffmpegCommand.isNotEmpty()) {
            FFmpegManager.execute(ffmpegCommand) { execID, returnCode ->
                when (returnCode) {
                    RETURN_CODE_SUCCESS -> {
                        Log.d(TAG,"NamePlate success--------- $ffmpegCommand")
                        baseNamePlatePath = output
                        concatFilterMerge()
                    }
                    RETURN_CODE_CANCEL -> {
                    }
                    else -> {
                        Log.d(TAG,"NamePlate Failure--------- $ffmpegCommand")
                        notifyCompositionFailed("Nameplate failure ---- $ffmpegCommand ----> $ffmpegCommand")
                    }
                }
            }
        }else{
            notifyCompositionFailed("createNamePlateBaseVideo empty command")
        }
    }

    /**
     * Builds and runs the one FFmpeg command that joins every segment, applies the helper's
     * effects, and optionally overlays the logo bottom-right and mixes in the music. There are
     * four command shapes: music with logo, logo only, neither, and music only. Each has two
     * volume variants. Success deletes the intermediates and the looped music, starts the upload
     * and moves to the next timeline. A pending logo download returns early, and the download
     * receiver calls this again later.
     */
    fun concatFilterMerge() {
        val videoPathList = oneTimeline.videoPathList
        // The output is video.mp4 in the part of the first clip path before "Moments"; if no
        // "Moments" appears, substringBefore returns the whole clip path.
        val name = "${videoPathList[0].path.substringBefore("Moments", videoPathList[0].path)}video.mp4"
        val concatFileString = CompositionHelper.getConcatFileString(introPath, outroPath, baseNamePlatePath, momentList, questionList , oneTimeline.doNotShowPrompts,contactVideoPath)

        val callEffectString = callGetEffectString()
        // Counts concat segments: 3 moments of which 2 have cards give 5, and an intro plus an
        // outro make concat=n=7.
        var concatVal = durationList.size
        if (introPath != null)
            concatVal += 1
        if (outroPath != null)
            concatVal += 1
        if (contactVideoPath != null)
            concatVal += 1

        // the looped audio input comes before the logo input
        val spotifyIndex = CompositionHelper.inputSize
        val logoIndex = if (loopedAudioPath != null) spotifyIndex + 1 else CompositionHelper.inputSize

        // Rebuilt here because companyLogo may have changed since applyCompanyAttributes ran.
        initLogoPath()
        OneDayLog.d(TAG,"logoPath = $logoPath")
        if (isDownloadRequired(logoPath)) return

        // The helper measures the logo against a 160-px box. If the first padding value is
        // smaller, the logo is scaled to 160 wide, otherwise to 160 high, with the other side
        // keeping the aspect ratio. The paddings are then the logo's offsets from the right and
        // bottom edges.
        val padding = CompositionHelper.getLogoPadding(logoPath, 160)
        val logoDimen = if (padding[0] < padding[1]) "160:-1" else "-1:160"
        // The music fades over the last 3 seconds: for a 62.5-second video, the fade runs from
        // 59.5 to 62.5.
        val fadeOutStart = durationComposedVideo - 3
        var backgroundVolume = oneTimeline.backgroundVolume
        // Compared before the null default below, so a missing volume also counts as adjusting.
        val adjustVolume = backgroundVolume != 1.0
        val backgroundThemeVolume: Double
        if (backgroundVolume == null){
            backgroundVolume = 0.5
        }
        // Music level is 0.8 × the chosen volume: 0.5 (also the default for null) gives 0.4, and
        // 1.0 gives 0.8.
        backgroundThemeVolume = backgroundVolume*0.4*2
        // With a volume other than exactly 1.0, the clips' own audio is kept and mixed with the
        // music. At exactly 1.0, the clips' audio is set to volume 0 and only the music remains
        // audible. In the cases without music, 1.0 gives a silent track. The music volume filter
        // is active only during the time ranges returned by the volume-control helper.
        val command: String =
            if (loopedAudioPath != null && companyLogo != null) {
//                with logo, audio, % of audio
                if (adjustVolume){
                    concatFileString +
                            "-i $loopedAudioPath -i $logoPath -filter_complex " +
                            "\"${callEffectString}concat=n=${concatVal}:v=1:a=1[outv1][outa1],[${logoIndex}:v]scale=${logoDimen}[outv2],[outv1][outv2]overlay=" +
                            "main_w-overlay_w-${padding[0]}:main_h-overlay_h-${padding[1]}" +
                            "[outv];[$spotifyIndex:a]volume=enable='${callGetVolumeControlString()}':volume=${backgroundThemeVolume},afade=t=out:st=${fadeOutStart}:d=3[outa2];[outa1][outa2]" +
                            "amix=inputs=2[outa]" +
                            "\" -map [outv] -map [outa] -r 60 -g 2 -preset ultrafast $name -y"
                }else{
                    concatFileString +
                            "-i $loopedAudioPath -i $logoPath -filter_complex " +
                            "\"${callEffectString}concat=n=${concatVal}:v=1:a=1[outv1][outa1],[${logoIndex}:v]scale=${logoDimen}[outv2],[outv1][outv2]overlay=" +
                            "main_w-overlay_w-${padding[0]}:main_h-overlay_h-${padding[1]}" +
                            "[outv];[$spotifyIndex:a]volume=enable='${callGetVolumeControlString()}':volume=${backgroundThemeVolume},afade=t=out:st=${fadeOutStart}:d=3[outa2];[outa1]volume=0.0[outa3];[outa3][outa2]" +
                            "amix=inputs=2[outa]" +
                            "\" -map [outv] -map [outa] -r 60 -g 2 -preset ultrafast $name -y"
                }

            } else if (loopedAudioPath == null && companyLogo != null) {
//                with logo, no audio, % of audio
                if (adjustVolume){
                    concatFileString +
                            "-i $logoPath -filter_complex " +
                            "\"${callEffectString}concat=n=${concatVal}:v=1:a=1[outv1][outa],[${logoIndex}:v]scale=${logoDimen}[outv2],[outv1][outv2]overlay=" +
                            "main_w-overlay_w-${padding[0]}:main_h-overlay_h-${padding[1]}" +
                            "[outv]" +
                            "\" -map [outv] -map [outa] -r 60 -g 2 -preset ultrafast $name -y"
                }else{
                    concatFileString +
                            "-i $logoPath -filter_complex " +
                            "\"${callEffectString}concat=n=${concatVal}:v=1:a=1[outv1][outa],[${logoIndex}:v]scale=${logoDimen}[outv2],[outv1][outv2]overlay=" +
                            "main_w-overlay_w-${padding[0]}:main_h-overlay_h-${padding[1]}" +
                            "[outv];[outa]volume=0.0[outa3]" +
                            "\" -map [outv] -map [outa3] -r 60 -g 2 -preset ultrafast $name -y"
                }

            } else if (loopedAudioPath == null && companyLogo == null) {
                OneDayLog.d(TAG,"concatFilterMerge in case ----->> loopedAudioPath == null && companyLogo == null ")
                if (adjustVolume){
                    // Here the filter outputs are unlabelled and no -map is given, so FFmpeg takes
                    // the concat outputs as the file's streams.
                    concatFileString +
                            "-filter_complex " +
                            "\"${callEffectString}concat=n=${concatVal}:v=1:a=1" +
                            "\" -r 60 -g 2 -preset ultrafast $name -y"
                }else{
                    concatFileString +
                            "-filter_complex " +
                            "\"${callEffectString}concat=n=${concatVal}:v=1:a=1[outv][outa];[outa]volume=0.0[outa3]" +
                            "\" -map [outv] -map [outa3] -r 60 -g 2 -preset ultrafast $name -y"
                }
            } else {
//                no logo, audio, % of audio
                if (adjustVolume){
                    concatFileString +
                            "-i $loopedAudioPath -filter_complex " +
                            "\"${callEffectString}concat=n=${concatVal}:v=1:a=1[outv][outa1];[${spotifyIndex}:a]volume=enable='${callGetVolumeControlString()}':volume=${backgroundThemeVolume},afade=t=out:st=${fadeOutStart}:d=3[outa2];[outa1][outa2]" +
                            "amix=inputs=2[outa]" +
                            "\" -map [outv] -map [outa] -r 60 -g 2 -preset ultrafast $name -y"
                }else{
                    concatFileString +
                            "-i $loopedAudioPath -filter_complex " +
                            "\"${callEffectString}concat=n=${concatVal}:v=1:a=1[outv][outa1];[${spotifyIndex}:a]volume=enable='${callGetVolumeControlString()}':volume=${backgroundThemeVolume},afade=t=out:st=${fadeOutStart}:d=3[outa2];[outa1]volume=0.0[outa3];[outa3][outa2]" +
                            "amix=inputs=2[outa]" +
                            "\" -map [outv] -map [outa] -r 60 -g 2 -preset ultrafast $name -y"
                }
            }

        OneDayLog.d(TAG," video concat command = $command")
        if (command.isNotEmpty()) {

            // The returned execution id lets the statistics callback below tell this job's
            // statistics from those of other FFmpeg runs.
            val executionId = FFmpegManager.execute(command) { execID, returnCode ->
                when (returnCode) {
                    RETURN_CODE_SUCCESS -> {
                        Log.d(TAG,"Merged successfully--------- $command")
                        // The queue is reloaded before success handling because it may have
                        // changed in preferences while the merge ran.
                        timelines = getTimelines(getPreferences())
                        Log.d(TAG,"Merged successfully--------- size of Composition queue = ${timelines.size}")
                        deleteIntermediates()
                        if (loopedAudioPath != null) {
                            FileUtils.deleteFileIfExist(loopedAudioPath.toString())
                        }
                        // The upload receives the duration truncated to whole seconds: 62.9
                        // becomes 62.
                        CompositionHelper.proceedToVideoUpload(applicationContext, oneTimeline.videoUniqueId.toString(),name,durationComposedVideo.toInt())
                        startNextComposition()
                    }
                    RETURN_CODE_CANCEL -> {
                    }
                    else -> {
                        Log.d(TAG,"Merge Failure--------- $command ------> $command")
                        notifyCompositionFailed("Merge Failure--------- $command -----> $command")
                    }
                }
            }

            val id = oneTimeline.videoUniqueId!!

            // The statistics callback is global to the FFmpeg library, so it acts only on this
            // merge's execution id.
            val statsCallback = StatisticsCallback { statistics -> if (executionId == statistics.executionId){
                try {
                    val elapsedSeconds = statistics.time/1000.0

                    // The merge covers 80 points above the last stage's progress: with 20 reached,
                    // 30 of 60 seconds gives 30/60×100×0.8 + 20 = 60. The value is rounded by
                    // formatting with no decimals, and values of 100 or more are not reported.
                    val progressPercent = ((elapsedSeconds/durationComposedVideo)*100*0.8)+ONECompositionManager.compositionProgress
                    val progressText = "%.0f".format(progressPercent)
                    val progressInt = progressText.toInt()
                    OneDayLog.d(TAG,"ffmpeg progress ------>> $progressInt, time = $elapsedSeconds, durationComposedVideo = $durationComposedVideo")
                    if (progressInt < 100)
                        ONECompositionManager.updateCompositionProgress(this,id,progressInt)
                }catch (e:ParseException){
                    e.printStackTrace()
                }
            }
            }
            Config.enableStatisticsCallback(statsCallback)
        }else{
            notifyCompositionFailed("concatFilterMerge empty command")
        }
    }

    /**
     * Returns true only when the logo file is missing, a logo is known and the network is up; the
     * download has then started and the merge must wait for the broadcast. With no network, the
     * logo is dropped so the merge goes on without it. If the file exists or no logo is set, it
     * returns false.
     */
    private fun isDownloadRequired(logoPath: String): Boolean {
        val logoFile = File(logoPath)
        if (logoFile.exists()) {
            OneDayLog.d(TAG,"logoPath file exists")
            return false
        } else {
            OneDayLog.d(TAG,"logoPath file doesn't exist")
            if (companyLogo != null) {
                CompositionHelper.downloadImage(
                    this,
                    companyLogo!!
                )
                waitingForLogo = true
                return if (!NetworkUtil.isNetworkAvailable(applicationContext)) {
                    companyLogo = null
                    false
                } else
                    true
            }
        }
        return false
    }

    /**
     * Removes the finished head from both the stored queue and ONECompositionManager's list, and
     * saves the stored queue. An empty list throws, and the exception is only logged. Progress is
     * then reset and the next timeline started. The service stops once nothing is left, which is
     * also the only place the in-progress flag is cleared.
     */
    private fun startNextComposition(){
        try {
            timelines = getTimelines(getPreferences())
            timelines.removeAt(0)
            ONECompositionManager.timeLines.removeAt(0)
            setTimelines(getPreferences(),timelines)
        }catch (e:Exception){
            OneDayLog.e(TAG, e.message?: "Index out of bound exception :: startNextComposition")
        }
        ONECompositionManager.compositionProgress = 0

        timelines = getTimelines(getPreferences())
        if (timelines.size > 0) {
            initComposition("starting next composition")
        } else {
            ONECompositionManager.isCompositionInProgress = false
            stopSelf() //finishing service
        }
    }

    /**
     * Passes the current piece paths, moments, fonts and timeline to the helper; the returned
     * filter text is placed in front of concat in the merge command.
     */
    private fun callGetEffectString(): String {
        return CompositionHelper.getEffectString(this, introPath, outroPath, momentList, fontPathPrimary,fontPathSecondary, oneTimeline,contactVideoPath)
    }

    /**
     * Deletes every recorded intermediate, the finished text-card clips and the looped music. It
     * runs before each new composition, after a merge, on failure and in onDestroy.
     */
    private fun deleteIntermediates() {
        for (item in intermediateFiles) {
            FileUtils.deleteFileIfExist(item)
        }
        for (item in questionList) {
            FileUtils.deleteFileIfExist(item)
        }

        //delete all files that were created for the sake reference and otherwise not needed
        for (item in byProductList) {
            FileUtils.deleteFileIfExist(item)
        }
        if (loopedAudioPath != null && loopedAudioPath!!.isNotEmpty()) {
            FileUtils.deleteFileIfExist(loopedAudioPath!!)
        }
    }


    /**
     * Returns the time expression that turns the music volume filter on; it is built from the same
     * piece paths and moments as the concat.
     */
    private fun callGetVolumeControlString(): String {
        return CompositionHelper.getVolumeControlString(this, introPath, outroPath, momentList, oneTimeline.doNotShowPrompts)
    }

    /**
     * Ends the current composition after any failed stage. It saves the progress reached for the
     * log, resets it and deletes intermediates. On a worker thread it marks the stored video
     * RenderFailed, saves it with a notification action and logs the failure. It then moves to the
     * next timeline, so the next composition starts from that thread.
     */
    private fun notifyCompositionFailed(string: String) {
        OneDayLog.d(TAG,"Video Composition Failed")
        // Read before the reset so the cloud log reports where the composition stopped.
        val currentProgress = ONECompositionManager.compositionProgress
        ONECompositionManager.compositionProgress = 0
        deleteIntermediates()

        // Read before the thread starts; it is the key used to remove this video's entry from the
        // adapter's progress map.
        val videoUniqueId = oneTimeline.videoUniqueId
        val thread = Thread {
            val video = OneDayDataBase.getAppDataBase(this)
                    ?.videoDao
                    ?.getVideo(oneTimeline.videoUniqueId)
            if (video != null) {
                EventLogging.videoCompositionFailed(video, string)

                val action = {
                    val intentValue = HashMap<String, Value>()
                    intentValue["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                    NotificationSystem.postNotification(
                        NotificationSystem.NotificationType.VideoCompositionFailed,
                        intentValue)
                }

                // The notification action is handed to saveVideoLocally together with the updated
                // video record.
                video.videoShareStatus = VideoShareStatus.RenderFailed.name
                OneDayMovieShare.saveVideoLocally(video, action)
                if (timelines.isNotEmpty()) {
                    CloudWatchLogging.handleCompositionFailure(
                        video,
                        timelines[0],
                        string,
                        "composition error at progress of $currentProgress"
                    )
                }
            }

            // Runs even when no video record is found, so one failed timeline never blocks the
            // rest of the queue.
            startNextComposition()
            VideoAdapter.composeProgressMap.remove(videoUniqueId)
        }
        thread.start()
    }


    /**
     * Clears every per-composition queue, path and list so that no state of the previous timeline
     * reaches the next one. intro and outro are nulled here and reloaded from the new timeline
     * right after, in initComposition.
     */
    private fun resetComposition(){
        commandArray.clear()
        intermediateFiles.clear()
        durationList.clear()
        questionList.clear()
        finalVideoList.clear()
        imageToVideoOperations.clear()
        silentAudioOperations.clear()
        portraitOperations.clear()
        loopedAudioPath = null
        introPath = null
        outroPath = null
        contactVideoPath = null
        baseNamePlatePath = ""
        outro = null
        intro = null
    }

    /**
     * Holds one text card: the prompt text, the image file name Q<clipId>.jpg and its full path
     * beside the clip.
     */
    private class ImageToVideoOperation {
        var text = ""
        var imageName = ""
        var imagePath = ""
    }

    companion object {
        const val ACTION_COMPOSITION_COMPLETED = "composition.status.completed"
    }
}
