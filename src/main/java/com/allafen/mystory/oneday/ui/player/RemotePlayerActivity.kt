/*
 * Plays one remote HLS video full-screen with ExoPlayer, showing a title and an optional resident
 * name in the controller header. onCreate reads the title, master URL and name from intent extras,
 * then initUI builds the player, prepares the HLS source from PreviewHelper and attaches it to the
 * bound PlayerView. onPause only pauses playback, while onDestroy releases the player.
 */
package com.allafen.mystory.oneday.ui.player

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.databinding.DataBindingUtil
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityRemotePlayerBinding
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.PreviewHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class RemotePlayerActivity : OneDayBaseActivity(), Player.EventListener {

    private var layoutBinding: ActivityRemotePlayerBinding? = null
    private var exoPlayer: SimpleExoPlayer? = null

    private var videoTitle: String? = null
    private var videoMasterUrl: String? = null
    /**
     * Starts as an empty string, so the author view stays hidden unless a non-empty name extra
     * arrives.
     */
    private var residentName: String? = ""
    private var remotePlayerView: PlayerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_remote_player)


        videoTitle = intent.getStringExtra("intent_video_title")
        videoMasterUrl = intent.getStringExtra("intent_video_master_url")
        val bIntent: Intent? = intent
        val resName = bIntent?.getStringExtra("intent_resident_name")
        // Replaces the empty default only when the extra is present and has at least one
        // character.
        if (bIntent != null && resName != null && resName.length > 0) {
            residentName = bIntent.getStringExtra("intent_resident_name")
        }
        initUI()
    }

    override fun onPause() {
        super.onPause()
        // Clearing playWhenReady keeps the prepared source and position, so playback can resume;
        // the player is released only in onDestroy.
        exoPlayer?.playWhenReady = false
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer?.release()
    }

    override fun initUI() {
        remotePlayerView = layoutBinding?.remotePlayerView
        // Init Left Header
        val videoTitleTv: CesTextView? = findViewById(R.id.exo_title)
        videoTitleTv?.text = videoTitle
        videoTitleTv?.visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.exo_btn_back)?.visibility = View.VISIBLE

        // The author view is made visible only when a name was supplied.
        if (!residentName.isNullOrEmpty()) {
            val residentNameTv: CesTextView? = findViewById(R.id.exo_author)
            residentNameTv?.text = residentName
            residentNameTv?.visibility = View.VISIBLE
        }

        // Init Player
        exoPlayer = SimpleExoPlayer.Builder(this)
            .setTrackSelector(DefaultTrackSelector())
            .setLoadControl(DefaultLoadControl())
            .build()
        remotePlayerView?.setShowMultiWindowTimeBar(false)
        exoPlayer?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
        // With no URL extra, no source is prepared and the player stays idle even though
        // playWhenReady is set below.
        val mediaSource =
            videoMasterUrl?.let { PreviewHelper.getHlsMediaSource(this, it) }
        mediaSource?.let { exoPlayer?.prepare(it) }
        exoPlayer?.playWhenReady = true
        exoPlayer?.repeatMode = Player.REPEAT_MODE_OFF

        // The controller shows no playback state until the player is attached, so this precedes
        // showController.
        remotePlayerView?.player = exoPlayer
        remotePlayerView?.showController()

        findViewById<ImageButton>(R.id.exo_btn_back)?.setOnClickListener {
            finish()
        }
    }
}
