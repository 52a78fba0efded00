// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/activity_media_player.xml: the views its callers use, each found by its id on the Activity.
package kotlinx.android.synthetic.main.activity_media_player

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.allafen.mystory.oneday.sales.ui.player.RangeSeekBar
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.R

/**
 * These getters find each view by id on every access, assert non-null and cast to the declared
 * type, so a read before the layout is set, or against a layout without the id, throws.
 */
val Activity.trimRangeSeekBar: RangeSeekBar
    get() = findViewById<RangeSeekBar>(R.id.trimRangeSeekBar)!!

/**
 * Declared only as View, so callers get View methods such as visibility alone, without casting
 * themselves.
 */
val Activity.trimFramesContainer: View
    get() = findViewById<View>(R.id.trimFramesContainer)!!

val Activity.trimSaveBtn: CesButton
    get() = findViewById<CesButton>(R.id.trimSaveBtn)!!

val Activity.thumbnailSaveBtn: CesButton
    get() = findViewById<CesButton>(R.id.thumbnailSaveBtn)!!

val Activity.llTrimOptions: View
    get() = findViewById<View>(R.id.llTrimOptions)!!

val Activity.llThumbnailOptions: View
    get() = findViewById<View>(R.id.llThumbnailOptions)!!

val Activity.mediaPlayerOptionsLL: View
    get() = findViewById<View>(R.id.mediaPlayerOptionsLL)!!

val Activity.mediaBackBtn: ImageButton
    get() = findViewById<ImageButton>(R.id.mediaBackBtn)!!

val Activity.mediaSavedBtn: CesButton
    get() = findViewById<CesButton>(R.id.mediaSavedBtn)!!

val Activity.mediaTrimBtn: CesButton
    get() = findViewById<CesButton>(R.id.mediaTrimBtn)!!

val Activity.mediaRerecordBtn: CesButton
    get() = findViewById<CesButton>(R.id.mediaRerecordBtn)!!

val Activity.mediaThumbnailBtn: CesButton
    get() = findViewById<CesButton>(R.id.mediaThumbnailBtn)!!

/**
 * The exo_ ids are read from this Activity's content view like the others; the getter needs only
 * that a view with that id exists there and has the declared type.
 */
val Activity.exo_play: ImageButton
    get() = findViewById<ImageButton>(R.id.exo_play)!!

val Activity.exo_position: TextView
    get() = findViewById<TextView>(R.id.exo_position)!!

/**
 * A plain TextView looked up by id, the same way as exo_position above.
 */
val Activity.exo_trim_start_position: TextView
    get() = findViewById<TextView>(R.id.exo_trim_start_position)!!

val Activity.story_preview_title: TextView
    get() = findViewById<TextView>(R.id.story_preview_title)!!
