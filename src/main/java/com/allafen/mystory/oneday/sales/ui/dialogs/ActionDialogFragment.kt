/*
 * Shows a centred dialog with a video title, a list of media actions, a "resend all" button and a
 * close button, and reports the user's choice through a ResendListener. newInstance puts the data
 * into the fragment arguments. onCreate reads them back into fields, so onCreateView can then
 * build the adapter and set the button state from those fields. Taps on an action row go through
 * the adapter callback, and taps on the resend and close buttons go to onClick. Both paths use the
 * listener only if one was found.
 */
package com.allafen.mystory.oneday.sales.ui.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.allafen.mystory.R
import com.allafen.mystory.databinding.FragmentActionDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.sales.adapter.ActionsAdapter
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ResendListener
import java.io.Serializable

class ActionDialogFragment : DialogFragment(), CustomItemClickListener {
    private var mediaActionsList: List<MediaActionsItem> = emptyList()
    private var videoTitle : String = ""
    /**
     * This stays null when none was passed and neither the parent fragment nor the activity
     * implements ResendListener. Every call on it uses ?., so those clicks then only dismiss the
     * dialog, or do nothing.
     */
    private var listener : ResendListener? = null
    private var layoutBinding: FragmentActionDialogBinding? = null
    private var enableResend : Boolean = false
    private var isCustomVideo: Boolean = false
    private var isCommentEnabled: Boolean = false

    companion object {
        @JvmStatic
        fun newInstance(list : List<MediaActionsItem>,
                        videoTitle : String,
                        enableResend: Boolean,
                        isCustomVideo: Boolean = false,
                        listener: ResendListener, isCommentEnabled: Boolean): ActionDialogFragment {
            val dialog = ActionDialogFragment()
            val args = Bundle()
            // These key strings must match the ones read in onCreate. The cast throws if the given
            // list is not Serializable.
            args.putSerializable("intent_extra_media_actions", list as Serializable)
            args.putString("intent_extra_video_title", videoTitle)
            args.putBoolean("intent_enable_resend_invite", enableResend)
            args.putBoolean("Custom-videos", isCustomVideo)
            args.putBoolean("isCommentEnabled", isCommentEnabled)
            dialog.arguments = args
            // The listener lives only in this field, not in the arguments. After the fragment is
            // recreated it is looked up again from the parent fragment or the activity.
            dialog.listener = listener
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parent fragment is checked before the activity.
        if (listener == null) {
            listener = (parentFragment as? ResendListener) ?: (activity as? ResendListener)
        }
        val args = arguments
        // When there are no arguments, the defaults stay in place: an empty list, an empty title
        // and every flag false.
        if (args != null) {
            mediaActionsList = args.getSerializable("intent_extra_media_actions") as ArrayList<MediaActionsItem>
            videoTitle = args.getString("intent_extra_video_title") ?: ""
            enableResend = args.getBoolean("intent_enable_resend_invite")
            isCustomVideo = args.getBoolean("Custom-videos", false)
            isCommentEnabled = args.getBoolean("isCommentEnabled", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        layoutBinding = FragmentActionDialogBinding.inflate(inflater, container, false)

        // This is null when the fragment has no context, and the binding then gets a null adapter.
        val actionsAdapter = context?.let {
            ActionsAdapter(it, mediaActionsList, isCommentEnabled) { _, mediaActionItem ->
                if (mediaActionItem.isActive && !isCustomVideo) {
                    dismiss()
                    listener?.resendInvite(mediaActionItem, enableResend)
                }
            }
        }

        // When resend is on, the button is shown, enabled and coloured sales_primary, and the
        // creator text is hidden. When it is off, the button is hidden, disabled and grey, and the
        // creator text is shown only for non-custom videos. For custom videos it keeps its layout
        // visibility.
        if(enableResend) {
            layoutBinding?.btnResentInvites?.visibility = View.VISIBLE
            layoutBinding?.tvCreatorTxt?.visibility = View.GONE
            layoutBinding?.btnResentInvites?.isEnabled = true
            layoutBinding?.btnResentInvites?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.sales_primary))
        } else {
            layoutBinding?.btnResentInvites?.visibility = View.GONE

            if(!isCustomVideo) {
                layoutBinding?.tvCreatorTxt?.visibility = View.VISIBLE
            }
            layoutBinding?.btnResentInvites?.isEnabled = false
            layoutBinding?.btnResentInvites?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.lineGray))
        }

        layoutBinding?.videoTitle = videoTitle
        layoutBinding?.actionsAdapter = actionsAdapter
        layoutBinding?.customItemClickListener = this
        return layoutBinding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window is sized here rather than in onCreateView: full width, height that wraps the
        // content, centred.
        dialog?.window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    /**
     * The clicked view's id decides the action, and the item argument is not used.
     */
    override fun <T> onClick(view: View, item: T) {
        when(view.id) {
            R.id.btn_resent_invites -> {
                // This check repeats the visibility rule, so a click while resend is off does
                // nothing. Here resendAll gets the whole list before the dialog is dismissed,
                // which is the reverse of the order used for a row tap.
                if(enableResend) {
                    listener?.resendAll(mediaActionsList)
                    dismiss()
                }
            }

            R.id.iv_close -> {
                dismiss()
            }
        }
    }
}
