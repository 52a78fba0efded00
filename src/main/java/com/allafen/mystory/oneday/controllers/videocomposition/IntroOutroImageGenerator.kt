/*
 * Builds 1280x720 intro and outro still images for a video theme. Construction resolves up to
 * three asset records through AssetsUtil: the theme's intro, its outro and a community logo.
 * generateImage then takes one of two paths. For a global theme it stamps the community logo onto
 * each still image and writes a PNG. For any other theme it centres the image on a 1280x720
 * coloured background and writes a JPEG. Each path stores the new file name in the record's
 * generatedFileName, which callers read through introImage and outroImage. Video assets are passed
 * over on both paths.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils

import java.io.File
import java.io.FileOutputStream

import org.json.JSONObject

class IntroOutroImageGenerator constructor(theme: Theme) {
    /**
     * Records are resolved only once, in init. Assigning a different theme later does not refresh
     * intro, outro or communityLogo, but generateImage does read the new theme's flags and logo
     * data.
     */
    var theme: Theme? = theme
    private var intro: ThemeImageModel? = null
    private var outro: ThemeImageModel? = null
    private val TAG = IntroOutroImageGenerator::class.java.simpleName
    private var communityLogo: ThemeImageModel? = null
    private val COMMUNITY_LOGO = "COMMUNITY_LOGO"

    init {
        initializeTheme()
    }

    /**
     * A null lookup means the asset is absent, and it is left out of the list. Each collected
     * record is then matched against the theme's ids, so one record fills both intro and outro
     * when both ids are the same.
     */
    private fun initializeTheme() {
        val assets = mutableListOf<ThemeImageModel>()
        if (AssetsUtil.getThemeImageFor(theme?.introImageId) != null) {
            assets.add(AssetsUtil.getThemeImageFor(theme?.introImageId)!!)
        }
        if (AssetsUtil.getThemeImageFor(theme?.outroImageId) != null) {
            assets.add(AssetsUtil.getThemeImageFor(theme?.outroImageId)!!)
        }
        if (AssetsUtil.getThemeImageFor(COMMUNITY_LOGO) != null) {
            assets.add(AssetsUtil.getThemeImageFor(COMMUNITY_LOGO)!!)
        }
        if (assets.isNotEmpty()) {
            for (themeItemModel in assets) {
                if (themeItemModel.cmsImageId == theme?.introImageId) {
                    intro = themeItemModel
                    OneDayLog.d(TAG, "intro type = ${intro?.contentType} intro name = ${intro?.fileName}")
                }
                if (themeItemModel.cmsImageId == theme?.outroImageId) {
                    outro = themeItemModel
                    OneDayLog.d(TAG, "outro type = ${outro?.contentType} outro name = ${outro?.fileName}")
                }
                // The community logo is kept only for global themes, so non-global themes never
                // reach the logo-stamping path.
                if (theme?.isGlobalTheme == true && themeItemModel.name == COMMUNITY_LOGO) {
                    communityLogo = themeItemModel
                }
            }
        }
    }

    val introImage: ThemeImageModel? get() = getThemeModel(true)

    val outroImage: ThemeImageModel? get() =  getThemeModel(false)

    private fun getThemeModel(isIntro: Boolean): ThemeImageModel? =  if (isIntro) intro else outro

    /**
     * A global theme needs three things before an image is composed: a community logo, a still
     * (non-video) asset, and that image's logo data. When any of them is missing, nothing is
     * written. The !! on contentType assumes every matched record has a content type.
     */
    fun generateImage(communityId: String) {
        if (theme?.isGlobalTheme == true) {
            if (communityLogo != null) {
                // The logo's folder comes from the logo record's own isGlobal flag, not from the
                // intro's or the outro's.
                val communityPath = FileUtils.getImagePath(communityId, communityLogo?.isGlobal)+File.separator+ communityLogo!!.fileName
                // Process for the intro image
                if (intro != null && !intro!!.contentType!!.contains("video"))
                    if (theme?.introImageLogoData != null)
                        composeImageModel(intro, true, communityPath, communityId)

                // Process for the outro image
                if (outro != null && !outro!!.contentType!!.contains("video"))
                    if (theme?.outroImageLogoData != null)
                        composeImageModel(outro, false, communityPath, communityId)
            }
        } else {
            if (intro != null && !intro!!.contentType!!.contains("video"))
                // The assignment replaces any earlier generatedFileName, including with null.
                // generateRegularImage returns null under low memory, when the file is missing,
                // when the image is already 1280x720, or on any error.
                intro!!.generatedFileName = generateRegularImage(true, communityId)

            if (outro != null && !outro!!.contentType!!.contains("video"))
                outro!!.generatedFileName = generateRegularImage(false, communityId)
        }
    }

    /**
     * Any exception here is logged and swallowed, and generatedFileName keeps its previous value.
     * This covers bad or missing JSON, an unreadable file, or a failure to write.
     */
    private fun composeImageModel(themeModel: ThemeImageModel?, isIntro: Boolean, communityPath: String, communityId: String) {
        try {
            val parameters = extractImageParameters(isIntro, communityPath, communityId)
            themeModel?.generatedFileName = generateGlobalImage(parameters)
        } catch (e: Exception) {
            OneDayLog.e("${TAG}", e.message?:"Failed Intro image for global theme")
        }
    }

    /**
     * The logo data is JSON. Its keys top, left, width and height are required and give the logo
     * box in the layout's own units. The per-image width and height keys are optional, and they
     * turn that layout into the 1280x720 frame.
     */
    private fun extractImageParameters(isIntro: Boolean,communityPath: String, communityId: String): GlobalImageParameters {
        val assetModel = if (isIntro) intro else outro
        val imageRoot =  FileUtils.getImagePath(communityId, assetModel?.isGlobal)
        val introFileName = imageRoot+File.separator+ assetModel?.fileName
        val generatedSuffix = if (isIntro) "_intro_global.png" else "_outro_global.png"
        // For example, root/a.png becomes root/a_intro_global.png. A name with no dot keeps its
        // full text, and the suffix is appended.
        val generatedFilePath = introFileName.substringBeforeLast(".", introFileName)+generatedSuffix
        val generatedFileName = assetModel?.fileName?.substringBeforeLast(".")?.plus(generatedSuffix)
        val logoDataString = if (isIntro) theme?.introImageLogoData else theme?.outroImageLogoData
        val json = JSONObject(logoDataString)
        val top = json.getString("top").toFloat()
        val left = json.getString("left").toFloat()
        var widthRatio = 1.0f
        var heightRatio = 1.0f
        try {
            // For example, an IntroImageWidth of 640 gives 1280/640 = 2.0. If either key is
            // missing or not numeric, the catch keeps the default of 1.0. A failure on the width
            // key also means the height key is never read.
            widthRatio = 1280 / json.getString(if (isIntro) "IntroImageWidth" else "OutroImageWidth").toFloat()
            heightRatio = 720 / json.getString(if (isIntro) "IntroImageHeight" else "OutroImageHeight").toFloat()
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.message?:"Image width")
        }
        val width = json.getString("width").toFloat()
        val height = json.getString("height").toFloat()
        val rect = GlobalRect(top, left, widthRatio, heightRatio, width, height)
        return GlobalImageParameters(introFileName, communityPath, generatedFileName ?: assetModel?.fileName ?: "", generatedFilePath, rect)
    }

    /**
     * The whole method runs only when the system does not report low memory. It returns the
     * generated file name only after the JPEG has been written.
     */
    private fun generateRegularImage(isIntro: Boolean, communityId: String): String? {
        if (!getAvailableMemory().lowMemory) {
            try {
                val assetModel = if (isIntro) intro else outro
                val imageRoot = FileUtils.getImagePath(communityId, assetModel?.isGlobal)
                val introFileName = imageRoot+File.separator+assetModel?.fileName
                val generatedSuffix = if (isIntro) "_intro.jpg" else "_outro.jpg"
                val generatedFilePath = introFileName.substringBeforeLast(".", introFileName) + generatedSuffix
                val generatedFileName = assetModel?.fileName?.substringBeforeLast(".")?.plus(generatedSuffix)
                val file = File(introFileName)
                if (file.exists()) {
                    val options = BitmapFactory.Options()
                    val decodedBitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                    val bitmap = decodedBitmap.copy(Bitmap.Config.ARGB_8888, true)
                    decodedBitmap.recycle()
                    // An image that already fills the frame exactly needs no letterboxing, so no
                    // file is written and null is returned.
                    if (bitmap.width == 1280 && bitmap.height == 720) {
                        return null
                    }
                    val loadedBitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)
                    // A backgroundColor that Color.parseColor cannot read throws an exception,
                    // which the catch below logs.
                    loadedBitmap.eraseColor(Color.parseColor(theme?.backgroundColor ?: "#ffffff"))
                    val canvas = Canvas(loadedBitmap)
                    var scaleFactor = 1f
                    if (bitmap.width > 1280 || bitmap.height > 720) {
                        // Images are only ever scaled down, with the factor taken as the smaller of
                        // the two side ratios: 1920x1080 gives 1280/1920 ≈ 0.667, so 1280x720; 1000x1500 gives
                        // 720/1500 = 0.48, so 480x720.
                        scaleFactor = minOf(1280 / bitmap.width.toFloat(), 720 / bitmap.height.toFloat())
                    }
                    val matrix = Matrix()
                    matrix.postScale(scaleFactor, scaleFactor)
                    // A scaleFactor of 1 leaves the size unchanged, so images smaller than the
                    // frame are never enlarged.
                    val cropBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    bitmap.recycle()
                    // The offsets centre the image. An 800x600 image lands at (240, 60), and a
                    // 480x720 one at (400, 0).
                    canvas.drawBitmap(cropBitmap, (1280 - cropBitmap.width) / 2.toFloat(), (720 - cropBitmap.height) / 2.toFloat(), Paint())
                    // JPEG is written at quality 100. The write is finished before any bitmap is
                    // recycled.
                    FileOutputStream(generatedFilePath).use { out ->
                        loadedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    }
                    cropBitmap.recycle()
                    loadedBitmap.recycle()
                    OneDayLog.d(TAG, "--------------------->>>>>> generateRegularImage successful")
                    return generatedFileName
                }
            } catch (e: Exception) {
                OneDayLog.e(TAG, e.message?:"Composing regular image failed")
            }
        }
        return null
    }

    /**
     * lowMemory is the system's own flag for when available memory has fallen to its threshold.
     */
    private fun getAvailableMemory(): ActivityManager.MemoryInfo {
        val activityManager = OneDayApplication.getSharedInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo
    }

    /**
     * Both the base image and the logo file must exist, or null is returned with nothing written.
     * The same Options object is reused for both decodes.
     */
    private fun generateGlobalImage(parameters: GlobalImageParameters): String? {
        val file = File(parameters.inputPath)
        val picFile = File(parameters.communityPath)
        if (file.exists() && picFile.exists()) {
            val options = BitmapFactory.Options()
            val decodedBaseBitmap = BitmapFactory.decodeFile(file.absolutePath, options)
            val baseViewBitmap = decodedBaseBitmap.copy(Bitmap.Config.ARGB_8888, true)
            decodedBaseBitmap.recycle()
            val decodedLogoBitmap = BitmapFactory.decodeFile(picFile.absolutePath, options)
            val cropBitmap = decodedLogoBitmap.copy(Bitmap.Config.ARGB_8888, true)
            val width = cropBitmap.width
            val height = cropBitmap.height
            val scaleSize: Float
            val matrix = Matrix()
            // A landscape logo is fitted inside the box on whichever side limits it first. For a
            // 400x200 logo in a 200x150 box, the scaled height would be 200*200/400 = 100. Since
            // 150 >= 100, the scale is 200/400 = 0.5, which gives 200x100. A portrait or square
            // logo is always scaled to the box height.
            if (width > height) {
                scaleSize = if (parameters.rect.height >= height * parameters.rect.width / width) parameters.rect.width / width.toFloat() else parameters.rect.height / height.toFloat()
            } else {
                scaleSize = parameters.rect.height / height.toFloat()
            }
            matrix.postScale(scaleSize, scaleSize)
            val imageBitmap = Bitmap.createBitmap(cropBitmap, 0, 0, width, height, matrix, false)
            cropBitmap.recycle()
            // The logo is centred in the box. In the example above, x = left and y = top +
            // (150-100)/2 = top + 25.
            val x = parameters.rect.left + (parameters.rect.width - imageBitmap.width) / 2
            val y = parameters.rect.top + (parameters.rect.height - imageBitmap.height) / 2
            val canvas = Canvas(baseViewBitmap)
            // The canvas is scaled before drawing, so the layout-unit position and the logo size
            // are both multiplied by the ratios. With a widthRatio of 2.0, a left of 100 draws at
            // pixel 200.
            canvas.scale(parameters.rect.widthRatio, parameters.rect.heightRatio)
            canvas.drawBitmap(imageBitmap, x, y, Paint())
            // PNG is written at quality 100 to outputPath. The returned name is the bare generated
            // file name, not the full path.
            FileOutputStream(parameters.outputPath).use { out ->
                baseViewBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            decodedLogoBitmap.recycle()
            cropBitmap.recycle()
            baseViewBitmap.recycle()
            imageBitmap.recycle()
            return parameters.outputFileName
        }
        return null
    }

    /**
     * These values are carried from extractImageParameters to generateGlobalImage. The rect fields
     * are in the logo data's layout units, and widthRatio and heightRatio map those units onto the
     * 1280x720 frame.
     */
    data class GlobalImageParameters(var inputPath: String, var communityPath: String, var outputFileName: String, var outputPath: String, var rect: GlobalRect)
    data class GlobalRect(var top: Float, var left: Float, var widthRatio: Float, var heightRatio: Float, var width: Float, var height: Float)
}
