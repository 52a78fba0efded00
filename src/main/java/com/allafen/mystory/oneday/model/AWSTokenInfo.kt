/*
 * Holds an ID token, its expiry date and a refresh token.
 */
package com.allafen.mystory.oneday.model

import java.util.Date

data class AWSTokenInfo(val idToken: String, val idTokenExpireOn: Date, val refreshToken: String)
