/*
 * Base class for Robolectric tests. launch builds MainActivity through its full start-up, runs the
 * main looper's queued work and records the controller. After each test, every recorded activity
 * is torn down and night mode is reset.
 */
package com.allarel.status.saver.ssw

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import com.allarel.status.saver.ssw.Activity.MainActivity
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Launches MainActivity as Android does. AppCompat's night mode is process-wide and recreates every
 * live activity when it changes, so no activity outlives its test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected val app get() = RuntimeEnvironment.getApplication()

    private val launched = mutableListOf<ActivityController<MainActivity>>()

    protected fun launch(intent: Intent = Intent()): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        launched += controller
        // Posted start-up work, such as fragment transactions, runs here, so the returned activity
        // is ready to inspect.
        idle()
        return controller.get()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun destroyActivities() {
        launched.forEach { it.pause().stop().destroy() }
        // Resetting to light mode keeps a theme switched by one test from reaching the next.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
