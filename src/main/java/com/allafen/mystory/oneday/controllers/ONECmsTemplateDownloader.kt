/*
 * Fetches a chosen set of CMS JSON templates for the signed-in account, saves each response as a
 * file in app storage, then parses those files into shared lists and reports one result to the
 * caller. The companion entry point queues a new downloader, which starts one network call per
 * requested template. Each finished call writes its file on a new thread, then marks its
 * DownloadOperation and runs checkForCompletion under the downloader's lock. Once nothing is
 * Performing, staged files are moved into place and each requested file is parsed; when the
 * onGoingProcesses countdown reaches zero, downloadsComplete reports success only if every
 * download Completed. Theme image and audio fetching is then handed to background services when
 * disk space allows, and family feedback is fetched alongside without being counted.
 */
package com.allafen.mystory.oneday.controllers

import android.content.Context
import android.content.Intent

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.service.DownloadAudioService
import com.allafen.mystory.oneday.controllers.service.DownloadImageService
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.FeedbackFamily
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.orhanobut.logger.Logger

import java.io.File

import okhttp3.ResponseBody

import retrofit2.Call

class ONECmsTemplateDownloader {

    val TAG = ONECmsTemplateDownloader::class.java.name
    /**
     * Receives "done" on success or a RestResponseError on failure; when null, results are only
     * logged.
     */
    var callback : RestCallback<String>? = null
    /**
     * Requested template kinds; every check uses contains, so a duplicate kind in the array starts
     * no extra download.
     */
    var templates: Array<CMSTemplate>? = null
    /**
     * Filled from the account when downloads start, 0 when the account has no value, and passed to
     * the API calls.
     */
    var companyId:Int = 0
    var communityId:Int = 0

    private var isCompanyAttributesChanged  = false

    /**
     * One entry per started download; both completion checks scan every entry, and an empty list
     * counts as both finished and successful.
     */
    private val downloadOperations = ArrayList<DownloadOperation>()
    /**
     * Name of the staging directory under filesDir that moveFiles reads from.
     */
    private var tempPath = "tempPath"
    /**
     * False until the first check that finds every download finished; that check flips it, so
     * parsing happens once per batch.
     */
    private var isInitThemeDownload = false
    /**
     * Countdown for the parse steps: addOnGoingProcess pushes one entry per requested parse, each
     * process method removes one, and the removal that empties it triggers the final report.
     */
    private val onGoingProcesses = ArrayList<ProcessOperation>()

    companion object {
        // Shared by all instances. downloadsComplete removes the downloader that just finished.
        // Entries also keep each downloader referenced while its callbacks are pending.
        private val activeDownloadQueue = ArrayList<ONECmsTemplateDownloader>()

        // Downloads start at once, after the downloader is appended to the shared queue. The
        // result is always true.
        fun downloadStoryTemplates(callback: RestCallback<String>?,
                                   templates:Array<CMSTemplate>): Boolean {
            val downloader = ONECmsTemplateDownloader()
            downloader.templates = templates
            downloader.callback = callback
            // Added before downloads start so that downloadsComplete, or the no-account path,
            // finds this entry to remove.
            activeDownloadQueue.add(downloader)
            downloader.downloadStoryTemplates()
            return true
        }
    }

    /**
     * Each downloader builds its own instance on first use, which is the first call in
     * downloadStoryTemplates.
     */
    private val api: OneDayApi by lazy {
        OneDayApi.create()
    }

    /**
     * Entries serve only as count tokens; status and name keep their defaults.
     */
    private class ProcessOperation {
        var status = OperationStatus.Performing
        var name = ""
    }

    // Deserializes into the list type expected by the assigned target
    private inline fun <reified T> Gson.fromJsonList(json: String): T =
        fromJson(json, object : TypeToken<T>() {}.type)

    /**
     * Pushes one token per template kind that has a parse step; community and communityAdmin get
     * none, since they have no file to parse. Example: templates [themes, audios, community] push
     * two tokens.
     */
    private fun addOnGoingProcess() {
        if(templates?.contains(CMSTemplate.companyAttributes) == true){
            onGoingProcesses.add(ProcessOperation())
        }

        if(templates?.contains(CMSTemplate.themes) == true){
            onGoingProcesses.add(ProcessOperation())
        }

        if(templates?.contains(CMSTemplate.categories) == true){
            onGoingProcesses.add(ProcessOperation())
        }

        if(templates?.contains(CMSTemplate.moments) == true){
            onGoingProcesses.add(ProcessOperation())
        }

        if(templates?.contains(CMSTemplate.audios) == true){
            onGoingProcesses.add(ProcessOperation())
        }

        if(templates?.contains(CMSTemplate.stories) == true){
            onGoingProcesses.add(ProcessOperation())
        }

        if(templates?.contains(CMSTemplate.themeImages) == true){
            onGoingProcesses.add(ProcessOperation())
        }
    }

    /**
     * Within this class it is called only from the two download callbacks while they hold this
     * downloader's lock, so all parsing, the caller's callback and the service hand-offs below run
     * on that thread with the lock held.
     */
    fun checkForCompletion() {

        // This runs after each download succeeds or fails, under this downloader's lock. Failed
        // downloads count as finished, so the check passes once nothing is still Performing.
        if (this.isAllTasksCompleted()) {
            Logger.i("All assets are downloaded")

            if(!isInitThemeDownload){
                // Moves any staged files into their final paths before the parse steps run.
                moveFiles()
                isInitThemeDownload = true
                // Tokens must be pushed before any process method runs; otherwise the first one
                // would find the list empty and report at once through its else branch.
                addOnGoingProcess()
                // Parse order is fixed: company attributes, themes, categories, moments, audios,
                // stories, theme images. Whichever runs last empties the countdown and calls
                // downloadsComplete, so the caller's callback fires inside this block.
                if(templates?.contains(CMSTemplate.companyAttributes) == true){
                    processCompanyAttributes()
                }
                if(templates?.contains(CMSTemplate.themes) == true){
                    processThemes()
                }
                if(templates?.contains(CMSTemplate.categories) == true){
                    processCategories()
                }
                if(templates?.contains(CMSTemplate.moments) == true){
                    processMoments()
                }
                if(templates?.contains(CMSTemplate.audios) == true){
                    processAudios()
                }
                if(templates?.contains(CMSTemplate.stories) == true){
                    processStories()
                }
                if(templates?.contains(CMSTemplate.themeImages) == true){
                    processThemeImages()
                }
            } else {
                // Reached only when a later check passes after parsing has already run; it reports
                // again without parsing.
                this.downloadsComplete()
            }

            // Runs after the caller has been notified, on both branches; when space is short,
            // theme images and audio are not fetched for this batch and only a log line records
            // it.
            if(FileUtils.isMinimumSpaceAvailable()) {
                downloadThemeImage()
                downloadThemeAudio()
            } else {
                OneDayLog.d(TAG,"Low memory on disk. Alert user to delete some files.")
            }
        }
    }

    /**
     * Keeps the text after the last "/"; with no "/" lastIndexOf returns -1 and the whole string
     * is kept. Example: "/x/files/theme.json" becomes "<filesDir>/tempPath/theme.json".
     */
    private fun createTempPath(filePath: String): String {
        val startResult = filePath.lastIndexOf("/")
        val tempFileName = filePath.substring(startResult + 1)
        val context = OneDayApplication.sharedInstance.applicationContext
        return "${context.filesDir.absolutePath}/$tempPath/$tempFileName"
    }

    /**
     * Last step of the parse countdown; a process method calls it when it removes the final token.
     */
    private fun downloadCompanyAssets() {
        downloadsComplete()
    }

    /**
     * Success needs every DownloadOperation to be Completed. A single Failed download sends the
     * batch to onFailure, even though the parse steps have already run on whatever files were
     * present, including any earlier file at that name.
     */
    private fun downloadsComplete() {

        if(this.isAllTaskDownloadSuccessful()) {
            OneDayLog.d(TAG,"allTasksCompletedSuccessfully in ONECmsTemplateDownloader")
            // Company attribute receivers are notified before the caller's success callback.
            CompanyAttributes.notifyReceivers()
            callback?.onSuccess("done")
        } else {
            callback?.onFailure(RestResponseError("CMSTemplateDownload"))
        }

        // The finished downloader is removed from the shared queue. Every queued downloader
        // started its own downloads when it was requested.
        try {
            if(activeDownloadQueue.isNotEmpty()) {
               activeDownloadQueue.remove(this)
            }
        } catch (e: IndexOutOfBoundsException) {
            OneDayLog.d(TAG,e.errorMessage())
        }
    }

    /**
     * Returns without starting anything when there is no account or no templates; only the account
     * case drops this downloader from the shared queue.
     */
    private fun downloadStoryTemplates() {

        val account = OneDayAccountSessionManager.getInstance().account
        if(account == null) {
            callback?.onFailure(RestResponseError("Invalid Account"))
            activeDownloadQueue.remove(this)
            return
        }
        if(templates == null) {
            callback?.onFailure(RestResponseError("Invalid Templates"))
            return
        }
        companyId = OneDayAccountSessionManager.getInstance().account?.companyId ?: 0
        communityId  = OneDayAccountSessionManager.getInstance().account?.communityId ?: 0

        // One header map is shared by every call below.
        val headers = OneDayAccountSessionManager.getInstance().authHeader()

        templates?.forEach {
            OneDayLog.d(TAG,"templates = ${it.rawValue}")
        }
        // Each requested kind starts its call at once inside downloadOperation; the body is
        // written to filesDir under the given name, which the matching process method later reads.
        // Calls start in this order: stories, themes, theme images, audios, moments, categories,
        // company attributes.
        if(templates?.contains(CMSTemplate.stories) == true) {
            val destination = "story.json"
            val op = this.downloadOperation(api.downloadStories(headers,companyId,communityId), destination)
            downloadOperations.add(op)
        }

        if(templates?.contains(CMSTemplate.themes) == true) {
            val destination = "theme.json"
            val op = this.downloadOperation(api.downloadThemes(headers,companyId), destination)
            downloadOperations.add(op)
        }

        if(templates?.contains(CMSTemplate.themeImages) == true) {
            val destination = "image.json"
            val op = this.downloadOperation(api.downloadThemeImages(headers,companyId), destination)
            downloadOperations.add(op)
        }

        if(templates?.contains(CMSTemplate.audios) == true) {
            val destination = "audio.json"
            val op = this.downloadOperation(api.downloadAudios(headers,companyId), destination)
            downloadOperations.add(op)
        }

        if(templates?.contains(CMSTemplate.moments) == true) {
            val destination = "moments.json"
            val op = this.downloadOperation(api.downloadMoments(headers,companyId,communityId), destination)
            downloadOperations.add(op)
        }

        if(templates?.contains(CMSTemplate.categories) == true) {
            val destination = "categories.json"
            val op = this.downloadOperation(api.downloadCategories(headers,companyId,communityId), destination)
            downloadOperations.add(op)
        }

        // Company attributes also trigger the feedback fetch, which is not tracked in
        // downloadOperations, so it neither delays nor fails the batch; updateMemberCommunity is
        // called both before and after these calls start.
        if(templates?.contains(CMSTemplate.companyAttributes) == true) {
            OneDayAccountSessionManager.getInstance().updateMemberCommunity()
            val destination = "attributes.json"
            val op = this.downloadOperation(api.downloadCompanyAttributes(headers,companyId), destination)
            downloadOperations.add(op)
            getFeedback()
            OneDayAccountSessionManager.getInstance().updateMemberCommunity()
        }

        // community and communityAdmin only start account-side work here and add no download or
        // parse step.
        if (templates?.contains(CMSTemplate.community) == true) {
            OneDayAccountSessionManager.getInstance().updateMemberCommunity()
        }

        if (templates?.contains(CMSTemplate.communityAdmin) == true) {
            // "0" is sent when the account has no user id.
            OneDayAccountSessionManager.getInstance().fetchSwitchCommunityList(OneDayAccountSessionManager.getInstance().account?.userId ?: "0")
        }

        // Marks that the parse branch in checkForCompletion has not yet run for this batch.
        isInitThemeDownload = false
    }

    /**
     * Hands theme image fetching to DownloadImageService through its work queue, using the
     * application context; no result comes back to this class.
     */
    private fun downloadThemeImage() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val workIntent = Intent(context, DownloadImageService::class.java)
        DownloadImageService.enqueueWork(context, workIntent)
    }

    /**
     * Same hand-off as downloadThemeImage, for audio through DownloadAudioService.
     */
    private fun downloadThemeAudio() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val workIntent = Intent(context, DownloadAudioService::class.java)
        DownloadAudioService.enqueueWork(context, workIntent)
    }

    /**
     * Sends the company and community ids as strings, "0" when missing. On success the array
     * replaces all feedback state in FeedbackUtil; on failure it is only logged, and the previous
     * state stays.
     */
    private fun getFeedback(){

        val headerMap = OneDayAccountSessionManager.getInstance().authHeader()

        val paramMap = HashMap<String, Any>()
        paramMap["CompanyId"] = OneDayAccountSessionManager.getInstance().account?.companyId?.toString() ?: "0"
        paramMap["CommunityID"] = OneDayAccountSessionManager.getInstance().account?.communityId?.toString()?:"0"

        val call = OneDayAccountSessionManager.getInstance().api.getFamilyFeedback(headerMap,paramMap)
        OnedayApiManager.doCallOperation(call, object: RestCallback<JsonArray>{
            override fun onSuccess(response: JsonArray?) {
                OneDayLog.d(TAG,"Feedback response size = ${response?.size()}")
                parseFeedbackResponse(response)
            }

            override fun onFailure(response: RestResponseError) {
                OneDayLog.d(TAG, "Feedback response = $response")
            }

        })
    }

    /**
     * Rebuilds every FeedbackUtil collection from scratch, then broadcasts INTENT_FEEDBACK_UPDATE.
     * feedbackMap counts unread items per resident id, filteredFeedbackList keeps the first item
     * seen per resident, and unread items also add to the total and to the unread resident set.
     * Example: resident 7 with [read, unread, unread] gives feedbackMap["7"] = 2 and one list
     * entry (the read one), and adds 2 to the count.
     */
    fun parseFeedbackResponse(feedbacks: JsonArray?) {
        FeedbackUtil.unreadFeedbackCount = 0
        FeedbackUtil.feedbackMap.clear()
        FeedbackUtil.feedbackList?.clear()
        FeedbackUtil.filteredFeedbackList.clear()
        FeedbackUtil.unreadFeedbackResidentSet.clear()
        FeedbackUtil.requestedStoryMap.clear()

        val gson = Gson()
        val type = object : TypeToken<ArrayList<FeedbackFamily>>() {}.type
        // Round-trips through a JSON string to turn the JsonArray into FeedbackFamily objects.
        FeedbackUtil.feedbackList = gson.fromJson(gson.toJson(feedbacks), type)

        FeedbackUtil.feedbackList?.forEach {
            if (!it.isRead) {
                FeedbackUtil.unreadFeedbackCount +=1
                FeedbackUtil.unreadFeedbackResidentSet.add(it.residentID.toString())
            }
            if (!it.title.isNullOrEmpty()) {
                updateRequestedmap(it)
            }

            OneDayLog.d(TAG, "Feedback read = ${it.isRead}")
            // residentID is used in string form, so this map, the unread set and the
            // requested-story map share the same keys.
            if (FeedbackUtil.feedbackMap.containsKey(it.residentID.toString())) {
                if (!it.isRead){ // update unread count if the residentID feedback is already in the Map
                    FeedbackUtil.feedbackMap[it.residentID.toString()] = FeedbackUtil.feedbackMap[it.residentID.toString()]?.plus(1)!!
                }
            }  else { // create new item in the list
                if (!it.isRead){
                    FeedbackUtil.feedbackMap[it.residentID.toString()] = 1
                } else {
                    FeedbackUtil.feedbackMap[it.residentID.toString()] = 0
                }
                FeedbackUtil.filteredFeedbackList.add(it)
            }
        }

        // Sorting by resident happens after grouping, so the entry kept for each resident is still
        // the first one in response order.
        if (FeedbackUtil.filteredFeedbackList.size >1)
            FeedbackUtil.filteredFeedbackList.sortBy{ it.resident }

        val intentFeedbackUpdate = Intent("INTENT_FEEDBACK_UPDATE")
        OneDayApplication.sharedInstance.sendBroadcast(intentFeedbackUpdate)
        OneDayLog.d(TAG, "Feedback unread count = ${FeedbackUtil.unreadFeedbackCount}")
        OneDayLog.d(TAG, "feedback filtered list size = ${FeedbackUtil.filteredFeedbackList.size}")
    }

    /**
     * Groups titles by resident id into a set, so a repeated title for one resident is stored
     * once; the set is created with the first title and extended afterwards.
     */
    private fun updateRequestedmap(feedbackFamily: FeedbackFamily) {
        if (FeedbackUtil.requestedStoryMap.containsKey(feedbackFamily.residentID.toString())) {
            val requestedStories = FeedbackUtil.requestedStoryMap[feedbackFamily.residentID.toString()]!!
            requestedStories.add(feedbackFamily.title?:"")
            FeedbackUtil.requestedStoryMap[feedbackFamily.residentID.toString()] = requestedStories
        } else {
            val requestedStories = HashSet<String>()
            requestedStories.add(feedbackFamily.title ?:"")
            FeedbackUtil.requestedStoryMap[feedbackFamily.residentID.toString()] = requestedStories
        }
    }

    private fun <T : Any, K> parse(jsonArray: JsonArray) : ArrayList<K> {
        val gson = Gson()
        val type = object : TypeToken<ArrayList<T>>() {}.type
        return gson.fromJson(gson.toJson(jsonArray), type)
    }

    /**
     * Each parse method replaces its AssetsUtil list as a whole; fromJsonList takes the element
     * type from that property's declared type.
     */
    private fun parseAudios(audios: JsonArray) {
        val gson = Gson()
        AssetsUtil.audioList = gson.fromJsonList(gson.toJson(audios))
    }

    private fun parseCategories(categories: JsonArray) {
        val gson = Gson()
        AssetsUtil.categoryList = gson.fromJsonList(gson.toJson(categories))
    }

    /**
     * Parsing is left to CompanyAttributes; the flag is set only when that call returns without an
     * exception.
     */
    private fun parseCompanyAttributes(attributes: JsonObject) {
        CompanyAttributes.parseCompanyAttributes(attributes)
        isCompanyAttributesChanged = true
    }

    /**
     * The whole moments array is logged before parsing; parseStories logs stories the same way.
     */
    private fun parseMoments(moments: JsonArray) {
        val gson = Gson()
        OneDayLog.d(TAG, "Moments = ${gson.toJson(moments)}")
        AssetsUtil.momentList = gson.fromJsonList(gson.toJson(moments))
    }

    private fun parseStories(stories: JsonArray) {
        val gson = Gson()
        OneDayLog.d(TAG, "Stories = ${gson.toJson(stories)}")
        AssetsUtil.storyList = gson.fromJsonList(gson.toJson(stories))
    }

    private fun parseThemes(themes: JsonArray) {
        val gson = Gson()
        AssetsUtil.themeList = gson.fromJsonList(gson.toJson(themes))
    }

    private fun parseThemeImages(themeImages: JsonArray) {
        val gson = Gson()
        AssetsUtil.themeImageList = gson.fromJsonList(gson.toJson(themeImages))
    }

    /**
     * Each process method follows the same pattern: read its file from filesDir, parse it if it
     * holds a JSON array, log and skip on any exception, then remove one countdown token. A
     * missing or unreadable file leaves the previous AssetsUtil list unchanged but still counts
     * down.
     */
    private fun processAudios() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val audioFile = File(context.filesDir, "audio.json")
        // The countdown and completion run whether or not the file exists and holds readable JSON.
        if(audioFile.exists()) {
            val jsonAudios = FileUtils.readJsonFromFile(audioFile)
            jsonAudios?.let { theAudios ->

                try {
                    val audios = theAudios.asJsonArray
                    parseAudios(audios ?: JsonArray())
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Json parse exception on audios")
                }
            }
        }
        // Removing the last token calls downloadCompanyAssets, and an already empty list reports
        // at once.
        if(onGoingProcesses.size > 0) {
            onGoingProcesses.removeAt(0)
            if(onGoingProcesses.size == 0) {
                downloadCompanyAssets()
            }
        } else {
            downloadCompanyAssets()
        }
    }

    private fun processCategories() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val categoryFile = File(context.filesDir, "categories.json")
        if(categoryFile.exists()) {
            val jsonCategories = FileUtils.readJsonFromFile(categoryFile)
            jsonCategories?.let { theCategories ->

                try {
                    val categories = theCategories.asJsonArray
                    parseCategories(categories ?: JsonArray())
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Json parse exception on categories")
                }
            }
        }
        if(onGoingProcesses.size > 0) {
            onGoingProcesses.removeAt(0)
            if(onGoingProcesses.size == 0) {
                downloadCompanyAssets()
            }
        } else {
            downloadCompanyAssets()
        }
    }

    private fun processCompanyAttributes() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val attrFile = File(context.filesDir, "attributes.json")
        if(attrFile.exists()) {
            val jsonAttrs = FileUtils.readJsonFromFile(attrFile)
            jsonAttrs?.let { theAttrs ->

                try {
                    // Only the first element of the array is used; an empty array throws here, the
                    // exception is caught, and the attributes are left unparsed.
                    val attrs = theAttrs.asJsonArray.get(0).asJsonObject
                    parseCompanyAttributes(attrs ?: JsonObject())
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Json parse exception on company attributes")
                }
            }
        }

        if(onGoingProcesses.size > 0) {
            onGoingProcesses.removeAt(0)
            if(onGoingProcesses.size == 0) {
                downloadCompanyAssets()
            }
        } else {
            downloadCompanyAssets()
        }
    }

    private fun processMoments() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val momentsFile = File(context.filesDir, "moments.json")
        if(momentsFile.exists()) {
            val jsonMoments = FileUtils.readJsonFromFile(momentsFile)
            jsonMoments?.let { theMoments ->
                try {
                    val moments = theMoments.asJsonArray
                    parseMoments(moments ?: JsonArray())
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Json parse exception on moments")
                }
            }
        }
        if(onGoingProcesses.size > 0) {
            onGoingProcesses.removeAt(0)
            if(onGoingProcesses.size == 0) {
                downloadCompanyAssets()
            }
        } else {
            downloadCompanyAssets()
        }
    }

    private fun processStories() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val storyFile = File(context.filesDir, "story.json")
        if(storyFile.exists()) {
            val jsonStories = FileUtils.readJsonFromFile(storyFile)
            jsonStories?.let { theStories ->
                try {
                    val stories = theStories.asJsonArray
                    parseStories(stories ?: JsonArray())
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Json parse exception on stories")
                }
            }
        }
        if(onGoingProcesses.size > 0) {
            onGoingProcesses.removeAt(0)
            if(onGoingProcesses.size == 0) {
                downloadCompanyAssets()
            }
        } else {
            downloadCompanyAssets()
        }
    }

    private fun processThemes() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val themeFile = File(context.filesDir, "theme.json")
        if(themeFile.exists()) {
            val jsonThemes = FileUtils.readJsonFromFile(themeFile)
            jsonThemes?.let { theThemes ->
                try {
                    val themes = theThemes.asJsonArray
                    parseThemes(themes ?: JsonArray())
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Json parse exception on themes")
                }
            }
        }
        if(onGoingProcesses.size > 0) {
            onGoingProcesses.removeAt(0)
            if(onGoingProcesses.size == 0) {
                downloadCompanyAssets()
            }
        } else {
            downloadCompanyAssets()
        }
    }

    private fun processThemeImages() {
        val context = OneDayApplication.sharedInstance.applicationContext
        val imageFile = File(context.filesDir, "image.json")
        if(imageFile.exists()) {
            val jsonThemeImages = FileUtils.readJsonFromFile(imageFile)
            jsonThemeImages?.let { theImages ->
                try {
                    val images = theImages.asJsonArray
                    parseThemeImages(images ?: JsonArray())
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.message ?: "Json parse exception on theme images")
                }
            }
        }
        if(onGoingProcesses.size > 0) {
            onGoingProcesses.removeAt(0)
            if(onGoingProcesses.size == 0) {
                downloadCompanyAssets()
            }
        } else {
            downloadCompanyAssets()
        }
    }

    /**
     * For each final path, a staged file of the same name under the temp directory replaces it:
     * the old file is deleted, then the staged one is renamed into place. Paths with no staged
     * file are left alone.
     */
    private fun moveFiles() {

        val files = arrayOf(
            ONEStoryDownloader.storiesFilePath(),
            ONEStoryDownloader.categoriesFilePath(),
            ONEStoryDownloader.themesFilePath(),
            ONEStoryDownloader.themeImagesFilePath(),
            ONEStoryDownloader.audioFilePath(),
            ONEStoryDownloader.momentsFilePath(),
            ONEStoryDownloader.attributesFilePath(),
            ONEStoryDownloader.backgroundImageFilePath())

        files.forEach {
            val temp = createTempPath(it)
            val tempfile = File(temp)
            if(tempfile.exists()) {
                val dest = File(it)
                if(dest.exists()) {
                    dest.delete()
                }
                tempfile.renameTo(dest)
            }
        }
    }

    /**
     * A Failed download counts as finished, and an empty list returns true.
     */
    private fun isAllTasksCompleted(): Boolean {
        this.downloadOperations.forEach {
            if(it.status == OperationStatus.Performing){
                return false
            }
        }
        return true
    }

    /**
     * Stricter than isAllTasksCompleted: every operation must be Completed, so one Failed download
     * fails the batch; an empty list returns true.
     */
    private fun isAllTaskDownloadSuccessful(): Boolean {
        this.downloadOperations.forEach {
            if(it.status != OperationStatus.Completed){
                return false
            }
        }
        return true
    }

    /**
     * Performing is the start state; Completed and Failed are end states, each set once by a
     * download callback.
     */
    enum class OperationStatus {
        Performing,
        Completed,
        Failed
    }

    /**
     * Starts the call through OnedayApiManager and returns the operation at once, still
     * Performing; the callbacks set its final status later. destination is a file name inside
     * filesDir, opened with MODE_PRIVATE, which overwrites any earlier file of that name.
     */
    private fun downloadOperation(call : Call<ResponseBody>, destination:String):DownloadOperation {
        val operation = DownloadOperation()
        operation.status = OperationStatus.Performing
        operation.destination = destination
        OneDayLog.d(TAG,"destination = $destination")
        OnedayApiManager.doCallOperation(call, object: RestCallback<ResponseBody>{
            override fun onSuccess(response: ResponseBody?) {
                val context = OneDayApplication.sharedInstance.applicationContext
                // The body is read and written on a new thread rather than on the callback's
                // thread.
                val t = Thread(Runnable {
                    var status = OperationStatus.Completed
                    try {
                        context.openFileOutput(destination, Context.MODE_PRIVATE).use {
                            // A null body makes write throw; the catch below then marks the
                            // operation Failed.
                            it.write(response?.bytes()) }
                        OneDayLog.d(TAG,"File saved internally for destination  = $destination")
                    } catch (e: Exception) {
                        OneDayLog.e(TAG, e.message ?: "File save failed for destination = $destination")
                        status = OperationStatus.Failed
                    }
                    // Status is set after the file is written and before checkForCompletion, under
                    // the same lock, so this operation is no longer counted as Performing when the
                    // check runs and only one check sees every download finished.
                    synchronized(this@ONECmsTemplateDownloader) {
                        operation.status = status
                        checkForCompletion()
                    }
                })
                t.start()
            }

            override fun onFailure(response: RestResponseError) {
                Logger.e(response.message ?: response.toString())
                // The status changes and the completion check runs under the same lock as the
                // writer threads, so a failed last download still finishes the batch.
                synchronized(this@ONECmsTemplateDownloader) {
                    operation.status = OperationStatus.Failed
                    checkForCompletion()
                }
            }

        })
        return operation
    }

    /**
     * Holds the status and target file name of one download; the completion checks read its status
     * under the downloader's lock.
     */
    class DownloadOperation {
        var status = OperationStatus.Performing
        var destination = ""
    }
}
