/*
 * Declares the Retrofit HTTP endpoints the sales side of the app calls. They cover prospects,
 * contacts, notification settings, media with its comments and actions, communities with their
 * music and themes, channels, events, invitations, CRM contacts, access lists and users. Most
 * endpoints take the caller's header map, so authentication is supplied per call rather than by
 * the client, and return a Retrofit Response, so callers check the status and body themselves. The
 * companion's invoke sets up the OkHttp client, converters and base URL and returns the generated
 * implementation, so callers get an instance with SalesApi(interceptor) before calling any
 * endpoint.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.application.ServerSetting
import com.google.gson.GsonBuilder
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.model.UserBasicInfoResponse
import com.allafen.mystory.oneday.sales.model.AccessList
import com.allafen.mystory.oneday.sales.model.BulkInviteModel
import com.allafen.mystory.oneday.sales.model.BulkInviteResponse
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Comment
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel
import com.allafen.mystory.oneday.sales.model.InternalUser
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.model.NotificationOverrideModel
import com.allafen.mystory.oneday.sales.model.NotificationParameter
import com.allafen.mystory.oneday.sales.model.NotificationSettingResponse
import com.allafen.mystory.oneday.sales.model.PostComment
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.SendToCoworkers
import com.allafen.mystory.oneday.sales.model.SherpaContact
import com.allafen.mystory.oneday.sales.model.UpdateNotificationSettingRequest
import com.allafen.mystory.oneday.sales.model.UpdateUserRequest
import com.allafen.mystory.oneday.sales.model.UserModel
import com.allafen.mystory.oneday.sales.model.VideoFeedModel
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.EventResponseModel
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModel
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

/**
 * The annotation paths have no leading slash, so Retrofit resolves them beneath the base URL's own
 * path. A leading slash would resolve from the host root instead.
 */
interface SalesApi {

    /**
     * Posts a Prospect and decodes the reply as a Channel. createCrmProspect below sends the same
     * body type to a different path and decodes it the same way.
     */
    @POST("product/sl/createProspect")
    suspend fun createProspect(@HeaderMap authHeader: Map<String, String>, @Body prospect: Prospect): Response<Channel>

    @POST("product/sl/createCrmProspect")
    suspend fun createCrmProspect(@HeaderMap authHeader: Map<String, String>, @Body prospect: Prospect): Response<Channel>


    /**
     * A successful response with no UserModel makes apiRequest throw, as for the other calls.
     */
    @POST("product/sl/updateContact")
    suspend fun updateContact(
        @HeaderMap authHeader: Map<String, String>,
        @Body invitationModel: InvitationModel
    ): Response<UserModel>


    /**
     * Despite the parameter name, the body is an InvitationModel, the same type updateContact
     * sends, but the reply is decoded as a Channel rather than a UserModel.
     */
    @POST("product/sl/updateProspect")
    suspend fun updateProspect(
        @HeaderMap authHeader: Map<String, String>,
        @Body prospect: InvitationModel
    ): Response<Channel>

    /**
     * The username travels as a query parameter on a PUT with no body. Because
     * ScalarsConverterFactory is registered before Gson, the String response is the raw body text,
     * not a JSON-parsed value.
     */
    @PUT("user/auth/forgot")
    suspend fun forgetPassword(@HeaderMap authHeader: Map<String, String>, @Query("username") username: String): Response<String>

    @GET("user/self")
    suspend fun getUserDetail(@HeaderMap authHeader: Map<String, String>): Response<User>

    @GET("user/info")
    suspend fun getUserInfo(
        @HeaderMap authHeader: Map<String, String>,
        @Query("username") username: String
    ): Response<UserBasicInfoResponse>

    @GET("notification/setting")
    suspend fun getNotificationSettings(
        @HeaderMap authHeader: Map<String, String>,
        @Query("userUuid") userUuid: String
    ): Response<NotificationSettingResponse>

    /**
     * Each map entry becomes one query parameter, so the caller chooses the filter keys. The reply
     * maps each key to a list of strings.
     */
    @GET("notification/blacklist")
    suspend fun getBlacklistedNotifications(
        @HeaderMap authHeader: Map<String, String>,
        @QueryMap parameters: HashMap<String, String>
    ): Response<HashMap<String, ArrayList<String>>>

    /**
     * PUTs the request to the setting whose uuid fills the path. postNotificationSettings below
     * sends the same request type to the same path without a uuid, and both decode a
     * NotificationSettingResponse.
     */
    @PUT("notification/setting/{settingUuid}")
    suspend fun updateNotificationSettings(
        @HeaderMap authHeader: Map<String, String>,
        @Path("settingUuid") settingUuid: String,
        @Body updateNotificationSettingRequest: UpdateNotificationSettingRequest
    ): Response<NotificationSettingResponse>

    @POST("notification/setting")
    suspend fun postNotificationSettings(
        @HeaderMap authHeader: Map<String, String>,
        @Body updateNotificationSettingRequest: UpdateNotificationSettingRequest
    ): Response<NotificationSettingResponse>

    /**
     * With Response<Any>, Gson builds generic structures from the JSON: maps, lists, strings,
     * booleans and numbers as Double. Any caller reading the body must inspect that shape, and the
     * same holds for the other Response<Any> calls.
     */
    @PUT("user/device")
    suspend fun setUserDevice(
        @HeaderMap authHeader: Map<String, String>,
        @Body parameters: NotificationParameter
    ): Response<Any>

    /**
     * Each map value becomes query text through its toString, so an Int 5 is sent as 5. This
     * DELETE carries no body.
     */
    @DELETE("access")
    suspend fun deleteContact(
        @HeaderMap authHeader: Map<String, String>,
        @QueryMap parameters: HashMap<String, Any>
    ): Response<Any>

    @PUT
    suspend fun uploadProfilePicture(
        @HeaderMap authHeader: HashMap<String, String>,
        @Url uploadUrl: String,
        @Body body: RequestBody
    ): Response<Void>

    /**
     * This is used for fetching media
     */
    @GET("media/list")
    suspend fun getMedia(
        @HeaderMap authHeader: Map<String, String>,
        @QueryMap parameters: HashMap<String, Any>
    ): Response<MyVideoResponseModel>


    /**
     * The fixed includeEvents query in the path is kept and channelUuid is appended, so channel
     * abc becomes media?includeEvents=true&channelUuid=abc.
     */
    @GET("media?includeEvents=true")
    suspend fun getResidentMedia(
        @HeaderMap authHeader: Map<String, String>,
        @Query("channelUuid") channelUuid: String
    ): Response<MyVideoResponseModel>

    /**
     * Uses the same path as getResidentMedia, but sends only the caller's map entries and decodes
     * the reply as a list of VideoFeedModel instead of a MyVideoResponseModel.
     */
    @GET("media")
    suspend fun getMediaByChannel(
        @HeaderMap authHeader: Map<String, String>,
        @QueryMap parameters: HashMap<String, Any>
    ): Response<ArrayList<VideoFeedModel>>

    /**
     * Sends no body, only the caller's headers.
     */
    @POST("user/ping")
    suspend fun pingUser(
        @HeaderMap authHeader: Map<String, String>,
    ): Response<Any>
    /**
     * This is used for fetching media actions
     */
    @GET("event/media/{mediaUuid}")
    suspend fun getMediaActions(
        @HeaderMap authHeader: Map<String, String>,
        @Path("mediaUuid") mediaUuid: String
    ): Response<Map<String, MediaActionsItem>>

    /**
     * This is used for fetching media actions by channel
     */
    @GET("event/channel/{channelUuid}")
    suspend fun getMediaActionsByChannel(
        @HeaderMap authHeader: Map<String, String>,
        @Path("channelUuid") channelUuid: String
    ): Response<Map<String, Map<String, MediaActionsItem>>>


    /**
     * This is used for posting comments
     */
    @POST("comment")
    suspend fun postCommentOnMedia(
        @HeaderMap authHeader: Map<String, String>,
        @Body postComment: PostComment
    ): Response<Comment>

    /**
     * This is used for resending invites
     */
    @POST("notification/media/send")
    suspend fun resendMediaInvites(
        @HeaderMap authHeader: Map<String, String>,
        @Body parameters: ResendModel
    ): Response<Any>

    /**
     * This is used for sending media to coworkers
     */
    @POST("notification/media/send")
    suspend fun resendMediaInvites(
        @HeaderMap authHeader: Map<String, String>,
        @Body parameters: SendToCoworkers
    ): Response<Any>

    /**
     * Posts a NotificationOverrideModel, and the reply stays untyped like setUserDevice's.
     */
    @POST("notification/override")
    suspend fun notificationOverride(
        @HeaderMap authHeader: Map<String, String>,
        @Body notificationOverrideModel: NotificationOverrideModel
    ): Response<Any>

    /**
     * This is used for getting communities
     */
    @GET("community/list?includeMetaData=true")
    suspend fun getCommunityList(@HeaderMap authHeader: (Map<String, String>)): Response<List<CommunityResponseModel>>

    /**
     * This is used for getting story categories for certain community
     */
    @GET("asset/category/fetch/community/{communityUuid}")
    suspend fun getCategoryListForCommunity(
        @HeaderMap authHeader: Map<String, String>,
        @Path("communityUuid") communityUuid: String
    ): Response<List<StoryCategoryResponseModel.Category>>

    /**
     * This is used for getting story Retrieve Music List by community
     */

    @GET("asset/music/list")
    suspend fun getMusicListForCommunity(
        @HeaderMap authHeader: Map<String, String>,
        @Query("scopeId") scopeId: String
    ): Response<List<MusicResponse>>

    /**
     * This is used for getting story Retrieve Theme List by community
     */
    @GET("asset/theme/list")
    suspend fun getThemeForCommunity(
        @HeaderMap authHeader: Map<String, String>,
        @Query("scopeId") communityUuid: String
    ): Response<List<ThemeResponse>>

    /**
     * This is used for getting story Retrieve Theme List by community
     */
    @GET("asset/theme/fetch/community/{communityUuid}")
    suspend fun getThemeListForCommunity(
        @HeaderMap authHeader: Map<String, String>,
        @Path("communityUuid") communityUuid: String
    ): Response<List<ThemeResponse>>

    /**
     * This is used for getting channel list of channels for loggedIn user
     */
    @GET("channel/list?includeStats=true")
    suspend fun getChannelList(@HeaderMap authHeader: Map<String, String>): Response<ArrayList<Channel>>

    /**
     * This is used for getting channel details
     */
    @GET("channel/{channelUuid}")
    suspend fun getChannelDetails(@HeaderMap authHeader: HashMap<String, String>, @Path("channelUuid") channelUuid: String): Response<Channel>

    /**
     * This is used for getting channel details
     */
    @GET("channel/search")
    suspend fun getChannelDetailsBySearch(@HeaderMap authHeader: Map<String, String>, @QueryMap parameters: HashMap<String, String>): Response<List<Channel>>

    /**
     * This is used for getting myEvents
     */
    @GET("event/self")
    suspend fun getEvents(@HeaderMap authHeader: Map<String, String>, @QueryMap parameters: HashMap<String, Any>): Response<EventResponseModel>

    @POST("invitation/invite")
    suspend fun sendCustomInvite()

    @POST("invitation/bulk")
    suspend fun sendBulkInvite(
        @HeaderMap authHeader: Map<String, String>,
        @Body bulkInviteModel: BulkInviteModel
    ): Response<BulkInviteResponse>

    /**
     * Retrofit leaves out any query parameter whose value is null. With vendor null, only
     * communityUuid and intgEntity are sent, and with all three null the request is the bare path.
     */
    @GET("integration/crm/contacts")
    suspend fun getCrmContacts(
        @HeaderMap authHeader: Map<String, String>,
        @Query("vendor") vendor: String?,
        @Query("communityUuid") communityUuid: String?,
        @Query("intgEntity") intgEntity: String?
    ): Response<ArrayList<SherpaContact>>

    /**
     * Same endpoint as getCrmContacts with a required channelUuid added. The three nullable
     * parameters are still omitted when null, while channelUuid is always sent.
     */
    @GET("integration/crm/contacts")
    suspend fun getCrmContactChannel(
        @HeaderMap authHeader: Map<String, String>,
        @Query("vendor") vendor: String?,
        @Query("communityUuid") communityUuid: String?,
        @Query("intgEntity") intgEntity: String?,
        @Query("channelUuid") channelUuid: String
    ): Response<ArrayList<SherpaContact>>

    /**
     * A null communityUuid drops the parameter entirely rather than sending an empty value. The
     * reply groups AccessList entries under string keys.
     */
    @GET("access/list")
    suspend fun getAccessList(
        @HeaderMap authHeader: Map<String, String>,
        @Query("communityUuid") communityUuid: String?
    ): Response<Map<String, List<AccessList>>>

    /**
     * A null channelUuid sends access/listByParam with no query at all.
     */
    @GET("access/listByParam")
    suspend fun getAccessByParam(
        @HeaderMap authHeader: Map<String, String>,
        @Query("channelUuid") channelUuid: String?
    ): Response<List<InvitationModel>>

    /**
     * A success response with an empty body makes apiRequest throw, as for the other calls.
     */
    @POST("product/story/resident")
    suspend fun createResident(@HeaderMap authHeader: Map<String, String>, @Body prospect: Prospect): Response<Channel>

    /**
     * Lists InvitationModel entries for a channel from the user path, the same element type
     * getAccessByParam returns.
     */
    @GET("user")
    suspend fun getContact(@HeaderMap authHeader: Map<String, String>, @Query("channelUuid") channelUuid: String): Response<List<InvitationModel>>

    /**
     * This is for archive status change
     */
    @PUT("channel/{channelUuid}")
    suspend fun archiveProspect(
        @HeaderMap authHeader: Map<String, String>,
        @Path("channelUuid") channelUuid: String,
        @Body prospect: ArchiveProspectModel
    ): Response<Channel>


    /**
     * The path carries the target user's uuid while the headers carry the caller's credentials,
     * and the reply is decoded as a User.
     */
    @PUT("user/{userUuid}")
    suspend fun updateUser(
        @HeaderMap authHeader: Map<String, String>,
        @Path("userUuid") userUuid: String,
        @Body userRequest: UpdateUserRequest
    ): Response<User>

    /**
     * Get Model Json
     */
    @GET
    suspend fun getModelJson(@Url url: String?): Response<CompilationJsonModel>

    /**
     * A null communityUuid drops the query parameter.
     */
    @GET("user/internalUsers")
    suspend fun getInternalUserList(@HeaderMap authHeader: Map<String, String>, @Query("communityUuid") communityUuid: String?): Response<ArrayList<InternalUser>>

    /**
     * Because invoke is an operator on the companion, callers write SalesApi(interceptor) as if
     * calling a constructor.
     */
    companion object {
        // Each call builds a new OkHttpClient, with its own connection pool, and a new Retrofit
        // instance. Callers that keep and reuse the returned object avoid repeating this setup.
        operator fun invoke(networkInterceptor : NetworkAvailableInterceptorv2): SalesApi {
            val loggingInterceptor = HttpLoggingInterceptor()
            // NONE level writes nothing, so the headers and bodies of requests and responses,
            // including the auth header maps passed to each call, stay out of the log.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
            // Lenient parsing lets Gson accept JSON it would otherwise reject, such as unquoted
            // names or single-quoted strings, instead of failing the call.
            val gson = GsonBuilder().setLenient().create()
            // Read, connect and write each wait up to 180 seconds. Both are application
            // interceptors run in the order added, so the logging one wraps the network one and
            // sees any exception it throws.
            val okHttpClient: OkHttpClient = OkHttpClient.Builder()
                .readTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(networkInterceptor)
                .build()
            // Retrofit asks converter factories in registration order, so String, primitive and
            // boxed types go through Scalars as raw text and every other type reaches Gson. The
            // value ServerSetting.url returns must end in '/', or baseUrl throws
            // IllegalArgumentException.
            return Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(ServerSetting.url("https://apiv2.storyapp.example/"))
                .build()
                .create(SalesApi::class.java)
        }
    }
}
