// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/activity_sherpa.xml: the views its callers use, each found by its id on the Activity.
package kotlinx.android.synthetic.main.activity_sherpa

import android.app.Activity
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.allafen.mystory.oneday.extensions.EmptySupportRecyclerView
import com.allafen.mystory.oneday.extensions.OneMaterialSearchView
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.R

/**
 * Each getter calls findViewById on every access and asserts non-null, so it throws when the
 * current content view has no view with that id; the result is cast to the declared type, so a
 * differently typed view throws ClassCastException.
 */
val Activity.search_view: OneMaterialSearchView
    get() = findViewById<OneMaterialSearchView>(R.id.search_view)!!

/**
 * Declared as EmptySupportRecyclerView, not RecyclerView, so the layout must hold that class or a
 * subclass under this id.
 */
val Activity.sherpaRecyclerView: EmptySupportRecyclerView
    get() = findViewById<EmptySupportRecyclerView>(R.id.sherpaRecyclerView)!!

val Activity.refresh_layout: SwipeRefreshLayout
    get() = findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!

/**
 * The three filter buttons are separate lookups with no grouping here.
 */
val Activity.allButton: CesButton
    get() = findViewById<CesButton>(R.id.allButton)!!

val Activity.prospectButton: CesButton
    get() = findViewById<CesButton>(R.id.prospectButton)!!

val Activity.influencerButton: CesButton
    get() = findViewById<CesButton>(R.id.influencerButton)!!

val Activity.emptyTextView: CesTextView
    get() = findViewById<CesTextView>(R.id.emptyTextView)!!

val Activity.updateTextView: CesTextView
    get() = findViewById<CesTextView>(R.id.updateTextView)!!

val Activity.titleView: CesTextView
    get() = findViewById<CesTextView>(R.id.titleView)!!

val Activity.toolbar: Toolbar
    get() = findViewById<Toolbar>(R.id.toolbar)!!

/**
 * iv_toolbar, titleView and toolbar share names with getters in other layout packages; the
 * caller's import picks which is used.
 */
val Activity.iv_toolbar: ImageView
    get() = findViewById<ImageView>(R.id.iv_toolbar)!!
