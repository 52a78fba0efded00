package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.util.CircleTransform
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream

/**
 * Lists members. The marketing entry gets a fixed label and icon, and the listener receives the
 * tapped view so the caller can tell an edit from a select.
 */
class ResidentAdapter(val context: Context, private val memberModelList: List<MemberModel.Member>, private val listener: (View, MemberModel.Member) -> Unit) : RecyclerView.Adapter<ResidentAdapter.ViewHolder>() {

    private val TAG = ResidentAdapter::class.java.name.toString()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImageView = itemView.findViewById<ImageView>(R.id.profileImage)!!
        val memberNameTextView = itemView.findViewById<CesTextView>(R.id.memberName)!!
        val editButton = itemView.findViewById<CesButton>(R.id.editResidentButton)!!
        val editImageView = itemView.findViewById<ImageView>(R.id.editImageView)!!

        val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)!!
        val selectResidentButton = itemView.findViewById<CesButton>(R.id.selectResidentButton)!!

        val imgResidentUnread = itemView.findViewById<ImageView>(R.id.iv_resident_unread)
}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_resident))
    }

    override fun getItemCount(): Int {
        return memberModelList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val memberModel = memberModelList[position]
        // Both branches set the same text, visibility and colour properties because holders are
        // recycled, so one row's state would otherwise carry over to another.
        if (memberModel.isMarketing) {
            holder.memberNameTextView.text = "Sales and Marketing"
            holder.editButton.visibility  = View.GONE
            holder.editImageView.visibility = View.GONE
            holder.memberNameTextView.setTextColor(ContextCompat.getColor(context, R.color.darkGray))
            holder.profileImageView.setImageResource(R.drawable.icon_share_record)
        } else {
            holder.memberNameTextView.text = memberModel.name
            holder.editButton.visibility  = View.VISIBLE
            holder.editImageView.visibility  = View.VISIBLE
            holder.memberNameTextView.setTextColor(CompanyAttributes.getNewMemberColor())
            holder.editImageView.setColorFilter(CompanyAttributes.getMainActionButtonColor())
            holder.profileImageView.setImageResource(R.drawable.icon_share_member)
            configureNotificationDot(holder, position)
        }

        val photoPath = memberModel.photoPath
        // Members with no photo path, or with userId "0", skip photo loading and get the default
        // icon below.
        if (!photoPath.isNullOrEmpty() && memberModel.userId != "0" ) {
            // Written in onSuccess below after a download is saved. It is null when no photo was
            // ever saved for this member.
            val photoCreatedDate = context.getPreferences().getString("created_date_" + memberModel.userId, null)
            // Records whether the local copy was used; false falls through to a download.
            var flag = false

            // The locally saved photo is used only while its stored creation date still matches
            if (photoCreatedDate != null && photoCreatedDate.isNotEmpty() && photoCreatedDate.equals(memberModel.photoCreateDate,true)) {
                OneDayLog.d(TAG, "Loading image for " + memberModel.userId + " from " + memberModel.photoFilePath)
                // Picasso's memory cache is neither read nor written, so a photo replaced at the
                // same path is read again.
                Picasso.get()
                        .load(File(memberModel.photoFilePath))
                        .placeholder(R.drawable.loader_animation)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .resize(300,300)
                        .centerCrop()
                        .transform(CircleTransform())
                        .into(holder.profileImageView)
                flag = true
            } else {
                flag = false
            }

            if(!flag){
                val imgUrl = "https:" + memberModel.photoPath
                OneDayLog.d(TAG, "loading image for " + memberModel.userId + " from " + imgUrl)
                val file = File(memberModel.photoFilePath)
                // The outdated local copy is removed; it is written again only after a successful
                // download.
                if (file.exists()) file.delete()
                Picasso.get()
                        .load(imgUrl)
                        .placeholder(R.drawable.loader_animation)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .resize(300,300)
                        .centerCrop()
                        .transform(CircleTransform())
                        .into(holder.profileImageView,object :Callback{
                            // The bitmap is read from the ImageView, so the saved file is the
                            // 300x300 circular-cropped result, not the original download.
                            override fun onSuccess() {

                                // This try covers creating and starting the thread; anything
                                // thrown inside the runnable happens on that thread.
                                try {
                                    // Save the downloaded photo locally and remember its creation date
                                    Thread(Runnable {
                                        val bitmap = (holder.profileImageView.drawable as BitmapDrawable).bitmap
                                        FileUtils.createFile(file)
                                        val fos = FileOutputStream(file)
                                        // PNG is lossless, so the quality value of 75 is ignored.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 75, fos)
                                        fos.close()
                                        // The date is stored only after the file is written, so a
                                        // matching date means the full file exists.
                                        val editor = context.getPreferences().edit()
                                        editor?.putString("created_date_" + memberModel.userId, memberModel.photoCreateDate)
                                        editor?.apply()
                                    }).start()

                                } catch (e: Exception) {
                                    OneDayLog.d(TAG, e.message.toString())
                                }
                            }

                            override fun onError(e: Exception) {
                                OneDayLog.d(TAG, e.message.toString())
                            }
                        })
            }
        } else {
            // Loading through Picasso rather than setImageResource replaces any earlier request
            // still bound to this recycled view.
            if(!memberModel.isMarketing) {
                Picasso.get().load(R.drawable.icon_share_member).transform(CircleTransform()).into(holder.profileImageView)
            } else {
                Picasso.get().load(R.drawable.icon_share_record).transform(CircleTransform()).into(holder.profileImageView)
            }
        }

        // The listener gets the clicked view, so one callback serves both buttons.
        holder.editButton.setOnClickListener {
            listener(holder.editButton, memberModel)
        }
        holder.selectResidentButton.setOnClickListener {
            listener(holder.selectResidentButton, memberModel)
        }
    }
    /**
     * The dot shows only when this member's userId is in the unread feedback set.
     */
    fun configureNotificationDot(holder: ViewHolder, position: Int) {
        if (FeedbackUtil.unreadFeedbackResidentSet.contains(memberModelList[position].userId)) {
            holder.imgResidentUnread.visibility = View.VISIBLE
        }
        else {
            holder.imgResidentUnread.visibility = View.GONE
        }
    }

    /**
     * Ids equal positions, so they follow the row, not the member.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
