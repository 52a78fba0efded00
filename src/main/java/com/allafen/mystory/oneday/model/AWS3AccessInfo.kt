/*
 * Holds S3 access credentials, a session token, region, bucket and path settings that Gson reads
 * from JSON keyed by the capitalized names in SerializedName; all properties are var, so fields
 * can be reassigned after parsing.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class AWS3AccessInfo(
	@SerializedName("AccessKeyId")
	var accessKeyId: String,
	@SerializedName("SecretAccessKey")
	var secretAccessKey: String, @SerializedName("SessionToken")
	var sessionToken: String, @SerializedName("Region")
	var region: String, @SerializedName("BucketName")
	var bucketName: String, @SerializedName("PhotoPath")
	var photoPath: String, @SerializedName("VideoRoot")
	var videoRoot: String, @SerializedName("Expiration")
	var expiration: Int, @SerializedName("RequestDate")
	var requestDate: Date, @SerializedName("S3EndPoint")
	var s3EndPoint: String
														)
