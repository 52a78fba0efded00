/*
 * Builds the data and player sources for a story preview and handles the small view and file tasks
 * around it. getPreviewClipPair fills a shared Preview and two lists in a fixed order: theme
 * intro, the user's clips (each with an optional prompt card before it), theme outro, then
 * background music. buildMediaSource later turns that Preview into one ExoPlayer playlist and
 * records each item's length in milliseconds. The remaining functions are independent helpers:
 * they fade a black overlay, add a name plate to the player, map SalesClips to Clip, build HLS or
 * local sources, and render prompt text to an image and an image to a video.
 */
package com.allafen.mystory.oneday.util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.model.Clip
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel
import com.allafen.mystory.oneday.sales.model.Effect
import com.allafen.mystory.oneday.sales.model.Overlay
import com.allafen.mystory.oneday.sales.model.OverlayType
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.PreviewVideo
import com.allafen.mystory.oneday.sales.model.response.Asset
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.ui.storypreview.NamePlateView

import java.io.File

import kotlin.math.roundToInt

import org.jcodec.api.android.AndroidSequenceEncoder

object PreviewHelper {
    private val TAG = PreviewHelper::class.java.simpleName
    /**
     * Playback items in the order they will play, including prompt cards; replaced at the start of
     * each getPreviewClipPair call.
     */
    private var previewVideoList = ArrayList<PreviewVideo>()
    /**
     * Clips for the compilation, without prompt cards, so its indexes drift from previewVideoList
     * once prompts are added; replaced on each getPreviewClipPair call and returned directly to
     * the caller.
     */
    private var clipArrayList = ArrayList<Clip>()
    /**
     * Preview being assembled by the current getPreviewClipPair call; the private load functions
     * write into it through this field.
     */
    private var preview: Preview? = null

    /**
     * Fades the overlay from transparent to black over 600 ms. When shouldHide is false it then
     * fades back out over another 600 ms, for 1.2 s in total. When shouldHide is true, alpha drops
     * straight back to 0 once black is reached.
     */
    fun fadeOutAnimation(context: Context?, shouldHide: Boolean, previewFadeView: View?) {
        OneDayLog.d(TAG, "Fade started")
        previewFadeView?.alpha = 0f
        previewFadeView?.background = context?.let { ContextCompat.getDrawable(it, R.color.black) }
        previewFadeView?.animate()?.alpha(1.0f)?.setDuration(600L)?.withEndAction {
            when (!shouldHide) {
                true -> fadeInAnimation(context, previewFadeView)
                else -> previewFadeView?.alpha = 0f
            }
        }?.start()
    }

    /**
     * Second half of the fade: starts fully black and animates to transparent over 600 ms, then
     * clears.
     */
    private fun fadeInAnimation(context: Context?, previewFadeView: View?) {
        previewFadeView?.alpha = 1f
        previewFadeView?.background = context?.let { ContextCompat.getDrawable(it, R.color.black) }
        OneDayLog.d(TAG, "Fade ending")
        previewFadeView?.animate()?.alpha(0.0f)?.setDuration(600L)?.withEndAction {
            clearFade(previewFadeView)
        }?.start()
    }

    fun clearFade(previewFadeView: View?) {
        previewFadeView?.alpha = 0f
        OneDayLog.d(TAG, "Fade ended")
    }

    /**
     * Concatenates one progressive source per preview item, in list order, so playlist index i
     * matches previewList[i]. The transition map is changed in place and also returned. Each index
     * maps to its duration in milliseconds: 4.5 s gives 4500.0, and a missing duration gives 0.0.
     * A null preview or list yields an empty playlist and leaves the map untouched.
     */
    fun buildMediaSource(
        context: Context,
        preview: Preview?,
        transition: HashMap<Int, Double>
    ): Pair<MediaSource, HashMap<Int, Double>> {
        val concatenatingMediaSource = ConcatenatingMediaSource()
        var sum = 0
        preview?.previewList?.forEachIndexed { index, previewVideo ->
            val dataSourceFactory = DefaultDataSourceFactory(
                context,
                Util.getUserAgent(context, "OneDay")
            )
            val videoSource =
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                    Uri.parse(previewVideo.localPath)
                )
            OneDayLog.d(TAG, "Playing local path = ${previewVideo.localPath}")
            // Clip end position is given in microseconds
            previewVideo.duration?.let {
                // Duration is in seconds and is scaled to microseconds. For example, 4.5 gives
                // an end of 4,500,000 µs. With no duration, the full file plays.
                val clippingMediaSource =
                    ClippingMediaSource(videoSource, (it * 1000.0 * 1000.0).toLong())
                concatenatingMediaSource.addMediaSource(clippingMediaSource)
            } ?: run {
                concatenatingMediaSource.addMediaSource(videoSource)
            }

            previewVideo.duration?.let {
                sum += it.roundToInt()
            }

            transition[index] = (previewVideo.duration ?: 0.0) * 1000
        }

        return Pair(concatenatingMediaSource, transition)
    }

    /**
     * Resets the shared state first, so each call starts from empty lists and a new Preview. The
     * load order fixes both play order and clipOrder. For example, with an intro and three clips,
     * the intro gets order 0, the clips 1 to 3 and the outro 4. Audio duration is read only after
     * loadBackgroundAudio has set the path; when there is no music it is measured on an empty
     * path.
     */
    fun getPreviewClipPair(
        context: Context,
        mVideoUniqueId: String,
        theme: ThemeResponse?,
        clips: List<Clip>?,
        fadeFlag: Boolean,
        doNotShowPrompts: Boolean = false,
        isLocal: Boolean,
        music: MusicResponse? = null
    ): Pair<Preview?, ArrayList<Clip>> {
        preview = Preview(isLocal)
        previewVideoList = ArrayList()
        clipArrayList = ArrayList()
        loadIntro(context, theme)
        loadClips(context, clips, doNotShowPrompts, mVideoUniqueId)
        loadOutro(context, theme)
        loadBackgroundAudio(context, music)
        preview?.previewAudioDuration =
            FileUtils.getDurationInMillis(context,
                preview?.previewAudioPath.orEmpty()).toDouble()
        preview?.fadeRequired = fadeFlag
        preview?.videoUuid = mVideoUniqueId
        // toList copies the items, so later changes to previewVideoList do not reach this Preview.
        preview?.previewList = previewVideoList.toList()
        preview?.promptTextColor = theme?.textColor ?: "#333333"
        return Pair(preview, clipArrayList)
    }

    /**
     * Uses the music's local audio file only when it exists on disk; otherwise the path becomes an
     * empty string rather than null.
     */
    private fun loadBackgroundAudio(context: Context, music: MusicResponse?) {
       val path = music?.getLocalPath(context, Asset.AUDIO)

        if (path != null && FileUtils.doesFileExist(path)) {
            preview?.previewAudioPath = path
        } else {
            preview?.previewAudioPath = ""
        }
    }

    /**
     * Adds the theme intro only if all of these hold: an asset URL that is not empty, a context, a
     * preview path and an existing local file. The asset under content is preferred over the
     * top-level intro. A video item is added for playback, and a Clip is added that points at the
     * remote URL and fades in and out over its duration.
     */
    private fun loadIntro(context: Context?, theme: ThemeResponse?) {
        if (theme == null) return
        val assetModel = theme.content?.intro ?: theme.intro
        assetModel?.url?.let {
            if (it.isNotEmpty() && context != null) {
                val localPath = theme.getPreviewPath(context, Asset.INTRO) ?: return
                if (FileUtils.doesFileExist(localPath)) {
                    val duration = theme.getDuration(context, Asset.INTRO)
                    with(PreviewVideoHelper.getLocalPreviewVideo(
                        localPath,
                        fadeFlag = true,
                        isLocalFlag = true,
                        duration = duration
                    )) {
                        previewVideoList.add(this)
                    }

                    val effects = ArrayList<Effect>()
                    val effectsFadeIn = Effect.fadeInEffect
                    val effectFadeOut = Effect.getFadeOutEffect(duration)
                    effects.add(effectsFadeIn)
                    effects.add(effectFadeOut)


                    // Bucket key is the theme id with the suffix _intro, so intro clips of the
                    // same theme share a key.
                    val clipUUidBucketKey = "${theme.themeUuid}_intro"

                    with(
                        Clip(
                            name = null,
                            localOnly = false,
                            clipOrder = clipArrayList.size,
                            type = theme.getType(Asset.INTRO) ?: CompilationJsonModel.ContentType.VIDEO,
                            duration = duration,
                            effects = effects,
                            isMomentLess = true,
                            path = null,
                            originalPath = assetModel.url,
                            overlays = null,
                            isRemote = true,
                            momentText = null,
                            thumbnailPath = theme.thumbnail,
                            clipUniqueId = null,
                            bucketKey = clipUUidBucketKey,
                            isSelected = false,
                            audioId = null
                        )
                    ) {
                        clipArrayList.add(this)
                    }
                }
            }
        }
    }

    /**
     * Mirrors loadIntro for the outro asset and its _outro bucket key. Because it runs after
     * loadClips, its clipOrder equals the number of clips added before it.
     */
    private fun loadOutro(context: Context?, theme: ThemeResponse?) {
        if (theme == null) return
        val assetModel = theme.content?.outro ?: theme.outro
        assetModel?.url?.let {
            if (it.isNotEmpty() && context != null) {
                val localPath = theme.getPreviewPath(context, Asset.OUTRO) ?: return
                if (FileUtils.doesFileExist(localPath)) {
                    val duration = theme.getDuration(context, Asset.OUTRO)
                    with(PreviewVideoHelper.getLocalPreviewVideo(
                        localPath,
                        fadeFlag = true,
                        isLocalFlag = true,
                        duration = duration
                    )) {
                        previewVideoList.add(this)
                    }

                    val effects = ArrayList<Effect>()
                    val effectsFadeIn = Effect.fadeInEffect
                    val effectFadeOut = Effect.getFadeOutEffect(duration)
                    effects.add(effectsFadeIn)
                    effects.add(effectFadeOut)

                    val clipUUidBucketKey = "${theme.themeUuid}_outro"

                    with(
                        Clip(
                            name = null,
                            localOnly = false,
                            clipOrder = clipArrayList.size,
                            type = theme.getType(Asset.OUTRO) ?: CompilationJsonModel.ContentType.VIDEO,
                            duration = duration,
                            effects = effects,
                            isMomentLess = true,
                            path = null,
                            originalPath = assetModel.url,
                            overlays = null,
                            isRemote = true,
                            momentText = null,
                            thumbnailPath = theme.thumbnail,
                            clipUniqueId = null,
                            bucketKey = clipUUidBucketKey,
                            isSelected = false,
                            audioId = null
                        )
                    ) {
                        clipArrayList.add(this)
                    }
                }
            }
        }
    }

    /**
     * For each clip, its own playback item is always added, and a prompt card can go in front of
     * it. The clip object itself is then renumbered and given fresh fade effects, so the caller's
     * Clip instances are changed in place.
     */
    private fun loadClips(
        context: Context,
        clips: List<Clip>?,
        doNotShowPrompts: Boolean,
        mVideoUniqueId: String
    ) {
        clips?.forEach { clip ->
            val clipPreviewVideo =
                PreviewVideoHelper.getLocalPreviewVideo(
                    context,
                    clip,
                    fadeFlag = true,
                    isLocalFlag = true
                )
            // Clips with a moment get a 4 second prompt card with the moment text in front
            if (!clip.isMomentLess == true && !doNotShowPrompts) {
                // The prompt background is copied from app assets to internal storage on every
                // prompted clip, before it is used as a local video path.
                val sourceNonPromptVideo = FileUtils.getRootPath(context) + "/intro_4_seconds.mp4"
                ImageHelper.copyFromAssetToInternalStorage(context, "intro_4_seconds.mp4", sourceNonPromptVideo)
                val duration = 4.0
                // Throws if a clip needing a prompt has no moment text.
                val textOverlay = clip.momentText!!
                val promptPreviewVideo =
                    PreviewVideoHelper.getLocalPreviewVideo(sourceNonPromptVideo, true, true, duration, true, textOverlay)

                previewVideoList.add(promptPreviewVideo)
            }
            previewVideoList.add(clipPreviewVideo)

            clip.clipOrder = clipArrayList.size

            val effects = ArrayList<Effect>()
            val effectsFadeIn = Effect.fadeInEffect
            // Throws if the clip has no original path. The fade-out is timed from that file's
            // measured length, not from clip.duration.
            val originalPath = clip.originalPath!!
            val effectFadeOut = Effect.getFadeOutEffect(
                FileUtils.getDurationInSecondsDouble(
                    context,
                    originalPath
                )
            )
            effects.add(effectsFadeIn)
            effects.add(effectFadeOut)

            clip.effects = effects

            clipArrayList.add(clip)
        }

    }

    /**
     * Every segment request carries the ProductKey and Token headers. The token is read once, when
     * the factory is built, so a source made before a token refresh keeps the old value. Chunkless
     * preparation lets playback start from the playlist data without first downloading media
     * chunks.
     */
    fun getHlsMediaSource(context: Context, path: String): MediaSource {
        val hlsMediaSourceFactory = HlsMediaSource.Factory(
            DefaultHttpDataSourceFactory(
                Util.getUserAgent(
                    context,
                    "Sales"
                )
            ).apply {
                defaultRequestProperties["ProductKey"] =
                    "YOUR_PRODUCT_KEY"
                defaultRequestProperties["Token"] =
                    OneDayAccountSessionManager.getInstance().getAmplifyIdToken()
            }
        ).setExtractorFactory(DefaultHlsExtractorFactory()).setAllowChunklessPreparation(true)
        return hlsMediaSourceFactory.createMediaSource(Uri.parse(path))
    }

    /**
     * Plain progressive source for a single local file or URI, with no clipping.
     */
    fun getLocalMediaSource(context: Context, path: String): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, "OneDay")
        )
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
            Uri.parse(
                path
            )
        )
    }

    /**
     * Maps stored sales clips to Clip models in input order, keeping each clip's stored clipOrder.
     * Local paths and names come from the record, and the clips are marked as not remote. The
     * fade-out length is measured from clipPath, or from an empty path when that is null.
     */
    fun getClips(context: Context, salesClips: ArrayList<SalesClips>): ArrayList<Clip> {
        val clips = ArrayList<Clip>()

        salesClips.forEach { salesClip ->
            val effects = ArrayList<Effect>()
            val effectsFadeIn = Effect.fadeInEffect
            val effectFadeOut =
                Effect.getFadeOutEffect(
                    FileUtils.getDurationInSecondsDouble(
                        context,
                        salesClip.clipPath ?: ""
                    )
                )
            effects.add(effectsFadeIn)
            effects.add(effectFadeOut)

            // A name plate overlay is attached only when the clip reports one, carrying its
            // primary and secondary text; otherwise overlays stays null.
            val overlays = when (salesClip.hasNamePlate()) {
                true -> {
                    listOf(
                        Overlay(
                            type = OverlayType.nameplate,
                            text = salesClip.namePlatePrimaryText,
                            textSecondary = salesClip.namePlateSecondaryText
                        )
                    )
                }
                else -> {
                    null
                }
            }

            clips.add(
                Clip(
                    name = null,
                    localOnly = false,
                    clipOrder = salesClip.clipOrder,
                    type = "video",
                    duration = salesClip.getDuration(true),
                    effects = effects,
                    isMomentLess = salesClip.isMomentLess,
                    path = salesClip.clipName,
                    originalPath = salesClip.path,
                    overlays = overlays,
                    isRemote = false,
                    // A clip with a prompt is named after it; its prompt card shows that text.
                    momentText = salesClip.clipName,
                    thumbnailPath = salesClip.clipThumbnailPath,
                    clipUniqueId = salesClip.clipName,
                    bucketKey = salesClip.clipUniqueId,
                    isSelected = false,
                    audioId = ""
                )
            )
        }

        return clips

    }

    /**
     * Creates a full-size name plate with a black plate and the two named fonts from assets/fonts.
     * Typeface.createFromAsset throws if either font file is missing. The view is inserted at
     * child index 2 of the PlayerView, so the player must already have at least two children. With
     * a null player the view is still built and returned, just not attached.
     */
    fun addNamePlateView(context: Context, playerView: PlayerView?): NamePlateView {
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        val namePlateView =
            NamePlateView(context).apply { layoutParams = params }

        namePlateView.namePlateColor = Color.BLACK
        namePlateView.primaryTextTypeface = Typeface.createFromAsset(
            context.assets,
            "fonts/" + context.getString(R.string.Gotham_Bold)
        )
        namePlateView.secondaryTextTypeface = Typeface.createFromAsset(
            context.assets,
            "fonts/" + context.getString(R.string.Gotham_Book)
        )

        namePlateView.requestLayout()
        playerView?.addView(namePlateView, 2)
        return namePlateView
    }

    /**
     * Encodes one still image as a 24 fps video at outputPath and returns whether it finished. Any
     * exception is caught. The encoder is then finished on a best-effort basis to close the file,
     * and false is returned.
     */
    fun convertImageToVideo(
        localPath: String,
        outputPath: String,
        duration: Double
    ): Boolean {
        var enc: AndroidSequenceEncoder? = null
        try {
            OneDayLog.d(TAG, "PromptImagePath$localPath")

            val outputFile = File(outputPath)
            enc = AndroidSequenceEncoder.create24Fps(outputFile)

            val imgBitmap = BitmapFactory.decodeFile(localPath)

            // 24 frames of the same image per second of duration, matching the encoder rate
            val frameCount = (duration * 24).toInt()

            for (i in 1..frameCount) {
                enc.encodeImage(imgBitmap)
            }

            enc.finish()
            return true
        } catch (e: Exception) {
            try {
                enc?.finish()
            } catch (ignored: Exception) {
            }
            return false
        }
    }

    /**
     * Renders msg as a bitmap at text size 48 in the given color and writes it to
     * imagePath/imageName. A bad color string makes Color.parseColor throw before the try block,
     * so that error propagates instead of returning false. Only a failure during compression
     * returns false.
     */
    fun createImage(
        msg: String,
        width: Int,
        height: Int,
        textColor: String,
        imageName: String,
        imagePath: String
    ): Boolean {

        val imageRC = ImageHelper.textAsBitmap(
            msg,
            48f,
            Color.parseColor(textColor),
            height,
            width,
            null, null
        )
        OneDayLog.d(TAG, "createImage imagePath-------> $imagePath")

        // The directory is created first, so an existing file with that image name is deleted
        // before the new bitmap is written.
        File(imagePath).mkdirs()
        val file = File(imagePath + File.separator + imageName)

        if (FileUtils.doesFileExist(imagePath)) {
            file.delete()
        } else {
            file.mkdir()
        }

        return try {
            ImageHelper.compressBitmap(imageRC, file.path)
            true
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
            false
        }
    }

}
