/*
 * Application entry point: on process start it sets a shared instance, encrypts both databases,
 * restores login-dependent state and reconciles saved upload and composition lists with the
 * services that are actually running. Sales users get their Cognito session read through Amplify,
 * which feeds a Pendo setup; other users get Pendo without parameters. A Kodein container supplies
 * repositories, APIs and view model factories, and its ApplicationModel drives the user ping and
 * sales start-up. Process lifecycle callbacks start a 30-second countdown whenever the app comes
 * to the foreground and cancel it when the app goes to the background.
 */
package com.allafen.mystory.oneday.application

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.core.Amplify
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneStorySource
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.asynctask.UpdateVideoDBTask
import com.allafen.mystory.oneday.controllers.service.VideoCompositionService
import com.allafen.mystory.oneday.controllers.service.VideoUploadService
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSelectedRegionSales
import com.allafen.mystory.oneday.extensions.setPendingUploads
import com.allafen.mystory.oneday.extensions.setSelectedRegionSales
import com.allafen.mystory.oneday.extensions.setTimelines
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.extensions.getCommunityUuid
import com.allafen.mystory.oneday.extensions.getSelectedRegion
import com.allafen.mystory.oneday.logging.CloudWatchLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.NetworkUtil
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.androidXModule
import org.kodein.di.TT
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import retrofit2.Call
import sdk.pendo.io.Pendo

/*
    Source activity and lifecycle control
    please use lifecycle observer if new flow is required.
 */

open class OneDayApplication : Application(), CompanyListener, KodeinAware, LifecycleObserver {

    /**
     * Kodein.lazy builds the container only when it is first read, here through applicationModel.
     * With allowSilentOverride = false, binding the same type twice without an explicit override
     * raises an error instead of replacing the first binding.
     */
    override val kodein = Kodein.lazy(allowSilentOverride = false) {
        import(androidXModule(this@OneDayApplication))

        // APIs, database and repositories: one instance each, except the repositories whose
        // providers take a NoArgBindingKodein, which are built per lookup.
        Bind(TT(NetworkAvailableInterceptorv2TypeReference())) with singleton(creator = NetworkAvailableInterceptorProvider)
        Bind(TT(SalesApiTypeReference())) with singleton(creator = SalesApiProvider)
        Bind(TT(OneDayApiV2TypeReference())) with singleton(creator = OneDayApiV2Provider)
        Bind(TT(CompilationApiTypeReference())) with singleton(creator = CompilationApiBinding)
        Bind(TT(SalesDatabaseTypeReference())) with singleton(creator = SalesDatabaseBinding)
        Bind(TT(UserRepositoryTypeReference())) with singleton(creator = UserRepositoryProvider)
        Bind(TT(MediaRepositoryTypeReference())) with singleton(creator = MediaRepositoryProvider)
        Bind(TT(CompilationRepositoryTypeReference())) with singleton(creator = CompilationRepositoryProvider)
        Bind(TT(ChannelRepositoryTypeReference())) with provider(ChannelRepositoryBinding)
        Bind(TT(EventRepositoryTypeReference())) with provider(EventRepositoryBinding)
        Bind(TT(CommunityRepositoryTypeReference())) with provider(CommunityRepositoryProvider)
        Bind(TT(LoginRepositoryTypeRef())) with provider(LoginRepositoryBinding)
        Bind(TT(ResourceRepositoryTypeRef())) with provider(ResourceRepositoryBinding(this@OneDayApplication))
        Bind(TT(SingletonApplicationModelTypeReference())) with singleton(creator = ApplicationModelBinding)

        // View model factories of the screens.
        Bind(TT(AccountsModelFactoryTypeRef())) with provider(AccountsModelFactoryProvider)
        Bind(TT(AddProspectViewModelFactoryTypeRef())) with provider(AddProspectViewModelFactoryProvider)
        Bind(TT(ChangePasswordViewModelFactoryTypeRef())) with provider(ChangePasswordViewModelFactoryProvider)
        Bind(TT(CreateResidentViewModelFactoryTypeRef())) with provider(CreateResidentViewModelFactoryProvider)
        Bind(TT(CreateVideoViewModelFactoryTypeReference())) with provider(CreateVideoViewModelFactoryProvider)
        Bind(TT(EditContactViewModelFactoryTypeRef())) with provider(EditContactViewModelFactoryProvider)
        Bind(TT(EditProspectViewModelFactoryTypeRef())) with provider(EditProspectViewModelFactoryProvider)
        Bind(TT(EditVideoViewModelFactoryTypeRef())) with provider(EditVideoViewModelFactoryProvider)
        Bind(TT(ForgotPasswordModelFactoryTypeRef())) with provider(ForgotPasswordModelFactoryProvider)
        Bind(TT(LoginViewModelFactoryTypeRef())) with provider(LoginViewModelFactoryProvider)
        Bind(TT(MediaPlayerFactoryTypeRef())) with provider(MediaPlayerFactoryProvider)
        // Unlike the other screen factories, this one is a singleton, so every lookup gets the
        // same factory.
        Bind(TT(SingleMediaPlayerFactoryTypeReference())) with singleton(creator = SingleMediaPlayerFactoryProvider)
        Bind(TT(MenuViewModelFactoryTypeRef())) with provider(MenuViewModelFactoryProvider)
        Bind(TT(NotificationSettiingsViewModelFactoryTypeRef())) with provider(NotificationSettingsViewModelFactoryProvider)
        Bind(TT(NotificationViewModelFactoryTypeReference())) with provider(NotificationViewModelFactoryProvider)
        Bind(TT(ProspectProfileViewModelFactoryTypeReference())) with provider(ProspectProfileViewModelFactoryProvider)
        Bind(TT(ResidentProfileViewModelFactoryTypeReference())) with provider(ResidentProfileViewModelFactoryProvider)
        Bind(TT(ReviewViewModelFactoryTypeRef())) with provider(ReviewViewModelFactoryProvider)
        Bind(TT(SelectProspectViewModelFactoryTypeRef())) with provider(SelectProspectViewModelFactoryProvider)
        Bind(TT(SelectStoryViewModelFactoryTypeReference())) with provider(SelectStoryViewModelFactoryProvider)
        Bind(TT(SelectVideoTypeViewModelFactoryTypeReference())) with provider(SelectVideoTypeViewModelFactoryProvider)
        Bind(TT(SelectVideoViewModelFactoryTypeRef())) with provider(SelectVideoViewModelFactoryProvider)
        Bind(TT(ThemeViewModelFactoryTypeReference())) with provider(ThemeViewModelFactoryBinding)
        Bind(TT(UserContactViewModelFactoryTypeRef())) with provider(UserContactViewModelFactoryProvider)
        Bind(TT(UserModelFactoryTypeRef())) with provider(UserModelFactoryProvider)
    }
    /**
     * Replaced by a new countdown on each ON_START and cancelled on ON_STOP.
     */
    private var timer: CountDownTimer? = null

    /**
     * Kodein's instance() delegate resolves lazily, so the container and the model are first
     * created when the timer finishes or a Cognito session is saved.
     */
    val applicationModel: ApplicationModel by instance()

    companion object {
        // Kept in the companion object, so there is one value for the whole process; in this class
        // only activityResumed and activityPaused change it.
        var activityVisible: Boolean = false
        // Assigned at the start of onCreate; reading it before then throws
        // UninitializedPropertyAccessException.
        lateinit var sharedInstance: OneDayApplication
            private set

        /**
         * Function form of sharedInstance for the callers that use it.
         */
        @JvmName("sharedInstanceOf")
        fun getSharedInstance(): OneDayApplication = sharedInstance
    }

    fun isActivityVisible(): Boolean {
        return activityVisible
    }

    fun activityResumed() {
        activityVisible = true
    }

    fun activityPaused() {
        activityVisible = false
    }

    /**
     * ProcessLifecycleOwner sends ON_STOP for the whole app after its last activity stops, not for
     * each activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        // Cancelling here means a countdown still running when the app is hidden never reaches
        // onFinish, so no ping is sent from the background.
        forceStopTimer()
        PendoManager.sendAnalyticsPendo("App Background", "Application", "App is in background")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        // Each return to the foreground starts a new 30-second countdown, which leads to at most
        // one ping.
        initiateTimer()
        PendoManager.sendAnalyticsPendo("App Foreground", "Application", "App is in foreground")
    }

    /**
     * Set to true on every tick and set back to false when the countdown finishes or is cancelled.
     */
    private var isTimerRunning: Boolean = false

    private fun initiateTimer() {
        // With a 30000 ms length and a 1000 ms interval, onTick runs about once a second and
        // onFinish runs once, 30 seconds after start.
        timer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                isTimerRunning = true
            }

            override fun onFinish() {
                isTimerRunning = false
                // Only sales users are pinged; for other users the countdown ends without doing
                // anything.
                if (OneDayAccountSessionManager.instance.isSalesUserLoggedIn()) {
                    applicationModel.userPing()
                }
            }
        }
        timer?.start()
    }

    private fun forceStopTimer() {
        isTimerRunning = false
        timer?.cancel()
    }

    override fun onCreate() {
        super.onCreate()

        // Set before anything else, because later code, such as the coroutine in
        // saveCognitoSession, reads sharedInstance.
        sharedInstance = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        /*
       Encrypting the databases.
        */
        OneDayDataBase.encryptDatabase(this)
        // Both encryption calls run before the database lookups further down in onCreate and in
        // the background thread.
        SalesDatabase.encryptDatabase(this)

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        Logger.addLogAdapter(AndroidLogAdapter())

        // Must come before the isUserLoggedIn and isSalesUserLoggedIn checks below, which read the
        // session manager's state.
        OneDayAccountSessionManager.instance.initialize()
        // These jobs should run after loggedin success
        if(OneDayAccountSessionManager.instance.isUserLoggedIn()) {
            CloudWatchLogging.sendOfflineLogs(getPreferences(this))
            VideoAdapter.progressMap.clear()
            VideoAdapter.composeProgressMap.clear()
            VideoAdapter.restoreProgressMap.clear()
            FileUtils.migrateMediaFiles(this)
            OneStorySource.reloadAll(null)
            OneDayAccountSessionManager.instance.configureEnhancedCrashReport()
            // A missing account falls back to the user id "0".
            OneDayAccountSessionManager.instance.fetchSwitchCommunityList(OneDayAccountSessionManager.instance.account?.userId ?: "0")
            OneDayAccountSessionManager.instance.getContactInformation()
            OneDayAccountSessionManager.instance.updateMemberCommunity()

            // Looks up the database off the main thread. If it is closed, it is closed again and
            // updateDb is retried once on the main looper 2 s later. updateDb checks isOpen again
            // and returns without doing anything if the database is still closed.
            Thread {
                val dataBase = OneDayDataBase.getAppDataBase(this)
                if (dataBase != null) {
                    if (dataBase.isOpen) {
                        updateDb()
                    } else {
                        try {
                            dataBase.close()
                            // mHandler and mRunnable are declared further down, but property
                            // initializers run when the object is constructed, before onCreate, so
                            // both are ready here.
                            mHandler.postDelayed(mRunnable, 2000)
                        } catch (e: Exception) {
                            OneDayLog.d(TAG, e.message.orEmpty())
                        }
                    }
                }
            }.start()
        }
        if (OneDayAccountSessionManager.instance.isSalesUserLoggedIn()) {
            getSelectedRegionSales(getPreferences(this))?.let {
                // Nothing is configured when no sales region is stored, and in that case this
                // branch skips Pendo setup.
                AmplifyHandler.configureAmplify(this, it) {
                    Amplify.Auth.fetchAuthSession(
                        { result ->
                            saveCognitoSession(result as AWSCognitoAuthSession)
                        },
                        { error -> OneDayLog.e(TAG, error.errorMessage()) }
                    )
                }
            }
        } else {
            // Users who are not sales users have their stored sales region cleared and get Pendo
            // with no visitor or account data.
            setSelectedRegionSales(getPreferences(this), "")
            PendoManager.initPendo(this, null)
        }

        // A pending-upload list is reset to empty when VideoUploadService is not running, and a
        // timeline list is reset when VideoCompositionService is not running, so no saved work is
        // left without a service to handle it.
        if (!isMyServiceRunning(VideoUploadService::class.java)) {
            OneDayLog.d(TAG, "service not running - VideoUploadService")
            setPendingUploads(getPreferences(this), ArrayList())
        }
        if (!isMyServiceRunning(VideoCompositionService::class.java)) {
            OneDayLog.d(TAG, "service not running - VideoCompositionService")
            setTimelines(getPreferences(this), ArrayList())
        }
        OneDayAccountSessionManager.instance.clearAllNotification()
        OneDayAccountSessionManager.instance.saveIsRefreshMyVideo(true)
    }

    /**
     * Acts only on a signed-in Cognito session; any other session falls back to Pendo without
     * parameters.
     */
    private fun saveCognitoSession(authSession: AWSCognitoAuthSession) {
        if (authSession.isSignedIn) {
            // user is signed in
            OneDayLog.d(TAG, "Current session is signed in")

            val salesUsers = SalesDatabase.getAppDataBase(this).userDao.getAllUser()
            if (salesUsers.isNotEmpty()) {
                // firstOrNull gives null when no stored user matches the saved user uuid, which
                // leaves salesUser null.
                val salesUser = salesUsers.firstOrNull { it.userId == getUserUuid(getPreferences(this)) }
                OneDayAccountSessionManager.instance.salesUser = salesUser
            } else {
                // An empty local user table means the user data is loaded through the model
                // instead.
                applicationModel.loadUserData()
            }

            OneDayAccountSessionManager.instance.saveAccessTokenValues { info ->
                if (info != null && NetworkUtil.isConnected(this)) {
                    // Sales start-up runs only when token info came back and the device is
                    // connected.
                    applicationModel.initializeSales(false)
                }
            }

            // Pendo parameters are built on an IO coroutine because they need the community table
            // from the database.
            Coroutines.io {
                val community = SalesDatabase.getAppDataBase(sharedInstance).communityDao.getAllCommunity()
                val pendoParams = Pendo.PendoInitParams()
                var accountName = ""
                // If several communities match, the last one wins; if none match or the table
                // returns null, accountName stays "".
                community?.forEach {
                    if (it.communityUuid == getCommunityUuid(getPreferences(sharedInstance))) {
                        accountName = it.accountName.toString()
                    }
                }
                pendoParams.visitorId = OneDayAccountSessionManager.instance.salesUser?.userEmailAddress
                pendoParams.accountId = accountName

                val pendoAccountData = HashMap<String, Any>()
                val pendoVisitorData = HashMap<String, Any>()

                var region = ""

                // Maps the stored region name to its region value. For example, "EU" gives
                // OnedayRegion.EU.region, and a null or unknown name falls back to the US value.
                when (getSelectedRegion(getPreferences(sharedInstance))) {
                    OnedayRegion.US.name -> region = OnedayRegion.US.region
                    OnedayRegion.EU.name -> region = OnedayRegion.EU.region
                    OnedayRegion.CA.name -> region = OnedayRegion.CA.region
                    else -> region = OnedayRegion.US.region
                }

                // toString on a null role or a null salesUser produces the text "null", and
                // CommunityName works the same way.
                pendoVisitorData["role"] = OneDayAccountSessionManager.instance.salesUser?.role.toString()
                pendoVisitorData["State/Environment"] = Constants.type.name
                pendoVisitorData["Region"] = region

                pendoAccountData["AccountName"] = accountName
                pendoAccountData["CommunityName"] = OneDayAccountSessionManager.instance.getSelectedCommunity()?.communityName.toString()

                pendoParams.visitorData = pendoVisitorData
                pendoParams.accountData = pendoAccountData
                PendoManager.initPendo(this@OneDayApplication, pendoParams)
            }
        } else {
            PendoManager.initPendo(this, null)
        }
    }

    /**
     * Only logs; the attributes are not applied anywhere in this class.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        OneDayLog.d(TAG, "Attributes updated")
    }

    /**
     * Fetches the recorded videos for the current user, using "0" when there is no account. On
     * success, the list, which may be null, is passed to UpdateVideoDBTask after a one-second
     * delay.
     */
    private fun requestVideo() {
        val header: Map<String, String> = OneDayAccountSessionManager.instance.authHeader()
        val userId = OneDayAccountSessionManager.instance.account?.userId ?: "0"

        val call: Call<List<VideoModel>> = OneDayAccountSessionManager.instance.api.getRecordedVideos(header, userId)
        OnedayApiManager.doCallOperation(call, object : RestCallback<List<VideoModel>> {
            override fun onSuccess(t: List<VideoModel>?) {
                // Handler() with no argument binds to the looper of the thread that runs this
                // callback.
                Handler().postDelayed(
                        {
                            UpdateVideoDBTask().execute(t)
                        },
                        1000
                )
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG, error.message ?: "Restore failed")
            }

        })
    }

    /**
     * Bound to the main looper, so the delayed retry from onCreate's background thread runs on the
     * main thread.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * The fully qualified class name, used as the log tag.
     */
    private val TAG = OneDayApplication::class.java.name

    /**
     * Returns early when the database is missing or closed. When online it requests the server
     * list; when offline it runs UpdateVideoDBTask with null after one second.
     */
    fun updateDb() {
        val dataBase = OneDayDataBase.getAppDataBase(this)
        if (dataBase == null || !dataBase.isOpen) {
            return
        }
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Catches only exceptions thrown while the call is built and started; errors from the
            // request itself arrive in onFailure.
            try {
                requestVideo()
            } catch (e: Exception) {
                OneDayLog.d(TAG, e.localizedMessage ?: "Update db api failed")
            }
        } else {
            Handler(mainLooper).postDelayed(
                    {
                        UpdateVideoDBTask().execute(null)
                    },
                    1000
            )
        }

    }

    /**
     * Lets mHandler post updateDb as a delayed retry.
     */
    private val mRunnable = Runnable {
        updateDb()
    }

    /**
     * Method for getting the status of service
     *
     * @param serviceClass - The class of the Service
     */
    fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        // Asks for up to Integer.MAX_VALUE entries so the list is not cut short, then matches on
        // the fully qualified service class name.
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }
}
