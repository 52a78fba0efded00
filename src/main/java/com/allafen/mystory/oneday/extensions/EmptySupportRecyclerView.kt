/*
 * A RecyclerView that shows an optional empty view in place of itself, and hides an optional
 * floating action button, whenever its adapter has zero items. setEmptyView and setFabView only
 * store the views. setAdapter moves a single data observer to the new adapter and runs it once, so
 * visibility matches the current item count right away. After that the observer runs again on each
 * onChanged notification.
 */
package com.allafen.mystory.oneday.extensions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

@Deprecated("Migrate to CesRecyclerView & delete this class, once everything migrated")
class EmptySupportRecyclerView : RecyclerView {
    private var mEmptyView: View? = null
    private var fab: FloatingActionButton? = null
    private var observedAdapter: Adapter<*>? = null


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    fun setEmptyView(view: View?) {
        mEmptyView = view
    }

    fun setFabView(fab: FloatingActionButton) {
        this.fab = fab
    }

    /**
     * The observer is registered on the new adapter only. A later setAdapter call moves it to that
     * adapter.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        // Detaching from the previous adapter stops that adapter's changes from toggling this
        // view.
        observedAdapter?.unregisterAdapterDataObserver(emptyObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(emptyObserver)
        observedAdapter = adapter
        emptyObserver.onChanged()
    }

    /**
     * Only onChanged is overridden, so item-range notifications such as notifyItemInserted leave
     * visibility as it was.
     */
    private val emptyObserver: AdapterDataObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()

            // Without an adapter or an empty view nothing is changed, so the fab also keeps its
            // visibility.
            if (this@EmptySupportRecyclerView.adapter != null && mEmptyView != null) {
                val itemCount = this@EmptySupportRecyclerView.adapter?.itemCount

                if (itemCount == 0) {

                    mEmptyView?.visibility = View.VISIBLE
                    this@EmptySupportRecyclerView.visibility = View.GONE
                    fab?.visibility = View.GONE

                } else {
                    mEmptyView?.visibility = View.GONE
                    this@EmptySupportRecyclerView.visibility = View.VISIBLE
                    fab?.visibility = View.VISIBLE
                }
            }
        }
    }
}
