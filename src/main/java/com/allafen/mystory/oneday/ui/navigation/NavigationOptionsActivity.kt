package com.allafen.mystory.oneday.ui.navigation

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.adapter.FeedbackResidentAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.FeedbackUtil
import java.util.Locale

/**
 * Hosts the destinations of the library's drawer, chosen by the "frag_id" extra: "account",
 * "switch Community", "video library" (with the "Video" list of moment files) and "restore
 * stories". "story feedback" lists the residents with feedback (FeedbackResidentAdapter, one row
 * per resident); a row opens that resident's StoryFeedbackActivity.
 */
class NavigationOptionsActivity : OneDayBaseActivity() {

    private val TAG = NavigationOptionsActivity::class.java.simpleName

    /**
     * The moment video files listed by VideoLibraryFragment.
     */
    var videoList: ArrayList<String> = ArrayList()

    /** The "story feedback" list; its unread counts change while a resident's feedback is open. */
    private var feedbackResidents: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation_options)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        showDestination(intent, savedInstanceState == null)
    }

    /**
     * The drawer starts this screen with SINGLE_TOP, so a second choice arrives here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        showDestination(intent, true)
    }

    override fun onResume() {
        super.onResume()
        CompanyAttributes.addReceiver(this)
        feedbackResidents?.adapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    private fun showDestination(intent: Intent, addFragment: Boolean) {
        val fragId = intent.getStringExtra("frag_id") ?: ""
        OneDayLog.d(TAG, "navigation option = $fragId")
        videoList = intent.getStringArrayListExtra("Video") ?: ArrayList()
        feedbackResidents?.let { findViewById<ViewGroup>(R.id.container).removeView(it) }
        feedbackResidents = null

        if (fragId == "story feedback") {
            findViewById<TextView>(R.id.titleView).text = getString(R.string.story_feedback)
            feedbackResidents = RecyclerView(this).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = FeedbackResidentAdapter(context, FeedbackUtil.filteredFeedbackList) { _, feedback ->
                    startActivity(Intent(context, StoryFeedbackActivity::class.java)
                        .putExtra("memberNameKey", feedback.resident).putExtra("memberKey", feedback.residentID.toString()))
                }
            }
            findViewById<ViewGroup>(R.id.container).addView(feedbackResidents)
            return
        }

        val fragment: Fragment = when (fragId) {
            "account" -> AccountFragment()
            "switch Community" -> SwitchCommunityFragment()
            "video library" -> VideoLibraryFragment()
            "restore stories" -> RestoreFragment()
            else -> {
                OneDayLog.d(TAG, "no screen for $fragId")
                finish()
                return
            }
        }

        findViewById<TextView>(R.id.titleView).text =
            fragId.split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.titlecase(Locale.getDefault()) } }
        // A new destination starts with an empty toolbar menu; RestoreFragment adds its own.
        findViewById<Toolbar>(R.id.toolbar).menu.clear()
        if (addFragment) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
        }
    }
}
