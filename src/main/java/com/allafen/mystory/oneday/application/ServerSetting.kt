package com.allafen.mystory.oneday.application

import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.amplifyframework.core.AmplifyConfiguration
import com.amplifyframework.core.category.CategoryType
import java.net.URI

/**
 * The one setting that points the app at another backend, read only here: the Java system
 * property "mystory.server" holds a base URL such as http://127.0.0.1:8089. When it is set, every
 * base URL the app builds gets its scheme and host (with port) in place of the code's own; when it
 * is unset, the code's own hosts stay. The OneDay token key and IV are read beside it from
 * "mystory.tokenKey" and "mystory.tokenIv" (default: the code's empty values).
 */
object ServerSetting {

    const val SERVER = "mystory.server"
    const val TOKEN_KEY = "mystory.tokenKey"
    const val TOKEN_IV = "mystory.tokenIv"

    /** The base URL without a trailing slash, or null when the setting is unset. */
    val server: String?
        get() = System.getProperty(SERVER)?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    val tokenKey: String
        get() = System.getProperty(TOKEN_KEY, "")

    val tokenIv: String
        get() = System.getProperty(TOKEN_IV, "")

    /**
     * [url] with its scheme and host(:port) replaced by the setting's (a path in the setting goes
     * before the url's own path); a ws/wss url keeps a websocket scheme (ws for http, wss for
     * https). Unchanged when the setting is unset.
     */
    fun url(url: String): String {
        val base = URI(server ?: return url)
        val scheme = url.substringBefore("://").lowercase()
        val newScheme = if (scheme == "ws" || scheme == "wss") {
            if (base.scheme == "https") "wss" else "ws"
        } else {
            base.scheme
        }
        val rest = url.substringAfter("://")
        val tail = rest.indexOfFirst { it == '/' || it == '?' || it == '#' }.let { if (it < 0) "" else rest.substring(it) }
        return newScheme + "://" + base.rawAuthority + base.rawPath.orEmpty().trimEnd('/') + tail
    }

    /** The S3 client sent to the setting's host with path-style access (/bucket/key); unchanged when unset. */
    fun s3(client: AmazonS3Client): AmazonS3Client {
        val base = server ?: return client
        client.setEndpoint(base)
        client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
        return client
    }

    /**
     * The Amplify configuration with the Cognito user pool's custom "Endpoint" set to the
     * setting's host, so AWSMobileClient sends its user pool calls there; unchanged when unset.
     */
    fun amplify(configuration: AmplifyConfiguration): AmplifyConfiguration {
        val base = server ?: return configuration
        configuration.forCategoryType(CategoryType.AUTH).getPluginConfig("awsCognitoAuthPlugin")
            ?.optJSONObject("CognitoUserPool")?.optJSONObject("Default")?.put("Endpoint", base)
        return configuration
    }
}
