/*
 * Produces and stores the bitmaps the app shows with its videos, and loads remote or local images
 * into views. Portrait thumbnails go through one pipeline: a frame or bitmap is fitted by width
 * into a 300x700 foreground and a 1920x1080 background. The background is then halved and blurred
 * with RenderScript, and createLayeredImage centres the foreground on it. Caption and contact
 * cards are painted onto fresh canvases with a TextPaint that the drawing helpers change in turn,
 * so the order of those calls decides sizes and colours. Several write helpers delete or truncate
 * their target file and retry JPEG output at lower quality, and the two URL loaders attach
 * ProductKey and Token headers.
 */
package com.allafen.mystory.oneday.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.ui.PlayerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ContactInfo
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

import kotlin.math.roundToInt

/**
 * Keeps no fields besides TAG. Methods share work only through the bitmaps they pass to one
 * another and the files they write, and some of those files live at fixed paths that each call
 * overwrites.
 */
object ImageHelper {

    private val TAG = ImageHelper::class.java.name

    /**
     * Builds a landscape thumbnail for a portrait video. The same full-screen frame is taken
     * twice: one copy is fitted to a 300x700 foreground, and the other is fitted to 1920x1080,
     * halved and blurred as background; then the foreground is centred over it. Any exception
     * along the way is logged and null is returned, and a null frame also ends in null.
     */
    fun getPortraitThumbnail(context: Context?, videoPath: String): Bitmap? {
        var result: Bitmap? = null
        try {
            val backgroundFrame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND)
            var imageThumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND)
            imageThumb = imageThumb?.let {
                // Width is matched to 300 and the frame is centred vertically inside 700 rows. For
                // a 1080x1920 frame the scale is 0.278, the scaled height about 533 and the offset
                // about 83, so transparent bands remain above and below.
                getResizedBitmapwithAspectRatio(it, 300, 700)
            }
            var newbmp = backgroundFrame?.let {
                // Here the width grows to 1920. For the same 1080x1920 frame the scale is 1.78,
                // the scaled height about 3413 and the offset about -1167, so only the middle band
                // of the frame survives on the 1080-row canvas.
                getResizedBitmapwithAspectRatio(backgroundFrame, 1920, 1080)
            }
            newbmp = newbmp?.let {
                // Returns a bitmap of half the size, 960x540 for this input, and that size becomes
                // the size of the final image.
                getBlurredBitmap(context, it)
            }
            newbmp?.let {
                // The foreground is centred on the blurred base, so with a 960x540 base and a
                // 300-wide foreground it starts at x = 330.
                result = createLayeredImage(it, imageThumb!!)
            }

        } catch (e: Exception) {
            OneDayLog.e(TAG, "exception in portrait thumbnail generation = ${e.message}")
        }
        return result
    }

    /**
     * Runs the same resize, blur and layer pipeline as the video overload, but starts from a
     * bitmap already in memory. Both resizes draw into fresh bitmaps, so the input is only read.
     * Failures are logged and give null.
     */
    fun getPortraitThumbnail(context: Context, bitmap: Bitmap): Bitmap? {
        var result: Bitmap? = null
        try {
            val resizedImageThumb = getResizedBitmapwithAspectRatio(bitmap, 300, 700)
            val backgroundFrame = getResizedBitmapwithAspectRatio(bitmap, 1920, 1080)
            val newbmp = getBlurredBitmap(context, backgroundFrame)
            newbmp?.let {
                result = createLayeredImage(newbmp, resizedImageThumb)
            }

        } catch (e: Exception) {
            OneDayLog.e(TAG, "exception in portrait thumbnail generation = ${e.message}")
        }
        return result
    }

    /**
     * Blurs a half-size copy of image with the RenderScript blur intrinsic and returns that copy,
     * so 1920x1080 in gives 960x540 out. Because the picture is shrunk first, the fixed radius
     * covers twice as much of the original content.
     */
    private fun getBlurredBitmap(context: Context?, image: Bitmap): Bitmap {
        val inputBitmap = Bitmap.createScaledBitmap(
            image, (image.width * 0.5f).roundToInt(),
            (image.height * 0.5f).roundToInt(), false
        )
        // A copy of the scaled input serves as the destination, so the output Allocation gets the
        // same size and config as the input one.
        val outputBitmap = Bitmap.createBitmap(inputBitmap)
        val rs = RenderScript.create(context)
        // U8_4 means four 8-bit channels per pixel, the layout of the ARGB_8888 bitmaps the resize
        // helper produces.
        val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val tmpIn = Allocation.createFromBitmap(rs, inputBitmap)
        val tmpOut = Allocation.createFromBitmap(rs, outputBitmap)
        // 25 is the largest radius the blur intrinsic accepts.
        theIntrinsic.setRadius(25f)
        theIntrinsic.setInput(tmpIn)
        theIntrinsic.forEach(tmpOut)
        // forEach writes only into the output Allocation; copyTo moves those pixels back into
        // outputBitmap before the native objects are released.
        tmpOut.copyTo(outputBitmap)
        tmpIn.destroy()
        tmpOut.destroy()
        theIntrinsic.destroy()
        // Each RenderScript object holds native resources, so all four are destroyed once the
        // pixels are copied out. Every call creates and tears down its own context.
        rs.destroy()
        return outputBitmap
    }

    /**
     * Draws baseImage at the origin of a new bitmap of the same size and config, then draws
     * portraitImage centred on top. For a positive size difference, integer division drops the odd
     * pixel, leaving it on the right or bottom.
     */
    private fun createLayeredImage(baseImage: Bitmap, portraitImage: Bitmap): Bitmap {
        val bmOverlay =
            Bitmap.createBitmap(baseImage.width, baseImage.height, baseImage.config!!);
        val canvas = Canvas(bmOverlay);
        val startPositionX = ((canvas.width - portraitImage.width) / 2)
        val startPositionY = ((canvas.height - portraitImage.height) / 2)
        OneDayLog.e(TAG, "createLayeredImage: ${canvas.height} ${portraitImage.height} ${startPositionY}")
        canvas.drawBitmap(baseImage, 0f, 0f, null)
        canvas.drawBitmap(portraitImage, startPositionX.toFloat(), startPositionY.toFloat(), null)
        return bmOverlay
    }


    /**
     * Scales bm uniformly by newWidth / bm.width, so the width always fills the target exactly,
     * and centres the scaled height vertically. Rows beyond newHeight are cropped, and a shorter
     * result leaves transparent bands.
     */
    private fun getResizedBitmapwithAspectRatio(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {

        val result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        val bmWidth = bm.width.toFloat();
        val bmHeight = bm.height.toFloat();

        val canvas = Canvas(result);
        val scaleX = newWidth / bmWidth;

        val matrix = Matrix();
        val centerY = (newHeight - bmHeight * scaleX) / 2.0f;

        matrix.postTranslate(0f, centerY);
        // preScale prepends, so this scale acts before the translation added on the line above.
        // Using postScale instead would also scale the centerY offset.
        matrix.preScale(scaleX, scaleX);

        val paint = Paint();

        // Bilinear filtering smooths the scaled pixels, which matters most when the frame is
        // enlarged, as for the 1920-wide background.
        paint.isFilterBitmap = true
        canvas.drawBitmap(bm, matrix, paint)

        return result;
    }

    /**
     * This takes caption text to set in video and return thumbnail bitmap
     *
     * @param text        caption text to draw
     * @param textColor   color of text
     * @param height      Height of  thumbnail
     * @param width       width  of thumbnail
     * @return {@link Bitmap} bitmap
     */
    fun textAsBitmap(
        text: String,
        textSize: Float,
        textColor: Int,
        height: Int,
        width: Int,
        backgroundImage: ThemeImageModel?,
        theme: Theme?
    ): Bitmap {
        // Paints a caption card in this order: theme background colour, then the optional theme
        // image centred, then the text. The text wraps at the bitmap width, is centred per line,
        // and is placed roughly in the vertical middle.
        OneDayLog.d(TAG, " Color = $textColor")
        // If the full-size allocation throws OutOfMemoryError, a half-width, half-height bitmap is
        // used instead. All later layout reads bitmap.width and bitmap.height, so the card lays
        // out the same way at the smaller size. A second OutOfMemoryError is not caught.
        val bitmap: Bitmap = try {
            Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
        } catch (error: OutOfMemoryError) {
            Bitmap.createBitmap(
                width / 2,
                height / 2,
                Bitmap.Config.ARGB_8888
            )
        }

        val canvas = Canvas(bitmap)

        // Color.parseColor throws IllegalArgumentException on a malformed backgroundColor; without
        // a theme the card is white.
        canvas.drawColor(
            Color.parseColor(theme?.backgroundColor ?: "#ffffff")
        )

        val textPaint = TextPaint()
        // An unlisted titleFont and a null theme both end as an empty string, and in both cases
        // the paint keeps its default typeface.
        val fontToLoad: String = theme?.run {
            getThemeFont(this)
        } ?: ""

        if (fontToLoad.isNotEmpty()) {
            val typeface: Typeface =
                Typeface.createFromAsset(
                    OneDayApplication.sharedInstance.assets,
                    "fonts/$fontToLoad"
                )
            textPaint.typeface = typeface
        }

        textPaint.isAntiAlias = true
        textPaint.textSize = textSize
        textPaint.color = textColor

        var generatedImage: Bitmap? = null
        backgroundImage?.let {
            val communityId = OneDayAccountSessionManager.instance.account?.communityId
            // The image path is rebuilt from the current account's communityId and the model's
            // isGlobal flag. A null communityId becomes the text "null" in the path, because
            // Kotlin's toString on null returns that.
            if (FileUtils.doesFileExist(FileUtils.getImagePath(communityId.toString(), it.isGlobal) + "/" + it.fileName)) {
                try {
                    // A full-resolution decode is tried first; only an OutOfMemoryError moves on
                    // to the downsampled attempts.
                    generatedImage = BitmapFactory.decodeFile(
                        FileUtils.getImagePath(
                            communityId.toString(),
                            it.isGlobal
                        ) + "/" + it.fileName
                    )
                } catch (e: OutOfMemoryError) {
                    val imagePath = FileUtils.getImagePath(
                        communityId.toString(),
                        it.isGlobal
                    ) + "/" + it.fileName
                    try {
                        // Retries with power-of-two downsampling that keeps at least 800x600, then
                        // at least 640x360. If every attempt fails, generatedImage stays null and
                        // no background image is drawn.
                        generatedImage = getResizedBitmap(File(imagePath), 800, 600)
                    } catch (e1: OutOfMemoryError) {
                        try {
                            generatedImage = getResizedBitmap(File(imagePath), 640, 360)
                        } catch (e2: OutOfMemoryError) {
                            OneDayLog.d(
                                TAG,
                                e2.localizedMessage ?: "Failed to convert bitmap"
                            )
                        }
                    }
                }
                // The image is centred without scaling. A larger image is cropped evenly on all
                // sides, and a smaller one leaves the background colour showing around it.
                generatedImage?.let {
                    canvas.drawBitmap(
                        it,
                        ((canvas.width - it.width) / 2).toFloat(),
                        ((canvas.height - it.height) / 2).toFloat(), textPaint
                    )
                }
            }
        }

        // The layout width equals the bitmap width, so lines wrap at the card edge. The arguments
        // give a spacing multiplier of 1.0 plus 1 extra pixel per line.
        val textLayout = StaticLayout(
            text,
            textPaint,
            bitmap.width,
            Layout.Alignment.ALIGN_CENTER,
            1.0f,
            1.0f,
            true
        )

        // save and restore confine the vertical translation to the text draw.
        canvas.save()

        // getTextHeight measures the whole caption as one unwrapped run, and that height times
        // lineCount estimates the block height. Example: a 720-row card with 2 lines and 40-pixel
        // bounds gives a block of 80, so the text shifts down by 360 - 40 = 320.
        val textAscentHeight = getTextHeight(text, textPaint)
        val textHeight = ((textLayout.lineCount) * textAscentHeight)

        canvas.translate(0f, (bitmap.height / 2f - textHeight / 2))

        textLayout.draw(canvas)
        canvas.restore()

        return bitmap
    }

    /**
     * Renders a contact card onto a white bitmap and writes it as JPEG to contactInfo.jpg under
     * FileUtils.getContactInfoPath(). The name sits above the centre line, the other information
     * below it, and a short red rule on the centre line.
     */
    fun createContactInfo(
        textColor: Int,
        height: Int,
        width: Int,
        contactInfo: ContactInfo
    ): Bitmap {

        //Draw default background color
        val bitmap: Bitmap = try {
            // This uses the same half-size retry on OutOfMemoryError as the caption card.
            Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
        } catch (error: OutOfMemoryError) {
            Bitmap.createBitmap(
                width / 2,
                height / 2,
                Bitmap.Config.ARGB_8888
            )
        }

        val canvas = Canvas(bitmap)

        //Set canvas background color
        canvas.drawColor(
            Color.parseColor("#ffffff")
        )

        //Get Font
        val textPaint = TextPaint()

        //Load font type face
        val typeface: Typeface? =
            Typeface.createFromAsset(
                OneDayApplication.sharedInstance.assets,
                "fonts/Proxima-Nova-Reg.otf"
            )

        // The card always uses fonts/Proxima-Nova-Reg.otf, whatever the theme.
        typeface?.let {
            //Set Typeface to text paint
            textPaint.typeface = it
        }

        //Set Text color
        textPaint.color = textColor

        //Set Text anti alias
        textPaint.isAntiAlias = true

        // The output path is fixed, so every call targets the same contactInfo.jpg.
        val path = FileUtils.getContactInfoPath() + "/" + "contactInfo" + ".jpg"

        if (FileUtils.doesFileExist(path)) {
            val file = File(path)
            file.delete()
        }
        var generatedImage: Bitmap? = null
        generatedImage = BitmapFactory.decodeFile(path)

        //Draw the background image centered on canvas
        generatedImage?.let {
            canvas.drawBitmap(
                it,
                ((canvas.width - it.width) / 2).toFloat(),
                ((canvas.height - it.height) / 2).toFloat(), textPaint
            )
        }

        // The helpers run in this order because they share one TextPaint: each sets its own text
        // size, and showRedLine switches the paint to red, so calling it earlier would colour the
        // text red too.
        showContactName(contactInfo, textPaint, bitmap.width, canvas, bitmap.height)

        showContactOtherInfo(contactInfo, textPaint, bitmap.width, canvas, bitmap.height)

        showRedLine(textPaint, bitmap.width, canvas, bitmap.height)

        createImageForContactInfo(bitmap, path)

        return bitmap
    }

    /**
     * Draws otherInformation below the centre line. The layout's top edge sits 40 pixels under
     * height / 2, at 400 on a 720-row card, and lines wrap at width.
     */
    private fun showContactOtherInfo(
        contactInfo: ContactInfo,
        textPaint: TextPaint,
        width: Int,
        canvas: Canvas,
        height: Int
    ) {

        var otherInformation = contactInfo.otherInformation

        // Text over 50 characters drops from size 36 to 20 so that more fits on each line.
        textPaint.textSize = if (otherInformation.length > 50) {
            20F
        } else {
            36F
        }

        // The spacingadd of 10 pixels spreads these lines further apart than the name block, which
        // uses 1.
        val textLayout = StaticLayout(
            otherInformation,
            textPaint,
            width,
            Layout.Alignment.ALIGN_CENTER,
            1.0f,
            10f,
            true
        )

        canvas.save()

        val textAscentHeight = getTextHeight(otherInformation, textPaint)
        val textHeight = ((textLayout.lineCount) * textAscentHeight)

        canvas.translate(0f, (height / 2f + 40))
        textLayout.draw(canvas)
        canvas.restore()
    }

    /**
     * Draws a 100-pixel horizontal line centred on the card, from width/2 - 50 to width/2 + 50 at
     * height/2 (x 590 to 690 on a 1280-wide card). It leaves the shared paint red with a stroke
     * width of 5.
     */
    private fun showRedLine(textPaint: TextPaint, width: Int, canvas: Canvas, height: Int) {
        textPaint.color = Color.RED
        textPaint.strokeWidth = 5f
        canvas.drawLine(
            (width / 2f) - 50,
            (height / 2f),
            (width / 2f) + 50,
            (height / 2f),
            textPaint
        )
    }

    /**
     * Picks the typeface for a video's theme. AssetsUtil supplies the theme for
     * video.videoThemeId, getThemeFont maps its titleFont to an asset file, and a null theme means
     * Proxima-Nova-Reg.otf. Any Exception while looking up or loading falls back to that same
     * file.
     */
    fun getFont(video: Video, context: Context): Typeface {
        val typeface: Typeface = try {
            val theme = AssetsUtil.getThemeFor(video.videoThemeId)
            val fontToLoad: String = theme?.run {
                getThemeFont(this)
            } ?: "Proxima-Nova-Reg.otf"
            Typeface.createFromAsset(context.assets, "fonts/$fontToLoad")
        } catch (e: Exception) {
            Typeface.createFromAsset(
                context.assets,
                "fonts/Proxima-Nova-Reg.otf"
            )
        }
        return typeface
    }

    /**
     * Maps a theme's titleFont name to a file in assets/fonts. Null or empty gives
     * Proxima-Nova-Reg.otf, and a name not listed gives an empty string, which textAsBitmap treats
     * as "keep the default typeface". Matching is exact and case-sensitive, so "open sans" does
     * not match "Open Sans".
     */
    private fun getThemeFont(theme: Theme): String {
        var fontToLoad: String = when {
            theme.titleFont.isNullOrEmpty() -> {
                "Proxima-Nova-Reg.otf"
            }
            else -> {
                when (theme.titleFont) {
                    "Museo-300" -> {
                        "Museo300-Regular.otf"
                    }
                    "F37Ginger-Bold" -> {
                        "F37Ginger-Bold.ttf"
                    }
                    "Open Sans" -> {
                        "OpenSans-Regular.ttf"
                    }
                    "Aleo-Light" -> {
                        "AleoLight.otf"
                    }
                    "HelveticaNeueLTStd-BdCn" -> {
                        "HelveticaNeueLTStd-BdCn.otf"
                    }
                    "HelveticaNeueLTStd-LtCn" -> {
                        "HelveticaNeueLTStd-LtCn.otf"
                    }
                    "Risque-Regular" -> {
                        "Risque-Regular.otf"
                    }
                    "OpenSans-Semibold" -> {
                        "OpenSans-Semibold.ttf"
                    }
                    "Oswald Regular" -> {
                        "Oswald-Regular.ttf"
                    }
                    else -> ""
                }
            }
        }
        return fontToLoad
    }

    /**
     * Draws nameAndTagline so that its estimated block ends 40 pixels above the centre line.
     * Height is estimated as lineCount times textSize rather than from measured bounds. Example: 2
     * lines at size 56 on a 720-row card give a shift of 360 - 112 - 40 = 208.
     */
    private fun showContactName(
        contactInfo: ContactInfo,
        textPaint: TextPaint,
        width: Int,
        canvas: Canvas,
        height: Int
    ) {

        val nameAndTagline = contactInfo.nameAndTagline

        // Names longer than 50 characters use size 40 instead of 56.
        textPaint.textSize = if (nameAndTagline.length > 50) {
            40F
        } else {
            56F
        }

        val textLayout = StaticLayout(
            nameAndTagline,
            textPaint,
            width,
            Layout.Alignment.ALIGN_CENTER,
            1.0f,
            1f,
            true
        )

        canvas.save()

        val textAscentHeight = getTextHeight(nameAndTagline, textPaint)
        val textHeight = ((textLayout.lineCount) * textPaint.textSize)

        canvas.translate(0f, ((height / 2f) - textHeight - 40F))
        textLayout.draw(canvas)
        canvas.restore()
    }

    /**
     * Replaces any file at imagePath with b encoded as JPEG at quality 100. If that throws, it
     * tries again at quality 50 on the same stream.
     */
    private fun createImageForContactInfo(b: Bitmap, imagePath: String) {

        try {

            OneDayLog.d(TAG, "createImage imagePath-------> " + imagePath)

            val file = File(imagePath)
            if (FileUtils.doesFileExist(imagePath)) {
                file.delete()
            }

            var out: OutputStream? = null

            FileUtils.doesDirectoryExist(file.parent)

            file.createNewFile()

            try {
                out = FileOutputStream(file)
                b.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    out
                ) //100-best quality
                out.flush()
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    // This retries on the stream only if it was opened. If FileOutputStream itself
                    // failed, out is null, the !! throws, and the inner catch logs that.
                    b.compress(Bitmap.CompressFormat.JPEG, 50, out!!) //50-low quality
                    out?.flush()
                    out?.close()
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Out of memory exception")
                }
            } finally {
                // The bitmap is recycled on every path through this try, whether or not a write
                // succeeded, so its pixels cannot be drawn after this call.
                b.recycle()
            }
        } catch (e: Throwable) {
            // Errors from deleting or creating the file reach the caller unchanged.
            throw e
        }
    }

    /**
     * Returns a width x height drawable. With a bitmap, it is a black fill with the bitmap
     * stretched to exactly that size; for a null bitmap, it is a fully transparent image of that
     * size.
     */
    fun getModifiedImage(
        activity: OneDayBaseActivity,
        height: Int,
        width: Int,
        bitmap: Bitmap?
    ): Drawable {
        val tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        bitmap?.let {
            // getResizedBitmap scales each axis separately, so the bitmap's aspect ratio is not
            // kept.
            val resizedBitmap: Bitmap? = getResizedBitmap(it, width, height)
            val tempCanvas = Canvas(tempBitmap)
            tempCanvas.drawColor(Color.BLACK)
            tempCanvas.save()
            tempCanvas.drawBitmap(resizedBitmap!!, Matrix(), null)
        }

        return BitmapDrawable(activity.resources, tempBitmap)
    }

    /**
     * Scales width and height by separate factors so the result is exactly newWidth x newHeight.
     * For example, a 1000x500 source resized to 500x500 gets 0.5 across and 1.0 down.
     */
    private fun getResizedBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight)

        // "RECREATE" THE NEW BITMAP
        val resizedBitmap = Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, false
        )

        return resizedBitmap
    }

    /**
     * Decodes f with the largest power-of-two inSampleSize that keeps both sides at or above width
     * x height. Example: 4000x3000 with 800x600 gives scale 4 and a 1000x750 bitmap, since one
     * more doubling would make the width 500. A missing file is logged and gives null.
     */
    fun getResizedBitmap(f: File, width: Int, height: Int): Bitmap? {
        try {
            // Decode image size
            val o = BitmapFactory.Options()
            // This bounds-only pass fills outWidth and outHeight without allocating pixels. The
            // stream is reopened for the real decode because this one has been consumed.
            o.inJustDecodeBounds = true
            FileInputStream(f).use { BitmapFactory.decodeStream(it, null, o) }

            // Find the correct scale value. It should be the power of 2.
            var scale = 1
            while (o.outWidth / scale / 2 >= width && o.outHeight / scale / 2 >= height) {
                scale *= 2
            }

            // Decode with inSampleSize
            val o2 = BitmapFactory.Options()
            o2.inSampleSize = scale
            return FileInputStream(f).use { BitmapFactory.decodeStream(it, null, o2) }
        } catch (e: FileNotFoundException) {
            OneDayLog.d(
                TAG, e.message ?: ""
            )
        }
        return null
    }

    /**
     * This takes text to find text height so that it can be adjusted into view only
     *
     * @param text  given text
     * @param paint instance of Paint.
     * @return int height of the text bounds
     */
    private fun getTextHeight(text: String, paint: Paint): Int {
        // The bounds cover only the inked glyphs of the text laid out as one line, so wrapping is
        // ignored and text without tall or descending letters measures shorter.
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.height()
    }

    /**
     * Copies an asset byte for byte to destinationFilePath in 1 KB chunks. A destination that is a
     * directory is deleted first, and File.delete removes only an empty one. IOExceptions are
     * logged, not thrown.
     */
    fun copyFromAssetToInternalStorage(
        context: Context,
        fileName: String,
        destinationFilePath: String
    ) {
        try {
            val inputStream = context.assets.open(fileName)

            val internalStoreFile = File(destinationFilePath)
            if (internalStoreFile.isDirectory) {
                internalStoreFile.delete()
            }

            internalStoreFile.createNewFile()

            // FileOutputStream truncates an existing file, so a longer earlier file leaves no
            // trailing bytes.
            val fos = FileOutputStream(internalStoreFile)

            val buffer = ByteArray(1024)
            var len = inputStream.read(buffer)
            while (len != -1) {
                fos.write(buffer, 0, len)
                len = inputStream.read(buffer)
            }
            inputStream.close()
            fos.flush()
            fos.close()

            Log.d(TAG, "file copied to internal storage")
        } catch (e: IOException) {
            Log.e(TAG, "Failed to copy asset file: $fileName", e)
        }
    }


    /**
     * Copies an asset to destinationFileName under FileUtils.getExternalRootPath() and returns the
     * full path. The path is set only after assets.open succeeds, so a missing asset returns an
     * empty string, while a failure later in the copy still returns the path.
     */
    fun copyFromAssetToExternalStorage(
        context: Context,
        sourceFileName: String,
        destinationFileName: String
    ): String {
        var destinationFilePath = ""
        try {
            val inputStream = context.assets.open(sourceFileName)

            destinationFilePath = FileUtils.getExternalRootPath() + File.separator + destinationFileName

            val internalStoreFile = File(destinationFilePath)

            // For a missing file, parent directories are created first; an existing file is
            // deleted and recreated so the copy starts empty.
            if (!internalStoreFile.exists()) {
                internalStoreFile.parentFile.mkdirs()
                internalStoreFile.createNewFile()
            } else {
                internalStoreFile.delete()
                internalStoreFile.createNewFile()
            }

            val fos = FileOutputStream(internalStoreFile)

            val buffer = ByteArray(1024)
            var len = inputStream.read(buffer)
            while (len != -1) {
                fos.write(buffer, 0, len)
                len = inputStream.read(buffer)
            }
            inputStream.close()
            fos.flush()
            fos.close()

            Log.d(TAG, "file copied to internal storage")
        } catch (e: IOException) {
            Log.e(TAG, "Failed to copy asset file: $sourceFileName", e)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to copy asset file: $sourceFileName", e)
        }

        return destinationFilePath
    }

    /**
     * Fills a rectangle with color and saves the bitmap as PNG to colorImagePath. The rectangle is
     * fixed at 1280x100 from the origin, so pixels outside it stay transparent.
     */
    fun createNamePlateColorImage(width: Int, height: Int, color: Int, colorImagePath: String) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = color
        canvas.drawRect(0f, 0f, 1280f, 100f, paint)
        Log.d(TAG, "calling saveBitmapAsPNG")
        saveBitmapAsPNG(bitmap, colorImagePath)
        // The bitmap is recycled after saving because it is never returned.
        bitmap.recycle()
    }

    /**
     * Replaces any file at colorImagePath with a lossless PNG. Exceptions are logged and
     * swallowed, so callers get no signal of failure.
     */
    private fun saveBitmapAsPNG(image: Bitmap, colorImagePath: String) {
        try {
            val file = File(colorImagePath)
            if (file.exists()) {
                file.delete()
            }
            val fileOutputStream = FileOutputStream(file)
            image.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: Exception) {
            Log.e(TAG, "error in saveBitmapAsPNG =  ${errorMessage(e)}")
        }
    }

    /**
     * Writes modifiedBitmap as JPEG at quality 100 to path. Any Exception or OutOfMemoryError
     * retries through reducedCompressBitmap at 50 and then 20. Each attempt opens a new
     * FileOutputStream, which truncates whatever the failed attempt left.
     */
    fun compressBitmap(modifiedBitmap: Bitmap, path: String) {
        try {
            val outputStream = FileOutputStream(
                path
            )
            modifiedBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                100, outputStream
            )
            outputStream.flush()
            outputStream.close()
        } catch (e: OutOfMemoryError) {
            reducedCompressBitmap(modifiedBitmap, path)
        } catch (e: Exception) {
            reducedCompressBitmap(modifiedBitmap, path)
        }
    }

    private fun reducedCompressBitmap(modifiedBitmap: Bitmap, path: String) {
        try {
            val outputStream = FileOutputStream(
                path
            )
            modifiedBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                50, outputStream
            )
            outputStream.flush()
            outputStream.close()
        } catch (e: Exception) {
            // This is the last attempt, at quality 20; a failure here is only logged.
            try {
                val outputStream = FileOutputStream(
                    path
                )
                modifiedBitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    20, outputStream
                )
                outputStream.flush()
                outputStream.close()
            } catch (e: Exception) {
                OneDayLog.d(TAG, errorMessage(e))
            }
        }
    }

    fun preloadImageList(context: Context, imagePathList: List<String?>) {
        // Null entries are skipped, and each remaining path starts its own Glide preload.
        imagePathList.forEach { imagePath ->
            imagePath?.let {
                preloadImage(context, it)
            }
        }
    }

    fun preloadImage(context: Context, imagePath: String) {
        try {
            // The Token header value is read from the session once, when this GlideUrl is built.
            val glideUrl =
                GlideUrl(
                    imagePath, LazyHeaders.Builder()
                        .addHeader(
                            "ProductKey",
                            "YOUR_PRODUCT_KEY"
                        )
                        .addHeader("Token", OneDayAccountSessionManager.instance.getAmplifyIdToken())
                        .build()
                )
            // Fills Glide's caches for the URL without a target view. ALL keeps both the fetched
            // data and the decoded result on disk.
            Glide.with(context)
                .load(glideUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).preload()
        } catch (e: IllegalStateException) {
            OneDayLog.e(TAG, e.localizedMessage ?: "Error in displaying image")
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.localizedMessage ?: "Error in displaying image")
        }
    }

    /**
     * Loads the profile picture image from url into the given imageView
     *
     * @param imageView the instance of ImageView
     * @param path      the image url
     */
    fun loadRemoteImages(context: Context, imageView: ImageView?, path: String, placeHolderResource: Int? = null) {
        // The request carries the same ProductKey and Token headers as preloadImage, with the
        // token read from the session at call time.
        val glideUrl =
            GlideUrl(
                path, LazyHeaders.Builder()
                    .addHeader(
                        "ProductKey",
                        "YOUR_PRODUCT_KEY"
                    )
                    .addHeader("Token", OneDayAccountSessionManager.instance.getAmplifyIdToken())
                    .build()
            )
        // A null imageView makes the call do nothing.
        imageView?.let {
            if (placeHolderResource != null) {
                try {
                    // With a placeholder, a thumbnail at 30% of the full size is shown first while
                    // the full image loads.
                    Glide.with(context)
                        .load(glideUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(placeHolderResource)
                        .thumbnail(0.3f)
                        .into(imageView)
                } catch (e: IllegalStateException) {
                    OneDayLog.e(TAG, e.localizedMessage ?: "Error in displaying image")
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.localizedMessage ?: "Error in displaying image")
                }
            } else {
                try {
                    Glide.with(context).load(glideUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
                } catch (e: IllegalStateException) {
                    OneDayLog.e(TAG, e.localizedMessage ?: "Error in displaying image")
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.localizedMessage ?: "Error in displaying image")
                }
            }
        }
    }

    /**
     * Loads the selected image into the given imageView
     *
     * @param imageView the instance of ImageView
     * @param imagePath the image local path
     */
    fun loadLocalImages(imageView: ImageView?, imagePath: String) {
        // Decodes at full resolution on the calling thread. A missing file leaves the view
        // untouched, and a failed decode sets a null bitmap, which clears the view.
        if (FileUtils.doesFileExist(imagePath)) {
            val img = BitmapFactory.decodeFile(imagePath)
            imageView?.setImageBitmap(img)
        }
    }

    fun loadLocalImagesUsingGlide(context: Context, imageView: ImageView?, imagePath: String) {
        // The placeholder drawable covers both loading and failure; a missing file leaves the view
        // as it is.
        if (FileUtils.doesFileExist(imagePath)) {
            try {
                val options = RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                Glide.with(context)
                    .load(imagePath)
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView!!)
            } catch (e: IllegalStateException) {
                OneDayLog.e(TAG, e.localizedMessage ?: "Error in displaying image")
            } catch (e: Exception) {
                OneDayLog.e(TAG, e.localizedMessage ?: "Error in displaying image")
            }
        }
    }

    /**
     * Creates Video Thumbnail and writes it to the internal file storage.
     *
     * @param videoPath     the path of the video whose thumbnail has to be generated
     * @param thumbnailPath the path of the thumbnail file where it will be saved
     * @return true if creation was successful else false
     */
    fun createThumbnail(context: Context, videoPath: String, thumbnailPath: String): Boolean {

        var result = false

        try {

            val extractedFile = File(thumbnailPath)

            if (extractedFile.exists()) {
                extractedFile.delete()
            }

            var b: Bitmap? = null

            // VideoHelper returns an orientation string. Only "landscape" and "portrait" produce a
            // bitmap; any other value leaves b null.
            val orientation = VideoHelper.getVideoOrientation(videoPath)

            if (orientation == "landscape") {
                b = ThumbnailUtils.createVideoThumbnail(
                    videoPath,
                    MediaStore.Images.Thumbnails.FULL_SCREEN_KIND
                )
                b?.let {
                    // Landscape frames are passed to FileUtils.getResizedBitmap with a 1920x1080
                    // target.
                    b = FileUtils.getResizedBitmap(
                        b!!,
                        1920,
                        1080,
                        true
                    )
                }
            } else if (orientation == "portrait") {
                b = getPortraitThumbnail(context, videoPath)
            }

            if (!extractedFile.exists()) {
                FileUtils.createFile(extractedFile)
            }

            val out: OutputStream = FileOutputStream(extractedFile)

            // With b null nothing is compressed, yet the file exists and the method goes on to
            // return true.
            if (orientation == "portrait" && b != null) {
                b?.compress(Bitmap.CompressFormat.JPEG, 90, out)
            } else if (b != null) {
                b?.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }

            out.flush()
            out.close()

            result = true

        } catch (e: Exception) {
            OneDayLog.d(
                TAG, errorMessage(e)
            )
            result = false
        }

        return result
    }

    /**
     * Creates an ImageView for a watermark, sized against a 1280x720 reference: 160x160 with
     * 20-pixel margins at that size, scaled by the player's width and height separately. Example:
     * a 1920x1080 player gives ratios of 1.5, a 240x240 logo, and 30-pixel margins at the
     * bottom-end corner.
     */
    fun createLogoImageView(
        context: Context,
        playerView: PlayerView?
    ): ImageView {

        // A null player, or one not yet measured, gives zero size and zero margins.
        val height = playerView?.height?.toDouble() ?: 0.0
        val width = playerView?.width?.toDouble() ?: 0.0
        val padding: Float = 20F

        val hRatio = width / 1280
        val vRatio = height / 720

        val hPadding = (padding * hRatio)
        val vPadding = (padding * vRatio)

        val waterMarkWidth = 160f * hRatio
        val waterMarkHeight = 160f * vRatio

        var layoutParams = FrameLayout.LayoutParams(
            waterMarkWidth.toInt(),
            waterMarkHeight.toInt()
        ).also {
            it.gravity = Gravity.BOTTOM or Gravity.END
            it.setMargins(
                0, 0,
                hPadding.toInt(),
                vPadding.toInt()
            )
        }

        val logoImage = ImageView(context).apply {
            this.layoutParams = layoutParams
            requestLayout()
        }

        OneDayLog.d(TAG, playerView?.childCount.toString())

        // Index 1 places the logo above the player's first child and below any later ones. With a
        // null player the view is created but not attached.
        playerView?.addView(logoImage, 1)

        return logoImage
    }

    /**
     * Shows the image at waterMarkUrl in imageView, decoded at half width and height via
     * inSampleSize 2. On OutOfMemoryError it tries getResizedBitmap, and it hides the view if
     * nothing could be decoded. A missing file leaves the view's visibility unchanged.
     */
    fun displayLogo(imageView: ImageView, waterMarkUrl: String) {
        if (FileUtils.doesFileExist(waterMarkUrl)) {
            try {
                imageView.visibility = View.VISIBLE
                val option = BitmapFactory.Options()
                option.inSampleSize = 2
                var bmp: Bitmap? = null
                try {
                    bmp = BitmapFactory.decodeFile(waterMarkUrl, option)
                } catch (e: OutOfMemoryError) {
                    try {
                        // With 400.0 for both sizes the ratio is 1, so the target equals the
                        // original size and the sample size stays 1.
                        bmp = getResizedBitmap(waterMarkUrl, 400.0, 400.0)
                    } catch (e1: OutOfMemoryError) {
                    }
                }
                if (bmp != null) {
                    imageView.setImageBitmap(bmp)
                } else {
                    imageView.visibility = View.GONE
                }
            } catch (e: OutOfMemoryError) {
                imageView.visibility = View.GONE
            } catch (e: Exception) {
                imageView.visibility = View.GONE
            }

        }
    }

    /**
     * Scales the target dimensions by requiredSize / originalSize, then decodes filePath with the
     * largest power-of-two sample that keeps both sides at or above them. Example: ratio 0.25 on a
     * 2000x1000 image targets 500x250, giving scale 4 and a 500x250 bitmap.
     */
    fun getResizedBitmap(filePath: String, requiredSize: Double, originalSize: Double): Bitmap? {

        val ratio = getResizeRatio(requiredSize, originalSize)

        OneDayLog.d(TAG, "ratio = $ratio")

        try {
            // Decode image size
            val o = BitmapFactory.Options()
            o.inJustDecodeBounds = true
            FileInputStream(File(filePath)).use { BitmapFactory.decodeStream(it, null, o) }

            // The original dimensions used for the target come from a full decode of the file.
            val b = BitmapFactory.decodeFile(filePath)

            val heightOriginal = b.height

            val widthOriginal = b.width

            val heightLogo = (heightOriginal * ratio).toInt()

            val widthLogo = (widthOriginal * ratio).toInt()

            // Find the correct scale value. It should be the power of 2.
            var scale = 1

            while (o.outWidth / scale / 2 >= widthLogo && o.outHeight / scale / 2 >= heightLogo) {
                scale *= 2
            }

            // Decode with inSampleSize
            val option = BitmapFactory.Options()
            option.inSampleSize = scale

            OneDayLog.d(TAG, "scale = $scale")

            return FileInputStream(File(filePath)).use { BitmapFactory.decodeStream(it, null, option) }
        } catch (e: FileNotFoundException) {
            OneDayLog.d(
                TAG, e.message ?: ""
            )
        }
        return null
    }

    /**
     * This is plain Double division, so an originalSizeInMb of 0 yields Infinity or NaN rather
     * than throwing.
     */
    private fun getResizeRatio(requiredSizeInMb: Double, originalSizeInMb: Double): Double {

        return requiredSizeInMb.div(originalSizeInMb)
    }
}
