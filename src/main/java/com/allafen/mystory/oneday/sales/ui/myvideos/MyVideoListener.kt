package com.allafen.mystory.oneday.sales.ui.myvideos

import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem

interface MyVideoListener {
    /** tapType is one of "play", "delete", "share", "saved_video", "action", "icons_tap". */
    fun onClickVideoItems(model: MyVideoResponseModelItem, tapType: String)
}
