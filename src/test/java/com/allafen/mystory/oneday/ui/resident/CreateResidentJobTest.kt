/*
 * Creates a resident from the resident picker's toolbar and gives it a photo from the gallery. The
 * gallery's answer is simulated by writing a small JPEG to the cache and returning its file URI to
 * the create screen. After saving, the test waits up to 30 seconds for the story picker. It reads
 * the new member passed there and checks the server record: the first name, a non-empty photo
 * path, and an uploaded object under the photos prefix.
 */
package com.allafen.mystory.oneday.ui.resident

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.allafen.mystory.R
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.ui.OneDayJobTest
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CreateResidentJobTest : OneDayJobTest() {

    /** "+" on the resident list, a name and a gallery photo: the resident is created, the photo uploaded and saved, the story picker opens. */
    @Test
    fun createAResidentWithAGalleryPhoto() {
        val library = signIn()
        library.findViewById<View>(R.id.createStoryButton).performClick()
        val select: SelectResidentActivity = start(next(SelectResidentActivity::class.java))
        // The create action is a toolbar menu item, triggered here through the menu without a
        // rendered toolbar.
        select.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.createResidentItem, 0)
        val create: CreateResidentActivity = start(next(CreateResidentActivity::class.java))

        create.findViewById<EditText>(R.id.createNameTextView).setText("Walter Green")
        create.findViewById<View>(R.id.pickImageButton).performClick()
        // The photo dialog's gallery choice starts an activity for result, which is read below.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.galleryButton).performClick()
        // The gallery (another app) hands back a photo
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "walter.jpg")
        // A 64×64 bitmap compressed as JPEG at quality 90 is enough for the app to decode and
        // upload.
        photo.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val pick = shadowOf(create).nextStartedActivityForResult
        // The picker's intent is answered with RESULT_OK and the file's URI, as a gallery app
        // would answer.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        create.findViewById<View>(R.id.createOrUpdateButton).performClick()
        // Saving creates the member and uploads the photo before the picker opens, so this waits
        // up to 30 seconds.
        val picker = next(NewStoryPickerActivity::class.java, 30)
        val member = picker.getSerializableExtra("memberKey") as MemberModel.Member
        val saved = server.state.odMember(member.userId)!!
        // Only the first word of the typed full name is expected in FirstName.
        assertEquals("Walter", saved.get("FirstName").asString)
        assertTrue(saved.get("PhotoPath").asString.isNotEmpty())
        assertTrue(server.state.objects.keys.any { it.startsWith("mystory-oneday/photos/") })
    }
}
