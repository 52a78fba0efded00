/*
 * Typed properties on SharedPreferences, each bound to one fixed key, so callers read and write
 * settings like ordinary fields. Booleans, strings, longs and string sets go straight through the
 * matching get and put calls. Model objects and lists are stored as Gson JSON strings and rebuilt
 * on each read. Every write goes through apply(), so the new value is visible to later reads at
 * once while the disk write happens in the background. Welcome tracking combines the current sales
 * user from OneDayAccountSessionManager with a private set of seen e-mail values.
 */
package com.allafen.mystory.oneday.extensions

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.allafen.mystory.oneday.application.OnedayRegion
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.videocomposition.ONETimeline
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.model.Logs
import com.allafen.mystory.oneday.model.AWS3AccessInfo
import com.allafen.mystory.oneday.model.AWSTokenInfo
import com.allafen.mystory.oneday.model.CommunityList
import com.allafen.mystory.oneday.model.ContactInfo
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import java.util.UUID

private val KEY_USERS_SEEN_WELCOME = "UsersSeenWelcome"

/**
 * Reads never return null because a missing key yields false. Assigning null throws a
 * NullPointerException from the !! operator.
 */
var SharedPreferences.isUseDefaultTheme: Boolean?
    get() = getBoolean("is_use_default_theme", false)
    set(newValue) = edit().putBoolean("is_use_default_theme", newValue!!).apply()

private val KEY_SELECTED_MUSIC_UUID = "selected_music_uuid"
var SharedPreferences.selectedMusicUuid: String?
    get() = getString(KEY_SELECTED_MUSIC_UUID, null)
    set(newValue) = edit().putString(KEY_SELECTED_MUSIC_UUID, newValue).apply()

private val KEY_SELECTED_THEME_UUID = "selected_theme_uuid"
var SharedPreferences.selectedThemeUuid: String?
    get() = getString(KEY_SELECTED_THEME_UUID, null)
    set(newValue) = edit().putString(KEY_SELECTED_THEME_UUID, newValue).apply()

private val KEY_REGION = "region"
var SharedPreferences.selectedRegionSales: String?
    get() = getString(KEY_REGION, null)
    set(newValue) = edit().putString(KEY_REGION, newValue).apply()

private val KEY_USER_UUID = "user_uuid"
/**
 * A missing key reads as an empty string, so callers test for "" rather than null.
 */
var SharedPreferences.userUuid: String
    get() = getString(KEY_USER_UUID, "") ?: ""
    set(newValue) = edit().putString(KEY_USER_UUID, newValue).apply()

private val KEY_CHANNEL_UUID = "channel_uuid"
/**
 * Although typed nullable, the getter returns "" when the key is absent. Assigning null goes
 * through putString, which on Android removes the key.
 */
var SharedPreferences.channelUuid: String?
    get() = getString(KEY_CHANNEL_UUID, "")
    set(newValue) = edit().putString(KEY_CHANNEL_UUID, newValue).apply()

private val KEY_COMMUNITY_UUID = "community_uuid"
var SharedPreferences.communityUuid: String
    get() = getString(KEY_COMMUNITY_UUID, "") ?: ""
    set(newValue) = edit().putString(KEY_COMMUNITY_UUID, newValue).apply()

private val KEY_CRM_VENDOR = "crmVendor"
var SharedPreferences.crmVendor: String
    get() = getString(KEY_CRM_VENDOR, "") ?: ""
    set(newValue) = edit().putString(KEY_CRM_VENDOR, newValue).apply()

private val KEY_DEFAULT_COMMUNITY_UUID = "default_community_uuid"
var SharedPreferences.defaultCommunityUuid: String?
    get() = getString(KEY_DEFAULT_COMMUNITY_UUID, "")
    set(newValue) = edit().putString(KEY_DEFAULT_COMMUNITY_UUID, newValue).apply()

/**
 * Stored as Gson JSON under "OneDayAccount". Malformed JSON is caught and reads as null instead of
 * throwing.
 */
var SharedPreferences.account: OneDayAccount.AccountModel?
    get() {
        val json = getString("OneDayAccount", null) ?: return null
        return try {
            Gson().fromJson(json, OneDayAccount.AccountModel::class.java)
        } catch (e: Exception) {
            null
        }
    }
    set(account) {
        val serializedAccount = Gson().toJson(account)
        if (account != null) {
            edit().putString("OneDayAccount", serializedAccount).apply()
        } else {
            edit().remove("OneDayAccount").apply()
        }
    }

/**
 * A missing or empty value reads as a new empty list. The TypeToken lets Gson restore ONETimeline
 * elements instead of untyped maps, and Gson builds an ArrayList for a List type, which the cast
 * relies on. Parse errors are not caught here.
 */
var SharedPreferences.timelines: ArrayList<ONETimeline>
    get() {
        val timelinesJson: String? = getString("ONETimelines", "")
        val token = object : TypeToken<List<ONETimeline>>() {

        }.type
        return if (timelinesJson.isNullOrEmpty()) ArrayList<ONETimeline>() else
            Gson().fromJson(timelinesJson, token) as ArrayList<ONETimeline>
    }
    set(timelines) {
        val timelinesJson = Gson().toJson(timelines)
        edit().putString("ONETimelines", timelinesJson).apply()
    }

/**
 * Like timelines, but any exception during reading is caught and yields an empty list. A corrupt
 * value therefore looks the same as having no pending uploads.
 */
var SharedPreferences.pendingUploads: ArrayList<Video>
    get() {
        return try {
            val pendingUploadsJson: String? = getString("pendingUploads", "")
            val token = object : TypeToken<List<Video>>() {

            }.type
            return if (pendingUploadsJson.isNullOrEmpty()) ArrayList<Video>() else Gson().fromJson(pendingUploadsJson, token) as ArrayList<Video>
        } catch (e: Exception) {
            ArrayList<Video>()
        }
    }
    set(pendingVideos) {
        val videosJsonString = Gson().toJson(pendingVideos)
        edit().putString("pendingUploads", videosJsonString).apply()
    }

private val KEY_LIST_COMMUNITY_UUID = "list_community_uuid"
/**
 * A missing key passes null to Gson, which returns null. Assigning null stores the JSON text
 * "null", which also reads back as null.
 */
var SharedPreferences.communityUuids: ArrayList<String>?
    get() {
        val gson = Gson()
        val json = getString(KEY_LIST_COMMUNITY_UUID, null)
        val type = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(json, type)
    }
    set(value) {
        edit().putString(KEY_LIST_COMMUNITY_UUID, Gson().toJson(value)).apply()
    }


/**
 * Gson first parses the JSON into a raw ArrayList of generic maps. Each element is then turned
 * back into a tree and parsed as a Community.
 */
var SharedPreferences.switchCommunity: List<CommunityList.Community>?
    get() {
        val json = getString("OneDaySwitchCommunity", null) ?: return null
        val gson = Gson()
        val arrList = gson.fromJson(json, ArrayList::class.java)
        val list = ArrayList<CommunityList.Community>()
        for (obj in arrList) {
            val jsonObj = gson.toJsonTree(obj).asJsonObject
            list.add(gson.fromJson(jsonObj, CommunityList.Community::class.java))
        }

        // A list is returned only with two or more entries. For example, one stored community
        // reads as null, while two read as a two-element list.
        return if (arrList!!.size > 1) list else null
    }
    set(switchCommunityList) {
        val serializedCommunities = Gson().toJson(switchCommunityList)
        if (switchCommunityList != null) {
            edit().putString("OneDaySwitchCommunity", serializedCommunities).apply()
        } else {
            edit().remove("OneDaySwitchCommunity").apply()
        }
    }

/**
 * Deserialized element by element, like switchCommunity. An empty stored array reads as null, so
 * callers see null for both "none stored" and "nothing left".
 */
var SharedPreferences.offlineLogs: ArrayList<Logs>?
    get() {
        val json = getString("OfflineLogs", null) ?: return null
        val gson = Gson()
        val arrList = gson.fromJson(json, ArrayList::class.java)
        val list = ArrayList<Logs>()

        for (obj in arrList) {
            val jsonObj = gson.toJsonTree(obj).asJsonObject
            list.add(gson.fromJson(jsonObj, Logs::class.java))
        }

        return if (list.isEmpty()) null else list
    }
    set(value) {
        // Null removes the key. Any list, even an empty one, is written as JSON.
        if (value == null) {
            edit().remove("OfflineLogs").apply()
        } else {
            val serializedLogs = Gson().toJson(value)
            edit().putString("OfflineLogs", serializedLogs).apply()
        }
    }


var SharedPreferences.communityName: String?
    get() = getString("CommunityName", null)
    set(newValue) {
        edit().putString("CommunityName", newValue).apply()
    }

var SharedPreferences.isVerified: Boolean?
    get() = getBoolean("isVerified", false)
    set(newValue) = edit().putBoolean("isVerified", newValue!!).apply()


var SharedPreferences.isSalesUserLoggedIn: Boolean
    get() = getBoolean("isSalesUserLoggedIn", false)
    set(newValue) = edit().putBoolean("isSalesUserLoggedIn", newValue).apply()

/**
 * A null token is written as the JSON text "null", which reads back as null. Malformed JSON is not
 * caught.
 */
var SharedPreferences.salesUserToken: AWSTokenInfo?
    get() {
        val json = getString("salesUserToken", null) ?: return null
        return Gson().fromJson(json, AWSTokenInfo::class.java)
    }
    set(tokenInfo) {
        val jsonTokenInfo = Gson().toJson(tokenInfo)
        edit().putString("salesUserToken", jsonTokenInfo).apply()
    }

var SharedPreferences.verifyEmailSent: Boolean?
    get() = getBoolean("verifyEmailSent", false)
    set(newValue) = edit().putBoolean("verifyEmailSent", newValue!!).apply()

var SharedPreferences.emailId: String?
    get() = getString("EmailAddress", null)
    set(newValue) = edit().putString("EmailAddress", newValue).apply()

var SharedPreferences.countryCode: String?
    get() = getString("CountryCode", null)
    set(newValue) = edit().putString("CountryCode", newValue).apply()

/**
 * A missing key yields a fresh empty HashSet. Assigning a set replaces the whole stored set.
 */
var SharedPreferences.marketingMembersId: Set<String>
    get() = getStringSet("MarketingMemberId", HashSet<String>()) ?: HashSet<String>()
    set(newValue) = edit().putStringSet("MarketingMemberId", newValue).apply()


var SharedPreferences.awsAccessInfo: AWS3AccessInfo?
    get() {
        val json = getString("accessInfo", null) ?: return null
        return Gson().fromJson(json, AWS3AccessInfo::class.java)
    }
    set(accessInfo) {
        val jsonAccessInfo = Gson().toJson(accessInfo)
        edit().putString("accessInfo", jsonAccessInfo).apply()
    }

/**
 * The first read creates a random UUID and saves it through the setter. Every later read returns
 * that same value until it is overwritten.
 */
var SharedPreferences.uniqueId: String
    get() {
        var uniqueId = getString("UniqueId", null)
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString()
            this.uniqueId = uniqueId
        }
        return uniqueId
    }
    set(newValue) = edit().putString("UniqueId", newValue).apply()

var SharedPreferences.videoRestored: Boolean
    get() = getBoolean("VideoRestored", false)
    set(newValue) = edit().putBoolean("VideoRestored", newValue).apply()

/**
 * Stored as a string flag with "OFF" as the default, not as a Boolean.
 */
var SharedPreferences.allowedCellDataUpload: String
    get() = getString("AllowedCellDataUpload", "OFF") ?: "OFF"
    set(newValue) = edit().putString("AllowedCellDataUpload", newValue).apply()

var SharedPreferences.defaultAboutMeFirstStory: String
    get() = getString("DefaultAboutMeFirstStory", "OFF") ?: "OFF"
    set(newValue) = edit().putString("DefaultAboutMeFirstStory", newValue).apply()

var SharedPreferences.isEnquireCRMEnabled: Boolean
    get() = getBoolean("isEnquireCRMEnabled", false)
    set(newValue) = edit().putBoolean("isEnquireCRMEnabled", newValue).apply()

var SharedPreferences.isEnquireCRMMapped: Boolean
    get() = getBoolean("IsEnquireCRMMapped", false)
    set(newValue) = edit().putBoolean("IsEnquireCRMMapped", newValue).apply()

var SharedPreferences.isSherpaEnabled: Boolean
    get() = getBoolean("IsSherpaEnabled", false)
    set(newValue) = edit().putBoolean("IsSherpaEnabled", newValue).apply()

var SharedPreferences.isSherpaCommunityMapped: Boolean
    get() = getBoolean("IsSherpaCommunityMapped", false)
    set(newValue) = edit().putBoolean("IsSherpaCommunityMapped", newValue).apply()

/**
 * Falls back to the name of OnedayRegion.US when nothing is stored.
 */
var SharedPreferences.selectedRegion: String
    get() = getString("selectedRegion", OnedayRegion.US.name) ?: OnedayRegion.US.name
    set(newValue) = edit().putString("selectedRegion", newValue).apply()

private val KEY_IS_USE_DEFAULT_THEME = "is_use_default_theme"
var SharedPreferences.doNotShowPrompts: Boolean
    get() = getBoolean("doNotShowPrompts", false)
    set(value) {
        edit().putBoolean("doNotShowPrompts", value).apply()
    }

/**
 * Missing or malformed JSON reads as null. Assigning null removes the key.
 */
var SharedPreferences.contactInfo: ContactInfo?
    get() {
        val json = getString("contactInfo", null) ?: return null
        return try {
            Gson().fromJson(json, ContactInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }
    set(newContactInfo) {
        val serializedContactInfo = Gson().toJson(newContactInfo)
        if (newContactInfo != null) {
            edit().putString("contactInfo", serializedContactInfo).apply()
        } else {
            edit().remove("contactInfo").apply()
        }
    }

/**
 * Any parse failure reads as null. An empty stored array reads as an empty list, unlike
 * offlineLogs, which returns null for it.
 */
var SharedPreferences.themes: ArrayList<ThemeResponse>?
    get() {
        val json = getString("salesThemes", null) ?: return null
        return try {
            val arrList = Gson().fromJson(json, ArrayList::class.java)
            val list = ArrayList<ThemeResponse>()
            for (obj in arrList) {
                val jsonObj = Gson().toJsonTree(obj).asJsonObject
                list.add(Gson().fromJson(jsonObj, ThemeResponse::class.java))
            }
            list
        } catch (e: Exception) {
            null
        }
    }
    set(themeResponses) {
        val serializedThemes = Gson().toJson(themeResponses)
            edit().putString("salesThemes", serializedThemes).apply()
    }

/**
 * Holds one md5 value per e-mail address that has already seen the welcome. Replacing the whole
 * set on write avoids changing the set instance returned by getStringSet.
 */
private var SharedPreferences.usersSeenWelcome: Set<String>
    get() = getStringSet(KEY_USERS_SEEN_WELCOME, emptySet()) ?: emptySet()
    set(value) {
        edit().putStringSet(KEY_USERS_SEEN_WELCOME, value).apply()
    }



// Whether the welcome should still be shown, tracked per current sales user by hashed e-mail address
var SharedPreferences.shouldShowWelcomeOnNotification: Boolean
    get() {
        // Returns false when there is no sales user or no e-mail address. Otherwise it returns
        // true until that address's md5 value is added to usersSeenWelcome.
        return OneDayAccountSessionManager.getInstance().salesUser
                ?.userEmailAddress?.let { !usersSeenWelcome.contains(md5(it)); // true if the user has never been seen before
                } ?: false
    }
    set(value) {
        // Only false has an effect: it marks the current sales user as having seen the welcome.
        // Assigning true does nothing, so once a user is marked, the flag cannot be reset through
        // this property.
        if (!value) {
            OneDayAccountSessionManager.getInstance().salesUser
                    ?.userEmailAddress?.let {
                        // The += builds a new set with the added value and writes it back through
                        // the private setter.
                        usersSeenWelcome += md5(it)
                    }
        }
    }

/**
 * Reads 0 when nothing has been stored. Assigning null is ignored and keeps the previous value.
 */
var SharedPreferences.createVideoTime: Long?
    get() {
        return getLong("CreateVideoTime", 0)
    }
    set(newValue) {
        if (newValue != null) {
            edit().putLong("CreateVideoTime", newValue).apply()
        }
    }

/**
 * Same rules as createVideoTime: 0 when absent, and null assignments are ignored.
 */
var SharedPreferences.createProspectResidentTime: Long?
    get() {
        return getLong("CreateProspectResident", 0)
    }
    set(newValue) {
        if (newValue != null) {
            edit().putLong("CreateProspectResident", newValue).apply()
        }
    }

/**
 * Defaults to true, so a refresh happens until something stores false.
 */
var SharedPreferences.isRefreshMyVideo: Boolean
    get() = getBoolean("isRefreshMyVideo", true)
    set(newValue) = edit().putBoolean("isRefreshMyVideo", newValue).apply()

/**
 * Defaults to true, so the popup is shown until false is stored.
 */
var SharedPreferences.isShowUnfinishPopup: Boolean
    get() = getBoolean("isShowUnfinishPopup", true)
    set(newValue) = edit().putBoolean("isShowUnfinishPopup", newValue).apply()
