/*
 * Downloads the single audio asset named by an id in the work intent, as background work queued
 * through enqueueWork. onHandleWork continues only when the intent has a "cmsThemeId" extra, then
 * reads the id from "CmsAudioId" and looks up the model through AssetsUtil. saveAudioToDevice sets
 * the shared file field and calls doAudioDownload, which reads it to skip files that already hold
 * data. A successful, non-empty response is written to disk, and an AudioDownloaded notification
 * is posted on the main thread 500 ms later.
 */
package com.allafen.mystory.oneday.controllers.service

import android.content.Context
import android.content.Intent
import android.os.Handler

import androidx.core.app.JobIntentService
import androidx.core.app.MyJobService

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.allafen.mystory.oneday.application.ServerSetting
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils

import java.io.File
import java.io.FileOutputStream

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloadSingleAudioService : MyJobService()
{
	private val TAG = DownloadSingleAudioService::class.java.name

	private enum class OperationStatus { Performing, Completed, Failed }

	private class DownloadOperation
	{
		var url: String = ""
		var status: OperationStatus = OperationStatus.Performing
	}

	/**
	 * Target of the download, set by saveAudioToDevice before doAudioDownload reads it.
	 */
	lateinit var file: File
	private val audioDownloadOperations = ArrayList<DownloadOperation>()

	override fun onHandleWork(intent: Intent)
	{
		if (intent.hasExtra("cmsThemeId"))
		{
			// A missing CmsAudioId extra gives 0, which is passed to getAudioFor unchanged.
			val cmsAudioId = intent.getIntExtra("CmsAudioId", 0)
			beginOneAudioDownload(cmsAudioId)
		}
	}

	private fun addDownloadOperation(url: String)
	{
		val operation = DownloadOperation()
		operation.url = url
		operation.status = OperationStatus.Performing
		if (!audioDownloadOperations.contains(operation))
			audioDownloadOperations.add(operation)
	}

	private fun beginOneAudioDownload(cmsAudioId: Int)
	{
		val audioModel = AssetsUtil.getAudioFor(cmsAudioId) ?: return
		// A missing model ends the work here, with no request made.
		saveAudioToDevice(audioModel?.url.toString(), audioModel?.fileName.toString(), audioModel?.isGlobal, audioModel?.cmsAudioId)
	}

	/**
	 * Returns null when a non-empty file exists, when the response is unsuccessful or reports zero
	 * length, or when the call throws; otherwise it returns the open response for the caller to
	 * consume.
	 */
	private fun doAudioDownload(url: String): Response?
	{

		if (file.exists())
		{
			OneDayLog.d(TAG, "file length = ${file.length()}")
			// An empty file is taken for a failed earlier attempt, deleted, and downloaded again.
			if (file.length() == 0L)
			{
				file.delete()
			}
			else
			{
				OneDayLog.d(TAG, "file already present!! Aborting download")
				return null
			}
		}

		OneDayLog.d(TAG, "file not present!! Going for download")

		addDownloadOperation(url)

		val client = OkHttpClient()
		val request = Request.Builder().url(url).build()
		try
		{
			val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
			if (response.isSuccessful)
			{
				OneDayLog.d(TAG, "response succesful with size = ${response.body?.contentLength()}")
				// A length of -1 (unknown) is accepted; only an explicit zero is rejected.
				if (response.body != null && response.body!!.contentLength() == 0L)
				{
					response.close()
					return null
				}
				else
				{
					for (operation in audioDownloadOperations)
					{
						if (operation.url == url)
						{
							operation.status = OperationStatus.Completed
						}
					}
					return response
				}
			}
			// An unsuccessful response is closed here and falls through to return null.
			response.close()
		}
		catch (e: Exception)
		{
			// Exceptions are only logged, with a fixed text when the message is null.
			OneDayLog.d(TAG, e.message ?: "doAudioDownload Failed")
		}

		return null
	}

	private fun saveAudioToDevice(url: String, fileName: String, isGlobal: Boolean?, cmsAudioId: Int?)
	{
		val account = OneDayAccountSessionManager.getInstance().account
		// A null account produces the string "null" as the community id.
		val audioPath: String = FileUtils.getAudioPath(account?.communityId.toString(), isGlobal)

		OneDayLog.d(TAG, "File path to save downloaded audio = $audioPath/$fileName")

		file = File("$audioPath/$fileName")
		val newUrl = ServerSetting.url("https:$url")

		OneDayLog.d(TAG, "url = $newUrl")
		// do network call here
		val response = doAudioDownload(newUrl)

		if (response != null)
		{
			if (response.isSuccessful)
			{
				OneDayLog.d(TAG, "Audio download successful")

				try
				{
					if (file.parentFile.isDirectory)
					{
						file.createNewFile()
					}

					// use closes the stream when the block ends, even if the write throws.
					FileOutputStream(file).use { fos ->
						fos.write(response.body!!.bytes())

						fos.flush()
						fos.close()
					}

					// The key INTENT_AUDIO_DOWNLOADED carries cmsAudioId, or 0 when it is null.
					Handler(mainLooper).postDelayed(
						{
							val notificationInfo = HashMap<String, Value>()
							notificationInfo["INTENT_AUDIO_DOWNLOADED"] =
								Value(cmsAudioId ?: 0)
							NotificationSystem.postNotification(NotificationSystem.NotificationType.AudioDownloaded, notificationInfo)
						},
						500
					)
				}
				catch (e: Exception)
				{
					// The notification is posted only after the write, so a failed write posts
					// nothing.
					e.printStackTrace()
				}
			}
			else
			{
				OneDayLog.d(TAG, "deleting empty or unsupported file")
				// The file is deleted only if it exists.
				if (file.exists())
				{
					file.delete()
				}
			}
		}
	}

	companion object
	{

		// The job id used by JobIntentService for this class, distinct from the image service's
		// 1001.
		private const val JOB_ID = 102

		fun enqueueWork(context: Context, work: Intent)
		{
			JobIntentService.enqueueWork(context, DownloadSingleAudioService::class.java, JOB_ID, work)
		}
	}
}
