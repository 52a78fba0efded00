package com.allafen.mystory.oneday.sales.ui.selectstory

interface CategoryListener {
    /** templateDownloadStatus is 3001, 3002 or 3003, as StoryCategoryAdapter passes it. */
    fun onClickItem(position: Int, templateDownloadStatus: Int)
}
