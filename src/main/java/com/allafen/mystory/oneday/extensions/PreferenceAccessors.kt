/*
 * Wraps the preference properties so callers can use getter and setter names instead of property
 * syntax, while storage, defaults and conversion stay inside the properties themselves. Many
 * settings come as a pair: a plain function taking the SharedPreferences as an argument, and an
 * extension on SharedPreferences. On the JVM an extension's receiver becomes its first parameter,
 * so both forms of one getter would compile to the same static signature; each pair therefore
 * carries two distinct @JvmName values, usually with Of added to the extension form. Some settings
 * have only a read form or only a write form here.
 */
package com.allafen.mystory.oneday.extensions

import android.content.Context
import android.content.SharedPreferences
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.videocomposition.ONETimeline
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.model.Logs
import com.allafen.mystory.oneday.model.AWS3AccessInfo
import com.allafen.mystory.oneday.model.AWSTokenInfo
import com.allafen.mystory.oneday.model.CommunityList
import com.allafen.mystory.oneday.model.ContactInfo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import java.io.File

/*
 * Function forms of the preference properties (MyPreferences.kt, SalesPreference.kt) and of
 * Context.preferences, for callers that use the accessor names: getX(preferences),
 * setX(preferences, value), preferences.getX() and preferences.setX(value). Each reads or writes
 * the property itself; the JVM names differ from the properties' own accessors.
 */

@JvmName("preferencesOf")
fun getPreferences(context: Context): SharedPreferences = context.preferences

/**
 * Activity's own getPreferences takes a mode argument, so a call with no argument on an Activity
 * resolves to this extension.
 */
@JvmName("preferencesOfContext")
fun Context.getPreferences(): SharedPreferences = preferences

/**
 * Returns the File's fileSize extension property, which is a String rather than a numeric byte
 * count.
 */
@JvmName("readFileSize")
fun File.getFileSize(): String = fileSize

/**
 * The Boolean? type lets null through untouched, so callers must handle it alongside true and
 * false.
 */
@JvmName("readUseDefaultThemeOf")
fun SharedPreferences.isUseDefaultTheme(): Boolean? = isUseDefaultTheme

/**
 * Assigning null is allowed; what that does to the stored entry is up to the property's setter.
 */
@JvmName("writeUseDefaultThemeOf")
fun SharedPreferences.setUseDefaultTheme(value: Boolean?) {
    isUseDefaultTheme = value
}

/**
 * Gives the same value as the extension form below; both read selectedMusicUuid.
 */
@JvmName("readSelectedMusicUuid")
fun getSelectedMusicUuid(preferences: SharedPreferences): String? = preferences.selectedMusicUuid

@JvmName("readSelectedMusicUuidOf")
fun SharedPreferences.getSelectedMusicUuid(): String? = selectedMusicUuid

/**
 * Writes through the property; a null argument is passed on as is.
 */
@JvmName("writeSelectedMusicUuidOf")
fun SharedPreferences.setSelectedMusicUuid(value: String?) {
    selectedMusicUuid = value
}

/**
 * Theme selection has three forms: a plain read, an extension read and an extension write.
 */
@JvmName("readSelectedThemeUuid")
fun getSelectedThemeUuid(preferences: SharedPreferences): String? = preferences.selectedThemeUuid

@JvmName("readSelectedThemeUuidOf")
fun SharedPreferences.getSelectedThemeUuid(): String? = selectedThemeUuid

@JvmName("writeSelectedThemeUuidOf")
fun SharedPreferences.setSelectedThemeUuid(value: String?) {
    selectedThemeUuid = value
}

/**
 * A separate property from selectedRegion further down, which is a non-null String.
 */
@JvmName("readSelectedRegionSales")
fun getSelectedRegionSales(preferences: SharedPreferences): String? = preferences.selectedRegionSales

@JvmName("readSelectedRegionSalesOf")
fun SharedPreferences.getSelectedRegionSales(): String? = selectedRegionSales

/**
 * This setting has only a plain write form, with no extension write.
 */
@JvmName("writeSelectedRegionSales")
fun setSelectedRegionSales(preferences: SharedPreferences, value: String?) {
    preferences.selectedRegionSales = value
}

/**
 * Non-null String: unlike the nullable settings, the caller never gets null here.
 */
@JvmName("readUserUuid")
fun getUserUuid(preferences: SharedPreferences): String = preferences.userUuid

@JvmName("readUserUuidOf")
fun SharedPreferences.getUserUuid(): String = userUuid

@JvmName("writeUserUuidOf")
fun SharedPreferences.setUserUuid(value: String) {
    userUuid = value
}

@JvmName("readCommunityUuid")
fun getCommunityUuid(preferences: SharedPreferences): String = preferences.communityUuid

@JvmName("readCommunityUuidOf")
fun SharedPreferences.getCommunityUuid(): String = communityUuid

/**
 * Plain write only; Kotlin code can also assign preferences.communityUuid directly.
 */
@JvmName("writeCommunityUuid")
fun setCommunityUuid(preferences: SharedPreferences, value: String) {
    preferences.communityUuid = value
}

@JvmName("readCrmVendor")
fun getCrmVendor(preferences: SharedPreferences): String = preferences.crmVendor

@JvmName("readCrmVendorOf")
fun SharedPreferences.getCrmVendor(): String = crmVendor

/**
 * crmVendor is non-null, so a write needs a String, never null.
 */
@JvmName("writeCrmVendor")
fun setCrmVendor(preferences: SharedPreferences, value: String) {
    preferences.crmVendor = value
}

/**
 * defaultCommunityUuid has only extension forms, and it is nullable where communityUuid is not.
 */
@JvmName("readDefaultCommunityUuidOf")
fun SharedPreferences.getDefaultCommunityUuid(): String? = defaultCommunityUuid

@JvmName("writeDefaultCommunityUuidOf")
fun SharedPreferences.setDefaultCommunityUuid(value: String?) {
    defaultCommunityUuid = value
}

/**
 * The account has all four forms, plain and extension for both read and write; reads may return
 * null.
 */
@JvmName("readAccount")
fun getAccount(preferences: SharedPreferences): OneDayAccount.AccountModel? = preferences.account

@JvmName("readAccountOf")
fun SharedPreferences.getAccount(): OneDayAccount.AccountModel? = account

/**
 * Passing null goes straight to the property setter; whether that clears the stored account
 * depends on that setter.
 */
@JvmName("writeAccount")
fun setAccount(preferences: SharedPreferences, value: OneDayAccount.AccountModel?) {
    preferences.account = value
}

@JvmName("writeAccountOf")
fun SharedPreferences.setAccount(value: OneDayAccount.AccountModel?) {
    account = value
}

/**
 * Non-null list, so callers can iterate the result without a null check.
 */
@JvmName("readTimelines")
fun getTimelines(preferences: SharedPreferences): ArrayList<ONETimeline> = preferences.timelines

@JvmName("readTimelinesOf")
fun SharedPreferences.getTimelines(): ArrayList<ONETimeline> = timelines

/**
 * Nothing in this file writes back a list changed in place after a read; call one of these write
 * forms to store it.
 */
@JvmName("writeTimelines")
fun setTimelines(preferences: SharedPreferences, value: ArrayList<ONETimeline>) {
    preferences.timelines = value
}

@JvmName("writeTimelinesOf")
fun SharedPreferences.setTimelines(value: ArrayList<ONETimeline>) {
    timelines = value
}

/**
 * pendingUploads is a preference holding Video objects, kept apart from the Room Video table.
 */
@JvmName("readPendingUploads")
fun getPendingUploads(preferences: SharedPreferences): ArrayList<Video> = preferences.pendingUploads

@JvmName("readPendingUploadsOf")
fun SharedPreferences.getPendingUploads(): ArrayList<Video> = pendingUploads

/**
 * Assigns the full list to the property in one step.
 */
@JvmName("writePendingUploads")
fun setPendingUploads(preferences: SharedPreferences, value: ArrayList<Video>) {
    preferences.pendingUploads = value
}

@JvmName("writePendingUploadsOf")
fun SharedPreferences.setPendingUploads(value: ArrayList<Video>) {
    pendingUploads = value
}

/**
 * Write-only here, and nullable: this form passes a null list on to the property.
 */
@JvmName("writeCommunityUuids")
fun setCommunityUuids(preferences: SharedPreferences, value: ArrayList<String>?) {
    preferences.communityUuids = value
}

/**
 * Returns a List, not an ArrayList, unlike most list settings in this file.
 */
@JvmName("readSwitchCommunity")
fun getSwitchCommunity(preferences: SharedPreferences): List<CommunityList.Community>? = preferences.switchCommunity

@JvmName("readSwitchCommunityOf")
fun SharedPreferences.getSwitchCommunity(): List<CommunityList.Community>? = switchCommunity

@JvmName("writeSwitchCommunity")
fun setSwitchCommunity(preferences: SharedPreferences, value: List<CommunityList.Community>?) {
    preferences.switchCommunity = value
}

/**
 * Extension forms only; the result is nullable, so check it before adding logs to it.
 */
@JvmName("readOfflineLogsOf")
fun SharedPreferences.getOfflineLogs(): ArrayList<Logs>? = offlineLogs

@JvmName("writeOfflineLogsOf")
fun SharedPreferences.setOfflineLogs(value: ArrayList<Logs>?) {
    offlineLogs = value
}

@JvmName("readCommunityName")
fun getCommunityName(preferences: SharedPreferences): String? = preferences.communityName

@JvmName("readCommunityNameOf")
fun SharedPreferences.getCommunityName(): String? = communityName

@JvmName("writeCommunityName")
fun setCommunityName(preferences: SharedPreferences, value: String?) {
    preferences.communityName = value
}

@JvmName("writeCommunityNameOf")
fun SharedPreferences.setCommunityName(value: String?) {
    communityName = value
}

/**
 * Named with is, not get, and typed Boolean?, so null is a third answer beside true and false.
 */
@JvmName("readVerified")
fun isVerified(preferences: SharedPreferences): Boolean? = preferences.isVerified

@JvmName("writeVerified")
fun setVerified(preferences: SharedPreferences, value: Boolean?) {
    preferences.isVerified = value
}

/**
 * Non-null Boolean, unlike isVerified above.
 */
@JvmName("readSalesUserLoggedIn")
fun isSalesUserLoggedIn(preferences: SharedPreferences): Boolean = preferences.isSalesUserLoggedIn

@JvmName("writeSalesUserLoggedIn")
fun setSalesUserLoggedIn(preferences: SharedPreferences, value: Boolean) {
    preferences.isSalesUserLoggedIn = value
}

/**
 * AWSTokenInfo? passes through as the property returns it; check for null before reading its
 * fields.
 */
@JvmName("readSalesUserToken")
fun getSalesUserToken(preferences: SharedPreferences): AWSTokenInfo? = preferences.salesUserToken

@JvmName("readSalesUserTokenOf")
fun SharedPreferences.getSalesUserToken(): AWSTokenInfo? = salesUserToken

@JvmName("writeSalesUserToken")
fun setSalesUserToken(preferences: SharedPreferences, value: AWSTokenInfo?) {
    preferences.salesUserToken = value
}

/**
 * Also Boolean?; getVerifyEmailSent uses get while isVerified uses is, so search both prefixes
 * when tracing these flags.
 */
@JvmName("readVerifyEmailSent")
fun getVerifyEmailSent(preferences: SharedPreferences): Boolean? = preferences.verifyEmailSent

@JvmName("writeVerifyEmailSent")
fun setVerifyEmailSent(preferences: SharedPreferences, value: Boolean?) {
    preferences.verifyEmailSent = value
}

/**
 * emailId has only an extension read and a plain write.
 */
@JvmName("readEmailIdOf")
fun SharedPreferences.getEmailId(): String? = emailId

@JvmName("writeEmailId")
fun setEmailId(preferences: SharedPreferences, value: String?) {
    preferences.emailId = value
}

@JvmName("readCountryCode")
fun getCountryCode(preferences: SharedPreferences): String? = preferences.countryCode

@JvmName("readCountryCodeOf")
fun SharedPreferences.getCountryCode(): String? = countryCode

@JvmName("writeCountryCode")
fun setCountryCode(preferences: SharedPreferences, value: String?) {
    preferences.countryCode = value
}

/**
 * A Set, so repeated member ids collapse into one, and the Set type promises no order.
 */
@JvmName("readMarketingMembersId")
fun getMarketingMembersId(preferences: SharedPreferences): Set<String> = preferences.marketingMembersId

@JvmName("readMarketingMembersIdOf")
fun SharedPreferences.getMarketingMembersId(): Set<String> = marketingMembersId

@JvmName("writeMarketingMembersId")
fun setMarketingMembersId(preferences: SharedPreferences, value: Set<String>) {
    preferences.marketingMembersId = value
}

@JvmName("writeMarketingMembersIdOf")
fun SharedPreferences.setMarketingMembersId(value: Set<String>) {
    marketingMembersId = value
}

/**
 * Write-only here, while uniqueId below is read-only.
 */
@JvmName("writeAwsAccessInfo")
fun setAwsAccessInfo(preferences: SharedPreferences, value: AWS3AccessInfo?) {
    preferences.awsAccessInfo = value
}

@JvmName("readUniqueId")
fun getUniqueId(preferences: SharedPreferences): String = preferences.uniqueId

/**
 * This is a single preference flag, separate from the videoRestored column each Video row carries.
 */
@JvmName("readVideoRestored")
fun getVideoRestored(preferences: SharedPreferences): Boolean = preferences.videoRestored

@JvmName("writeVideoRestored")
fun setVideoRestored(preferences: SharedPreferences, value: Boolean) {
    preferences.videoRestored = value
}

/**
 * Typed String, not Boolean, so callers pass and receive whatever String the property uses.
 */
@JvmName("readAllowedCellDataUpload")
fun getAllowedCellDataUpload(preferences: SharedPreferences): String = preferences.allowedCellDataUpload

@JvmName("writeAllowedCellDataUploadOf")
fun SharedPreferences.setAllowedCellDataUpload(value: String) {
    allowedCellDataUpload = value
}

/**
 * Read-only, and a non-null String.
 */
@JvmName("readDefaultAboutMeFirstStory")
fun getDefaultAboutMeFirstStory(preferences: SharedPreferences): String = preferences.defaultAboutMeFirstStory

/**
 * The four Enquire and Sherpa flags below share one shape: a plain read, a plain write and an
 * extension write, with no extension read.
 */
@JvmName("readEnquireCRMEnabled")
fun isEnquireCRMEnabled(preferences: SharedPreferences): Boolean = preferences.isEnquireCRMEnabled

@JvmName("writeEnquireCRMEnabled")
fun setEnquireCRMEnabled(preferences: SharedPreferences, value: Boolean) {
    preferences.isEnquireCRMEnabled = value
}

@JvmName("writeEnquireCRMEnabledOf")
fun SharedPreferences.setEnquireCRMEnabled(value: Boolean) {
    isEnquireCRMEnabled = value
}

@JvmName("readEnquireCRMMapped")
fun isEnquireCRMMapped(preferences: SharedPreferences): Boolean = preferences.isEnquireCRMMapped

@JvmName("writeEnquireCRMMapped")
fun setEnquireCRMMapped(preferences: SharedPreferences, value: Boolean) {
    preferences.isEnquireCRMMapped = value
}

@JvmName("writeEnquireCRMMappedOf")
fun SharedPreferences.setEnquireCRMMapped(value: Boolean) {
    isEnquireCRMMapped = value
}

@JvmName("readSherpaEnabled")
fun isSherpaEnabled(preferences: SharedPreferences): Boolean = preferences.isSherpaEnabled

@JvmName("writeSherpaEnabled")
fun setSherpaEnabled(preferences: SharedPreferences, value: Boolean) {
    preferences.isSherpaEnabled = value
}

@JvmName("writeSherpaEnabledOf")
fun SharedPreferences.setSherpaEnabled(value: Boolean) {
    isSherpaEnabled = value
}

@JvmName("readSherpaCommunityMapped")
fun isSherpaCommunityMapped(preferences: SharedPreferences): Boolean = preferences.isSherpaCommunityMapped

@JvmName("writeSherpaCommunityMapped")
fun setSherpaCommunityMapped(preferences: SharedPreferences, value: Boolean) {
    preferences.isSherpaCommunityMapped = value
}

@JvmName("writeSherpaCommunityMappedOf")
fun SharedPreferences.setSherpaCommunityMapped(value: Boolean) {
    isSherpaCommunityMapped = value
}

/**
 * Non-null String, unlike selectedRegionSales above, which is nullable.
 */
@JvmName("readSelectedRegion")
fun getSelectedRegion(preferences: SharedPreferences): String = preferences.selectedRegion

@JvmName("writeSelectedRegion")
fun setSelectedRegion(preferences: SharedPreferences, value: String) {
    preferences.selectedRegion = value
}

/**
 * Extension read only; this single preference is separate from the doNotShowPrompts column stored
 * on each Video.
 */
@JvmName("readDoNotShowPromptsOf")
fun SharedPreferences.getDoNotShowPrompts(): Boolean = doNotShowPrompts

@JvmName("readContactInfo")
fun getContactInfo(preferences: SharedPreferences): ContactInfo? = preferences.contactInfo

@JvmName("readContactInfoOf")
fun SharedPreferences.getContactInfo(): ContactInfo? = contactInfo

@JvmName("writeContactInfo")
fun setContactInfo(preferences: SharedPreferences, value: ContactInfo?) {
    preferences.contactInfo = value
}

/**
 * Read-only here; the list is nullable, so check for null before use.
 */
@JvmName("readThemes")
fun getThemes(preferences: SharedPreferences): ArrayList<ThemeResponse>? = preferences.themes

/**
 * Write-only; nothing in this file reads shouldShowWelcomeOnNotification back.
 */
@JvmName("writeShouldShowWelcomeOnNotification")
fun setShouldShowWelcomeOnNotification(preferences: SharedPreferences, value: Boolean) {
    preferences.shouldShowWelcomeOnNotification = value
}

/**
 * Long?, so a caller may get null as well as a number, and may write null.
 */
@JvmName("readCreateVideoTime")
fun getCreateVideoTime(preferences: SharedPreferences): Long? = preferences.createVideoTime

@JvmName("writeCreateVideoTime")
fun setCreateVideoTime(preferences: SharedPreferences, value: Long?) {
    preferences.createVideoTime = value
}

/**
 * Write-only, like the two flag setters that follow.
 */
@JvmName("writeCreateProspectResidentTime")
fun setCreateProspectResidentTime(preferences: SharedPreferences, value: Long?) {
    preferences.createProspectResidentTime = value
}

@JvmName("writeRefreshMyVideo")
fun setRefreshMyVideo(preferences: SharedPreferences, value: Boolean) {
    preferences.isRefreshMyVideo = value
}

@JvmName("writeShowUnfinishPopup")
fun setShowUnfinishPopup(preferences: SharedPreferences, value: Boolean) {
    preferences.isShowUnfinishPopup = value
}

/**
 * A HashMap keyed by String; HashMap keeps no defined order, so iterating its Preview values
 * follows no insertion order.
 */
@JvmName("readLocalVideoMap")
fun getLocalVideoMap(preferences: SharedPreferences): HashMap<String, Preview>? = preferences.localVideoMap

@JvmName("readLocalVideoMapOf")
fun SharedPreferences.getLocalVideoMap(): HashMap<String, Preview>? = localVideoMap

@JvmName("writeLocalVideoMap")
fun setLocalVideoMap(preferences: SharedPreferences, value: HashMap<String, Preview>?) {
    preferences.localVideoMap = value
}

@JvmName("writeLocalVideoMapOf")
fun SharedPreferences.setLocalVideoMap(value: HashMap<String, Preview>?) {
    localVideoMap = value
}

/**
 * Channel list: plain and extension reads, but only an extension write.
 */
@JvmName("readChannelList")
fun getChannelList(preferences: SharedPreferences): ArrayList<Channel>? = preferences.channelList

@JvmName("readChannelListOf")
fun SharedPreferences.getChannelList(): ArrayList<Channel>? = channelList

@JvmName("writeChannelListOf")
fun SharedPreferences.setChannelList(value: ArrayList<Channel>?) {
    channelList = value
}
