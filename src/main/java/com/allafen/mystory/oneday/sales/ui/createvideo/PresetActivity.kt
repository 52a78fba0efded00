/*
 * Shows a toolbar with a Cancel action above a list of four preset texts from string resources,
 * and hands the tapped text back to the activity that started this one. onCreate sets the layout
 * and then builds the toolbar and the list, since both steps look up views in that layout. When a
 * row is tapped, the adapter callback logs the text and passes it to sendActivityResult, which
 * stores it as an extra, sets RESULT_OK and closes the screen.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.adapter.PresetAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class PresetActivity : OneDayBaseActivity()  {
    private val TAG = PresetActivity::class.java.simpleName

    private var toolBar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the two setup calls, because both look up views by id in this
        // layout.
        setContentView(R.layout.activity_preset)
        setupNavigationBar()
        setupRecyclerview()
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolBar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)
            ?.setText(getString(R.string.select_preset))

        toolBar?.findViewById<CesTextView>(R.id.titleView)
            ?.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))

        toolBar?.findViewById<CesTextView>(R.id.titleView)
            ?.setAllCaps(false)

        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE

        toolBar?.findViewById<CesTextView>(R.id.left_tv)
            ?.setText(getString(R.string.cancel))

        // Cancel calls onBackPressed and sets no result of its own.
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupRecyclerview() {
        findViewById<RecyclerView>(R.id.rv_presets).layoutManager = LinearLayoutManager(this)
        // The order of these adds is the order of the rows.
        val list = ArrayList<String>()
        list.add(getString(R.string.preset_first))
        list.add(getString(R.string.preset_second))
        list.add(getString(R.string.preset_third))
        list.add(getString(R.string.preset_fourth))
        findViewById<RecyclerView>(R.id.rv_presets).adapter =
            PresetAdapter(this, list) { _, text ->
                OneDayLog.d(TAG, "selected text = $text")
                sendActivityResult(text)
            }
    }

    // Returns the chosen preset text to the calling screen
    private fun sendActivityResult(preset: String) {
        // A result intent is delivered to whichever activity started this one for a result. The
        // component named here does not decide where it goes, and the caller reads the text back
        // under the "INTENT_EXTRA_PRESET" key.
        val returnIntent = Intent(this, CreateVideoActivity::class.java)
        returnIntent.putExtra("INTENT_EXTRA_PRESET", preset)
        // setResult comes before finish so that the result is in place when the screen closes.
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }
}
