/*
 * Launches RemotePlayerActivity for one video item, passing a title, a playback URL and an owner
 * name as string extras.
 */
package com.allafen.mystory.oneday.sales.ui.myvideos

import android.content.Intent

import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.ui.player.RemotePlayerActivity

internal fun MyVideosFragment.navigateToRemotePreview(item: MyVideoResponseModelItem) {
    val masterUrl: String
    val title: String
    val videoOwnerTitle: String

    // Prefer the video's master URL, otherwise fall back to the preview's remote URL.
    if (!item.masterUrl.isNullOrEmpty()) {
        masterUrl = item.masterUrl.toString()
        title = item.title ?: ""
        videoOwnerTitle = item.channelTitle ?: ""
    } else if (!item.previewModel?.remoteUrl.isNullOrEmpty()) {
        // Reached only when masterUrl is null or empty; each preview field falls back to an empty
        // string, so a preview with a remote URL but no title still launches with a blank title.
        masterUrl = item.previewModel?.remoteUrl ?: ""
        title = item.previewModel?.title ?: ""
        videoOwnerTitle = item.previewModel?.prospectTitle ?: ""
    } else {
        // With neither URL present the player still starts, and all three extras are empty
        // strings.
        masterUrl = ""
        title = ""
        videoOwnerTitle = ""
    }

    val intent = Intent(context, RemotePlayerActivity::class.java)
    intent.putExtra("intent_video_title", title)
    intent.putExtra("intent_video_master_url", masterUrl)
    intent.putExtra("intent_resident_name", videoOwnerTitle)
    startActivity(intent)
}
