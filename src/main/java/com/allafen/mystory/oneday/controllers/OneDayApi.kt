/*
 * Declares the server's REST endpoints for Retrofit, along with a factory that builds a configured
 * client for them. Each method only describes a request and returns a Call, which the caller must
 * execute or enqueue before anything is sent. Every endpoint except signIn takes its headers as a
 * map built by the caller. Responses are turned into Strings by the scalars converter or into
 * model types by Gson. The base URL comes from the session manager's region when create() runs, so
 * an instance keeps the server it was built for.
 */
package com.allafen.mystory.oneday.controllers

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptor
import com.allafen.mystory.oneday.model.AWS3AccessInfo
import com.allafen.mystory.oneday.model.CRMRequestModel
import com.allafen.mystory.oneday.model.CommunityList
import com.allafen.mystory.oneday.model.ContactInfo
import com.allafen.mystory.oneday.model.EnquireUserModel
import com.allafen.mystory.oneday.model.FeedbackFamily
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.model.VideoModel

import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface OneDayApi {

    /**
     * This is the only endpoint that takes a single Authorization header value instead of a header
     * map, and its reply is read as plain text through the scalars converter.
     */
    @POST("authenticate")
    fun signIn(@Header("Authorization") authData: String): Call<String>

    /**
     * Lists communities by numeric company id, whereas fetchCommunityList below selects them by
     * the member's String id; both are POST requests with no body.
     */
    @POST("Community/List/{companyId}")
    fun memberCommunity(@HeaderMap authHeader: Map<String, String>,
                        @Path("companyId") companyId: Int) : Call<List<CommunityList.Community>>


    @POST("Community/ListByUser/{memberId}")
    fun fetchCommunityList(@HeaderMap authHeader: Map<String, String>,
                           @Path("memberId") memberId: String) : Call <List<CommunityList.Community>>

    /**
     * The residents and marketingResidents endpoints return the same Member model from two
     * different server lists for one community.
     */
    @GET("community/{communityId}/residents")
    fun fetchMembers(@HeaderMap authHeader: Map<String, String>,
                     @Path("communityId") communityId: Int) : Call<List<MemberModel.Member>>

    @GET("community/{communityId}/marketingResidents")
    fun fetchMarketingMembers(@HeaderMap authHeader: Map<String, String>,
                              @Path("communityId") communityId: Int) : Call<List<MemberModel.Member>>

    @GET("User/{memberId}")
    fun fetchOneMember(@HeaderMap authHeader: Map<String, String>,
                       @Path("memberId") memberId: String) : Call<MemberModel.Member>

    /**
     * The body can be any key-value map and is serialized by Gson into one JSON object; the reply
     * comes back as raw text.
     */
    @POST("User/Put")
    fun createMember(@HeaderMap authHeader: Map<String, String>,
                     @Body map: HashMap<String, Any?>) : Call<String>

    /**
     * Call<Any> leaves the reply untyped, so Gson turns it into generic maps, lists, strings,
     * numbers or booleans.
     */
    @POST("member/photoput/{memberId}")
    fun saveProfilePhoto(@HeaderMap authHeader: Map<String, String>,
                         @Body map: java.util.HashMap<String, Any>, @Path("memberId") memberId: String) : Call<Any>

    @POST("User/{memberId}/Invitations")
    fun sendInvitations(@HeaderMap authHeader: Map<String, String>,
                     @Path("memberId") memberId: String,
                     @Body paramters: HashMap<String, Any>) : Call<Any>

    @POST("User/{memberId}/ResendInvitations")
    fun resendInvitations(@HeaderMap authHeader: Map<String, String>,
                          @Path("memberId") memberId: String,
                          @Body paramters: HashMap<String, Any>) : Call<Any>

    @GET("User/GetUserContactInfo/{userId}")
    fun getContactInfo(@HeaderMap authHeader: Map<String, String>,
                        @Path("userId") userId: Int) : Call<ContactInfo>

    @POST("member/StorageAws/{memberId}")
    fun refreshAmazonSettings(@HeaderMap authHeader: Map<String, String>,
                     @Path("memberId") memberId: String) : Call<AWS3AccessInfo>

    /**
     * The trailing "true" is a fixed path segment, so this method cannot send any other value
     * there.
     */
    @POST("User/{userId}/AddNewRecipient/true")
    fun createRecipient(@HeaderMap authHeader: Map<String, String>,
                        @Path("userId") userId: String,
                        @Body recipient: RecipientModel.Recipient) : Call<RecipientModel.CreateRecipient>

    @GET("User/{memberId}/Recipients")
    fun fetchRecipients(@HeaderMap authHeader: Map<String, String>,
                        @Path("memberId") memberId: String) : Call<List<RecipientModel.Recipient>>

    @GET("User/{memberId}/Video/{videoId}/Recipients")
    fun fetchRecipientsForVideo(@HeaderMap authHeader: Map<String, String>,
                        @Path("memberId") memberId: String,
                        @Path("videoId") videoId : String) : Call<List<RecipientModel.Recipient>>

    @PUT("User/UpdateRecipient")
    fun updateRecipient(@HeaderMap authHeader: Map<String, String>,
                        @Body recipient: RecipientModel.Recipient) : Call<Any>

    @POST("User/{userId}/InvitationWithoutRecipients/{isShare}")
    fun invitationWithoutRecipients(@HeaderMap authHeader: Map<String, String>,
                                    @Path("userId") userId: String,
                                    @Path("isShare") isShare: Boolean) : Call<Any>

    /**
     * Call<Void> discards any response body, which leaves callers only the status to inspect.
     */
    @DELETE("User/{userId}/ArchiveRecipient/{recipientId}")
    fun deleteRecipient(@HeaderMap authHeader: Map<String, String>,
                        @Path("userId") userId: String,
                        @Path("recipientId") recipientId: String): Call<Void>


    /**
     * insertBulkRecipientEnquire and insertBulkRecipientSherpa post to the same URL and differ
     * only in the element type of the list that Gson serializes.
     */
    @POST("User/BulkRecipients")
    fun insertBulkRecipientEnquire(@HeaderMap authHeader: Map<String, String>,
                           @Body crmUserModels: List<EnquireUserModel>) : Call<List<RecipientModel.Recipient>>

    @POST("User/BulkRecipients")
    fun insertBulkRecipientSherpa(@HeaderMap authHeader: Map<String, String>,
                                  @Body crmRequestModels: List<CRMRequestModel>) : Call<List<RecipientModel.Recipient>>

    /**
     * Two overloads share the name getRecordedVideos and are told apart by the type of userId. The
     * Int one calls ResidentVideos and returns a raw JsonArray, while the String one calls
     * UserVideos and returns parsed VideoModel objects.
     */
    @POST("video/ResidentVideos/{userId}")
    fun getRecordedVideos(@HeaderMap authHeader: Map<String, String>,
                            @Path("userId") userId: Int) : Call<JsonArray>

    @POST("video/UserVideos/{userId}")
    fun getRecordedVideos(@HeaderMap authHeader: Map<String, String>,
                          @Path("userId") userId: String) : Call<List<VideoModel>>

    /**
     * The download endpoints return ResponseBody, the unconverted response stream, which the
     * caller must read and close.
     */
    @GET("Category/MasterList/{companyId}/{communityId}")
    fun downloadCategories(@HeaderMap authHeader: Map<String, String>,
                       @Path("companyId") companyId: Int, @Path("communityId") communityId: Int) : Call<ResponseBody>

    @GET("audio/get/{companyId}")
    fun downloadAudios(@HeaderMap authHeader: Map<String, String>,
                       @Path("companyId") companyId: Int) : Call<ResponseBody>

    @GET("Company/Attribute/{companyId}")
    fun downloadCompanyAttributes(@HeaderMap authHeader: Map<String, String>,
                       @Path("companyId") companyId: Int) : Call<ResponseBody>

    @GET("Story/MasterList/{companyId}/{communityId}")
    fun downloadStories(@HeaderMap authHeader: Map<String, String>,
                        @Path("companyId") companyId: Int, @Path("communityId") communityId: Int) : Call<ResponseBody>

    @GET("theme/list/{companyId}")
    fun downloadThemes(@HeaderMap authHeader: Map<String, String>,
                       @Path("companyId") companyId: Int) : Call<ResponseBody>
    @GET("Theme/ImagesByCompany/{companyId}/true")
    fun downloadThemeImages(@HeaderMap authHeader: Map<String, String>,
                            @Path("companyId") companyId: Int) : Call<ResponseBody>
    @GET("moment/list/{companyId}/{communityId}")
    fun downloadMoments(@HeaderMap authHeader: Map<String, String>,
                       @Path("companyId") companyId: Int, @Path("communityId") communityId: Int) : Call<ResponseBody>

    /**
     * createVideo posts a new VideoModel, while updateVideo sends the full model with PUT to the
     * id given in the path.
     */
    @POST("video")
    fun createVideo(@HeaderMap authHeader: Map<String, String>,
                    @Body videoModel: VideoModel): Call<String>

    @PUT("video/{videoId}")
    fun updateVideo(@HeaderMap authHeader: Map<String, String>,
                    @Path("videoId") videoId: String, @Body videoModel: VideoModel): Call<String>

    @POST("User/VerifyEmailAddress/{userId}")
    fun verifyEmail(@HeaderMap authHeader: Map<String, String>,
                    @Path("userId") userId: Int): Call<String>

    /**
     * The reply stays an untyped JsonObject, so the caller picks out the fields it needs.
     */
    @GET("User/CheckEmailVerified/{userId}")
    fun checkEmailVerified(@HeaderMap authHeader: Map<String, String>,
                            @Path("userId") userId: Int): Call<JsonObject>

    @POST("User/ForgotPassword")
    fun resetPassword(@HeaderMap authHeader: Map<String, String>,
                    @Body parameters: HashMap<String, String>): Call<String>
    /**
     * Each map entry becomes one query parameter, and its value is turned into text with
     * toString().
     */
    @GET("video/GetFeedBack")
    fun getFamilyFeedback(@HeaderMap authHeader: Map<String, String>,
                          @QueryMap paramters : HashMap<String, Any>) : Call<JsonArray>

    /**
     * Fills three path segments, with state written as "true" or "false", and sends the
     * FeedbackFamily object as the JSON body.
     */
    @POST("video/UpdateFeedBack/{feedbackId}/{userId}/{state}")
    fun updateFamilyFeedback(@HeaderMap authHeader: Map<String, String>,
                             @Path("feedbackId") feedbackId : Int,
                             @Path("userId") userId : String,
                             @Path("state") state : Boolean,
                             @Body familyFeedback: FeedbackFamily) : Call<String>

    @POST("User/ResetPasswordByEmail")
    fun changePassword(@HeaderMap authHeader: Map<String, String>,
                            @Body parameters: HashMap<String, String>): Call<ResponseBody>

    @POST("User/SaveUserContactInfo")
    fun saveContactInfo(@HeaderMap authHeader: Map<String, String>,
                       @Body contactInfo: ContactInfo) : Call<ResponseBody>
    companion object {
        // Builds a fresh OkHttpClient and Retrofit instance on every call, so clients from
        // separate calls do not share connection pools.
        fun create(): OneDayApi {
            val interceptor = HttpLoggingInterceptor()
            // BASIC logs only the request line and the response status, without headers or bodies.
            interceptor.level = HttpLoggingInterceptor.Level.BASIC
            // The network interceptor needs this application context, so create() only works once
            // the application instance is set up.
            val context = OneDayApplication.sharedInstance.applicationContext
            val networkAvailableInterceptor = NetworkAvailableInterceptor(context)
            // Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted
            // names or single-quoted strings.
            val gson = GsonBuilder()
                    .setLenient()
                    .create()
            // All three timeouts are 180 seconds. OkHttp runs application interceptors in the
            // order they are added, so the logger records each request before the network check
            // runs.
            val client = OkHttpClient.Builder()
                    .readTimeout(180, TimeUnit.SECONDS)
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(networkAvailableInterceptor) //To throw network exception when network is not available
                    .build()

            // Retrofit asks converter factories in the order they are added. The scalars converter
            // claims String and primitive types first, so endpoints declared as Call<String> get
            // the raw text, and every other type falls through to Gson. Retrofit rejects a base
            // URL whose path does not end in a slash.
            val retrofit = Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .baseUrl(Constants.getServerUrl(OneDayAccountSessionManager.getInstance().regionName))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    
            return retrofit.create(OneDayApi::class.java)
        }
    }
}
