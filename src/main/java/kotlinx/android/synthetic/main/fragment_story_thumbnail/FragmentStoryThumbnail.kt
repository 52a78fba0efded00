// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/fragment_story_thumbnail.xml: the views its callers use, each found by its id on the Fragment's view.
package kotlinx.android.synthetic.main.fragment_story_thumbnail

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.allafen.mystory.oneday.ui.storypreview.FullScreenVideoView
import com.allafen.mystory.oneday.ui.storypreview.NamePlateView
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.R

/**
 * Each getter here holds no reference: every read searches the Fragment's view again, so a caller
 * reading it in a loop repeats the lookup.
 */
val Fragment.thumbnail_video_view: FullScreenVideoView
    get() = requireView().findViewById<FullScreenVideoView>(R.id.thumbnail_video_view)!!

/**
 * requireView throws IllegalStateException when read before the Fragment has created its view or
 * after it was destroyed, so these reads belong between onCreateView and onDestroyView.
 */
val Fragment.thumbnail_video_progressBar: ProgressBar
    get() = requireView().findViewById<ProgressBar>(R.id.thumbnail_video_progressBar)!!

/**
 * If the layout has no view with this id, findViewById gives null and the !! throws
 * NullPointerException rather than returning null.
 */
val Fragment.thumbnail_seekbar: SeekBar
    get() = requireView().findViewById<SeekBar>(R.id.thumbnail_seekbar)!!

val Fragment.thumbnail_seekbar_ll: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.thumbnail_seekbar_ll)!!

val Fragment.thumbnail_company_logo: ImageView
    get() = requireView().findViewById<ImageView>(R.id.thumbnail_company_logo)!!

/**
 * The found view is cast to CesTextView; a view of another class under this id makes the read
 * throw ClassCastException.
 */
val Fragment.thumbnail_total_duration_tv: CesTextView
    get() = requireView().findViewById<CesTextView>(R.id.thumbnail_total_duration_tv)!!

val Fragment.thumbnail_duration_tv: CesTextView
    get() = requireView().findViewById<CesTextView>(R.id.thumbnail_duration_tv)!!

val Fragment.thumbnailNamePlate: NamePlateView
    get() = requireView().findViewById<NamePlateView>(R.id.thumbnailNamePlate)!!

val Fragment.thumbnail_fragment_container: FrameLayout
    get() = requireView().findViewById<FrameLayout>(R.id.thumbnail_fragment_container)!!
