/*
 * Loads JSON asset files from the app's files directory and keeps themes, categories, moments,
 * audios, stories and theme images in memory as lists and as maps keyed by each item's cms id.
 * processAssets runs on a new thread. It clears the maps, then each process step reads its
 * '<name>.json' file, and the matching parse step turns the array into a typed list and an id map.
 * The story-per-category map is built last, because it resolves each category's story ids through
 * getStoryFor. The id lookups reload a kind on the calling thread when its map is null, while the
 * title and name lookups only search the lists as they stand.
 */
package com.allafen.mystory.oneday.util

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AudioModel
import com.allafen.mystory.oneday.model.CategoryModel
import com.allafen.mystory.oneday.model.MomentModel
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import java.io.File

object AssetsUtil {
    // Theme variables
    private var cachedThemeMap: HashMap<Int, Theme>? = null
    /**
     * Holds the themes from the last parse. A failed parse sets it to null, and resetAssets does
     * not clear it.
     */
    var themeList: ArrayList<Theme>? = null

    // Category variables
    private var cachedCategoryMap: HashMap<Int, CategoryModel>? = null
    var categoryList: ArrayList<CategoryModel>? = null

    // Story variables
    private var cachedStoryMap: HashMap<Int, StoryModel>? = null
    var storyList: ArrayList<StoryModel>? = null

    // Audio variables
    private var cachedAudioMap: HashMap<Int, AudioModel>? = null
    var audioList: ArrayList<AudioModel>? = null

    // Moment variables
    private var cachedMomentMap: HashMap<Int, MomentModel>? = null
    var momentList: ArrayList<MomentModel>? = null

    //ThemeImage variables
    private var cachedThemeImageMap: HashMap<Int,ThemeImageModel>? = null
    var themeImageList:ArrayList<ThemeImageModel>?=null

    /**
     * Function forms of the lists above, for the callers that use them.
     */
    @JvmName("themeListOf") fun getThemeList() = themeList
    @JvmName("categoryListOf") fun getCategoryList() = categoryList
    @JvmName("audioListOf") fun getAudioList() = audioList

    //Stories for each category
    @Volatile
    private var cachedStoriesForCategory:HashMap<Int,ArrayList<StoryModel>>?=null

    private val TAG = AssetsUtil::class.java.simpleName

    /**
     * Runs when AssetsUtil is first accessed. Loading happens on another thread, so a getter
     * called right afterwards may find its map still null and load that kind itself.
     */
    init {
       processAssets()
    }

    /**
     * Each call starts a new thread and does not wait for it. The order of the steps matters for
     * the last one, which needs categoryList and the story map filled by the steps before it.
     */
    fun processAssets(){
        Thread {
            resetAssets()
            processThemes()
            processCategories()
            processMoments()
            processAudios()
            processStories()
            processThemeImages()
            processStoriesForCategory()
        }.start()
    }

    /**
     * Only the maps are cleared. The public lists keep their contents until the matching parse
     * step replaces them, so title and name lookups still answer during a reload.
     */
    private fun resetAssets(){
        this.cachedThemeMap = null
        this.cachedCategoryMap = null
        this.cachedMomentMap = null
        this.cachedAudioMap = null
        this.cachedStoryMap = null
        this.cachedThemeImageMap = null
        this.cachedStoriesForCategory = null
    }

    /**
     * A null or unknown id returns null. Themes parsed without a cmsThemeId are stored under 0, so
     * getThemeFor(0) returns the last of them. While theme.json is missing the map stays null, and
     * every call retries the read.
     */
    fun getThemeFor(themeId: Int?): Theme? {
        //Load assets again if data doesn't exist
        if(cachedThemeMap == null){
            processThemes()
        }

        return cachedThemeMap?.get(themeId)
    }

    fun getCategoryFor(categoryId: Int?): CategoryModel? {
        //Load assets again if data doesn't exist
        if(cachedCategoryMap == null){
            processCategories()
        }

        return cachedCategoryMap?.get(categoryId)
    }

    fun getMomentFor(momentId: Int?): MomentModel? {
        //Load assets again if data doesn't exist
        if(cachedMomentMap == null){
            processMoments()
        }

        return cachedMomentMap?.get(momentId)
    }

    fun getAudioFor(audioId: Int?): AudioModel? {
        //Load assets again if data doesn't exist
        if(cachedAudioMap == null){
            processAudios()
        }

        return cachedAudioMap?.get(audioId)
    }

    /**
     * Works the same way as getThemeFor, keyed by cmsStoryId. processStoriesForCategory calls it,
     * so building that map can itself trigger a story load.
     */
    fun getStoryFor(storyId: Int?): StoryModel? {
        //Load assets again if data doesn't exist
        if(cachedStoryMap == null){
            processStories()
        }

        return cachedStoryMap?.get(storyId)
    }

    /**
     * Searches storyList by title with no reload and returns the first match. It returns null when
     * storyList is null or nothing matches, and a null title matches a story whose title is null.
     */
    fun getStoryFor(storyTitle: String?): StoryModel? {
        return storyList?.find {
            it.title == storyTitle
        }
    }

    fun getThemeImageFor(themeImageId: Int?):ThemeImageModel?{
        if(cachedThemeImageMap == null){
            processThemeImages()
        }

        return cachedThemeImageMap?.get(themeImageId)
    }

    /**
     * Works like the title lookup, matching on name in themeImageList and never reloading.
     */
    fun getThemeImageFor(themeImageName: String?):ThemeImageModel?{
        return themeImageList?.find {
            it.name == themeImageName
        }
    }

    /**
     * Never returns null. A missing category, a null categoryId or a map that could not be built
     * each give a new empty list, so adding to it changes nothing cached.
     */
    fun getStoriesForCategoryWith(categoryId:Int?):ArrayList<StoryModel>{
        if(cachedStoriesForCategory == null){
            processStoriesForCategory()
        }

        return cachedStoriesForCategory?.get(categoryId) ?: arrayListOf()
    }

    /**
     * Example: a category with cmsCategoryId 5 listing story ids 3 and 9, where only 3 is in the
     * story map, gives 5 -> [story 3]. A category without an id lands under 0, and a later
     * category with the same key replaces it. With categoryList null the result is an empty map,
     * which is not null and so is not rebuilt on the next lookup.
     */
    private fun processStoriesForCategory(){
        val storiesForCategory = HashMap<Int, ArrayList<StoryModel>>()
        //Process categories & attach list of stories to it
        categoryList?.forEach { category ->
            val storyList = arrayListOf<StoryModel>()
            if (category.stories != null && category.stories?.isNotEmpty() == true) {
                category.stories?.forEach { storyId ->
                    val story = getStoryFor(storyId.toInt())
                    // Story ids with no match are dropped rather than stored as nulls, so the list
                    // keeps the category's id order with the unknown ones left out.
                    if (story != null) {
                        storyList.add(story)
                    }
                }
            }
            storiesForCategory.put(category.cmsCategoryId ?: 0, storyList)
        }
        // The map is assigned in one step after it is fully built, so a reader never sees a partly
        // filled map.
        cachedStoriesForCategory = storiesForCategory
    }


    /**
     * Reads theme.json. A missing file leaves themeList and the map as they were. Errors thrown by
     * readJsonFromFile are not caught here, while processAudios, processStories and
     * processThemeImages turn them into null.
     */
    private fun processThemes() {
        val context = OneDayApplication.getSharedInstance().applicationContext
        val file = File(context.filesDir, getLocalPath("theme"))
        if (file.exists()) {
            val jsonAssets = FileUtils.readJsonFromFile(file)
            jsonAssets?.let {
                try {
                    // asJsonArray throws IllegalStateException when the root is not a JSON array.
                    // That case is logged, parseThemes is skipped, and the previous list and map
                    // stay in place.
                    val themes = it.asJsonArray ?: JsonArray()

                    parseThemes(themes)
                } catch (exception: IllegalStateException) {
                    OneDayLog.e(TAG, exception.errorMessage())
                }
            }
        }
    }

    /**
     * Follows the same flow as processThemes, for categories.json.
     */
    private fun processCategories() {
        val context = OneDayApplication.getSharedInstance().applicationContext
        val file = File(context.filesDir, getLocalPath("categories"))
        if (file.exists()) {
            val jsonAssets = FileUtils.readJsonFromFile(file)
            jsonAssets?.let {
                try {
                    val categories = it.asJsonArray ?: JsonArray()
                    parseCategories(categories)
                } catch (exception: IllegalStateException) {
                    OneDayLog.e(TAG, exception.errorMessage())
                }
            }
        }
    }

    /**
     * Follows the same flow as processThemes, for moments.json.
     */
    private fun processMoments(){
        val context = OneDayApplication.getSharedInstance().applicationContext
        val file = File(context.filesDir, getLocalPath("moments"))
        if (file.exists()) {
            val jsonAssets = FileUtils.readJsonFromFile(file)
            jsonAssets?.let {
                try {
                    val moments = it.asJsonArray ?: JsonArray()
                    parseMoments(moments)
                } catch (exception: IllegalStateException) {
                    OneDayLog.e(TAG, exception.errorMessage())
                }
            }
        }
    }

    private fun processAudios() {
        val context = OneDayApplication.getSharedInstance().applicationContext
        val file = File(context.filesDir, getLocalPath("audio"))
        if (file.exists()) {
            // Any failure while reading becomes null, so the audio list and map keep their
            // previous state.
            val jsonAssets = try {
                FileUtils.readJsonFromFile(file)
            } catch (exception: Exception) {
                null
            }
            jsonAssets?.let {
                try {
                    val audios = it.asJsonArray ?: JsonArray()
                    parseAudios(audios)
                } catch (exception: IllegalStateException) {
                    OneDayLog.e(TAG, exception.errorMessage())
                }
            }
        }
    }

    /**
     * Follows the same flow as processAudios, for story.json.
     */
    private fun processStories(){
        val context = OneDayApplication.getSharedInstance().applicationContext

        val file = File(context.filesDir, getLocalPath("story"))

        if (file.exists()) {
            val jsonAssets = try {
                FileUtils.readJsonFromFile(file)
            } catch (exception: Exception) {
                null
            }

            jsonAssets?.let {
                try {
                    val stories = it.asJsonArray ?: JsonArray()
                    parseStories(stories)
                } catch (exception: IllegalStateException) {
                    OneDayLog.e(TAG, exception.errorMessage())
                }
            }
        }
    }

    /**
     * Follows the same flow as processAudios, for image.json.
     */
    private fun processThemeImages(){
        val context = OneDayApplication.getSharedInstance().applicationContext
        val file = File(context.filesDir, getLocalPath("image"))

        if (file.exists()) {
            val jsonAssets = try {
                FileUtils.readJsonFromFile(file)
            } catch (exception: Exception) {
                null
            }

            jsonAssets?.let {
                try {
                    val themeImages = it.asJsonArray ?: JsonArray()
                    parseThemeImages(themeImages)
                } catch (exception: IllegalStateException) {
                    OneDayLog.e(TAG, exception.errorMessage())
                }
            }
        }
    }

    /**
     * The array is written back to text and read again with a TypeToken, so Gson yields
     * ArrayList<Theme> instead of untyped maps. Any failure sets themeList to null.
     */
    private fun parseThemes(themes: JsonArray) {
        val gson = Gson()
        val listType = object : TypeToken<ArrayList<Theme>>() {}.type
        themeList = try {
            gson.fromJson<ArrayList<Theme>>(gson.toJson(themes), listType)
        } catch (ex: Exception) {
            null
        }

        OneDayLog.d("AssetUtils", "ThemeListChanged triggered")
        // The notification is posted before cachedThemeMap is rebuilt. A listener calling
        // getThemeFor at that moment sees the map from before this parse, or reloads it if it is
        // null.
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.ThemeListChanged,
            HashMap()
        )

        // A failed parse still leaves an empty, non-null map, so getThemeFor does not retry until
        // resetAssets clears it. Duplicate ids keep the last item: two themes with id 4 leave 4
        // mapped to the second.
        this.cachedThemeMap = HashMap<Int, Theme>().apply {
            this@AssetsUtil.themeList?.forEach {
                this.put(it.cmsThemeId ?: 0, it)
            }
        }
    }

    private fun parseCategories(categories: JsonArray){
        val gson = Gson()
        val listType = object : TypeToken<ArrayList<CategoryModel>>() {}.type
        categoryList = try {
            gson.fromJson<ArrayList<CategoryModel>>(gson.toJson(categories), listType)
        } catch (ex: Exception) {
            null
        }

        // Keyed by cmsCategoryId, with missing ids under 0. The same empty-map and last-wins rules
        // apply as for the theme map.
        this.cachedCategoryMap = HashMap<Int, CategoryModel>().apply {
            this@AssetsUtil.categoryList?.forEach {
                this.put(it.cmsCategoryId ?: 0, it)
            }
        }
    }

    private fun parseMoments(moments: JsonArray){
        val gson = Gson()
        val listType = object : TypeToken<ArrayList<MomentModel>>() {}.type
        momentList = try {
            gson.fromJson<ArrayList<MomentModel>>(gson.toJson(moments), listType)
        } catch (ex: Exception) {
            null
        }

        // Keyed by cmsMomentId, with the same missing-id, empty-map and last-wins rules.
        this.cachedMomentMap = HashMap<Int, MomentModel>().apply {
            this@AssetsUtil.momentList?.forEach {
                this.put(it.cmsMomentId ?: 0, it)
            }
        }
    }

    private fun parseAudios(audios: JsonArray){
        val gson = Gson()
        val listType = object : TypeToken<ArrayList<AudioModel>>() {}.type
        audioList = try {
            gson.fromJson<ArrayList<AudioModel>>(gson.toJson(audios), listType)
        } catch (ex: Exception) {
            null
        }

        // Keyed by cmsAudioId, with the same missing-id, empty-map and last-wins rules.
        this.cachedAudioMap = HashMap<Int, AudioModel>().apply {
            this@AssetsUtil.audioList?.forEach {
                this.put(it.cmsAudioId ?: 0, it)
            }
        }

        // Unlike themes, the audio notification is posted after cachedAudioMap is built, so
        // listeners get the new audios through getAudioFor.
        OneDayLog.d("AssetUtils", "AudioListChanged triggered")
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.AudioListChanged,
            HashMap()
        )
    }

    private fun parseStories(stories: JsonArray){
        val gson = Gson()
        val listType = object : TypeToken<ArrayList<StoryModel>>() {}.type
        storyList = try {
            gson.fromJson<ArrayList<StoryModel>>(gson.toJson(stories), listType)
        } catch (ex: Exception) {
            null
        }

        // Keyed by cmsStoryId, with the same rules. processStoriesForCategory reads this map,
        // which is why stories are processed before it.
        this.cachedStoryMap = HashMap<Int, StoryModel>().apply {
            this@AssetsUtil.storyList?.forEach {
                this.put(it.cmsStoryId ?: 0, it)
            }
        }
    }

    private fun parseThemeImages(themeImages: JsonArray){
        val gson = Gson()
        val listType = object : TypeToken<ArrayList<ThemeImageModel>>() {}.type
        themeImageList = try {
            gson.fromJson<ArrayList<ThemeImageModel>>(gson.toJson(themeImages), listType)
        } catch (ex: Exception) {
            null
        }

        // Keyed by cmsImageId, with missing ids under 0. The same empty-map and last-wins rules
        // apply.
        this.cachedThemeImageMap = HashMap<Int, ThemeImageModel>().apply {
            this@AssetsUtil.themeImageList?.forEach {
                this.put(it.cmsImageId ?: 0, it)
            }
        }
    }

    /**
     * Builds the local file name of an asset from its base name
     * @param filePath File's base name (e.g 'theme')
     * @return String File name with the .json extension (e.g. 'theme.json')
     */
    private fun getLocalPath(filePath: String): String {
        return "$filePath.json"
    }
}
