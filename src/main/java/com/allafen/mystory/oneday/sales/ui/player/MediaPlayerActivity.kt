/*
 * Hosts a media preview screen. It reads the preview and related extras from the launching intent,
 * keeps the screen on, gets the view model through the injected factory and puts a
 * MediaPlayerFragment built from the preview into the container. The resident-story flag is copied
 * into a static field on the fragment before the fragment is created. Realtime community updates
 * from the socket listener go to the fragment so it can refresh its logo.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.os.Bundle
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.exoplayer2.Player
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityPreviewMediaPlayerBinding
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class MediaPlayerActivity : OneDayBaseActivity(), KodeinAware, Player.EventListener, WebSocketListener {
    override val kodein by kodein()
    /**
     * Resolved lazily from the Kodein container above, so it is first read in onCreate when the
     * view model is built.
     */
    private val factory: MediaPlayerFactory by instance()
    var mediaPlayerViewModel: MediaPlayerViewModel? = null
    private var activityPreviewMediaPlayerBinding: ActivityPreviewMediaPlayerBinding? = null
    /**
     * Starts as an empty string and is replaced only by a non-empty intent extra, so a missing or
     * empty extra leaves "".
     */
    var mediaUuid: String? = ""
    var storyTitle: String? = ""
    var residentName: String? = ""
    var isFromResidentStory = false

    var fromCompilation: Boolean = false
    var fromThumbnail: Boolean = false

    private var mediaPlayerFragment: MediaPlayerFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityPreviewMediaPlayerBinding = DataBindingUtil.setContentView(this, R.layout.activity_preview_media_player)
        mediaPlayerViewModel = ViewModelProvider(this, factory).get(MediaPlayerViewModel::class.java)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The safe cast yields null when the extra is missing or not a Preview, and that null is
        // passed on to newInstance.
        val preview = intent?.getSerializableExtra("intent_extra_preview") as? Preview

        if (!intent?.getStringExtra("intent_extra_preview_media_uuid").isNullOrEmpty()) {
            mediaUuid = intent?.getStringExtra("intent_extra_preview_media_uuid")
        }
        // The story title is read only when the resident-story extra is present, so a title sent
        // without that flag is ignored.
        if (intent.hasExtra("intent_from_resident_story")) {
            isFromResidentStory = intent.getBooleanExtra("intent_from_resident_story", false)

            if (!intent?.getStringExtra("intent_story_title").isNullOrEmpty()) {
                storyTitle = intent?.getStringExtra("intent_story_title")
            }
        }
        if (!intent?.getStringExtra("intent_resident_name").isNullOrEmpty()) {
            residentName = intent?.getStringExtra("intent_resident_name")
        }
        // Must be set before newInstance below so the fragment sees it; being static, it is shared
        // by every fragment instance.
        MediaPlayerFragment.isFromResidentStory = isFromResidentStory
        fromCompilation = intent.getBooleanExtra("intent_extra_from_compilation", false)
        fromThumbnail = intent.getBooleanExtra("intent_extra_from_thumbnail", false)
        mediaPlayerFragment = MediaPlayerFragment.newInstance(preview)

        // replace swaps out whatever fragment already sits in the container instead of stacking
        // another one on top.
        mediaPlayerFragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.previewFragmentContainer, it).commit()
        }
    }

    /**
     * isDeleted is not read, and the logo refresh runs for any non-null model.
     */
    override fun applyCommunityUpdates(communityResponseModel: CommunityResponseModel?, isDeleted: Boolean) {
        communityResponseModel?.let {
            mediaPlayerFragment?.let {
                it.updateLogoRealtime()
            }
        }
    }
}
