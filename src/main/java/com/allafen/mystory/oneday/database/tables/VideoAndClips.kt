package com.allafen.mystory.oneday.database.tables

import androidx.room.Embedded
import androidx.room.Relation
import java.util.ArrayList

/**
 * A story with its clips, as VideoDao's getAllVideo reads them: the clips are every Clips row whose
 * videoUniqueId is the video's.
 */
public class VideoAndClips {
    @Embedded
    public var video: Video = Video()

    @Relation(parentColumn = "videoUniqueId", entityColumn = "videoUniqueId")
    public var clips: List<Clips> = ArrayList<Clips>()
}
