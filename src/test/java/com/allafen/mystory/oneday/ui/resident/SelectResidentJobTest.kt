package com.allafen.mystory.oneday.ui.resident

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.io
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.ui.OneDayJobTest
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectResidentJobTest : OneDayJobTest() {

    /** "Create story" lists the community's residents, search narrows them, a pick opens the story picker. */
    @Test
    fun searchAndPickAResident() {
        val library = signIn()
        library.findViewById<android.view.View>(R.id.createStoryButton).performClick()
        val select: SelectResidentActivity = start(next(SelectResidentActivity::class.java))
        val list = select.findViewById<RecyclerView>(R.id.residentRecyclerView)
        // Margaret and Harold of Maple Grove after the marketing member
        waitUntil { list.adapter?.itemCount == 3 }
        // The members are kept in the user table too
        var stored = emptyList<String?>()
        waitUntil { io { stored = OneDayDataBase.getAppDataBase(app)!!.userDao.getAllUser().map { it.userFirstName } }; stored.size == 2 }
        assertEquals(setOf("Margaret", "Harold"), stored.toSet())
        select.findViewById<SearchView>(R.id.residentSearchView).setQuery("harold", false)
        assertEquals(1, list.adapter?.itemCount)
        idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.selectResidentButton).performClick()
        // No photo yet: "later" goes on to the picker
        clickDialog(R.id.tv_negative_md)
        val picker = next(NewStoryPickerActivity::class.java)
        assertEquals("Harold", (picker.getSerializableExtra("memberKey") as MemberModel.Member).firstName)
    }
}
