// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/activity_select_resident.xml: the views its callers use, each found by its id on the Activity.
package kotlinx.android.synthetic.main.activity_select_resident

import android.app.Activity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.R

val Activity.residentRecyclerView: RecyclerView
    get() = findViewById<RecyclerView>(R.id.residentRecyclerView)!!

val Activity.residentSearchView: SearchView
    get() = findViewById<SearchView>(R.id.residentSearchView)!!

val Activity.titleView: CesTextView
    get() = findViewById<CesTextView>(R.id.titleView)!!

val Activity.toolbar: Toolbar
    get() = findViewById<Toolbar>(R.id.toolbar)!!
