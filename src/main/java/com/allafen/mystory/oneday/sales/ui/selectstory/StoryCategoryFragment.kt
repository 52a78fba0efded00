/*
 * Shows one category's templates and starts a recording with the template the user picks.
 * onCreateView reads the review model, video id and resident-story flag from the arguments and
 * builds an empty adapter. onActivityCreated then sorts and filters the templates argument and
 * fills the adapter, so shownTemplateList and the click positions stay in step. A click is routed
 * by its status code either straight to CameraActivity or through a confirmation dialog that may
 * also call the download service. Before launching, the chosen theme, music and default-theme flag
 * are saved in preferences.
 */
package com.allafen.mystory.oneday.sales.ui.selectstory

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.databinding.FragmentStoryCategoryBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.service.sales.DownloadThemeService
import com.allafen.mystory.oneday.extensions.getCommunityName
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.isServiceRunning
import com.allafen.mystory.oneday.extensions.setSelectedMusicUuid
import com.allafen.mystory.oneday.extensions.setSelectedThemeUuid
import com.allafen.mystory.oneday.extensions.setUseDefaultTheme
import com.allafen.mystory.oneday.sales.adapter.StoryCategoryAdapter
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel.Category
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.camera.CameraActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel

class StoryCategoryFragment : Fragment(), CategoryListener {
    private val TAG: String = StoryCategoryFragment::class.java.name
    private var layoutBinding: FragmentStoryCategoryBinding? = null
    var storyAdapter: StoryCategoryAdapter? = null
    private var templateList: ArrayList<Category.Templates>? = ArrayList()
    private var shownTemplateList: ArrayList<Category.Templates> = ArrayList()
    private var reviewModel: ReviewModel? = null
    private var mVideoUniqueId: String = ""
    private var isFromResidentStory = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        layoutBinding = FragmentStoryCategoryBinding.inflate(inflater, container, false)
        reviewModel = arguments?.get("intent_extra_review_model") as ReviewModel?
        mVideoUniqueId = (arguments?.get("INTENT_EXTRA_VIDEO_UNIQUE_ID")).toString()
        isFromResidentStory = (arguments?.getBoolean("intent_from_resident_story") ?: false)
        setupRecyclerView(mVideoUniqueId, reviewModel)
        return layoutBinding?.root
    }

    private fun setupRecyclerView(videoUniqueId: String, reviewModel: ReviewModel?) {
        // The adapter stays null while the fragment has no context, and it starts with no items
        // until onActivityCreated adds them.
        storyAdapter = context?.let { context -> StoryCategoryAdapter(context, videoUniqueId, reviewModel, ArrayList(), this) }
        layoutBinding?.storyCategoryAdapter = storyAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Requires a "templates" argument, since casting a missing value to this non-null list
        // type throws.
        templateList = arguments?.get("templates") as ArrayList<Category.Templates>
        templateList?.let {
            // Both checks reduce to size above one, so lists with zero or one entry are left
            // untouched. Longer lists are sorted in place on the argument list.
            if (it.size > 0 && it.size > 1) {
                it.sortBy { item -> item.order }
            }
        }
        // Only templates that carry prompts, a theme, music or the default theme are shown
        val filteredList = ArrayList<Category.Templates>()
        templateList?.let { templates ->
            for (item in templates) {
                if (item.prompts?.prompts != null || item.theme != null || item.music != null || item.isUseDefaultTheme == true) {
                    filteredList.add(item)
                }

            }
        }
        // Click positions index this filtered list, which is the same list handed to the adapter,
        // not templateList.
        shownTemplateList = filteredList
        storyAdapter?.addItems(filteredList)
    }

    private fun navigateToVideoRecorderScreen(position: Int) {
        // get throws for a position outside the filtered list.
        val template: Category.Templates? = shownTemplateList.get(position)
        template?.displayName?.let {
            PendoManager.sendAnalyticsPendo("Template selected", "Select Video Template", it)
        }
        val prompts = template?.prompts
        val promptList = prompts?.prompts
        // Each {Community} placeholder is replaced in the template's own list, so "Welcome to
        // {Community}" becomes "Welcome to Oak Hill" when that name is saved. Because the edit is
        // made in place, selecting the same template again finds no placeholder left.
        promptList?.forEachIndexed { index, s ->
            if (s.contains("{Community}")) {
                val communityName = OneDayApplication.sharedInstance.getPreferences().getCommunityName().toString()
                promptList[index] = promptList[index].replace("{Community}", communityName)
            }
        }
        if (promptList != null) {
            prompts?.prompts = promptList
        }

        reviewModel?.videoTitle = template?.displayName ?: ""
        // The flag and the theme and music uuids come from the chosen template, and null is passed
        // where the template lacks them.
        OneDayApplication.sharedInstance.getPreferences().setUseDefaultTheme(template?.isUseDefaultTheme)
        OneDayApplication.sharedInstance.getPreferences().setSelectedThemeUuid(template?.theme?.themeUuid)
        OneDayApplication.sharedInstance.getPreferences().setSelectedMusicUuid(template?.music?.musicUuid)
        val intentToRecord  = Intent(context, CameraActivity::class.java)
        intentToRecord.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
        intentToRecord.putExtra("intent_extra_from_edit_video", false)
        intentToRecord.putExtra("intent_extra_review_model", reviewModel)
        // The prompts extra is added only when the template has a prompt list.
        prompts?.prompts?.let {
            intentToRecord.putExtra("intent_extra_prompts", it)
        }
        intentToRecord.putExtra("intent_from_resident_story", isFromResidentStory)
        context?.startActivity(intentToRecord)
    }

    override fun onClickItem(position: Int, templateDownloadStatus: Int) {
        // Codes 3001 and 3003 open the recorder directly, 3002 asks for confirmation first, and
        // any other code does nothing.
        when (templateDownloadStatus) {
            3001 -> navigateToVideoRecorderScreen(position)
            3002 -> {
                showConfirmationDialog(position)
            }
            3003 -> navigateToVideoRecorderScreen(position)
        }
    }

    private fun showConfirmationDialog(position: Int) {
        val okButtonClickListener = DialogInterface.OnClickListener { it, id ->
            it.dismiss()
            navigateToVideoRecorderScreen(position)
            // The recorder is opened before this check. The download service is then called only
            // when DownloadThemeService is not already running, so repeated confirmations do not
            // start it twice.
            if (!requireContext().isServiceRunning(DownloadThemeService::class.java)) {
                OneDayApplication.sharedInstance.applicationModel.callDownloadService()
            }
        }
        val cancelButtonClickListener = DialogInterface.OnClickListener { it, id ->
            it.dismiss()
        }

        (context as SelectStoryActivity).showMaterialDialog(getString(R.string.download_msg),
                getString(R.string.download), getString(R.string.cancel),
                okButtonClickListener, cancelButtonClickListener, ContextCompat.getColor(context as SelectStoryActivity, R.color.sales_red),
                ContextCompat.getColor(context as SelectStoryActivity, R.color.sales_black))
    }

}
