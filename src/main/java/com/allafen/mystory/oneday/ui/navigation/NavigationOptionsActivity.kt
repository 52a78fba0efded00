package com.allafen.mystory.oneday.ui.navigation

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import java.util.Locale

/**
 * Hosts the destinations of the library's drawer, chosen by the "frag_id" extra: "account",
 * "switch Community", "video library" (with the "Video" list of moment files) and "restore
 * stories". "story feedback" opens StoryFeedbackActivity in its place.
 */
class NavigationOptionsActivity : OneDayBaseActivity() {

    private val TAG = NavigationOptionsActivity::class.java.simpleName

    /**
     * The moment video files listed by VideoLibraryFragment.
     */
    var videoList: ArrayList<String> = ArrayList()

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
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    private fun showDestination(intent: Intent, addFragment: Boolean) {
        val fragId = intent.getStringExtra("frag_id") ?: ""
        OneDayLog.d(TAG, "navigation option = $fragId")
        videoList = intent.getStringArrayListExtra("Video") ?: ArrayList()

        if (fragId == "story feedback") {
            startActivity(Intent(this, StoryFeedbackActivity::class.java))
            finish()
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
