/*
 * Refreshes story templates from the CMS and rebuilds local Video rows from server video records.
 * A template reload runs the downloader, reprocesses local assets on success and then passes
 * success on. Failures are logged and forwarded. Restoring a story copies fields from a
 * VideoModel, stamps it with the current account's ids and inserts it into the app database.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.DateUtil

object OneStorySource {

	private val TAG = OneStorySource::class.java.simpleName

	fun reloadAll(callback: RestCallback<String>?) {
		reloadTemplate(callback, CMSTemplate.all)
	}

	/**
	 * The caller's callback is optional. With null, the reload still runs and assets are still
	 * processed.
	 */
	fun reloadTemplate(callback: RestCallback<String>?, templates: Array<CMSTemplate>) {
		ONECmsTemplateDownloader.downloadStoryTemplates(object : RestCallback<String> {
			override fun onSuccess(t: String?) {
				// Assets are reprocessed before the caller hears of success, so its onSuccess sees
				// the updated assets.
				AssetsUtil.processAssets()
				callback?.onSuccess(t)
			}

			override fun onFailure(error: RestResponseError) {
				OneDayLog.e(TAG, error.message ?: "Reload template failed")
				callback?.onFailure(error)
			}

		}, templates)
	}

	/**
	 * Marks the row as both restored and shared, with an empty clip list.
	 */
	fun restoreStory(videoModel : VideoModel): Video {
		val video = Video()
		video.videoUniqueId = videoModel.id
		video.videoName = videoModel.videoDesc
		video.userId = videoModel.residentId
		video.userName = "${videoModel.firstName} ${videoModel.lastName}"
		video.videoRestored = true
		video.videoShared = true
		video.videoUrlPath = videoModel.videoPath
		video.thumbnailUrlPath = videoModel.thumbnailPath
		video.videoClipList = arrayListOf()

		video.videoRestoredIdentifier = getIdentifierFromPath(videoModel.videoPath)
		video.videoDateCreated = DateUtil.parseISO8601(videoModel.createdDate)
		// The share id is the string form of videoId, which is separate from the unique id taken
		// from id.
		video.videoShareId = "${videoModel.videoId}"

		// With no signed-in account, communityId falls back to "0", while companyId and
		// communityAdminId fall back to empty strings.
		video.communityId = OneDayAccountSessionManager.instance.account?.communityId?.toString() ?: "0"
		// Stamped like a recorded story, so the library's query (community, company, admin) lists it.
		video.companyId = OneDayAccountSessionManager.instance.account?.companyId?.toString() ?: ""
		video.communityAdminId = OneDayAccountSessionManager.instance.account?.userId ?: ""

		// If getAppDataBase returns null, the insert is skipped, but the unsaved video is still
		// returned.
		OneDayDataBase.getAppDataBase(OneDayApplication.sharedInstance.applicationContext)?.videoDao?.insertVideo(video)
		return video
	}

	// Returns the second-to-last segment of the path, or "" if there is none
	private fun getIdentifierFromPath(path : String?) : String {
		if(!path.isNullOrEmpty()) {
			val paths = path.split("/")
			// For example, "a/b/c.mp4" splits into three parts and gives "b". "/b/c.mp4" also
			// gives "b" because of the leading empty part. "b/c.mp4" has only two parts and gives
			// "".
			if (paths.size > 2) {
				return paths[paths.size - 2]
			}
			return ""
		}
		return ""
	}



}
