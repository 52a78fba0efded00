// Stand-in for MaterialSearchView (com.miguelcatalan:materialsearchview), which no registry here
// serves: a search bar that covers the toolbar. It holds one EditText; showSearch shows it and
// closeSearch hides and clears it, the menu item given to setMenuItem opens it, and the listeners
// hear each text change, each submit and each show and close.
package com.miguelcatalan.materialsearchview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout

/**
 * Holds only the text field. The library view also has back and clear buttons, voice search and a
 * suggestion list, and it animates on show and close; none of that is here.
 */
open class MaterialSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnQueryTextListener {
        fun onQueryTextSubmit(query: String?): Boolean
        fun onQueryTextChange(newText: String?): Boolean
    }

    interface SearchViewListener {
        fun onSearchViewShown()
        fun onSearchViewClosed()
    }

    private val searchText = EditText(context)
    private var onQueryTextListener: OnQueryTextListener? = null
    private var searchViewListener: SearchViewListener? = null

    var isSearchOpen: Boolean = false
        private set

    init {
        searchText.setSingleLine(true)
        searchText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        addView(searchText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onQueryTextListener?.onQueryTextChange(s?.toString())
            }
        })
        searchText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                submit()
                true
            } else {
                false
            }
        }
        visibility = GONE
    }

    open fun showSearch() {
        if (isSearchOpen) return
        isSearchOpen = true
        visibility = VISIBLE
        searchText.requestFocus()
        searchViewListener?.onSearchViewShown()
    }

    open fun closeSearch() {
        if (!isSearchOpen) return
        isSearchOpen = false
        searchText.text = null
        clearFocus()
        visibility = GONE
        searchViewListener?.onSearchViewClosed()
    }

    fun setQuery(query: CharSequence?, submit: Boolean) {
        searchText.setText(query)
        if (query != null) {
            searchText.setSelection(searchText.length())
        }
        if (submit && !query.isNullOrEmpty()) {
            submit()
        }
    }

    fun setHint(hint: CharSequence?) {
        searchText.hint = hint
    }

    fun setHintTextColor(color: Int) {
        searchText.setHintTextColor(color)
    }

    fun setMenuItem(menuItem: MenuItem?) {
        menuItem?.setOnMenuItemClickListener {
            showSearch()
            true
        }
    }

    fun setOnQueryTextListener(listener: OnQueryTextListener?) {
        onQueryTextListener = listener
    }

    fun setOnSearchViewListener(listener: SearchViewListener?) {
        searchViewListener = listener
    }

    private fun submit() {
        val query = searchText.text?.toString()
        // Any non-empty text is submitted, even text that is only spaces. The library skips a
        // query whose trimmed length is zero.
        if (!query.isNullOrEmpty() && onQueryTextListener?.onQueryTextSubmit(query) != true) {
            closeSearch()
        }
    }
}
