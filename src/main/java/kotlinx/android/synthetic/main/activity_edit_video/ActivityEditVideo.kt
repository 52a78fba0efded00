// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/activity_edit_video.xml: the views its callers use, each found by its id on the Activity.
package kotlinx.android.synthetic.main.activity_edit_video

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import com.allafen.mystory.R

val Activity.switch_show_prompts: CompoundButton
    get() = findViewById<CompoundButton>(R.id.switch_show_prompts)!!

val Activity.hide_prompts_help_btn: View
    get() = findViewById<View>(R.id.hide_prompts_help_btn)!!

val Activity.volumeSeekbar: SeekBar
    get() = findViewById<SeekBar>(R.id.volumeSeekbar)!!

val Activity.volumeHelpButton: View
    get() = findViewById<View>(R.id.volumeHelpButton)!!

val Activity.tv_instruction_create_video: View
    get() = findViewById<View>(R.id.tv_instruction_create_video)!!

val Activity.ll_memorial_theme_not_downloaded: View
    get() = findViewById<View>(R.id.ll_memorial_theme_not_downloaded)!!

val Activity.ivPreviewEditVideo: ImageView
    get() = findViewById<ImageView>(R.id.ivPreviewEditVideo)!!
