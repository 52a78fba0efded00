/*
 * Pairs one SalesVideo with its clip list; both start as new, empty values.
 */
package com.allafen.mystory.oneday.sales.database.tables

import java.util.ArrayList

public class SalesVideoAndClips {
    public var video: SalesVideo = SalesVideo()
    public var clips: List<SalesClips> = ArrayList<SalesClips>()
}
