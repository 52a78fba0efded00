/*
 * Keeps the signed-in session in one process-wide object: the account read from preferences, the
 * OneDay, Enquire and Sherpa API clients, marketing member IDs, the list of communities the user
 * can switch to, and a SignalR hub connection that turns configuration pushes into template
 * reloads. Sign-in sends Basic credentials and stores the returned account. It then chains a
 * community lookup, a marketing member fetch, a contact info fetch and a switch-list fetch before
 * and after telling the caller. The S3 helpers first fetch fresh temporary credentials through
 * refreshAmazonSettings, then build an S3 client for that one call and report through AWSCallback.
 * Most state is mirrored into preferences, so signOut clears both the fields and the stored values
 * and drops the singleton, which makes the next access rebuild it from the cleared preferences.
 * api must be assigned, by initialize, signIn, onRegionChange or isApiInitialized, before the
 * methods that call it directly are used.
 */
package com.allafen.mystory.oneday.controllers

import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.Base64
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.results.Tokens
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CopyObjectRequest
import com.amazonaws.services.s3.model.ObjectMetadata
import com.amplifyframework.core.Amplify
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.application.ServerSetting
import com.allafen.mystory.oneday.controllers.OneDayAccount.AccountModel
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.extensions.*
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AWS3AccessInfo
import com.allafen.mystory.oneday.model.AWSTokenInfo
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.CommunityList
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.ContactInfo
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesUser
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.NetworkUtil
import microsoft.aspnet.signalr.client.Action
import microsoft.aspnet.signalr.client.Platform
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.hubs.HubProxy
import java.io.File
import java.net.URL
import java.util.ConcurrentModificationException
import java.util.Date

/**
 * Only reachable through instance or getInstance. The private constructor reads the stored
 * account, region URL and switch list once, when the object is built.
 */
class OneDayAccountSessionManager private constructor() {

    /**
     * Resolved on first use, which happens during construction because the account property below
     * reads preferences through it.
     */
    private val mContext: OneDayApplication by lazy { OneDayApplication.sharedInstance }
    /**
     * Null when no account is stored. Replaced by signIn, updateTokenViaSignIn and
     * fetchSwitchCommunityList, and isUserLoggedIn treats a null account or an empty token as
     * signed out.
     */
    var account = getAccount(mContext.getPreferences())
    var salesUser: SalesUser? = null
        @JvmName("salesUser") get
        @JvmName("salesUser") set
    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException. initialize,
     * onRegionChange, signIn and isApiInitialized assign it.
     */
    lateinit var api: OneDayApi
    /**
     * Only initialize and onRegionChange assign this and sherpaApi, so both must run once before
     * either client is read.
     */
    lateinit var enquireApi: EnquireApi
    lateinit var sherpaApi: SherpaApi
    /**
     * Set true only when a hub start completes, and false on hub error, on restart and in signOut.
     * signOut stops the connection only while this is true.
     */
    private var isHubConnected = false
    private var mHubConnection: HubConnection? = null
    /**
     * User IDs from the last marketing member fetch, kept in step with preferences by
     * saveMarketingMembers. An empty set at initialize triggers a new fetch.
     */
    var marketingMembersId: Set<String> = HashSet()
    private val mTemplateReloads = ArrayList<CMSTemplate>()
    /**
     * The configuration name that processConfigurationChange maps straight to the
     * companyAttributes template instead of looking it up through CMSTemplate.getTemplate.
     */
    private val mFeedbackSignalR = "Feedback"
    /**
     * Only its protocol and host are used, to build the SignalR hub address.
     */
    private lateinit var mBaseURL: URL
    var isServerHealthy = true
        @JvmName("serverHealthy") get
    var connectingToServer = false
    var isUpdateDenied = false
    /**
     * Cleared by clearVsSingleInstanceData together with the in-memory model lists.
     */
    var isAppAliveAndLoggedIn = false
        @JvmName("appAliveAndLoggedIn") set
    /**
     * Replaced only by saveSwitchCommunityList, and emptied on sign-out.
     */
    private var switchCommunityList: List<CommunityList.Community> = ArrayList()

    init {
        // Set from the selected region here and again by onRegionChange.
        mBaseURL = URL(Constants.getServerUrl(regionName))
        // A missing stored list becomes an empty one, so the field is never null.
        switchCommunityList = getSwitchCommunity(mContext.getPreferences()) ?: ArrayList()
    }

    companion object {
        /**
         * signOut sets this to null, so the next instance access builds a new manager that rereads
         * the just-cleared account from preferences.
         */
        private var ourInstance: OneDayAccountSessionManager? = null
        val instance: OneDayAccountSessionManager
            /**
             * Creates the manager on first access, and again after signOut has reset it.
             */
            @JvmName("instance") get() {
                if (ourInstance == null) {
                    ourInstance = OneDayAccountSessionManager()
                }
                return ourInstance!!
            }
        fun getInstance(): OneDayAccountSessionManager = instance
        private val TAG = OneDayAccountSessionManager::class.java.simpleName
    }

    /**
     * Creates api if it has not been assigned yet. Every path that returns gives true, so guarding
     * on this call serves to make sure api exists before it is used.
     */
    fun isApiInitialized(): Boolean {
        if (!this::api.isInitialized) {
            api = OneDayApi.create()
        }
        return true
    }

    // Both the call and the property form are in use for the members below.
    val isApiInitialized: Boolean @JvmName("apiInitialized") get() = isApiInitialized()
    fun isServerHealthy(): Boolean = isServerHealthy
    fun getSalesUser(): SalesUser? = salesUser
    fun setSalesUser(user: SalesUser?) { salesUser = user }
    fun setAppAliveAndLoggedIn(alive: Boolean) { isAppAliveAndLoggedIn = alive }

    /**
     * Builds the headers that every authenticated call here sends. With no account, Token and
     * Access-Control-Expose-Headers are empty strings, and TokenExpiry becomes the text "null",
     * because the safe call yields null and toString on a null value gives "null".
     */
    fun authHeader(): HashMap<String, String> {
        val headerMap = HashMap<String, String>()
        headerMap["Token"] = account?.authenticationToken ?: ""
        headerMap["TokenExpiry"] = account?.tokenExpiry.toString()
        headerMap["Access-Control-Expose-Headers"] = account?.refreshToken ?: ""

        OneDayLog.d(TAG, "TokenExpiry = " + headerMap["TokenExpiry"])
        return headerMap
    }

    /**
     * The prefix depends on the bucket: VIDEO uses videoRoot, PHOTO uses photoPath, and any other
     * type, or null access info, gives no prefix. For example, PHOTO with photoPath "p/" and key
     * "a.jpg" gives "p/a.jpg", while REPORTS returns the key unchanged.
     */
    fun awsPath(key: String, bucket: BucketType, accessInfo: AWS3AccessInfo?): String {
        val root = when (bucket) {
            BucketType.VIDEO -> accessInfo?.videoRoot ?: ""
            BucketType.PHOTO -> accessInfo?.photoPath ?: ""
            else -> ""
        }

        return root + key
    }

    /**
     * Matches the stored community uuid against the in-memory list. The result is null when the
     * list is empty, for example after clearVsSingleInstanceData, or when nothing matches.
     */
    fun getSelectedCommunity(): CommunityResponseModel? {
        return ApiModelStore.communityList.firstOrNull { it.communityUuid == selectedCommunityUuid }
    }
    val selectedCommunity: CommunityResponseModel? @JvmName("selectedCommunity") get() = getSelectedCommunity()

    /**
     * Reads the token that saveAccessTokenValues cached in preferences. After signOut stores null,
     * this returns null.
     */
    fun getAwsToken(): AWSTokenInfo? {
        return getSalesUserToken(OneDayApplication.sharedInstance.getPreferences())
    }

    /**
     * An empty string when no token is cached, so callers always get a String.
     */
    fun getAmplifyIdToken(): String {
        return getAwsToken()?.idToken ?: ""
    }
    val amplifyIdToken: String @JvmName("amplifyIdToken") get() = getAmplifyIdToken()

    /**
     * REPORTS always goes to the fixed reports bucket, whatever the access info says. Every other
     * type uses bucketName from the access info, or an empty string when that is null.
     */
    fun awsBucket(bucket: BucketType, accessInfo: AWS3AccessInfo?): String {
        return when {
            bucket == BucketType.REPORTS -> "ios-reports"
            else -> accessInfo?.bucketName ?: ""
        }
    }

    /**
     * Tags crash reports only while signed in. Missing values become empty strings, so each
     * Crashlytics key is always set to a string.
     */
    fun configureEnhancedCrashReport() {
        if (isUserLoggedIn()) {
            val userId = instance.account?.userId ?: ""
            val communityId = instance.account?.communityId?.toString() ?: ""
            val communityName = getCommunityName(mContext.getPreferences()) ?: ""

            val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
            firebaseCrashlytics.setCustomKey("UserId", userId)
            firebaseCrashlytics.setCustomKey("CommunityId", communityId)
            firebaseCrashlytics.setCustomKey("CommunityName", communityName)
        }
    }

    /**
     * Runs without a login check and tags reports with the stored user uuid and the selected
     * community uuid instead of the account fields.
     */
    fun configureEnhancedVSCrashReport() {
        val userId = getUserUuid(mContext.getPreferences())
        val communityId = selectedCommunityUuid

        val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        firebaseCrashlytics.setCustomKey("UserId", userId)
        firebaseCrashlytics.setCustomKey("CommunityId", communityId)
    }


    /**
     * Runs in two stages: it fetches temporary credentials for memberId, then starts a
     * TransferUtility download into file. Completion is reported as "aws_completed" from the
     * COMPLETED state. Progress is a whole percentage, so 512 of 2048 bytes gives 25.
     */
    fun createAWSDownloadTask(file: File,remoteKey: String, bucket: BucketType, memberId: String, awsCallback: AWSCallback<in String>?) {
        // Makes onError deliver at most one failure to awsCallback. The FAILED state only logs, so
        // onError is the caller's only transfer failure signal.
        var isErrorSent = false
        refreshAmazonSettings(memberId, object : RestCallback<AWS3AccessInfo?> {
            override fun onSuccess(response: AWS3AccessInfo?) {
                val key = awsPath(remoteKey, bucket, response)
                val bucketName = awsBucket(bucket, response)
                // The credential refresh must return a body; with a null success response the !!
                // above throws on the callback's thread.
                val basicSessionCredentials = BasicSessionCredentials(
                    response!!.accessKeyId,
                    response.secretAccessKey,
                    response.sessionToken
                )
                // A new client for each call, built from the session credentials just returned and
                // the S3 region of the selected region name, and passed through ServerSetting.s3
                // before use.
                val amazonS3Client = ServerSetting.s3(AmazonS3Client(basicSessionCredentials, Constants.getS3Region(regionName)))

                val transferObserver = TransferUtility.builder()
                    .s3Client(amazonS3Client)
                    .context(mContext)
                    .build()
                    // The listener is handed to download, so it is registered before the
                    // transfer starts and a quick transfer's completion is not missed.
                    .download(bucketName, key, file, object : TransferListener {
                    override fun onStateChanged(id: Int, state: TransferState) {
                        when {
                            state == TransferState.COMPLETED -> {
                                awsCallback?.onSuccess("aws_completed")
                                OneDayLog.d(TAG, "File $remoteKey download completed")
                            }
                            state == TransferState.FAILED -> {
                                OneDayLog.d(TAG, "File $remoteKey download failed")
                            }
                        }
                    }

                    override fun onError(id: Int, ex: Exception?) {
                        if (!isErrorSent) {
                            isErrorSent = true
                            awsCallback?.onFailure(Error(ex?.message))
                        }
                        OneDayLog.d(TAG, "File $remoteKey download error :: ${ex?.message}")
                    }

                    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                        val progress: Int = (bytesCurrent.toFloat() / bytesTotal * 100).toInt()
                        OneDayLog.d(TAG, "Download file $remoteKey for $memberId ID:$id bytesCurrent: $bytesCurrent"
                                + " bytesTotal: $bytesTotal $progress%")
                        awsCallback?.onProgress(progress)
                    }
                })

                // Checked once, right after download returns, so this only logs a transfer that is
                // already complete at that moment. Completion is still reported through the
                // listener.
                if (transferObserver.state == TransferState.COMPLETED) {
                    OneDayLog.d(TAG, "File $remoteKey download completed")
                }
            }

            // Here the failure is logged and passed on to awsCallback.
            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG, "File $remoteKey download failed")
                awsCallback?.onFailure(Error(error.message))
            }
        })
    }

    /**
     * Copies sourceKey to destinationKey inside one bucket using the access info given. The keys
     * are used as given and are not passed through awsPath. The copy runs synchronously on the
     * caller's thread. An exception from copyObject propagates to the caller, and awsCallback
     * hears only success. accessInfo must not be null.
     */
    fun createAWSMoveTask(sourceKey: String, destinationKey: String, bucket: BucketType, accessInfo: AWS3AccessInfo?, awsCallback: AWSCallback<in String>?) {
        val bucketName = awsBucket(bucket, accessInfo)
        val basicSessionCredentials = BasicSessionCredentials(
            accessInfo!!.accessKeyId,
            accessInfo.secretAccessKey,
            accessInfo.sessionToken
        )
        ServerSetting.s3(AmazonS3Client(basicSessionCredentials, Constants.getS3Region(regionName)))
            .copyObject(CopyObjectRequest(bucketName, sourceKey, bucketName, destinationKey))
        awsCallback?.onSuccess("aws_completed")
    }

    /**
     * Follows the same two stages as createAWSDownloadTask, but uses a tuned client configuration
     * and treats a FAILED state as a failure too. isErrorSent makes sure that FAILED and onError
     * together report at most one failure.
     */
    fun createAWSUploadTask(file: File, remoteKey: String, bucket: BucketType,userId: String, awsCallback: AWSCallback<in String>?) {
        var isErrorSent = false
        refreshAmazonSettings(userId, object : RestCallback<AWS3AccessInfo?> {
            override fun onSuccess(response: AWS3AccessInfo?) {
                val key = awsPath(remoteKey, bucket, response)
                val bucketName = awsBucket(bucket, response)
                val clientConfiguration = ClientConfiguration()
                // Retries a failed request up to 3 times and allows 120000 ms, or 2 minutes, both
                // for connecting and for each socket read.
                clientConfiguration.maxErrorRetry = 3
                clientConfiguration.connectionTimeout = 120000 // 2m
                clientConfiguration.socketTimeout = 120000 // 2m

                val basicSessionCredentials = BasicSessionCredentials(
                    response!!.accessKeyId,
                    response.secretAccessKey,
                    response.sessionToken
                )
                val amazonS3Client = ServerSetting.s3(AmazonS3Client(
                    basicSessionCredentials,
                    Constants.getS3Region(regionName),
                    clientConfiguration
                ))
                val transferObserver =
                    TransferUtility.builder()
                        .s3Client(amazonS3Client)
                        .context(mContext)
                        .build()
                        // As in the download: the listener is registered before the transfer starts.
                        .upload(bucketName, key, file, ObjectMetadata(), null, object : TransferListener {
                    override fun onStateChanged(id: Int, state: TransferState) {
                        // COMPLETED and FAILED are the only states acted on; the others are
                        // ignored.
                        if (state == TransferState.COMPLETED) {
                            awsCallback?.onSuccess("aws_completed")
                            OneDayLog.d(TAG, "File $remoteKey upload completed")
                        } else if (state == TransferState.FAILED) {
                            if (!isErrorSent) {
                                isErrorSent = true
                                awsCallback?.onFailure(Error("aws_upload_failed"))
                            }
                            OneDayLog.d(TAG, "File $remoteKey upload failed")
                        }
                    }

                    override fun onError(id: Int, ex: Exception?) {
                        if (!isErrorSent) {
                            isErrorSent = true
                            awsCallback?.onFailure(Error(ex?.message))
                        }
                        OneDayLog.d(TAG, "File $remoteKey upload error :: ${ex?.message}")
                    }

                    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                        // The same whole-percentage calculation as the download, so 1000 of 4000
                        // bytes reports 25.
                        val progress: Int = (bytesCurrent.toFloat() / bytesTotal * 100).toInt()
                        OneDayLog.d(TAG, "UploadDownload Image for $userId ID:$id bytesCurrent: $bytesCurrent"
                                + " bytesTotal: $bytesTotal $progress%")
                        awsCallback?.onProgress(progress)
                    }
                })

                if (transferObserver.state == TransferState.COMPLETED) {
                    OneDayLog.d(TAG, "File $remoteKey upload completed")
                }
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG, "File $remoteKey upload failed")
                awsCallback?.onFailure(Error(error.message))
            }
        })
    }

    /**
     * Tests whether the object exists by fetching its metadata. Any exception, whether the object
     * is absent or there is a network or permission error, goes to onFailure, so failure alone
     * does not prove that the file is missing.
     */
    fun filesExistsInBucket(remoteKey: String, bucket: BucketType, memberId: String, awsCallback: AWSCallback<in String>?) {
        refreshAmazonSettings(memberId, object : RestCallback<AWS3AccessInfo?> {
            override fun onSuccess(response: AWS3AccessInfo?) {
                // getObjectMetadata blocks on the network, so the check runs on a new thread, and
                // awsCallback is called on that thread, not the caller's.
                Thread{
                    val bucketName = awsBucket(bucket, response)
                    val key = awsPath(remoteKey, bucket, response)
                    val basicSessionCredentials = BasicSessionCredentials(
                        response!!.accessKeyId,
                        response.secretAccessKey,
                        response.sessionToken
                    )
                    val s3Client = ServerSetting.s3(AmazonS3Client(basicSessionCredentials, Constants.getS3Region(regionName)))

                    try {
                        s3Client.getObjectMetadata(bucketName, key)
                        awsCallback?.onSuccess("file_exist")
                        OneDayLog.d(TAG, "File $remoteKey exist")
                    } catch (e: Exception) {
                        OneDayLog.d(TAG, "File $remoteKey check failed")
                        awsCallback?.onFailure(Error(e.message))
                    }
                }.start()
            }

            // When the credential refresh fails, awsCallback hears the failure.
            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG, "File $remoteKey check failed")
                awsCallback?.onFailure(Error(error.message))
            }
        })
    }

    /**
     * Used by fetchMarketingMembers when it is given no callback. It stores the member IDs on
     * success and only logs on failure.
     */
    private val fetchMemberCallback = object : RestCallback<List<MemberModel.Member>> {
        override fun onSuccess(response: List<MemberModel.Member>?) {
            saveMarketingMembers(response)
        }

        override fun onFailure(error: RestResponseError) {
            OneDayLog.e(
                TAG,
                error.message ?: "Fetching marketing member failed"
            )
        }
    }

    /**
     * Copies the settings of the community whose id matches the account's into preferences, and
     * stops at the first match. A null list, or a list with no match, leaves preferences
     * unchanged.
     */
    fun findAndSaveCommunity(communityList: List<CommunityList.Community>?) {
        if (communityList == null) {
            return
        }
        for (community in communityList) {
            if (community.communityId == account?.communityId) {
                setCommunityName(mContext.getPreferences(), community.name)
                setCountryCode(mContext.getPreferences(), community.countryCode)
                setEnquireCRMEnabled(mContext.getPreferences(), community.isEnquireCRMEnabled)
                setEnquireCRMMapped(mContext.getPreferences(), community.isEnquireCRMMapped)
                setSherpaEnabled(mContext.getPreferences(), community.isSherpaEnabled)
                setSherpaCommunityMapped(mContext.getPreferences(), community.isSherpaCommunityMapped)
                return
            }
        }
    }

    /**
     * Only a list with at least two entries replaces the field, so a null, empty or single-entry
     * list keeps the previous one.
     */
    fun saveSwitchCommunityList(switchCommunityList: List<CommunityList.Community>?) {
       if(switchCommunityList?.isEmpty() == false && switchCommunityList.size > 1){
           this.switchCommunityList = switchCommunityList
       }
    }

    /**
     * Creates all three API clients on every call, replacing any existing ones. When signed in, it
     * also loads the marketing IDs from preferences, restarts hub monitoring, and fetches members
     * if none were stored. fetchSwitchCommunityList calls this after the account moves to another
     * community.
     */
    fun initialize() {
        api = OneDayApi.create()
        enquireApi = EnquireApi.create()
        sherpaApi = SherpaApi.create()
        if (isUserLoggedIn()) {
            marketingMembersId = getMarketingMembersId(mContext.getPreferences())
            startMonitoringForCommunityUpdates()

            if (marketingMembersId.isEmpty()) {
                fetchMarketingMembers(null)
            }
        }
    }

    fun isUserLoggedIn(): Boolean {
        // Both a null account and an empty or null token count as signed out.
        return !account?.authenticationToken.isNullOrEmpty()
    }

    /**
     * Read from preferences. It is independent of isUserLoggedIn, which checks the account token.
     */
    fun isSalesUserLoggedIn() : Boolean{
        return mContext.getPreferences().isSalesUserLoggedIn
    }
    val isSalesUserLoggedIn: Boolean @JvmName("salesUserLoggedIn") get() = isSalesUserLoggedIn()

    val selectedCommunityUuid: String
        /**
         * Read from preferences on each access, so it reflects setCommunityUuid immediately.
         * signOut stores an empty string.
         */
        @JvmName("selectedCommunityUuid") get() = getCommunityUuid(mContext.getPreferences())
    fun getSelectedCommunityUuid(): String = selectedCommunityUuid

    fun getSalesUserUuid(): String? {
        return getUserUuid(mContext.getPreferences())
    }
    val salesUserUuid: String? @JvmName("salesUserUuid") get() = getSalesUserUuid()

    /**
     * Gives back the cached token if its id token expires after the current time. Otherwise it
     * asks AWSMobileClient for the current tokens, stores them in preferences and hands them on. A
     * cached token with no expiry date is treated as stale, and a token error passes null to
     * callback.
     */
    fun saveAccessTokenValues(callback : (AWSTokenInfo?)->Unit) {
        val awsToken = getAwsToken()
        awsToken?.idTokenExpireOn?.let { date ->
            if (date.after(Date())) {
                callback(awsToken)
                // let is inline, so this return leaves saveAccessTokenValues itself and skips the
                // refresh below.
                return
            }
        }
        AWSMobileClient.getInstance().getTokens(object : Callback<Tokens> {
            override fun onResult(result: Tokens?) {
                result?.let{
                    val awsTokenInfo = AWSTokenInfo(it.idToken.tokenString,it.idToken.expiration,it.refreshToken.tokenString)
                    setSalesUserToken(mContext.getPreferences(),awsTokenInfo)
                    OneDayLog.i("Aws Auth", "New refreshed token expire on: "+ awsTokenInfo.idTokenExpireOn)
                    callback(awsTokenInfo)
                }
            }

            override fun onError(e: Exception?) {
                OneDayLog.e("Aws Auth", "Auth session failed "+e?.localizedMessage)
                callback(null)
            }
        })
    }

    /**
     * Read from preferences on each access. mBaseURL and the API clients only follow a new region
     * once onRegionChange runs.
     */
    val regionName: String
        get() = getSelectedRegion(OneDayApplication.sharedInstance.getPreferences())

    /**
     * The API clients are rebuilt, and mBaseURL, used for the SignalR hub, follows the new region.
     */
    fun onRegionChange() {
        mBaseURL = URL(Constants.getServerUrl(regionName))
        api = OneDayApi.create()
        enquireApi = EnquireApi.create()
        sherpaApi = SherpaApi.create()
    }

    /**
     * Fetches temporary S3 access info for userId, stores it in preferences, then passes it on.
     * callback may be null; signIn passes null only to refresh the stored copy.
     */
    fun refreshAmazonSettings(userId: String, callback: RestCallback<in AWS3AccessInfo>?) {
        if (!isApiInitialized()){
            return
        }
        // Sent with the current authHeader, so the account must already hold a valid token.
        val call = api.refreshAmazonSettings(authHeader(), userId)
        OnedayApiManager.doCallOperation(call, object : RestCallback<AWS3AccessInfo?> {
            override fun onSuccess(response: AWS3AccessInfo?) {
                OneDayLog.d(TAG, "refreshAmazonSettings success")
                setAwsAccessInfo(mContext.getPreferences(), response)
                callback?.onSuccess(response)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG, "refreshAmazonSettings failure")
                callback?.onFailure(error)
            }
        })
    }

    /**
     * Needs a non-null account, because the !! throws otherwise, and an assigned api.
     */
    fun fetchMarketingMembers(callback: RestCallback<List<MemberModel.Member>>?) {
        val communityId = account!!.communityId
        val call = api.fetchMarketingMembers(authHeader(), communityId)
        OnedayApiManager.doCallOperation(
            call,
            callback ?: fetchMemberCallback
        )
    }

    /**
     * Builds a new set instead of changing the current one, then swaps the field and persists it.
     * A null list stores an empty set, and duplicate user IDs collapse into one entry.
     */
    private fun saveMarketingMembers(memberList: List<MemberModel.Member>?) {
        val marketingMembersId = HashSet<String>()
        memberList?.let {
            for (member in it) {
                marketingMembersId.add(member.userId)
            }
        }
        this.marketingMembersId = marketingMembersId
        setMarketingMembersId(mContext.getPreferences(), this.marketingMembersId)
    }

    /**
     * Refreshes credentials for the member, then sends the path "/" + photoPath + file name to the
     * server. With photoPath "res/" and file "a.jpg" the path is "/res/a.jpg". If the refresh
     * fails, the failure is only logged and callback is not called.
     */
    fun saveProfilePhoto(member: MemberModel.Member, callback: RestCallback<Any>?) {
        refreshAmazonSettings(member.userId, object : RestCallback<AWS3AccessInfo?> {
            override fun onSuccess(response: AWS3AccessInfo?) {
                val photoInfo = HashMap<String, Any>()
                val photoPath = "/" + response?.photoPath + member.photoFileName
                OneDayLog.d(TAG, "Resident " + member.name + " photo saved to " + photoPath)
                photoInfo["PhotoPath"] = photoPath
                val call = api.saveProfilePhoto(authHeader(), photoInfo, member.userId)
                OnedayApiManager.doCallOperation(call, callback)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(
                    TAG,
                    error.message ?: "Saving profile photo failed"
                )
            }
        })
    }

    fun signIn(
        emailAddress: String,
        password: String,
        callback: RestCallback<in AccountModel>
    ) {
        // The Basic header value is email:password encoded as US-ASCII and then Base64 with no
        // line wraps, so "a:b" becomes "YTpi". Characters outside ASCII are replaced by '?' before
        // encoding.
        val concatenatedCredentials = "$emailAddress:$password"
        val bytes = concatenatedCredentials.toByteArray(Charsets.US_ASCII)
        val base64Credentials =
            Base64.encodeToString(bytes, Base64.NO_WRAP)
        val credentialsLoginBase64 = "Basic " + base64Credentials.trim()
        if (!this::api.isInitialized) {
            api = OneDayApi.create()
        }
        val call = api.signIn(credentialsLoginBase64)
        val signInCallback = object : RestCallback<AccountModel?> {
            override fun onSuccess(account: AccountModel?) {
                this@OneDayAccountSessionManager.account = account
                setAccount(mContext.getPreferences(), account)

                // Called from both outcomes of the community lookup, so the caller's callback
                // fires even when that lookup fails.
                fun signInCompleted() {
                    startMonitoringForCommunityUpdates()
                    saveEmail(emailAddress)
                    getContactInformation()
                    callback.onSuccess(account)
                }

                // The server must return an account on success; a null one throws here.
                val userId = account!!.userId
                // Started without waiting; it only refreshes the stored S3 access info.
                refreshAmazonSettings(userId,null)

                val accountCompanyId  = account.companyId

                // The headers come from the account just stored above, so this call already
                // carries the new token.
                val communityCall = api.memberCommunity(authHeader(), accountCompanyId)

                val communityCallback = object : RestCallback<List<CommunityList.Community>?> {
                    override fun onSuccess(response: List<CommunityList.Community>?) {
                        findAndSaveCommunity(response)
                        fetchMarketingMembers(null)
                        signInCompleted()
                        // Runs after the caller has been told of success, so the account's
                        // community can still change afterwards, when this list arrives.
                        fetchSwitchCommunityList(userId)
                    }

                    override fun onFailure(error: RestResponseError) {
                        signInCompleted()
                        OneDayLog.e(
                            TAG,
                            error.message ?: "Sign in failed"
                        )
                    }
                }

                OnedayApiManager.doCallOperation(communityCall, communityCallback)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.e(
                    TAG,
                    error.message ?: "Sign in failed"
                )
                callback.onFailure(error)
            }
        }

        OnedayApiManager.doSignIn(call,password,signInCallback)
    }

    /**
     * Uses the same credentials as signIn but only replaces and stores the account. It starts no
     * community lookup, hub monitoring or contact fetch, and it expects api to be assigned
     * already.
     */
    fun updateTokenViaSignIn(
        emailAddress: String,
        password: String,
        callback: RestCallback<in AccountModel>
    ) {
        val concatenatedCredentials = "$emailAddress:$password"
        val bytes = concatenatedCredentials.toByteArray(Charsets.US_ASCII)
        val base64Credentials =
            Base64.encodeToString(bytes, Base64.NO_WRAP)
        val credentialsLoginBase64 = "Basic " + base64Credentials.trim()
        val call = api.signIn(credentialsLoginBase64)
        val signInCallback = object : RestCallback<AccountModel?> {
            override fun onSuccess(account: AccountModel?) {
                this@OneDayAccountSessionManager.account = account
                setAccount(mContext.getPreferences(), account)
                callback.onSuccess(account)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.e(
                    TAG,
                    error.message ?: "Sign in failed"
                )
                callback.onFailure(error)
            }
        }

        OnedayApiManager.doSignIn(call,password,signInCallback)
    }

    /**
     * Stores the list the user can switch between, then points the account at the current
     * community if it is listed, or at the first one otherwise. If the account had to move,
     * marketing data is reset, initialize rebuilds the clients and hub, and templates and colors
     * reload. Otherwise only the CompanyAttributes receivers are notified.
     */
    fun fetchSwitchCommunityList(userId: String){
        val communityListCall = api.fetchCommunityList(authHeader(), userId)
        val callback = object : RestCallback<List<CommunityList.Community>?> {
            override fun onSuccess(response: List<CommunityList.Community>?) {
                // The field ignores lists of fewer than two, but preferences on the next line
                // store whatever the server returned.
                saveSwitchCommunityList(response)
                setSwitchCommunity(mContext.getPreferences(), response)
                if (!response.isNullOrEmpty()) {
                    // true when the current community is still in the list
                    val isCurrentCommunityListed =
                        response.any { it.communityId == account?.communityId }

                    val communityInfo =
                        response.firstOrNull { it.communityId == account?.communityId }
                            ?: response.first()
                    // From here on, the account's name fields carry the community name, and its
                    // company follows the chosen community.
                    instance.account?.communityId = communityInfo.communityId
                    instance.account?.companyId = communityInfo.companyId
                    instance.account?.firstName = communityInfo.name
                    instance.account?.lastName = ""
                    setAccount(
                        OneDayApplication.sharedInstance.getPreferences(),
                        instance.account
                    )
                    setCommunityName(OneDayApplication.sharedInstance.getPreferences(), communityInfo.name)
                    setEnquireCRMEnabled(OneDayApplication.sharedInstance.getPreferences(), communityInfo.isEnquireCRMEnabled)
                    setEnquireCRMMapped(OneDayApplication.sharedInstance.getPreferences(), communityInfo.isEnquireCRMMapped)
                    setSherpaEnabled(OneDayApplication.sharedInstance.getPreferences(), communityInfo.isSherpaEnabled)
                    setSherpaCommunityMapped(OneDayApplication.sharedInstance.getPreferences(), communityInfo.isSherpaCommunityMapped)
                    if (!isCurrentCommunityListed){
                        setMarketingMembersId(OneDayApplication.sharedInstance.getPreferences(), HashSet())
                        instance.marketingMembersId = HashSet()
                        // Rebuilds the API clients and rejoins the hub group for the new
                        // companyId, and fetches marketing members again because the set was just
                        // emptied.
                        instance.initialize()
                        OneStorySource.reloadAll(null)
                        CompanyAttributes.resetColor()
                    } else {
                        // A receiver list changed during notification is logged instead of
                        // crashing the callback.
                        try {
                            CompanyAttributes.notifyReceivers()
                        } catch (e: ConcurrentModificationException) {
                            OneDayLog.d(TAG, e.errorMessage())
                        }
                    }
                }
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.e(
                    "SwitchCommunity",
                    error.message ?: "switch community call failed"
                )
            }
        }

        OnedayApiManager.doCallOperation(communityListCall, callback)
    }

    /**
     * Stops the hub only when the network is available and the connection is live. It then clears
     * stored account data, the contact image, in-memory lists and the singleton. The database wipe
     * is queued on an IO coroutine and can finish after signOut returns.
     */
    fun signOut() {
        clearAllNotification()
        if (NetworkUtil.isNetworkAvailable(OneDayApplication.sharedInstance)){
            mHubConnection?.let { hubConnection ->
                if (isHubConnected) hubConnection.let {
                    try {
                        it.stop()
                    }
                    catch (e: Exception){
                        OneDayLog.d(TAG, e.message ?: "")
                    }
                }
            }
        }
        OneDayMovieShare.clearQueueAndStopService()
        // Must run so that the fresh manager built after ourInstance is cleared reads a null
        // account and reports signed out.
        setAccount(mContext.getPreferences(), null)
        setMarketingMembersId(mContext.getPreferences(), HashSet())
        setEnquireCRMMapped(mContext.getPreferences(), false)
        setEnquireCRMEnabled(mContext.getPreferences(), false)
        setSherpaEnabled(mContext.getPreferences(), false)
        setSherpaCommunityMapped(mContext.getPreferences(), false)
        setSwitchCommunity(mContext.getPreferences(), ArrayList())
        setContactInfo(mContext.getPreferences(), null)
        if (FileUtils.doesFileExist(AppConstants.CONTACT_INFO_IMAGE_PATH)){
            File(AppConstants.CONTACT_INFO_IMAGE_PATH).delete()
        }
        switchCommunityList = ArrayList()
        isHubConnected = false
        // This object finishes the rest of the method, but later instance calls get a new manager.
        ourInstance = null
        setSalesUserLoggedIn(mContext.getPreferences(), false)
        setSalesUserToken(mContext.getPreferences(), null)
        setCommunityUuid(mContext.getPreferences(),"")
        setCommunityUuids(mContext.getPreferences(),null)
        setCommunityName(mContext.getPreferences(),null)
        setRefreshMyVideo(mContext.getPreferences(), true)
        ApiModelStore.communityList = ArrayList()
        ApiModelStore.channelList.clear()
        clearVsSingleInstanceData()
        // Deletes only when the database is open; otherwise the stored videos and communities are
        // kept.
        Coroutines.io {
            val appDataBase= SalesDatabase.getAppDataBase(OneDayApplication.sharedInstance)
            if(appDataBase.isOpen){
                appDataBase.myVideosDao.deleteAllMyVideos()
                appDataBase.communityDao.deleteAllCommunity()
            }
        }
    }

    /**
     * Refreshes the stored community settings for the account's company. Without an account,
     * companyId 0 is sent.
     */
    fun updateMemberCommunity() {
        val  companyId = account?.companyId?:0
        val call = api.memberCommunity(authHeader(), companyId)

        val communityCallback = object : RestCallback<List<CommunityList.Community>?> {
            override fun onSuccess(response: List<CommunityList.Community>?) {
                instance.findAndSaveCommunity(response)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.e(
                    TAG,
                    error.message ?: "Fetch community details failed"
                )
            }
        }

        OnedayApiManager.doCallOperation(call, communityCallback)
    }

    /**
     * The "Feedback" name reloads only the companyAttributes template; any other name is resolved
     * through CMSTemplate.getTemplate.
     */
    private fun processConfigurationChange(config: String) {
        if (config == mFeedbackSignalR) {
            setNeedToReload(arrayOf(CMSTemplate.companyAttributes))
        } else {
            setNeedToReload(CMSTemplate.getTemplate(config))
        }
    }

    /**
     * Stored so later code can read the signed-in email from preferences.
     */
    fun saveEmail(emailAddress: String) {
        setEmailId(mContext.getPreferences(),emailAddress)
    }

    /**
     * Replaces any previous hub connection with a new one to /signalr/hubs on the base URL's
     * protocol and host, so the port and path of mBaseURL are dropped. The group is joined only
     * after start completes.
     */
    fun startMonitoringForCommunityUpdates() {
        // clear pending template reloads
        mTemplateReloads.clear()
        val hubUrl = ServerSetting.url(mBaseURL.protocol + "://" + mBaseURL.host + "/signalr/hubs")
        // The Android platform component is loaded on every call, before a connection is created.
        Platform.loadPlatformComponent(AndroidPlatformComponent())
        mHubConnection?.let {
            try {
                // Errors while stopping the old connection are logged so that the new connection
                // is still created.
                it.stop()
            } catch (e: Exception) {
                OneDayLog.d(TAG, e.message ?: "")
            }
        }
        isHubConnected = false
        mHubConnection = HubConnection(hubUrl)
        val hub =
            mHubConnection?.createHubProxy("notificationsHub")
        mHubConnection?.error { error: Throwable? ->
            isHubConnected = false
            OneDayLog.e(
                TAG,
                "Error detail: $error"
            )
        }
        // start returns at once; the done action runs later, when the connection is up.
        mHubConnection?.start()?.let {
            it.done(Action { _ ->
                isHubConnected = true
                OneDayLog.d(
                    TAG,
                    "SignalR Connection started!!!"
                )
                register(hub)
            })
        }
    }

    private fun setNeedToReload(templates: Array<CMSTemplate>) {
        OneStorySource.reloadTemplate(null, templates)
    }

    /**
     * Needs the account's companyId, and returns without invoking anything when there is none. It
     * joins that group and subscribes to onConfigurationChanged only after the join succeeds. Each
     * message names one configuration to reload.
     */
    private fun register(hub: HubProxy?) {
        val groupID = account?.companyId ?: return
        OneDayLog.d(TAG, "Invoking proxy")

        hub?.invoke("JoinGroup", groupID)?.done {
            hub.on("onConfigurationChanged", { message: String ->
                OneDayLog.d(
                    TAG,
                    "proxy data : $message"
                )
                processConfigurationChange(message)
            }, String::class.java)
        }?.onError { error: Throwable ->
            OneDayLog.e(
                TAG,
                "proxy error : " + error.message
            )
        }
    }

    /**
     * The account userId is converted with toInt, so it must be a numeric string such as "42", or
     * a NumberFormatException is thrown. With no account, userId 0 is sent.
     */
    fun getContactInformation() {
        val headerMap = instance.authHeader()
        val userId = instance.account?.userId?.toInt() ?: 0

        if (instance.isApiInitialized()){
            val contactInfoCall = instance.api.getContactInfo(headerMap,userId)

            OnedayApiManager.doCallOperation(contactInfoCall, object : RestCallback<ContactInfo?>{
                override fun onSuccess(response: ContactInfo?) {
                    if (response != null) {
                        // Compared with equals, so only changed contact info is saved again and
                        // redrawn as a 720 by 1280 black image.
                        if (response != getContactInfo(mContext.getPreferences())){
                            OneDayLog.d(TAG, "Saving new contact information")
                            setContactInfo(mContext.getPreferences(), response)
                            ImageHelper.createContactInfo(
                                Color.BLACK, 720, 1280, response)
                        }else{
                            OneDayLog.d(TAG, "No change is required ")
                        }
                    } else {
                        // A null body clears the stored contact info.
                        setContactInfo(mContext.getPreferences(), null)
                        OneDayLog.d(TAG, "contact information is null")
                    }
                }

                override fun onFailure(error: RestResponseError) {
                    OneDayLog.d(TAG, "Error - contact information API")
                }
            })
        }
    }

    /**
     * Resets the in-memory state that is kept for the length of one login without touching
     * preferences. signOut calls it, and the socket reconnect count starts again from zero.
     */
    fun clearVsSingleInstanceData() {
        OneDayLog.i(TAG, "clearVsSingleInstanceData")
        isAppAliveAndLoggedIn = false
        ApiModelStore.channelList.clear()
        ApiModelStore.communityList.clear()
        ApiModelStore.realtimeEventList.clear()
        ApiModelStore.realTimeCommunityResponseModel = null
        OneDayApplication.sharedInstance.applicationModel.vsAppDataInitialized = false
        SocketMessageHelper.reconnectCount = 0
    }

    /**
     * Sends the notification token update first, then after 200 ms signs out locally and from
     * Amplify. Handler() binds to the calling thread's Looper, so this must be called on a thread
     * that has one, such as the main thread.
     */
    fun salesAppSignOut(){
        mContext.applicationModel.updateNotificationToken(true)
        Handler().postDelayed({
            signOut()
            Amplify.Auth.signOut(
                {  OneDayLog.i(TAG, "logged out successful") },
                { error -> OneDayLog.i(TAG, "logged out failed: $error") }
            )
        }, 200)
    }

    /**
     * Stores the video creation time in milliseconds or whatever unit the caller passes; this
     * method does no conversion.
     */
    fun saveCreatedTime(createdVideoTime: Long) {
        setCreateVideoTime(mContext.getPreferences(),createdVideoTime)
    }

    fun saveCreateProspectResidentCliclickTime(createTime: Long) {
        setCreateProspectResidentTime(mContext.getPreferences(),createTime)
    }

    fun saveIsRefreshMyVideo(isRefresh: Boolean) {
        setRefreshMyVideo(mContext.getPreferences() , isRefresh)
    }

    /**
     * cancelAll removes every notification this app has shown; a missing service is skipped by the
     * safe cast.
     */
    fun clearAllNotification(){
        (mContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()
    }
}
