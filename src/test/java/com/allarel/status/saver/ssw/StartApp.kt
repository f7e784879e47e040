/*
 * Builds MainActivity from a launcher intent and drains the main looper so that posted work has
 * run. It then prints the title and recursively walks the window's view tree.
 */
package com.allarel.status.saver.ssw

import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allarel.status.saver.ssw.Activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start command (not part of the suite): launches MainActivity as the launcher does, under
 * Robolectric, and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(ComponentName("com.allarel.status.saver.ssw", MainActivity::class.java.name))
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${activity.title} ==")
        printTexts(activity.window.decorView)
    }

    private fun printTexts(view: View) {
        // A hidden or off-screen view returns before its children are visited, so its whole
        // subtree is skipped.
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
