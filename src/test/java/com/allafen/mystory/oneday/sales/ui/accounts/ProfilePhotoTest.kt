/*
 * Builds a fake device image store and a real JPEG so the picker has exactly one photo. The test
 * then drives the account screen into SelectImageActivity and back, and checks the upload. The
 * Images provider is registered under the MediaStore authority and answers image queries with one
 * row describing the file at Images.photo. The test writes that file, registers the provider and
 * grants read permission before opening any screen. After handing the picker's result back by
 * hand, it waits for the server user's logoUrl to point at the stub server with a non-empty stored
 * object, and for the session and Room to carry the same URL.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityAccountsBinding
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.binding
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.openMenu
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectImageActivity
import com.allafen.mystory.stubs.server.Http
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** On the account screen the sales user picks a photo from the device's images; it is uploaded and becomes their logo. */
class ProfilePhotoTest : SalesJobTest() {

    /** The device's image store (MediaStore's "media" provider): one photo, portrait.jpg in Pictures. */
    class Images : ContentProvider() {
        /**
         * Returning true reports the provider as loaded.
         */
        override fun onCreate() = true
        /**
         * Cursor columns follow the caller's projection; a null projection falls back to _ID and
         * DATA.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection ?: arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)).apply {
                // Only URIs under the external images URI get a row; any other URI gets an empty
                // cursor with the same columns.
                if (uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) addRow(projection!!.map {
                    // Each requested column maps to a value of the one photo. Every unlisted
                    // column, DATA included, gets the file path. For example, a projection of
                    // [_ID, DATA, SIZE] yields [1, path, file length].
                    when (it) {
                        MediaStore.Images.Media._ID -> 1L
                        MediaStore.Images.Media.DISPLAY_NAME -> photo.name
                        MediaStore.Images.Media.SIZE -> photo.length()
                        MediaStore.Images.Media.DATE_TAKEN -> photo.lastModified()
                        else -> photo.path
                    }
                }.toTypedArray())
            }
        /**
         * Every URI reports a JPEG type, matching the single file served.
         */
        override fun getType(uri: Uri) = "image/jpeg"
        /**
         * The write operations change nothing: insert returns null, and delete and update report
         * zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * The getter builds the File on each access, so it follows whatever external storage
             * directory Robolectric gives at that moment.
             */
            val photo get() = File(Environment.getExternalStorageDirectory(), "Pictures/portrait.jpg")
        }
    }

    @Test
    fun salesUserSetsTheirPhoto() {
        // Creates the Pictures folder under external storage before the write below.
        Images.photo.parentFile!!.mkdirs()
        // A 64x64 bitmap compressed to JPEG at quality 90 gives a real, non-empty image file for
        // the upload to read.
        Images.photo.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Registration comes before the picker opens, so the picker's queries reach this provider.
        Robolectric.setupContentProvider(Images::class.java, MediaStore.AUTHORITY)
        // Grants storage read permission to the application before any screen checks it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

        openMenu().findViewById<View>(R.id.cl_account).performClick()
        val accounts = launch(AccountsActivity::class.java, waitForStart(AccountsActivity::class.java))
        accounts.binding<ActivityAccountsBinding>().tvEditProfilePicture.performClick()
        val request = shadowOf(accounts).nextStartedActivityForResult
        val images = launch(SelectImageActivity::class.java, request.intent)
        val grid = images.findViewById<RecyclerView>(R.id.rv_list_media)
        // The grid fills asynchronously. Waiting for one item and a bound holder at position 0
        // ensures the click below hits a laid-out view.
        waitFor { grid.adapter?.itemCount == 1 && grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.image).performClick()
        // Runs work posted by the selection before the confirm tap.
        idle()
        images.findViewById<View>(R.id.right_tv).performClick()
        assertTrue(images.isFinishing)
        // Robolectric does not deliver results between activities by itself. This hands the
        // picker's result code and intent to the account screen.
        shadowOf(accounts).receiveResult(request.intent, shadowOf(images).resultCode, shadowOf(images).resultIntent)

        val me = server.state.salesUser(AccountsActivityTest.SALES_UUID)!!
        // Polled until the server user's logoUrl starts with the stub server's base URL, which
        // shows the upload and the profile update both ran.
        waitFor(30) { Http.str(me, "logoUrl")?.startsWith(server.baseUrl) == true }
        // The path after the base URL splits at its first slash into getObject's two arguments;
        // for example "a/b/c" gives "a" and "b/c".
        val logo = Http.str(me, "logoUrl")!!.removePrefix(server.baseUrl + "/")
        assertTrue(server.state.getObject(logo.substringBefore('/'), logo.substringAfter('/'))!!.bytes.isNotEmpty())
        waitFor { OneDayAccountSessionManager.instance.salesUser?.logoUrl == Http.str(me, "logoUrl") }
        // Room takes the user after the session, on the same background job.
        waitFor { background { SalesDatabase.getAppDataBase(app).userDao.getAllUser().single().logoUrl } == Http.str(me, "logoUrl") }
        // With a logo set, the initials view is hidden.
        assertEquals(View.GONE, accounts.binding<ActivityAccountsBinding>().tvInitialUser.visibility)
    }
}
