/*
 * These binding adapters let layout XML set an ImageView's image from a drawable resource id, from
 * a URL loaded by Glide, or from a local file path.
 */
package com.allafen.mystory.oneday.util

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.allafen.mystory.R

object DataBindingAdapterUtil {

    /**
     * JvmStatic exposes these as static methods so that generated binding code can call them.
     */
    @JvmStatic
    @BindingAdapter("android:setImageResource")
    fun setImageViewResource(imageView: ImageView, resource: Int) {
        imageView.setImageResource(resource)
    }

    @JvmStatic
    @BindingAdapter("android:setImageUrl")
    fun setImageUrl(imageView: ImageView, imageUrl: String?) {
        // The placeholder shows while the image loads and again if the load fails.
        Glide.with(imageView.context).load(imageUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imageView)
    }

    @JvmStatic
    @BindingAdapter("android:setLocalImage")
    fun setLocalImage(imageView: ImageView, imagePath: String) {
        // If the file is missing, the view keeps its current image, and the file is decoded at
        // full size on the calling thread.
        if(FileUtils.doesFileExist(imagePath)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath))
        }
    }
}
