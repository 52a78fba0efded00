/*
 * Shows the stories of one category in a RecyclerView, narrows them by search text, and opens the
 * camera screen when a story is tapped. The category comes from the fragment arguments, but only
 * its id is kept: the model itself is reloaded from AssetsUtil by that id. storyList holds every
 * story of the category, while filteredStoryList is the list the adapter draws from, so each
 * filter fills that list in place and then notifies the adapter. The fragment registers for
 * CompanyAttributes in onActivityCreated and unregisters in onDestroyView.
 */
package com.allafen.mystory.oneday.ui.storypicker

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CategoryModel
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.ui.adapter.StoryAdapter
import com.allafen.mystory.oneday.ui.camera.CameraVideoActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import java.util.Date
import java.util.Locale

class CategoryFragment : Fragment(), CompanyListener, SearchListener, SharedListener {
    private val TAG:String  = CategoryFragment::class.java.name
    private  var categoryModel: CategoryModel? = null
    private var categoryName: String? = null
    private var memberId: String? = null
    private var memberName: String? = null
    private var categoryId:Int? = null

    var storyAdapter: StoryAdapter? = null
    var storyList = ArrayList<StoryModel>()
    /**
     * The adapter keeps a reference to this list, so it is cleared and refilled, never reassigned,
     * or the adapter would keep showing a stale list.
     */
    var filteredStoryList = ArrayList<StoryModel>()

    var color:Int? = null

    /**
     * Set on the first accepted tap so repeated taps cannot start the camera twice, and cleared
     * again in onResume when the user comes back.
     */
    private var storyPicked = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_category, container, false)
    }

    override fun onResume() {
        super.onResume()
        storyPicked = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only the name and id are read from this argument, because the model is replaced a few
        // lines below by the one AssetsUtil returns for that id.
        categoryModel = arguments?.get("category") as CategoryModel
        categoryName = categoryModel?.name
        categoryId = categoryModel?.cmsCategoryId
        categoryModel = AssetsUtil.getCategoryFor(categoryId)
        memberId = arguments?.getString("memberKey")
        memberName =  arguments?.getString("memberNameKey")
        // Registration happens before the adapter exists, so applyCompanyAttributes may run while
        // storyAdapter is null; the color is then only stored in the field and handed to the
        // adapter's constructor below.
        CompanyAttributes.addReceiver(this)
        OneDayLog.d(TAG, "onActivityCreated called for category = $categoryModel")

        // At this point storyAdapter is still null, so the notify inside the filter does nothing,
        // and the adapter picks up the list once it is built.
        populateStoryList(categoryModel)

        val storyRecycler = view?.findViewById<RecyclerView>(R.id.story_recycler) as RecyclerView
        storyRecycler.setLayoutManager(LinearLayoutManager(context))

        storyAdapter =
            StoryAdapter(
                context,
                memberId,
                filteredStoryList,
                color
            ){it: View, storyModel: StoryModel ->
                if (it.id == R.id.category_linear && !storyPicked) {
                    storyPicked = true
                    OneDayLog.d(TAG, "clicked " + storyModel.title)
                    OneDayLog.d(TAG, "story theme = " + storyModel.cmsThemeId)
                    gotoCameraActivity(storyModel)
                    // Fetch the theme's assets in the background while the camera opens
                    Thread{
                        storyModel.cmsThemeId?.let {
                            OneDayLog.d(TAG, Date().toString())
                            val theme = AssetsUtil.getThemeFor(it)
                            if (theme != null) {
                                // Assets are fetched only when some are missing, the fragment
                                // still has a context, and FileUtils reports enough free space.
                                // Otherwise the download is skipped and only logged.
                                if (!theme.isAllAssetsDownloaded && context != null && FileUtils.isMinimumSpaceAvailable()) {
                                    theme.downloadThemeAudio(context!!)
                                    theme.downloadThemeImages(context!!)
                                } else {
                                    OneDayLog.d(TAG, "Low disk memory/ All assets downloaded.")
                                }
                            }
                        }
                    }.start()
                }
            }

        storyRecycler.adapter = storyAdapter
        storyAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CompanyAttributes.removeReceiver(this)
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        color = attributes.storyColor
        OneDayLog.d(TAG, "story color = $color")
        // The adapter update is posted to the UI thread because RecyclerView state must change
        // there.
        activity?.runOnUiThread {
            storyAdapter?.updateColor(color)
        }
    }

    private fun populateStoryList(categoryModel: CategoryModel?) {
        if (categoryModel != null) {
            storyList.clear()
            filteredStoryList.clear()
            storyList.addAll(AssetsUtil.getStoriesForCategoryWith(categoryModel.cmsCategoryId))
            // The query stored on NewStoryPickerActivity is applied, so a fragment built after a
            // search starts out already filtered.
            if(NewStoryPickerActivity.queryText.isNullOrEmpty()) {
                filteredStoryList.addAll(storyList)
            } else {
                filterBySearchText(NewStoryPickerActivity.queryText)
            }
        }
    }

    private fun filterBySearchText(query: String?) {
        if (query.isNullOrEmpty()) {
            filteredStoryList.clear()
            filteredStoryList.addAll(storyList)
            storyAdapter?.notifyDataSetChanged()
        } else {
            filteredStoryList.clear()
            // Matching is a case-insensitive substring test in the default locale. For example,
            // the query "Bed" matches the title "Bedtime Story".
            filteredStoryList.addAll((storyList.filter{storyModel: StoryModel ->  storyModel.title!!.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))}))
            storyAdapter?.notifyDataSetChanged()
        }
    }

    private fun gotoCameraActivity(storyModel: StoryModel) {
        // If the host is not NewStoryPickerActivity, parentActivity is null and the share-mode
        // extra is sent as null.
        val parentActivity = if (activity is NewStoryPickerActivity) activity as NewStoryPickerActivity? else null
        val intent = Intent(parentActivity, CameraVideoActivity::class.java)
        // The story is passed as Gson JSON, and the story and moment ids are sent as empty
        // strings.
        intent.putExtra("Story", Gson().toJson(storyModel))
        intent.putExtra("memberKey", memberId)
        intent.putExtra("memberNameKey", memberName)
        intent.putExtra("UNIQUE_STORY_ID", "")
        intent.putExtra("UNIQUE_MOMENT_ID", "")
        intent.putExtra("INTENT_EXTRA_SHARE_MODE", parentActivity?.mode)
        startActivity(intent)
    }

    fun updateStoriesRecycler(category: CategoryModel?) {
        if (category != null) {
            storyList.clear()
            // storyList is swapped for the returned list, while filteredStoryList is refilled in
            // place for the adapter. All stories of the category are shown, whatever the current
            // search text.
            storyList = AssetsUtil.getStoriesForCategoryWith(category.cmsCategoryId)
            filteredStoryList.clear()
            filteredStoryList.addAll(storyList)
            OneDayLog.d(TAG, "category filtered stories = $filteredStoryList")
            storyAdapter?.notifyDataSetChanged()
        }
    }

    override fun searchQuery(query: String) {
        filterBySearchText(query)
    }

    override fun updateShared() {
        storyAdapter?.notifyDataSetChanged()
    }

    override fun updateStories() {
        OneDayLog.d(TAG, "updateStories called")
        // The category is reloaded by its stored id, so refreshed data from AssetsUtil replaces
        // the model loaded earlier.
        categoryModel = AssetsUtil.getCategoryFor(categoryId)
        OneDayLog.d(TAG, "categoryModel in updateStories = $categoryModel")
        updateStoriesRecycler(categoryModel)
    }
}
