/*
 * Shows a LinkedIn share screen for one video and hands the post to Linkedin.postArticle. onCreate
 * reads the video model and social user from the launching intent, binds both to the layout and
 * loads the thumbnail; onClick either closes the screen or, once every required value is present,
 * sends the message and share URL. On success a toast appears and the activity finishes; on
 * failure only a toast appears and the screen stays open.
 */
package com.allafen.mystory.oneday.sales.ui.linkedinShare

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityLinkedinShareBinding
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.Linkedin
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.LinkedinPostResponseListner
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.ImageHelper
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein

class LinkedInShareActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener {
    override val kodein by kodein()

    private lateinit var model: MyVideoResponseModelItem
    private lateinit var socialUser: SocialUser
    /**
     * Nullable binding, so every access below goes through safe calls.
     */
    var layoutBinding: ActivityLinkedinShareBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_linkedin_share)
        // Both casts throw if the "model" or "socialUser" extra is missing or of another type, so
        // callers must put both before starting this activity.
        model = intent.getSerializableExtra("model") as MyVideoResponseModelItem
        socialUser = intent.getSerializableExtra("socialUser") as SocialUser
        layoutBinding?.model = model
        layoutBinding?.socialUser = socialUser
        layoutBinding?.clickListener = this

        // The thumbnail is only requested when a URL exists, with the placeholder drawable passed
        // for the load.
        model.thumbnailUrl?.let {
            ImageHelper.loadRemoteImages(
                this,
                layoutBinding?.ivThumbnail,
                it,
                R.drawable.placeholder
            )
        }
    }

    companion object {

        private val TAG = LinkedInShareActivity::class.java.simpleName

    }

    override fun onClick(view: View) {
        when (view.id) {

            R.id.iv_cross -> {
                finish()
            }
            R.id.btn_post -> {

                    // If any of title, share URL, access token or social id is null, the tap does
                    // nothing and shows no message.
                    if (model.title != null) {
                        if (model.externalShareUrl != null) {
                            if(socialUser.linkedinToken?.accessToken != null) {

                                if (socialUser.socialId != null) {
                                    // Typed message takes precedence over the video title
                                    val message = if ((layoutBinding?.etMessage?.text?.length ?: 0) > 0) {
                                        // Any typed text wins, even whitespace: " " has length 1
                                        // and is posted as is, while an empty field (length 0)
                                        // falls back to the title.
                                        layoutBinding?.etMessage?.text.toString()
                                    } else {
                                        model.title.toString()
                                    }

                                    Linkedin.postArticle(
                                        message,
                                        model.externalShareUrl.toString(),
                                        false,
                                        socialUser.linkedinToken?.accessToken.toString(),
                                        socialUser.socialId.toString(),
                                        object : LinkedinPostResponseListner {
                                            override fun linkedinPostSuccess() {
                                                showToast(getString(R.string.succes_linkedin))
                                                finish()
                                            }

                                            override fun linkedinPostFailed(error: String) {
                                                // The error string from the listener is not shown,
                                                // and the activity stays open so the user can tap
                                                // post again.
                                                showToast(getString(R.string.error_linkedin))
                                            }
                                        })


                                }
                            }

                        }
                    }
                }
            }
        }
    }
