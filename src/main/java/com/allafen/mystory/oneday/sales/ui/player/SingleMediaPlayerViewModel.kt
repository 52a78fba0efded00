/*
 * Holds state for a single-clip editing screen: the mode (video, trim or thumbnail), the chosen
 * trim range, the original bounds and saved positions. addClip appends clips through the
 * repository.
 */
package com.allafen.mystory.oneday.sales.ui.player

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.util.Coroutines

class SingleMediaPlayerViewModel(
    private val mediaRepository: MediaRepository
) : ViewModel() {
    var mode = MutableLiveData<MediaMode>()
    var selectedStart = MutableLiveData<Double>()
    var selectedEnd = MutableLiveData<Double>()
    var trimmedFlag = MutableLiveData<Boolean>()
    var trimmedPath: String? = null
    var originalStart = 0.0
    var originalEnd = 0.0
    var trimSavedStartPosition: Double? = null
    var trimSavedEndPosition: Double? = null
    var thumbnailSavedPosition: Long? = 0
    var clipInserted = MutableLiveData<Boolean>()

    var userName = ""
    var clipUuid = ""
    var videoUuid = ""

    enum class MediaMode{
        VIDEO, TRIM, THUMBNAIL
    }

    /**
     * The clip order is set to the current clip count, so with 3 existing clips the new one gets
     * order 3. A null list from getClipsFromDB means nothing is inserted or posted.
     */
    fun addClip(videoUniqueId : String, clip: SalesClips) {
        Coroutines.io {
            val clips = mediaRepository.getClipsFromDB(videoUniqueId)
            clips?.let {
                clip.clipOrder = it.size
                mediaRepository.insertClip(clip)
                clipInserted.postValue(true)
            }
        }
    }

}
