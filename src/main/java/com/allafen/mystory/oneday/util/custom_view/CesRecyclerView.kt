/*
 * Extends RecyclerView with an optional header row and footer row around an adapter's own items,
 * an empty view that replaces the list when it has no rows, paging callbacks when scrolling
 * reaches the top or the bottom, and an overlay view hidden during scrolling. The header, footer
 * and fully-loaded flags live on the view and are copied into the nested Adapter when the flags or
 * the adapter change. That Adapter maps list positions to data positions. Callers set isApiLoading
 * while fetching and isFullyLoaded once no pages remain, which stops paging callbacks.
 */
package com.allafen.mystory.oneday.util.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.allafen.mystory.R

class CesRecyclerView : RecyclerView {

    companion object {
        /**
         * Reserved row types: onCreateViewHolder sends these to the header and footer builders, so
         * data view types must avoid both values.
         */
        const val VIEW_TYPE_HEADER = 1000
        const val VIEW_TYPE_FOOTER = 1001

        /**
         * Passed to RecyclerPagingListener to tell a top-edge request from a bottom-edge one.
         */
        const val PAGING_START = 0
        const val PAGING_END = 1
    }

    /**
     * The setter is renamed on the JVM because a property setter named setEmptyView(View) would
     * clash with the setEmptyView(View) function below.
     */
    @set:JvmName("assignEmptyView") var emptyView: View? = null
    /**
     * Adapter last passed to setAdapter; the empty-data observer is registered on this one and
     * moved off it when the adapter is replaced.
     */
    var cesAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Shown when scrolling stops and hidden while scrolling; a FloatingActionButton gets its
     * animated show and hide instead.
     */
    var overlayView : View? = null

    /**
     * The setter only copies the flag into a nested Adapter and sends no notify call, so rows
     * already on screen are not redrawn by it.
     */
    var isHeaderAvail = false
        set(value) {
            field = value
            val cesAdapter = this.cesAdapter
            if(cesAdapter is Adapter<*>){
                cesAdapter.isHeaderAvail = value
            }
        }
    var isFooterAvail = false
        set(value) {
            field = value
            val cesAdapter = this.cesAdapter
            if(cesAdapter is Adapter<*>){
                cesAdapter.isFooterAvail = value
            }
        }
    /**
     * While true the scroll listener sends no paging callbacks, and the adapter drops the footer
     * if it has no data items.
     */
    var isFullyLoaded = false
        set(value) {
            field = value
            val cesAdapter = this.cesAdapter
            if(cesAdapter is Adapter<*>){
                cesAdapter.isFullyLoaded = value
            }
        }
    /**
     * Only reset here, in setAdapter; callers set it true during a fetch so repeated scrolls to an
     * edge do not request again.
     */
    var isApiLoading = false

    var pagingListener: RecyclerPagingListener? = null

    private val emptyDataObserver : RecyclerView.AdapterDataObserver

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // cesAdapter is still null at this point, so the flag setters below only store their
        // values.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CesRecyclerView)
        isHeaderAvail = typedArray.getBoolean(R.styleable.CesRecyclerView_isHeaderAvail, false)
        isFooterAvail = typedArray.getBoolean(R.styleable.CesRecyclerView_isFooterAvail, false)
        addOnScrollListener(ScrollListener())
        typedArray.recycle()
        // Only onChanged is overridden, so just full data-set changes and the manual call in
        // setAdapter update visibility; range notifications leave it unchanged.
        emptyDataObserver = object : AdapterDataObserver() {
            override fun onChanged() {
                val adapter = cesAdapter
                // itemCount includes the header and footer rows, so a header alone keeps the list
                // visible: 0 data items with a header gives itemCount 1, so the list is VISIBLE.
                if( (adapter is Adapter<*> && adapter.getCesItemCount() > 0) || (adapter?.itemCount ?: 0) > 0){
                    visibility = View.VISIBLE
                    emptyView?.visibility = View.GONE
                } else {
                    visibility = View.GONE
                    emptyView?.visibility = View.VISIBLE
                }
            }
        }
    }

    fun setEmptyView(viewId : Int){
        // Searches from the root view, and the !! throws if no view has that id; the new empty
        // view is not updated until onChanged next runs.
        setEmptyView(rootView.findViewById<View>(viewId)!!)
    }

    fun setEmptyView(view: View){
        emptyView = view
    }

    fun updateFooterView(){
        val adapter = adapter
        if(adapter is Adapter<*> && adapter.isFooterEnabled()){
            // When the footer is enabled it is the last row, so this rebinds only the footer.
            adapter.notifyItemChanged(adapter.itemCount-1)
        }
    }

    fun hideFooter() : Boolean{
        val adapter = adapter
        // The footer is removed only after the last page has loaded; otherwise nothing changes and
        // false is returned.
        if(adapter is Adapter<*> && adapter.isFooterAvail && adapter.isFullyLoaded){
            adapter.isFooterAvail = false
            // The flag is cleared first, so itemCount already excludes the footer and equals its
            // old index: 5 items plus footer gives positions 0 to 5, and after clearing itemCount
            // is 5.
            adapter.notifyItemRemoved(adapter.itemCount)
            if(adapter.getCesItemCount() == 0){
                emptyView?.visibility = View.VISIBLE
            }
            return true
        }
        return false
    }

    /**
     * The loading flags are reset before cesAdapter is replaced, so the isFullyLoaded setter
     * writes false into the old adapter; the new one keeps its own isFullyLoaded.
     */
    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        isApiLoading = false
        isFullyLoaded = false
        // The observer is removed from the old adapter before the reference is replaced, so
        // old-adapter changes no longer toggle the empty view.
        cesAdapter?.unregisterAdapterDataObserver(emptyDataObserver)
        super.setAdapter(adapter)
        cesAdapter = adapter
        if(adapter is Adapter<*>){
            adapter.isHeaderAvail = isHeaderAvail
            adapter.isFooterAvail = isFooterAvail
        }
        adapter?.registerAdapterDataObserver(emptyDataObserver)
        // Run once by hand so the list and empty view match the new adapter's count at once.
        emptyDataObserver.onChanged()
    }

    /**
     * Subclasses supply getCesItemCount, getItem and the two-argument onBindViewHolder, which
     * receives data positions, not list positions.
     */
    abstract class Adapter<VH> (val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        var isHeaderAvail = false
        var isFooterAvail = false
        internal var isFullyLoaded = false
        val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        abstract fun getItem(position : Int) : Any?
        abstract fun getCesItemCount() : Int
        /**
         * Receives a data position, already shifted past the header.
         */
        open fun getCesItemViewType(position: Int) : Int{
            return 0
        }

        open fun getFooterViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder{
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val progress = ProgressBar(context)
            progress.layoutParams = params
            progress.setPadding(10, 10, 10, 10)
            return ViewHolder(progress)
        }

        open fun getHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder{
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val head = TextView(context, null, android.R.style.TextAppearance_WindowTitle)
            head.layoutParams = params
            head.setTextColor(Color.BLACK)
            head.gravity = Gravity.CENTER
            head.text = "Header"
            return ViewHolder(head)
        }

        internal fun isFooterEnabled(): Boolean{
            // The footer row is counted unless loading is finished and there are no data items, so
            // a finished empty list has no spinner row and the empty view shows.
            return isFooterAvail && !(isFullyLoaded && getCesItemCount()<=0)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when(viewType){
                VIEW_TYPE_HEADER-> getHeaderViewHolder(parent)
                VIEW_TYPE_FOOTER-> getFooterViewHolder(parent)
                else -> ViewHolder(View(context))
            }
        }

        final override fun getItemCount(): Int {
            // Data items plus one for the header plus one for an enabled footer: 3 items with both
            // gives 5.
            var count = getCesItemCount()
            if(isHeaderAvail){
                count++
            }
            if(isFooterEnabled()){
                count++
            }
            return count
        }

        final override fun getItemViewType(position: Int): Int {
            return when{
                // With a header, list position 3 maps to data position 2; the footer check tests
                // isFooterAvail, not isFooterEnabled.
                position==0 && isHeaderAvail -> VIEW_TYPE_HEADER
                (position+1)==itemCount && isFooterAvail -> VIEW_TYPE_FOOTER
                else -> getCesItemViewType(if(isHeaderAvail) position-1 else position)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            // Payloads are dropped and the header offset removed; header rows arrive as -1 and the
            // footer as getCesItemCount(), so implementations must check the holder type.
            onBindViewHolder(holder, if(isHeaderAvail) position-1 else position)
        }

        private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    }

    private inner class ScrollListener : RecyclerView.OnScrollListener() {

        /**
         * Last visible position from the previous scroll event; an edge fires only when it
         * differs, so each edge fires once until the list leaves it.
         */
        private var lastIdentifiedPosition: Int = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = layoutManager
            if(layoutManager != null && layoutManager is LinearLayoutManager){
                // Works only with LinearLayoutManager or its subclasses; other layout managers get
                // no paging.
                var lastPosition = layoutManager.findLastVisibleItemPosition()
                if(!isApiLoading && !isFullyLoaded){
                    // Top edge: the first row is visible and the last event was not at 0, so the
                    // very first scroll from the top does not fire.
                    if(layoutManager.findFirstVisibleItemPosition() == 0 && lastIdentifiedPosition != 0){
                        // paging start
                        pagingListener?.onRecyclerPaging(cesAdapter, PAGING_START)
                        // Storing 0 makes the next check see the top as already handled; the
                        // bottom edge fires when the last visible row is the adapter's last and
                        // has changed.
                        lastPosition = 0
                    } else if(cesAdapter != null && (lastPosition == cesAdapter!!.itemCount-1) && lastIdentifiedPosition != lastPosition){
                        // paging end
                        pagingListener?.onRecyclerPaging(cesAdapter, PAGING_END)
                    }
                }
                // Updated even while loading, so an edge reached during a fetch does not fire
                // after it ends unless the list moves away first.
                lastIdentifiedPosition = lastPosition
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Idle shows the overlay; dragging or settling hides it.
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                (overlayView as? FloatingActionButton)?.let { fl-> fl.show() }?:overlayView?.let{ it.visibility = View.VISIBLE }
            } else {
                (overlayView as? FloatingActionButton)?.let { fl-> fl.hide() }?: overlayView?.let { it.visibility = View.GONE }
            }
        }
    }

    interface RecyclerItemClickListener {
        fun onRecyclerItemClick(parent: RecyclerView.Adapter<*>, view: View, position: Int)
    }

    /**
     * Receives the current adapter and PAGING_START or PAGING_END.
     */
    interface RecyclerPagingListener {
        fun onRecyclerPaging(parent: RecyclerView.Adapter<*>?, pagingType: Int)
    }
}
