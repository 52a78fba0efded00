// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/fragment_videos_feed.xml: the views its callers use, each found by its id on the Fragment's view.
package kotlinx.android.synthetic.main.fragment_videos_feed

import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.R

val Fragment.videosProgressBar: ProgressBar
    get() = requireView().findViewById<ProgressBar>(R.id.videosProgressBar)!!

val Fragment.rv_videos_list: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.rv_videos_list)!!

val Fragment.emptyTextView: CesTextView
    get() = requireView().findViewById<CesTextView>(R.id.emptyTextView)!!
