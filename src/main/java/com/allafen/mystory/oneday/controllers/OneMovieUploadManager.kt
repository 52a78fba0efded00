/*
 * Wraps the session manager's AWS upload and move tasks for member photos, thumbnails, videos and
 * key moves. Each function picks a bucket type and passes the caller's callback to the created
 * task. Any exception thrown while creating the task is logged and reported through that same
 * callback's onFailure.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.controllers.BucketType.PHOTO
import com.allafen.mystory.oneday.controllers.BucketType.VIDEO
import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.model.AWS3AccessInfo
import com.allafen.mystory.oneday.model.MemberModel
import com.orhanobut.logger.Logger

import java.io.File
import java.io.IOException

object OneMovieUploadManager {

	/**
	 * Uploads to the PHOTO bucket under the member's photoFileName and userId. If photoFile is
	 * null or the file does not exist, no task is created and this function calls neither callback
	 * method.
	 */
	fun saveMemberPhotoAws(
		member: MemberModel.Member,
		awsCallback: AWSCallback<in String>
	) {
		try {
			if (member.photoFile != null) {
				if (member.photoFile!!.exists()) {
					OneDayAccountSessionManager.instance.createAWSUploadTask(
						member.photoFile!!,
						member.photoFileName, PHOTO, member.userId,
						awsCallback
					)
				}
			}

		} catch (e: IOException) {
			Logger.e(e.message ?: e.toString())
			awsCallback.onFailure(Error(e.errorMessage()));
		} catch (e: Exception) {
			Logger.e(e.message ?: e.toString())
			awsCallback.onFailure(Error(e.errorMessage()));
		}
	}

	/**
	 * Uses a caller-supplied key and member id and passes the VIDEO bucket type, the same as
	 * saveMemberVideoAws.
	 */
	fun saveMemberThumbnailAws(file: File, key : String, memberId : String, awsCallback: AWSCallback<in String>) {
		try {
			OneDayAccountSessionManager.instance.createAWSUploadTask(
				file,
				key, VIDEO, memberId,
				awsCallback
			)
		} catch (e: IOException) {
			// Here the callback is notified before logging, the reverse of saveMemberPhotoAws's
			// order.
			awsCallback.onFailure(Error(e.message));
			Logger.e(e.message ?: e.toString())
		} catch (e: Exception) {
			awsCallback.onFailure(Error(e.message));
			Logger.e(e.message ?: e.toString())
		}
	}

	fun saveMemberVideoAws(file: File, key : String, memberId : String, awsCallback: AWSCallback<in String>) {
		try {
			OneDayAccountSessionManager.instance.createAWSUploadTask(
				file,
				key, VIDEO, memberId,
				awsCallback
			)
		} catch (e: IOException) {
			awsCallback.onFailure(Error(e.message));
			Logger.e(e.message ?: e.toString())
		} catch (e: Exception) {
			awsCallback.onFailure(Error(e.message));
			Logger.e(e.message ?: e.toString())
		}
	}

	/**
	 * Asks the session manager to move the object at sourceKey to destinationKey in the VIDEO
	 * bucket, authorised by the given access info instead of a member id.
	 */
	fun moveAwsFile(sourceKey : String, destinationKey : String, t : AWS3AccessInfo, awsCallback: AWSCallback<in String>) {
		try {
			OneDayAccountSessionManager.instance.createAWSMoveTask(
				sourceKey,
				destinationKey, VIDEO, t,
				awsCallback
			)
		} catch (e: IOException) {
			awsCallback.onFailure(Error(e.message));
			Logger.e(e.message ?: e.toString())
		} catch (e: Exception) {
			awsCallback.onFailure(Error(e.message));
			Logger.e(e.message ?: e.toString())
		}
	}

}
