/*
 * Hosts a screen for choosing a story's video thumbnail, placing a StoryThumbnailFragment in the
 * layout and passing the update button's click to it. The story id is read from the launching
 * intent, and the title is set before the fragment loads. Company color attributes are received
 * only between onResume and onPause, and they recolor the title and the update button bar.
 */
package com.allafen.mystory.oneday.ui.storyThumbnail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class StoryThumbnailActivity : OneDayBaseActivity(), View.OnClickListener{

    /**
     * The single fragment instance that the update button acts on, so it must be the same object
     * that loadFragment places in the container.
     */
    private var mStoryThumbnailFragment = StoryThumbnailFragment()
    var mVideoUniqueId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_thumbnail)
        setupToolbar()
        findViewById<CesButton>(R.id.updateThumbnailBtn).setOnClickListener(this)
        val bundle = intent?.extras
        // If the extras or the "UNIQUE_STORY_ID" entry is missing, the nullable result's
        // toString() gives the text "null", not an empty string.
        mVideoUniqueId = bundle?.getString("UNIQUE_STORY_ID").toString()
        loadFragment()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so attribute updates arrive only while the
        // screen is in the foreground.
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)
        // The view changes are posted to the UI thread, so this method can be called from any
        // thread.
        runOnUiThread {
            // Logged-in users get the company's header color, and everyone else gets the app's
            // default title color.
            val titleColor = if (OneDayAccountSessionManager.getInstance().isUserLoggedIn()) {
                attributes.pageHeaderColor
            } else {
                ContextCompat.getColor(this, R.color.titleColor)
            }
            findViewById<CesTextView>(R.id.titleView).setTextColor(titleColor)
            findViewById<ConstraintLayout>(R.id.thumbnail_update_button_cl).setBackgroundColor(attributes.mainActionButtonColor)
        }
    }

    override fun onClick(view: View) {
        // Compares by reference with the update button, so clicks from any other view are ignored.
        if (view == findViewById<CesButton>(R.id.updateThumbnailBtn)) {
            updateThumbnail()
        }
    }

    private fun setupToolbar() {
        findViewById<CesTextView>(R.id.titleView).text = resources.getString(R.string.select_thumbnail)
        findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black))
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener {
            finish()
        }
    }

    private fun loadFragment() {
        // replace() clears anything already in the container before adding the thumbnail fragment.
        supportFragmentManager.beginTransaction().replace(R.id.story_thumbnail_fl, mStoryThumbnailFragment).commit()
    }

    private fun updateThumbnail() {
        mStoryThumbnailFragment.updateThumbnail()
    }
}
