/*
 * Exercises three screens under Robolectric: the direct-chat form, the status list backed by a
 * folder on disk, and the loading screen's animated image. Each check works through real views,
 * the application's started-activity queue, files and toasts. The status test creates its folder
 * only after its first launch, so it can see the empty state before any files exist.
 */
package com.allarel.status.saver.ssw

import android.os.Environment
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import com.allarel.status.saver.ssw.Activity.WhatsappBackPressedActivity
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.io.File
import k8.AdHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ScreensTest : AppTest() {

    @Test
    fun directChatNeedsANumberAndOpensWhatsapp() {
        val activity = launch()
        activity.findViewById<View>(R.id.directBtnBottom).performClick()
        idle()
        val number = activity.findViewById<EditText>(R.id.chatNumber)
        val send = activity.findViewById<View>(R.id.sendBtn)
        send.performClick()
        // An empty number must leave an error on the field and start no activity.
        assertNotNull(number.error)
        assertNull(shadowOf(app).nextStartedActivity)

        number.setText("+1 555 0100")
        activity.findViewById<EditText>(R.id.chatMessage).setText("hi there")
        send.performClick()
        // The number "+1 555 0100" loses its plus sign and spaces to become phone=15550100, and
        // the message's space is encoded as %20.
        assertEquals("https://api.whatsapp.com/send?phone=15550100&text=hi%20there", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun statusListShowsFolderAndSavesATappedStatus() {
        // Each call launches a new activity, so the second call lists the files written after the
        // first.
        val list = { launch().findViewById<ListView>(R.id.statusList) }
        assertEquals(View.VISIBLE, (list().emptyView).visibility)

        val folder = File(AdHelper.getPath(1)).apply { mkdirs() }
        File(folder, "a.jpg").writeText("first")
        File(folder, "b.mp4").writeText("second")
        val statuses = list()
        assertEquals(2, statuses.adapter.count)
        // Position 1 is expected to be b.mp4, which should be copied into "Status Saver" under
        // external storage.
        statuses.performItemClick(null, 1, 1)
        val saved = File(Environment.getExternalStorageDirectory(), "Status Saver/b.mp4")
        assertEquals("second", saved.readText())
        // The toast must name the folder the status was copied into.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.parent!!))
    }

    @Test
    fun loadingScreenShowsTheGifThroughGlide() {
        val activity = Robolectric.buildActivity(WhatsappBackPressedActivity::class.java).setup().get()
        val image = activity.findViewById<ImageView>(R.id.loadingImg)
        // Glide loads the GIF asynchronously, so the loop keeps idling the main looper and
        // sleeping until a GifDrawable appears or ten seconds pass.
        val deadline = SystemClock.uptimeMillis() + 10_000
        while (image.drawable !is GifDrawable && SystemClock.uptimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(image.drawable is GifDrawable)
    }
}
