/*
 * Loads a community's branding (colors and media ids) from a stored JSON file and hands it to UI
 * listeners. Loading happens once, when the object is first touched, through
 * processCompanyAttributes. That method reads the first element of the stored array and passes it
 * to parseCompanyAttributes, which can also be called later with fresh JSON. Listeners register
 * through addReceiver and get the current values at once. notifyReceivers pushes the values again
 * and is separate from parsing, so it has to be called after a new parse. Color getters fill in
 * missing values: secondary and tertiary fall back to primary, and primary falls back to black.
 */
package com.allafen.mystory.oneday.model

import android.graphics.Color
import com.google.gson.JsonObject
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.account
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File
import java.lang.ref.WeakReference
import java.util.ConcurrentModificationException

object CompanyAttributes {

    /**
     * Raw hex strings as read from the JSON; null means absent, and the color helpers below
     * resolve it.
     */
    private var primaryColorHex: String? = null
    private var secondaryColorHex: String? = null
    private var tertiaryColorHex: String? = null
    var themeTitleColor: String? = null
    private var themeCmsAudioId: String? = null
    private var logoMenuCmsImageId: String? = null
    private var videoPlayerLogoCmsImageId: Int? = null
    private var storyBackgroundCmsImageId: String? = null

    var storyBackgroundColor: String? = null
    var themeBackgroundColor: String? = null

    /**
     * Kotlin runs this once, on first access to the object, so the stored file is read lazily and
     * never re-read by this object.
     */
    init {

        // Load company attributes from file on first access.
        processCompanyAttributes()
    }

    private fun processCompanyAttributes() {
        // The community id only feeds the log line below; the file actually read is the fixed
        // attributes.json in the app files directory.
        val communityId = OneDayApplication.sharedInstance.preferences.account?.communityId ?:0
        val context = OneDayApplication.sharedInstance.applicationContext
        val attributesFile = File(context.filesDir, "attributes.json")
        OneDayLog.d("companyAttribute", " file path = ${getLocalPath(FileUtils.getCompanyAttributestPath(communityId.toString()))}")

        if (attributesFile.exists()) {
            val attributesRawJson = FileUtils.readJsonFromFile(attributesFile)

            attributesRawJson?.let {
                try {
                    // The file must hold a JSON array whose first element is the attributes
                    // object; an empty array or a non-array root throws, is logged, and leaves
                    // every field null.
                    val attributes = it.asJsonArray[0].asJsonObject
                    parseCompanyAttributes(attributes ?: JsonObject())
                }catch (e: Exception) {
                    OneDayLog.e("CompanyAttributes", e.message ?: "Invalid company attributes")
                }
            }
        }
    }



    /**
     * Reads the company attributes JSON into this object's fields.
     * @param attributes
     */
    fun parseCompanyAttributes(attributes: JsonObject) {
        // Gson's JsonObject.get returns null for an absent key, so a missing key throws here
        // rather than yielding null. Because the assignments run in order, fields before the
        // failing key take new values and the rest keep their old ones.
        try {
            primaryColorHex = if (attributes["PrimaryColor"].isJsonNull) null else attributes["PrimaryColor"].asString
            secondaryColorHex = if (attributes["SecondaryColor"].isJsonNull) null else attributes["SecondaryColor"].asString
            tertiaryColorHex = if (attributes["TertiaryColor"].isJsonNull) null else attributes["TertiaryColor"].asString
            themeTitleColor = if (attributes["ThemeTitleColor"].isJsonNull) null else attributes["ThemeTitleColor"].asString
            themeBackgroundColor = if (attributes["ThemeBackgroundColor"].isJsonNull) null else attributes["ThemeBackgroundColor"].asString
            storyBackgroundColor = if (attributes["StoryBackgroundColor"].isJsonNull) null else attributes["StoryBackgroundColor"].asString
            themeCmsAudioId = if (attributes["ThemeCmsAudioId"].isJsonNull) null else attributes["ThemeCmsAudioId"].asString
            logoMenuCmsImageId = if (attributes["LogoMenuCmsImageId"].isJsonNull) null else attributes["LogoMenuCmsImageId"].asString
            // This id is read as a number, so a non-numeric string throws and skips the remaining
            // assignment.
            videoPlayerLogoCmsImageId = if (attributes["VideoPlayerLogoCmsImageId"].isJsonNull) null else attributes["VideoPlayerLogoCmsImageId"].asInt
            storyBackgroundCmsImageId = if (attributes["StoryBackgroundCmsImageId"].isJsonNull) null else attributes["StoryBackgroundCmsImageId"].asString
        }catch (e: Exception) {
            OneDayLog.e("CompanyAttributes", e.message ?: "Invalid company attributes")

        }


    }


    /**
     * Appends ".json" to the given path, e.g. "a/b" becomes "a/b.json"; used only to build the
     * path shown in the load log.
     */
    private fun getLocalPath(filePath: String): String {
        return "$filePath.json"
    }

    //////////////////////////////////////////////////////////////
    // Receiver Objects
    //////////////////////////////////////////////////////////////
    private val receivers = HashSet<WeakDelegate>()
    /**
     * Guards the receiver set; every add, remove and notify runs under it, and listener callbacks
     * also run while it is held.
     */
    private val lock = Any()

    /**
     * Each call wraps the listener in a new WeakDelegate, which has no equals override, so
     * registering the same listener twice keeps two entries and it is notified twice. The listener
     * is applied right away, so it does not wait for the next notify.
     */
    fun addReceiver(receiver: CompanyListener) {
        synchronized(lock) {
            receivers.add(WeakDelegate(receiver))
            // Apply the company attributes immediately.
            receiver.applyCompanyAttributes(this)
        }
    }

    fun removeReceiver(receiver: CompanyListener) {
        synchronized(lock) {
            // Compares the wrapped listeners, so every entry for this listener is removed,
            // duplicates included; entries whose listener was already collected stay in the set.
            receivers.removeAll(receivers.filter { it?.companyListener == receiver })
        }
    }

    fun notifyReceivers() {
        synchronized(lock) {
            // Collected listeners read as null and are skipped; an exception from one listener is
            // logged and the loop moves on to the rest.
            for (delegate in receivers) {
                try {
                    delegate?.companyListener?.applyCompanyAttributes(this)
                }catch (e: ConcurrentModificationException) {
                    OneDayLog.e("TAG","ConcurrentModificationException = ${e.printStackTrace()}")
                }catch (e: Exception) {
                    OneDayLog.e("TAG","Exception = ${e.printStackTrace()}")
                }

            }
        }

    }
    //////////////////////////////////////////////////////////////
    // Color Helper Methods
    //////////////////////////////////////////////////////////////
    private fun getPrimaryColorValue(): String {
        // A missing primary color is replaced with black and stored, so later reads also see
        // "#000000".
        if (primaryColorHex == null) primaryColorHex = "#000000"
        return this.primaryColorHex!!
    }
    private fun getSecondaryColorValue(): String {
        // Falls back to the primary value, e.g. secondary null and primary "#123abc" gives
        // "#123abc"; if both are null, the result is black.
        return this.secondaryColorHex ?: getPrimaryColorValue()
    }
    private fun getTertiaryColorValue(): String {
        return this.tertiaryColorHex ?: getPrimaryColorValue()
    }

    /**
     * Get the string color value as
     * Color.
     *
     * Example <br></br>
     * Color.parseColor("#123abc")
     *
     * @return Integer representation of Color
     */
    fun getPrimaryColor(): Int {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // malformed hex value from the JSON.
        return Color.parseColor(
            getPrimaryColorValue()
        )
    }

    /**
     * Get the string color value as
     * Color.
     *
     * Example <br></br>
     * Color.parseColor("#123abc")
     *
     * @return Integer representation of Color
     */
    fun getSecondaryColor(): Int {
        return Color.parseColor(
            getSecondaryColorValue()
        )
    }

    /**
     * Get the string color value as
     * Color.
     *
     * Example <br></br>
     * Color.parseColor("#123abc")
     *
     * @return Integer representation of Color
     */
     fun getTertiaryColor(): Int {
        return Color.parseColor(
            getTertiaryColorValue()
        )
    }

    /**
     * Setting explicit black on all three turns off the secondary and tertiary fallback to primary
     * until the next parse.
     */
    fun resetColor() {
        primaryColorHex = "#000000"
        secondaryColorHex = "#000000"
        tertiaryColorHex = "#000000"
    }

    /**
     * The role getters below map each UI element to one of the three base colors.
     */
    fun getPageHeaderColor(): Int {
        return getPrimaryColor()
    }
    fun getActionSheetColor(): Int {
        return getPrimaryColor()
    }
    fun getTimelineColor(): Int {
        return getPrimaryColor()
    }
    fun getAlertOptionColor(): Int {
        return getPrimaryColor()
    }
    fun getDatePickerColor(): Int {
        return getPrimaryColor()
    }
    fun getStoryColor(): Int {
        return getSecondaryColor()
    }
    fun getKeyTextColor(): Int {
        return getSecondaryColor()
    }
    fun getMenuItemColor(): Int {
        return getSecondaryColor()
    }
    fun getOptionalButtonColor(): Int {
        return getSecondaryColor()
    }
    fun getTabColor(): Int {
        return getSecondaryColor()
    }
    fun getAudioThemeColor(): Int {
        return getSecondaryColor()
    }
    fun getNewMemberColor(): Int {
        return getSecondaryColor()
    }
    fun getSharedColor(): Int {
        return getSecondaryColor()
    }
    fun getMainActionButtonColor(): Int {
        return getTertiaryColor()
    }

    fun getStoryBackgroundColorInt(): Int {
        // The elvis return exits early with white when no story background color was loaded;
        // otherwise the stored string is parsed and throws if malformed.
        return Color.parseColor(storyBackgroundColor ?: return Color.WHITE)
    }


    fun getVideoPlayerImageId(): Int? {
        return videoPlayerLogoCmsImageId
    }

    fun getStoryBackgroundImageId(): String? {
        return storyBackgroundCmsImageId
    }

    fun getLogoMenuImageId(): String? {
        return logoMenuCmsImageId
    }



    //////////////////////////////////////////////////////////////
    // Property forms of the getters above, for callers that read them as properties
    //////////////////////////////////////////////////////////////
    @get:JvmName("primaryColorInt") val primaryColor: Int get() = getPrimaryColor()
    /**
     * Each getter is renamed with JvmName because its default JVM name, such as getSecondaryColor,
     * would clash with the function of the same signature above.
     */
    @get:JvmName("secondaryColorInt") val secondaryColor: Int get() = getSecondaryColor()
    @get:JvmName("tertiaryColorInt") val tertiaryColor: Int get() = getTertiaryColor()
    @get:JvmName("pageHeaderColorInt") val pageHeaderColor: Int get() = getPageHeaderColor()
    @get:JvmName("actionSheetColorInt") val actionSheetColor: Int get() = getActionSheetColor()
    @get:JvmName("storyColorInt") val storyColor: Int get() = getStoryColor()
    @get:JvmName("keyTextColorInt") val keyTextColor: Int get() = getKeyTextColor()
    @get:JvmName("optionalButtonColorInt") val optionalButtonColor: Int get() = getOptionalButtonColor()
    @get:JvmName("newMemberColorInt") val newMemberColor: Int get() = getNewMemberColor()
    @get:JvmName("mainActionButtonColorInt") val mainActionButtonColor: Int get() = getMainActionButtonColor()
    @get:JvmName("videoPlayerImageIdValue") val videoPlayerImageId: Int? get() = getVideoPlayerImageId()
    @get:JvmName("logoMenuImageIdValue") val logoMenuImageId: String? get() = getLogoMenuImageId()

    /**
     * Holds listeners weakly so registration does not keep them alive; companyListener becomes
     * null once the listener is collected.
     */
    private class WeakDelegate(listener: CompanyListener) {
        private val reference = WeakReference(listener)
        internal val companyListener: CompanyListener? get() = reference.get()
    }
}
