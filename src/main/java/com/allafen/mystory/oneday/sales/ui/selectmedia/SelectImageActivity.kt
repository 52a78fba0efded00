/*
 * Shows the device's local images in a four-column grid, lets the user select among them, and
 * returns the first selected image's Uri as the activity result. onCreate sets up the toolbar,
 * reads the single-select flag and checks storage permission. The grid is built in initImageList,
 * either right away or after the permission is granted in onRequestPermissionsResult.
 * initImageList also ties the Add button's enabled state to the adapter's selection LiveData, then
 * loads images on an IO coroutine and hands them to the adapter on the main thread.
 */
package com.allafen.mystory.oneday.sales.ui.selectmedia

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein

class SelectImageActivity : OneDayBaseActivity(), KodeinAware {

    override val kodein by kodein()

    var imageAdapter: LocalMediaAdapter? = null
    private var rvImagesList: RecyclerView? = null
    private var toolBar: Toolbar? = null
    var imageArrayList: MutableList<LocalMediaModel> = ArrayList()
    /**
     * Replaced in onCreate before initImageList can run, so the !! in initImageList does not see
     * null.
     */
    private var isSingle: Boolean? = false

    companion object {
        private const val PERMISSION_READ = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_media)
        setupNavigationBar()
        // A missing extra means single selection.
        isSingle = intent.getBooleanExtra("intent_extra_select_single_image", true)
        // When permission is not yet held, a request is sent and grid setup waits for
        // onRequestPermissionsResult.
        if (checkPermission())
            initImageList()
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.tb_my_profile)

        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.str_images)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )

        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = getString(R.string.cancel)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener {
            onBackPressed()
        }
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.add)
        // Add starts disabled; only the selection observer set up in initImageList enables it.
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled=false
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            // Before the grid exists the adapter is null, so the list is null and the click does
            // nothing.
            val mList = imageAdapter?.getSelected()
            if(!mList.isNullOrEmpty()){
                // Only the first selected item is returned, even in multi-select mode; if its Uri
                // is null the activity stays open.
                val uri  = mList.get(0)?.mediaUri
                if(uri!=null){
                    val i = Intent()
                    // The result uses the same extra key as the incoming single-select flag, so
                    // callers read the Uri under that key.
                    i.putExtra("intent_extra_select_single_image", uri)
                    setResult(Activity.RESULT_OK, i)
                    finish()
                }

            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // A cancelled request gives empty arrays, so nothing happens and the grid stays
            // unbuilt.
            PERMISSION_READ -> if (grantResults.isNotEmpty() && permissions[0] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // The user only sees a toast; permission is not requested again, so the grid
                    // stays empty.
                    showToast("Please allow storage permission", Toast.LENGTH_LONG)
                } else {
                    initImageList()
                }
            }

        }
    }


    private fun initImageList() {
        rvImagesList = findViewById(R.id.rv_list_media)

        val mLayoutManager = GridLayoutManager(this, 4)
        rvImagesList?.layoutManager = mLayoutManager
        // Four columns with 5 px gaps, including the outer edges.
        rvImagesList?.addItemDecoration(SpaceGrid(4, 5, true))
        imageAdapter = LocalMediaAdapter(this, isSingle!!, imageArrayList)
        rvImagesList?.adapter = imageAdapter
        // The observer is bound to this activity's lifecycle, so it stops when the activity is
        // destroyed.
        imageAdapter?.selectedMedias?.observe(this, Observer {
            // "Add" stays enabled unless the selection is known to be empty
            toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = imageAdapter?.selectedMedias?.value?.isEmpty() != true
        })
        getAllLocalImages()
    }

    private fun getAllLocalImages() {
        Coroutines.io {
            // The adapter was created with the earlier empty list; the loaded list reaches it only
            // through addAll on the main thread.
            imageArrayList = FileUtils.getAllLocalImages(this@SelectImageActivity)
            Coroutines.main {
                imageAdapter?.addAll(imageArrayList)
            }
        }
    }

    private fun checkPermission(): Boolean {
        val readExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (readExternalStorage != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), PERMISSION_READ)
            return false
        }
        return true
    }


    /**
     * Splits mSpacing across the columns so that every cell loses the same total width and the gap
     * between neighbours stays mSpacing.
     */
    private inner class SpaceGrid constructor(private val mSpanCount: Int, private val mSpacing: Int, private val mIncludeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % mSpanCount // item column

            if (mIncludeEdge) {
                // With span 4 and spacing 5, integer division gives left/right of 5/1, 4/2, 3/3
                // and 2/5 for columns 0 to 3. Each neighbouring pair then sums to 5, for example 1
                // + 4.
                outRect.left = mSpacing - column * mSpacing / mSpanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * mSpacing / mSpanCount // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, and every row gets bottom spacing, so rows
                // are also separated by mSpacing.
                if (position < mSpanCount) { // top edge
                    outRect.top = mSpacing
                }
                outRect.bottom = mSpacing // item bottom
            } else {
                // Without edges, span 4 and spacing 5 give left/right of 0/4 and 1/3 for columns 0
                // and 1. The outer sides of the grid get no spacing.
                outRect.left = column * mSpacing / mSpanCount // column * ((1f / spanCount) * spacing)
                outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position < mSpanCount) { // top edge
                    outRect.top = mSpacing
                }
            }
        }
    }

}
