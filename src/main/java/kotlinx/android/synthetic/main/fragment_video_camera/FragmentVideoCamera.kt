// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/fragment_video_camera.xml: the views its callers use, each found by its id on the Fragment's view.
package kotlinx.android.synthetic.main.fragment_video_camera

import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.allafen.mystory.oneday.sales.ui.camera.AutoFitTextureView
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import com.allafen.mystory.R

/**
 * Like every property in this file, this is a getter with no backing field: each read calls
 * requireView and findViewById again.
 */
val Fragment.videoTextureView: AutoFitTextureView
    get() = requireView().findViewById<AutoFitTextureView>(R.id.videoTextureView)!!

/**
 * Reading any of these from a Fragment whose view is not yet created, or already destroyed, throws
 * IllegalStateException from requireView.
 */
val Fragment.videoRecord: ImageButton
    get() = requireView().findViewById<ImageButton>(R.id.videoRecord)!!

val Fragment.switchVideoCamera: ImageButton
    get() = requireView().findViewById<ImageButton>(R.id.switchVideoCamera)!!

val Fragment.videoBackButton: ImageButton
    get() = requireView().findViewById<ImageButton>(R.id.videoBackButton)!!

val Fragment.videoImportButton: ImageButton
    get() = requireView().findViewById<ImageButton>(R.id.videoImportButton)!!

val Fragment.videoCloseButton: ImageButton
    get() = requireView().findViewById<ImageButton>(R.id.videoCloseButton)!!

/**
 * A missing id ends in NullPointerException at the !!, so the inflated layout must contain each id
 * a caller reads.
 */
val Fragment.recordAnotherMomentBtn: CesButton
    get() = requireView().findViewById<CesButton>(R.id.recordAnotherMomentBtn)!!

val Fragment.rerecordMomentBtn: CesButton
    get() = requireView().findViewById<CesButton>(R.id.rerecordMomentBtn)!!

val Fragment.createStoryBtn: CesButton
    get() = requireView().findViewById<CesButton>(R.id.createStoryBtn)!!

val Fragment.reviewMomentBtn: CesButton
    get() = requireView().findViewById<CesButton>(R.id.reviewMomentBtn)!!

val Fragment.momentsQuestion: ImageButton
    get() = requireView().findViewById<ImageButton>(R.id.momentsQuestion)!!

val Fragment.countdownSwitch: ImageButton
    get() = requireView().findViewById<ImageButton>(R.id.countdownSwitch)!!

val Fragment.ib_add_moment: ImageButton
    get() = requireView().findViewById<ImageButton>(R.id.ib_add_moment)!!

/**
 * The type argument is only a cast target: if this id names a view of another class, the read
 * fails with ClassCastException rather than giving null.
 */
val Fragment.momentsList: VerticalViewPager
    get() = requireView().findViewById<VerticalViewPager>(R.id.momentsList)!!

/**
 * findViewById returns the first match in the Fragment's view tree, so the same id repeated
 * elsewhere in that tree could be found in place of this view.
 */
val Fragment.individualMomentTv: CesTextView
    get() = requireView().findViewById<CesTextView>(R.id.individualMomentTv)!!
