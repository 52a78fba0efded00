/*
 * Collects file-system and media helpers in one singleton object. It builds directory and file
 * paths under an "OneDay" folder inside the app's internal files directory, with Channel, Member,
 * per-user and Sales subtrees, and one temp subtree under the cache directory; some builders also
 * create their directory through doesDirectoryExist. It reads JSON and EXIF-rotated bitmaps from
 * disk and copies files through channels or content-resolver streams. It queries MediaStore for
 * local images and videos and resolves content Uris to file paths. A one-off migration copies the
 * old external-storage tree into the internal root, rewrites the stored video and clip paths, then
 * deletes the old tree.
 */
package com.allafen.mystory.oneday.util

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.InputFilter
import android.webkit.MimeTypeMap
import android.widget.EditText
import androidx.core.net.toUri
import androidx.exifinterface.media.ExifInterface
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getDefaultCommunityUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.ui.selectmedia.LocalMediaModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.TimeUnit

object FileUtils{
    /**
     * Class.toString() yields "class " followed by the fully qualified name, so that whole string
     * is the log tag.
     */
    private val TAG = FileUtils::class.java.toString()
    /**
     * Shared and public, and readJsonFromFile calls setLenient on it on every read, so any other
     * user of this builder also gets lenient parsing after the first read.
     */
    val gsonBuilder: GsonBuilder = GsonBuilder()

    /**
     * Reads the whole file as text in the platform default charset and parses it into a generic
     * Gson tree (object, array or primitive). A missing file, an I/O error or JSON that even
     * lenient parsing rejects all end in the empty catch, so the caller sees null and cannot tell
     * these cases apart.
     */
    fun readJsonFromFile(file: File): JsonElement? {
        var element: JsonElement? = null
        try {
            val stream = FileInputStream(file)
            val buffer = ByteArray(stream.available())
            stream.read(buffer)
            stream.close()
            val jsonString = String(buffer, Charset.defaultCharset())
            // Lenient mode lets Gson accept non-standard JSON such as unquoted names or
            // single-quoted strings instead of throwing.
            gsonBuilder.setLenient()
            element = gsonBuilder.create().fromJson(jsonString, JsonElement::class.java)
        } catch (e: Exception) {
        }
        return element
    }

    /**
     * Decodes a full-size bitmap from a path and turns it upright using the EXIF orientation tag.
     * Only the three pure rotations are applied; mirrored orientations come back as decoded. A
     * missing file returns null. On OutOfMemoryError it falls back to a re-encoded copy, and any
     * other exception returns null.
     */
    fun getImageFrom(filePath: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val imgFile = File(filePath)
            if (imgFile.exists()) {
                // decodeFile returns null for data it cannot decode. The width access below then
                // throws, and the generic catch turns that into a null result.
                bitmap = BitmapFactory.decodeFile(imgFile.absolutePath)
                val imageExif = ExifInterface(imgFile.absoluteFile.toString())
                val orientation = imageExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                // This guard limits the matrix work to the three rotation values, so the else
                // branch of the when below is never reached.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_180 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    val matrix = Matrix()
                    when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                        else -> {}
                    }
                    // With a 90 or 270 degree matrix, width and height swap. For example, a
                    // 4000x3000 photo tagged ROTATE_90 comes back as 3000x4000. The filter flag
                    // smooths the resampling.
                    val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    // The original is recycled right away to free its pixels. For a moment both
                    // bitmaps are in memory, and that is where the OutOfMemoryError handled below
                    // can come from.
                    bitmap.recycle()
                    bitmap = rotatedBitmap
                }
            }
        }catch (oom:OutOfMemoryError){
            // The fallback decodes the file again from a stream, compresses it to JPEG at quality
            // 60 in memory and decodes that. The result keeps the pixel size but is never
            // EXIF-rotated and carries JPEG compression artefacts.
            val bitmapTemp = FileInputStream(File(filePath)).use { BitmapFactory.decodeStream(it) }
            val stream = ByteArrayOutputStream()
            bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 60, stream)
            bitmap = BitmapFactory.decodeStream(ByteArrayInputStream(stream.toByteArray()))
        }
        catch (e: Exception) {
            bitmap = null
        }
        return bitmap
    }

    /**
     * Creates an empty file, and first its parent directories if needed. An existing file is left
     * untouched. The mkdirs result is not checked, and an IOException from createNewFile is
     * logged, not rethrown.
     */
    fun createFile(file: File) {
        if (!file.exists()) {
            val parentDir = file.parentFile
            if (!(parentDir != null && parentDir.exists())) {
                parentDir?.mkdirs()
            }
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                OneDayLog.e(TAG, Unit.toString())
            }
        }
    }

    /**
     * Folder names used as path segments in the per-user, memory and sales path builders below.
     */
    private const val  IMAGE_FOLDER = "images"
    private const val  VIDEO_FOLDER = "videos"
    private const val  TRIMMED_VIDEO_FOLDER = "trimmed"
    private const val  COMPILATION_FOLDER = "compilation"
    /**
     * MIME strings that getAllLocalImages and getAllLocalVideos compare against; any other type is
     * dropped from their results.
     */
    private const val  IMAGE_JPEG = "image/jpeg"
    private const val  IMAGE_JPG = "image/jpg"
    private const val  IMAGE_PNG = "image/png"
    private const val  VIDEO_MP4 = "video/mp4"
    private const val  VIDEO_MOV = "video/quicktime"

    /**
     * Runs only when the old external "OneDay" folder exists, and then works on a new plain
     * thread, so it returns at once and callers cannot wait for it. Order matters: copy the tree,
     * rewrite every stored clip and video path to the internal root, then delete the old tree. Any
     * exception stops the remaining steps and is only logged. A failure before the delete leaves
     * the old folder in place, so the next call copies again.
     */
    fun migrateMediaFiles(context: Context) {
        val oldRootFile = File(getOldRootPath())
        if (oldRootFile.exists()) {
            Thread {
                try {
                    // Copies the whole old tree into the internal root before any row is changed,
                    // so every rewritten path already points to a copied file.
                    org.apache.commons.io.FileUtils.copyDirectory(oldRootFile, File(getRootPath()))
                    OneDayLog.d(TAG, "All files moved successfully")
                    // A null database or DAO gives a null list, which skips the whole rewrite loop
                    // while the copy and the delete still run.
                    val list = OneDayDataBase.getAppDataBase(context)?.videoDao?.getAllVideo()
                    list?.forEach { clipWithVideo ->
                        clipWithVideo.clips.forEach {
                            it.clipThumbnailPath = it.clipThumbnailPath?.rebase()
                            it.clipPath = it.clipPath?.rebase()

                            // Each clip row is saved on its own, before its parent video row is
                            // rewritten and saved.
                            OneDayDataBase.getAppDataBase(context)?.clipsDao?.updateClip(it)
                        }
                        with(clipWithVideo.video) {
                            videoThumbnailPath = videoThumbnailPath?.rebase()
                            // These two fields are rebased without a safe call, unlike the others,
                            // so the code relies on them being non-null.
                            restoredThumbnailPath = restoredThumbnailPath.rebase()
                            restoredVideoPath = restoredVideoPath.rebase()
                            // The temp and share paths are derived from the ids, so they follow.
                            thumbnailUrlPath = thumbnailUrlPath?.rebase()
                            videoPath = videoPath?.rebase()
                            videoUrlPath = videoUrlPath?.rebase()
                            OneDayLog.d(TAG, clipWithVideo.video.videoPath.toString())
                            OneDayDataBase.getAppDataBase(context)?.videoDao?.updateVideo(clipWithVideo.video)
                        }
                    }
                    val oldMediaRoot = File(getOldRootPath())
                    if (oldMediaRoot.exists()) {
                        // Runs only after every row has been rewritten, so no stored path still
                        // names a file under the old root when it is removed.
                        FileUtils.deleteRecursive(oldMediaRoot)
                    }
                    OneDayLog.d(TAG, "All public files are deleted successfully")

                } catch (e: Exception) {
                    OneDayLog.d(TAG, "Error in migrating files: ${e.message}")
                }
            }.start()
        }
    }

    /**
     * Replaces every occurrence of the external storage root with the internal files directory
     * path. For example, EXT/OneDay/a.mp4 becomes FILES/OneDay/a.mp4, which is exactly where
     * copyDirectory put the file. A string without the EXT prefix comes back unchanged.
     */
    private fun String.rebase() = replace(Environment.getExternalStorageDirectory().path,
        OneDayApplication.sharedInstance.applicationContext?.filesDir?.path.toString())

    /**
     * The top-level "OneDay" folder on shared external storage. It is the migration source, and
     * getSavedVideoPath also builds on it.
     */
    private fun getOldRootPath(): String {
        return Environment.getExternalStorageDirectory().path + File.separator + "OneDay"
    }

    /**
     * Gives the same string as getRootPath(context) when called with the application context, but
     * reads that context from the OneDayApplication singleton.
     */
    @Deprecated("Pass context parameter", ReplaceWith("getRootPath(context: Context)"))
    fun getRootPath(): String {
        return OneDayApplication.sharedInstance.applicationContext?.filesDir?.path+ File.separator + "OneDay"
    }

    /**
     * Root of the internal tree, filesDir/OneDay. Every non-cache path in this object is built
     * from one of the two getRootPath overloads.
     */
    fun getRootPath(context: Context): String {
        return context.filesDir?.path+ File.separator + "OneDay"
    }

    /**
     * Same "OneDay" layout, but under the application's cache directory. Only the sales temp logo
     * path below builds on it.
     */
    private fun getCacheRootPath(): String {
        return OneDayApplication.sharedInstance.cacheDir?.path+ File.separator + "OneDay"
    }

    private fun getSalesRootPath(context: Context): String {
        return getRootPath(context) + File.separator + "Sales"
    }

    private fun getSalesCacheRootPath(): String {
        return getCacheRootPath() + File.separator + "Sales"
    }

    fun getExternalRootPath(): String {
        return getRootPath(OneDayApplication.sharedInstance.applicationContext) + File.separator + "OneDay"
    }

    /**
     * Channel subtree: shared assets live in Channel/Global and per-community assets in
     * Channel/<communityId>.
     */
    private fun getChannelPath(): String {
        return "${getRootPath()}${File.separator}Channel"
    }

    fun getMemberPath(): String {
        return "${getRootPath()}${File.separator}Member"
    }

    fun getContactInfoPath(): String {
        return "${getRootPath()}${File.separator}Contact"

    }

    private fun getGlobalPath(): String {
        return "${getChannelPath()}${File.separator}Global"
    }

    private fun getCommunityPath(communityId: String): String {
        return "${getChannelPath()}${File.separator}$communityId"
    }

    /**
     * Only isGlobal == true selects the Global folder; false and null both pick the community
     * folder. The apply block creates the directory as a side effect and returns the path
     * unchanged. For example, ("c1", null) gives ROOT/Channel/c1/Audio.
     */
    fun getAudioPath(communityId: String, isGlobal: Boolean?): String {
        if (isGlobal == true) {
            return "${getGlobalPath()}${File.separator}Audio".apply { FileUtils.doesDirectoryExist(this) }
        } else {
            return "${getCommunityPath(communityId)}${File.separator}Audio".apply {
                FileUtils.doesDirectoryExist(this)
            }
        }
    }

    /**
     * Same pattern as getAudioPath: isGlobal defaults to false, and the Image directory is created
     * before the path is returned.
     */
    fun getImagePath(communityId: String, isGlobal:Boolean? = false): String {
        if (isGlobal == true) {
            return "${getGlobalPath()}${File.separator}Image".apply {
                FileUtils.doesDirectoryExist(
                    this
                )
            }
        } else {
            return "${getCommunityPath(communityId)}${File.separator}Image".apply {
                FileUtils.doesDirectoryExist(this)
            }
        }
    }

    /**
     * Appends "Intro" with no separator, so the caller must pass a path that already ends in one:
     * "x/y/" gives "x/y/Intro". The directory is then created.
     */
    fun getIntroPath(path1: String): String {
        return "${path1}Intro".apply {
            FileUtils.doesDirectoryExist(this)
        }
    }

    fun getOutroPath(path1: String): String {
        return "${path1}Outro".apply {
            FileUtils.doesDirectoryExist(this)
        }
    }

    /**
     * Unlike getAudioPath and getImagePath, this and the getCommunity*Path builders below only
     * return a string and create no directory; callers that write there must create it themselves.
     */
    fun getCommunityCategoryPath(communityId: String): String {
        return if (communityId == "Global") {
            getGlobalPath() + File.separator + "Category"
        } else {
           getCommunityPath(communityId) + File.separator + "Category"
        }
    }

    fun getCommunityStoryPath(communityId: String): String {
        return if (communityId == "Global") {
            getGlobalPath() + File.separator + "Story"
        } else {
            getCommunityPath(communityId) + File.separator + "Story"
        }
    }

    fun getCommunityMomentPath(communityId: String): String {
        return if (communityId == "Global") {
            getGlobalPath() + File.separator + "Moments"
        } else {
            getCommunityPath(communityId) + File.separator + "Moments"
        }
    }

    fun getCompanyAttributestPath(communityId: String): String {
        return if (communityId == "Global") {
            getGlobalPath() + File.separator + "Company_Attributes"
        } else {
            getCommunityPath(communityId) + File.separator + "Company_Attributes"
        }
    }

    fun getCommunityAudioPath(communityId: String): String {
        return if (communityId == "Global") {
            getGlobalPath() + File.separator + "Audio"
        } else {
            getCommunityPath(communityId) + File.separator + "Audio"
        }
    }

    fun getCommunityImagePath(communityId: String): String {
        return if (communityId == "Global") {
            getGlobalPath() + File.separator + "Image"
        } else {
            getCommunityPath(communityId) + File.separator + "Image"
        }
    }

    fun getCommunityThemePath(communityId: String): String {
        return if (communityId == "Global") {
            getGlobalPath() + File.separator + "Theme"
        } else {
            getCommunityPath(communityId) + File.separator + "Theme"
        }
    }

    /**
     * Member subtree: Member/<memberId>, holding ProfilePhotoPath and Video/Story/<storyId>, which
     * in turn holds Preview, Preview2, Shared, restored and Moments/<momentsId>.
     */
    fun getMemberIDPath(memberId: String): String {
        return "${getMemberPath()}${File.separator}$memberId"
    }

    fun getProfilePhotoPath(memberId: String): String {
        return "${getMemberIDPath(memberId)}${File.separator}ProfilePhotoPath"
    }

    fun getStoryPath(memberId: String): String {
        return "${getMemberIDPath(memberId)}${File.separator}Video${File.separator}Story"
    }

    fun getUniqueStoryPath(memberId: String, storyId: String): String {
        return "${getStoryPath(memberId)}${File.separator}${storyId}"
    }

    fun getStoryPreview(memberId: String, storyId: String): String {
        return "${getUniqueStoryPath(memberId, storyId)}${File.separator}Preview"
    }

    fun getStoryPreview2(memberId: String, storyId: String): String {
        return "${getUniqueStoryPath(memberId, storyId)}${File.separator}Preview2"
    }

    fun getStoryShared(memberId: String, storyId: String): String {
        return "${getUniqueStoryPath(memberId, storyId)}${File.separator}Shared"
    }

    /**
     * The moment's own folder. getStoryMoments and getStoryMomentsThumbnail append Movie and
     * Thumbnail to this same folder.
     */
    fun getStoryMomentsRootPath(memberId: String, storyId: String, momentsId: String): String {
        return "${getUniqueStoryPath(memberId, storyId)}${File.separator}Moments${File.separator}${momentsId}"
    }

    fun getStoryMoments(memberId: String, storyId: String, momentsId: String): String {
        return "${getUniqueStoryPath(memberId, storyId)}${File.separator}Moments${File.separator}${momentsId}${File.separator}Movie"
    }

    /**
     * Puts videoId in the story-id slot, so this is
     * Member/<memberId>/Video/Story/<videoId>/restored. That directory is created before the path
     * is returned.
     */
    fun getRestoredVideoPath(memberId: String, videoId: String): String {
        return "${getUniqueStoryPath(memberId, videoId)}${File.separator}restored".apply {
            doesDirectoryExist(
                this
            )
        }
    }

    fun getRestoredThumbnailPath(memberId: String, videoId: String): String {
        return "${getUniqueStoryPath(memberId, videoId)}${File.separator}restored".apply {
            doesDirectoryExist(
                this
            )
        }
    }

    fun getStoryMomentsThumbnail(memberId: String, storyId: String, momentsId: String): String {
        return "${getUniqueStoryPath(memberId, storyId)}${File.separator}Moments${File.separator}${momentsId}${File.separator}Thumbnail"
    }

    /**
     * Ends with a separator so callers can append a file name directly.
     */
    fun getStoryThumbnailPath(memberId: String, storyId: String): String {
        return "${getUniqueStoryPath(memberId, storyId)}${File.separator}"
    }

    /**
     * Returns true only for an existing file with non-zero length. An existing zero-length file is
     * deleted as a side effect and reported as absent. A directory path also passes, since
     * File.length on a directory is not zero.
     */
    fun doesFileExist(path: String): Boolean {
        val file = File(path)
        if (file.exists()) {
            OneDayLog.d(TAG, "file length = " + file.length())
            if (file.length() != 0L) {
                OneDayLog.d(TAG, "file already present!!")
                return true
            } else if (file.length() == 0L)
                file.delete()

        }
        return false
    }

    fun getSavedVideoPath(): String {
        return "${getOldRootPath()} Video${File.separator}OneDay"
    }

    /**
     * Despite the name, this creates the directory with mkdirs when it is missing. The mkdirs
     * result is not checked, so the method returns true whenever no exception is thrown (for
     * example a SecurityException); only such an exception gives false.
     */
    fun doesDirectoryExist(path: String): Boolean {
        return try {
            val file = File(path)
            if (!file.exists()) {
                OneDayLog.d(TAG, "directory doesn't exists")
                file.mkdirs()
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The delete result is ignored. File.delete does not remove a non-empty directory; use
     * deleteRecursive for that.
     */
    fun deleteFileIfExist(path: String) {
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Deletes depth-first. Children go before their parent because File.delete fails on a
     * non-empty directory. A plain file skips the loop and is deleted directly.
     */
    fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            for (child in fileOrDirectory.listFiles()) {
                deleteRecursive(child)
            }
        }
        fileOrDirectory.delete()
    }

    /**
     * Registers an already existing file with the gallery by inserting a MediaStore row whose DATA
     * column is the given path. The file itself is not copied. The MIME type is always video/mp4,
     * the taken date is the current time, and the returned row Uri is discarded.
     */
    fun addVideoToGallery(filePath: String, context: Context) {
        val values = ContentValues()

        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        values.put(MediaStore.MediaColumns.DATA, filePath)

        context.contentResolver.insert(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            values
        )
    }

    /**
     * Builds ROOT/<userUuid>/images/<memoryUuid>/<frameFile>. The folder is created by
     * doesDirectoryExist itself; the mkdirs after it runs only when that call threw and returned
     * false.
     */
    fun getMemoryVideoFramePath(
        context: Context,
        userUuid: String,
        memoryUuid: String,
        frameFile: String
    ): String {
        val framesFolderPath =
            getProfileUserPath(context, userUuid) + File.separator + IMAGE_FOLDER + File.separator + memoryUuid
        val filePath = framesFolderPath + File.separator + frameFile
        if (!doesDirectoryExist(framesFolderPath))
            File(framesFolderPath).mkdirs()
        return filePath
    }

    /**
     * Same as getMemoryVideoFramePath, with one more trimmed level:
     * ROOT/<userUuid>/images/<memoryUuid>/trimmed/<frameFile>.
     */
    fun getMemoryVideoTrimmedFramePath(
        context: Context,
        userUuid: String,
        memoryUuid: String,
        frameFile: String
    ): String {
        val trimmedFramesFolderPath =
            getProfileUserPath(context, userUuid) + File.separator + IMAGE_FOLDER + File.separator + memoryUuid + File.separator + TRIMMED_VIDEO_FOLDER
        val filePath = trimmedFramesFolderPath + File.separator + frameFile
        if (!doesDirectoryExist(trimmedFramesFolderPath))
            File(trimmedFramesFolderPath).mkdirs()
        return filePath
    }

    /**
     * This one lives in the Sales subtree: ROOT/Sales/<profileUserId>/trimmed/<videoName>. The
     * folder is created if absent, and the full file path is returned.
     */
    fun getTrimmedVideoPath(
        context: Context,
        profileUserId: String,
        videoName: String
    ): String {
        val trimmedFramesFolderPath = getProspectUserPath(context, profileUserId) + File.separator + TRIMMED_VIDEO_FOLDER
        return "$trimmedFramesFolderPath${File.separator}$videoName".apply {
            if (!File(trimmedFramesFolderPath).exists()) {
                File(trimmedFramesFolderPath).mkdirs()
            }
        }
    }

    /**
     * Returns the folder that getMemoryVideoTrimmedFramePath writes into, creating it if needed,
     * without a file name.
     */
    fun getMemoryVideoTrimmedFrameRootPath(
        context: Context,
        userUuid: String,
        memoryUuid: String
    ): String {
        val trimmedFramesFolderPath =
            getProfileUserPath(context, userUuid) + File.separator + IMAGE_FOLDER + File.separator + memoryUuid + File.separator + TRIMMED_VIDEO_FOLDER
        if (!doesDirectoryExist(trimmedFramesFolderPath))
            File(trimmedFramesFolderPath).mkdirs()
        return trimmedFramesFolderPath
    }



    /**
     * Integer division truncates: 2999 ms gives 2 s. This overload's millisecond value is already
     * floored to whole seconds, so the result is the same either way.
     */
    fun getDurationInSeconds(activity: OneDayBaseActivity, path: String) : Long{
        return getDurationInMillis(activity, path)/1000
    }

    fun getDurationInSeconds(context: Context, path: String) : Long{
        return getDurationInMillis(context, path)/1000
    }

    fun getDurationInSecondsDouble(context: Context, path: String) : Double{
        return getDurationInMillisDouble(context, path)/1000
    }

    /**
     * Reads the container's duration metadata and floors it to whole seconds in milliseconds:
     * 12345 gives 12000. A missing file, missing metadata or any exception gives 0.
     */
    fun getDurationInMillis(activity: OneDayBaseActivity, path: String): Long {
        val file = File(path)
        val metaRetriever = MediaMetadataRetriever()
        return if (file.exists()) {
            try {
                metaRetriever.setDataSource(activity, file.toUri())
                val fileDurationInMillis =
                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLong()?.let {
                            (it/1000)*1000
                        }
                fileDurationInMillis ?: 0L
            } catch (e: Exception) {
                0L
            } finally {
                // The finally block releases the retriever on every path through the try. The else
                // branch releases it separately because the try is never entered there.
                metaRetriever.release()
            }
        } else {
            metaRetriever.release()
            0L
        }
    }

    /**
     * Same as the activity overload, but the raw millisecond value is kept: 12345 stays 12345, so
     * getDurationInSeconds(context, ...) gives 12.
     */
    fun getDurationInMillis(context: Context, path: String): Long {
        val file = File(path)
        val metaRetriever = MediaMetadataRetriever()

        return if (file.exists()) {
            try {
                metaRetriever.setDataSource(context, file.toUri())
                val fileDurationInMillis =
                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLong()
                fileDurationInMillis ?: 0L
            } catch (e: Exception) {
                0L
            } finally {
                metaRetriever.release()
            }
        } else {
            metaRetriever.release()
            0L
        }
    }

    /**
     * Keeps sub-second precision: 12345 ms gives 12345.0, so getDurationInSecondsDouble gives
     * 12.345. Failures give 0.0.
     */
    fun getDurationInMillisDouble(context: Context, path: String): Double {
        val file = File(path)
        val metaRetriever = MediaMetadataRetriever()
        return if (file.exists()) {
            try {
                metaRetriever.setDataSource(context, file.toUri())
                val fileDurationInMillis =
                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toDouble()
                fileDurationInMillis ?: 0.0
            } catch (e: Exception) {
                0.0
            } finally {
                metaRetriever.release()
            }
        } else {
            metaRetriever.release()
            0.0
        }
    }

    /**
     * Formats whole seconds as MM:SS, padding each part below 10 with a zero. For example, 125
     * gives "02:05". Minutes are not folded into hours, so 3725 gives "62:05".
     */
    fun calculateSecondsToMinutes(timeInSec: Int): String {
        val timeInMin = timeInSec / 60
        val lastInSec = timeInSec % 60
        var lastInMinStr = "$timeInMin"
        var lastInSecStr = "$lastInSec"

        if (timeInMin < 10) {
            lastInMinStr = "0$timeInMin"
        }
        if (lastInSec < 10) {
            lastInSecStr = "0$lastInSec"
        }
        val minutesSeconds = "$lastInMinStr:$lastInSecStr"
        OneDayLog.d(TAG, minutesSeconds)
        return minutesSeconds
    }

    /**
     * Unless forced, the bitmap is returned as is only when both targets are strictly larger, so
     * it is never scaled up. For example, 800x600 with a 1000x1000 target stays 800x600. Otherwise
     * each axis is scaled on its own, so the aspect ratio can change: 1000x500 to 500x500 uses
     * scales 0.5 and 1.0. The new bitmap is sampled without filtering.
     */
    fun getResizedBitmap(
        bm: Bitmap,
        newWidth: Int,
        newHeight: Int,
        forcedDimensions: Boolean
    ): Bitmap {
        val width = bm.width
        val height = bm.height
        if (!forcedDimensions && newWidth > width && newHeight > height) {
            return bm
        } else {
            val scaleWidth = (newWidth.toFloat()) / width;
            val scaleHeight = (newHeight.toFloat()) / height;
            val matrix = Matrix()
            matrix.postScale(scaleWidth, scaleHeight)
            return Bitmap.createBitmap(
                bm, 0, 0, width, height,
                matrix, false
            )
        }
    }

    fun isNumeric(string: String): Boolean {
        try {
            if (string.isNotEmpty() && !string.endsWith("f")) {
                string.toDouble()
                return true
            }
        } catch (e: NumberFormatException) {
            return false
        }
        return false
    }

    /**
     * Free bytes are block size times available blocks on the external storage volume, and the
     * method needs strictly more than 300000000 of them.
     */
    fun isMinimumSpaceAvailable(): Boolean {
        val stats = StatFs(Environment.getExternalStorageDirectory().path)
        val bytesAvailable = stats.blockSizeLong * stats.availableBlocksLong
        return bytesAvailable > 300000000L
    }

    /**
     * Replaces any filters already set on the EditText with this array of one or two filters. The
     * first drops an inserted chunk that is exactly one space, so typed spaces are blocked but
     * pasted text containing spaces passes. With restrictEmoji set, EmojiExcludeFilter goes in the
     * second slot.
     */
    fun setEmptySpaceFilter(et: EditText, restrictEmoji: Boolean) {
        val filterArray =
            arrayOfNulls<InputFilter>(if (restrictEmoji) 2 else 1)
        filterArray[0] =
            InputFilter { source, start, end, dest, dstart, dend ->
                if (source.toString()
                        .equals(" ", ignoreCase = true)
                ) "" else {
                    source
                }
            }
        if (restrictEmoji) {
            filterArray[1] = EmojiExcludeFilter()
        }
        et.filters = filterArray
    }

    /**
     * Per-user root, ROOT/<profileUserId>. It is built from the no-argument getRootPath.
     */
    private fun getProfileUserPath(context: Context, profileUserId: String): String {
        return "${getRootPath()}${File.separator}$profileUserId"
    }

    /**
     * Returns ROOT/<userUuid>/videos/<memoryUuid>/<videoName> and creates no directory, so the
     * caller must create the folder before writing.
     */
    fun getMemoryVideoPath(
        context: Context,
        userUuid: String,
        memoryUuid: String,
        videoName: String
    ): String {
        File("${getProfileUserPath(context, userUuid)}${File.separator}$VIDEO_FOLDER${File.separator}$memoryUuid${File.separator}$videoName")
        return "${getProfileUserPath(context, userUuid)}${File.separator}$VIDEO_FOLDER${File.separator}$memoryUuid${File.separator}$videoName"
    }

    /**
     * Thumbnails go in the parallel images folder:
     * ROOT/<userUuid>/images/<memoryUuid>/<thumbnailName>. No directory is created.
     */
    fun getMemoryVideoThumbnailPath(
        context: Context,
        userUuid: String,
        memoryUuid: String,
        thumbnailName: String
    ): String {
        File("${getProfileUserPath(context,userUuid)}${File.separator}$IMAGE_FOLDER${File.separator}$memoryUuid${File.separator}$thumbnailName")
        return "${getProfileUserPath(context,userUuid)}${File.separator}$IMAGE_FOLDER${File.separator}$memoryUuid${File.separator}$thumbnailName"
    }

    /**
     * Prospect folders sit directly under ROOT/Sales, next to the videos, images and compilation
     * folders.
     */
    private fun getProspectUserPath(context: Context, prospectId: String): String {
        return "${getSalesRootPath(context)}${File.separator}$prospectId"
    }

    /**
     * The sales builders here return Sales/videos/<videoUuid>, Sales/compilation/<videoUuid> and,
     * for clips, Sales/videos/<videoUuid>/Clips/<clipUuid>/<name>, with thumbnails in the same
     * shape under images. None of them creates a directory.
     */
    fun getSalesVideoPath(
        context: Context,
        videoUuid: String
    ): String {
        return "${getSalesRootPath(context)}${File.separator}$VIDEO_FOLDER${File.separator}$videoUuid"
    }

    fun getSalesCompilationVideoPath(
        context: Context,
        videoUuid: String
    ): String {
        return "${getSalesRootPath(context)}${File.separator}$COMPILATION_FOLDER${File.separator}$videoUuid"
    }

    fun getClipsVideoPath(
        context: Context,
        videoUuid: String,
        clipUuid: String,
        videoName: String
    ): String {
        return "${getSalesRootPath(context)}${File.separator}$VIDEO_FOLDER${File.separator}$videoUuid${File.separator}Clips${File.separator}$clipUuid${File.separator}$videoName"
    }

    fun getClipsVideoThumbnailPath(
        context: Context,
        videoUuid: String,
        clipUuid: String,
        thumbnailName: String
    ): String {
        return "${getSalesRootPath(context)}${File.separator}$IMAGE_FOLDER${File.separator}$videoUuid${File.separator}Clips${File.separator}$clipUuid${File.separator}$thumbnailName"
    }

    fun getSalesVideoThumbnailPath(
        context: Context,
        videoUuid: String,
        thumbnailName: String
    ): String {
        return "${getSalesRootPath(context)}${File.separator}$IMAGE_FOLDER${File.separator}$videoUuid${File.separator}$thumbnailName"
    }

    /**
     * Lives under the cache root (cacheDir/OneDay/Sales/images/<userUuid>/<logoName>), not under
     * the files directory.
     */
    fun getSalesUserTempLogoPath(userUuid: String, logoName: String): String {
        return "${getSalesCacheRootPath()}${File.separator}$IMAGE_FOLDER${File.separator}$userUuid${File.separator}$logoName"
    }

    /**
     * Copy a file to another
     *
     * @param inputPath  the input path
     * @param outputPath the output path
     */
    fun copyFile(inputPath: String, outputPath: String) {
        // Creates the output's parent directories and the output file first. Exceptions from
        // opening or copying are not caught and reach the caller.
        val inputFile = File(inputPath)
        val outputFile = File(outputPath)
        if (!(outputFile.parentFile != null && outputFile.parentFile.exists())) {
            outputFile.parentFile?.mkdirs()
        }
        if (!outputFile.exists()) {
            outputFile.createNewFile()
        }
        // The input channel is opened before the try. If opening the output fails, the finally
        // block still closes the input.
        val inputChannel = FileInputStream(inputFile).channel
        var outputChannel: FileChannel? = null
        try {
            // FileOutputStream without append mode truncates, so an existing longer output file
            // does not keep old trailing bytes.
            outputChannel = FileOutputStream(outputFile).channel
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size())
        } finally {
            inputChannel.close()
            outputChannel?.close()
        }
    }

    /**
     * Lists device videos of at least one second, newest added first. Each row's MIME type comes
     * from the file extension in its DATA path, and only mp4 and quicktime rows are kept. The
     * cursor is closed in finally, even when mapping a row throws.
     */
    fun getAllLocalVideos(context: Context): MutableList<LocalMediaModel> {
        val localVideoList = mutableListOf<LocalMediaModel>()
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
        )

        val sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC"

        val videoSelection = "${MediaStore.Video.Media.DURATION} >= ?"

        // Converts one second to 1000 milliseconds and passes it as a string bind argument for the
        // DURATION filter.
        val videoSelectionArgs = arrayOf(
            TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS).toString()
        )

        val query = context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            videoSelection,
            videoSelectionArgs,
            sortOrder
        )

        try {
        if (query != null && query.moveToFirst()) {
            do {
                // Indices follow the projection order: 0 is the id, 1 the name, 3 and 5 both the
                // DATA column, 6 the duration. So thumbnailPath is the video file path itself.
                val videoId = query.getLong(0)
                val videoName = query.getString(1)
                val videoDuration = query.getString(6)
                val videoPath = query.getString(3)
                val thumbnailPath = query.getString(5)
                val videoUri = videoPath.toUri()
                // DATA is a plain file path, so the Uri has no content scheme and getMimeType uses
                // the extension branch. For example, "clip.MP4" is lowercased to "mp4" and gives
                // video/mp4.
                val mimeType = getMimeType(context, videoUri)
                val formattedDuration =
                    videoDuration?.let { durationMs -> timeConversion(durationMs.toLong()) } ?: ""
                if (mimeType == VIDEO_MP4 || mimeType == VIDEO_MOV) {
                    localVideoList.add(
                        LocalMediaModel(
                            videoId,
                            false,
                            videoName,
                            thumbnailPath,
                            formattedDuration,
                            videoPath.toUri(),
                            mimeType
                        )
                    )
                }

            } while (query.moveToNext())
        }
        } finally {
            query?.close()
        }
        return localVideoList
    }

    /**
     * Same shape as getAllLocalVideos, but with no selection, so every image row is read. Only
     * jpeg, jpg and png survive, and the duration slot is null.
     */
    fun getAllLocalImages(context: Context): MutableList<LocalMediaModel> {
        val localImageList = mutableListOf<LocalMediaModel>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATA,
        )
        val sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC"
        val query = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            sortOrder
        )
        try {
        if (query != null && query.moveToFirst()) {
            do {
                val imageId = query.getLong(0)
                val imageName = query.getString(1)
                val imagePath = query.getString(3)
                val thumbnailPath = query.getString(5)
                val imageUri = imagePath.toUri()
                val mimeType = getMimeType(context, imageUri)
                if (mimeType == IMAGE_JPEG || mimeType == IMAGE_JPG || mimeType == IMAGE_PNG) {
                    localImageList.add(
                        LocalMediaModel(
                            imageId,
                            false,
                            imageName,
                            thumbnailPath,
                            null,
                            imagePath.toUri(),
                            mimeType
                        )
                    )
                }

            } while (query.moveToNext())
        }
        } finally {
            query?.close()
        }
        return localImageList
    }

    /**
     * A content Uri asks the resolver for its type. Any other Uri takes the extension from the
     * string, lowercases it and looks it up in the platform MIME map. An empty or unknown
     * extension gives null, which the callers then filter out.
     */
    private fun getMimeType(context: Context, uri: Uri): String? {
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
        }
    }

    /**
     * Milliseconds become MM:SS, or HH:MM:SS once an hour is reached. For example, 3725000 gives
     * hrs 1, mns 2, scs 5, so "01:02:05", and 65000 gives "01:05".
     */
    private fun timeConversion(value: Long):String {
        val songTime: String
        val dur = value.toInt()
        val hrs = (dur / 3600000)
        val mns = (dur / 60000) % 60
        val scs = dur % 60000 / 1000
        songTime = if (hrs > 0) {
            String.format("%02d:%02d:%02d", hrs, mns, scs)
        } else {
            String.format("%02d:%02d", mns, scs)
        }
        return songTime
    }

    /**
     * Returns the text after the last dot. It gives "" when there is no dot or when the only dot
     * is at index 0, so ".nomedia" gives "". Also, "a.tar.gz" gives "gz" and "name." gives "".
     */
    fun getFileExtension(fileName: String): String {
        return if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0)
            fileName.substring(fileName.lastIndexOf(".") + 1)
        else
            ""
    }

    /**
     * Returns the last "/"-separated segment: "a/b/c.png" gives "c.png", and a trailing slash
     * gives "". Any query string stays attached to the result.
     */
    fun getFileNameFromUrl(url: String): String {
        val urlParts = url.split("/")
        return try {
            urlParts[urlParts.lastIndex]
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * This overload, unlike the private Channel one, lives in the Sales tree:
     * Sales/community/<communityUuid>. The theme and watermark paths below all build on it.
     */
    private fun getCommunityPath(context: Context, communityUuid: String): String {
        return "${getSalesRootPath(context)}${File.separator}$COMMUNITY${File.separator}$communityUuid"
    }

    /**
     * Temp files sit inside the community folder, so a temp theme path is
     * Sales/community/<uuid>/temp/theme/<themeUuid>.
     */
    private fun getCommunityTempPath(context: Context, communityUuid: String): String {
        return "${getSalesRootPath(context)}${File.separator}$COMMUNITY${File.separator}$communityUuid${File.separator}$TEMP_FOLDER"
    }

    fun getThemePath(context: Context, communityUuid: String, themeUuid: String): String {
        return "${getCommunityPath(context, communityUuid)}${File.separator}$THEME${File.separator}$themeUuid"
    }

    private fun getThemeTempPath(context: Context, communityUuid: String, themeUuid: String): String {
        return "${getCommunityTempPath(context, communityUuid)}${File.separator}$THEME${File.separator}$themeUuid"
    }

    /**
     * The preview path is Sales/Prompt/<videoUuid>, while getPromptPath puts clip folders directly
     * under Sales as Sales/<videoUuid>/<clipUuid>.
     */
    fun getPromptPreview(context: Context, videoUuid: String): String {
        return "${getSalesRootPath(context)}${File.separator}Prompt${File.separator}$videoUuid"
    }

    fun getPromptPath(context: Context, videoUuid: String, clipUuid: String): String {
        return "${getSalesRootPath(context)}${File.separator}$videoUuid${File.separator}$clipUuid"
    }

    /**
     * doesDirectoryExist already creates the clip folder, and the full file path inside it is
     * returned. getThemeAssetPath and the watermark builders below use the same pattern.
     */
    fun getPromptVideoPath(context: Context, videoUuid: String, clipUuid: String, fileName : String): String {
        val path = getPromptPath(context, videoUuid, clipUuid)
        if(doesDirectoryExist(path)){
            File(path).mkdirs()
        }
        return "$path${File.separator}$fileName"
    }

    const val INTRO_IMAGE = "introImage"
    const val OUTRO_IMAGE = "outroImage"
    val COMMUNITY = "community"
    val THEME = "theme"
    val TEMP_FOLDER = "temp"

    fun getThemeAssetPath(context: Context, communityUuid: String, themeUuid: String, fileName : String): String {
        val path = getThemePath(context, communityUuid, themeUuid)
        if(doesDirectoryExist(path)){
            File(path).mkdirs()
        }
        return "$path${File.separator}$fileName"
    }
    fun getThemeAssetTempPath(context: Context, communityUuid: String, themeUuid: String, fileName : String): String {
        val path = getThemeTempPath(context, communityUuid, themeUuid)
        if(doesDirectoryExist(path)){
            File(path).mkdirs()
        }
        return "$path${File.separator}$fileName"
    }

    fun getCommunityWaterMarkPath(context: Context, communityId: String, fileName : String): String {
        val path = getCommunityPath(context, communityId)
        if(doesDirectoryExist(path)){
            File(path).mkdirs()
        }
        return "$path${File.separator}$fileName"
    }

    fun getCommunityTempWaterMarkPath(context: Context, communityId: String, fileName : String): String {
        val path = getCommunityTempPath(context, communityId)
        if(doesDirectoryExist(path)){
            File(path).mkdirs()
        }
        return "$path${File.separator}$fileName"
    }

    /**
     * Opens a resolver output stream for the destination and writes the bitmap as JPEG at quality
     * 60. The result is true only when compress reports success. Any Throwable, including the
     * exception from a null stream, is logged and gives false.
     */
    fun saveImage(bitmap: Bitmap, destinationUri: Uri): Boolean = try {
        var isSaved = false
        val stream: OutputStream? = OneDayApplication.sharedInstance.contentResolver.openOutputStream(destinationUri)
        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream!!)) {
            isSaved = true
        }
        stream?.close()
        isSaved
    } catch (e: Throwable) {
        OneDayLog.e("saveCompressedImage", e.toString())
        false
    }

    /**
     * Resolves the theme folder from the default community uuid in preferences, which is empty
     * when unset, and deletes each direct child of that folder. Subfolders that still hold files
     * survive, because File.delete fails on them. The theme folder itself is kept, and
     * doesDirectoryExist creates it if it was absent.
     */
    fun deleteOldTheme(oldThemeUuid: String){
        val context = OneDayApplication.sharedInstance.applicationContext
        val communityId = OneDayApplication.sharedInstance.getPreferences().getDefaultCommunityUuid().orEmpty()
        val oldThemePath = getThemePath(context, communityId, oldThemeUuid)
        if(doesDirectoryExist(oldThemePath)){
            if(File(oldThemePath).isDirectory){
                val list: Array<String> = File(oldThemePath).list()
                for (item in list){
                    File(oldThemePath, item).delete()
                    OneDayLog.d(TAG, "Deleted all contents from $oldThemePath/$item")
                }
                OneDayLog.d(TAG, "Deleted all contents from $oldThemePath")
            }
        }
    }

    /**
     * Resolves a Uri to a file-system path, or null. Document Uris go by provider. On external
     * storage, "primary:DCIM/a.jpg" becomes the external root plus "/DCIM/a.jpg", and other
     * volumes give null. For downloads, a numeric id is appended to the public downloads Uri, and
     * a non-numeric id gives null. For media, "image:42" selects the images table with _id=42.
     * Other content Uris query _data, the photos authority returns the last path segment, and file
     * Uris return their path.
     */
    fun getPath(context: Context, uri: Uri): String? {
        var path: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                val contentUri = id.toLongOrNull()?.let {
                    ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it)
                }
                path = contentUri?.let { getDataColumn(context, it, null, null) }
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                // An id-less prefix such as "image" with no colon leaves split with one element,
                // so split[1] would throw here.
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                path = getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            path = if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(context, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            path = uri.path
        }
        return path
    }

    /**
     * Reads the _data column of the first matching row only, and gives null for a null or empty
     * cursor. There is no catch: a null uri (through the !!) or a query failure propagates to the
     * caller after the finally closes any cursor.
     */
    fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver?.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index: Int = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            if (cursor != null) cursor.close()
        }
        return null
    }

    /**
     * Each of these checks is an exact string match on the Uri authority; getPath uses them to
     * pick its branch.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    /**
     * Copies a local file into a content Uri, using the block passed to Coroutines.io. The caller
     * gets no failure signal: the outer catch prints any exception. A null uri means no
     * destination stream is opened.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun copyFile(uri: Uri?, context: Context, file: File?){
        Coroutines.io {
            try {
                // android.os.FileUtils.copy only exists from API 29, which is why older releases
                // use the manual buffer loop.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uri?.let {
                        context.contentResolver?.openOutputStream(it)?.use { os ->
                            file!!.inputStream().use { input -> android.os.FileUtils.copy(input, os) }
                        }
                    }
                } else {
                    var os: OutputStream? = null
                    val fis = FileInputStream(file)
                    uri?.let {
                        os = context.contentResolver?.openOutputStream(it)
                    }
                    try {
                        val buffer = ByteArray(1024)
                        var length: Int = fis.read(buffer)
                        // read returns -1 at end of file, which ends the loop. Each chunk is at
                        // most 1024 bytes.
                        while (length > 0) {
                            os?.write(buffer, 0, length)
                            length = fis.read(buffer)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    finally {
                        try {
                            os?.close()
                        } catch (e: IOException) {
                        }
                        // When os is null, the file's bytes are read and discarded. The input is
                        // closed last, after the output close whose IOException is swallowed.
                        fis.close()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
