/*
 * Checks the settings screen and the AutoService watcher. Switch and spinner changes must be
 * stored and must restart MainActivity or start and stop the service. A launch starts the service
 * unless it comes from settings. A status file moved into the watched folder must be notified and
 * auto-saved. Preferences are read in two places: the theme and language go through PrefsHelper,
 * and the watching switches go through the default shared preferences.
 */
package com.allarel.status.saver.ssw

import android.app.NotificationManager
import android.content.Intent
import android.os.Environment
import android.preference.PreferenceManager
import android.view.View
import android.widget.Spinner
import app.status.saver.main.core.prefs.PrefsHelper
import com.allarel.status.saver.ssw.Activity.MainActivity
import com.allarel.status.saver.ssw.Service.AutoService
import java.io.File
import k8.AdHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SettingsAndWatcherTest : AppTest() {

    /**
     * This is a getter, so every read fetches the default preferences again rather than holding a
     * stale instance.
     */
    private val defaults get() = PreferenceManager.getDefaultSharedPreferences(app)

    private fun openSettings(): MainActivity {
        val activity = launch()
        activity.findViewById<View>(R.id.settingBtnBottom).performClick()
        idle()
        return activity
    }

    /**
     * A restart means that MainActivity was started again with comingFromSetting set to the string
     * "true", and that the old activity is finishing.
     */
    private fun assertRestarted(activity: MainActivity) {
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals("true", restart.getStringExtra("comingFromSetting"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun themeAndLanguageAreStoredAndRestartTheScreen() {
        val prefs = PrefsHelper.getInstance(app)
        val themed = openSettings()
        themed.findViewById<View>(R.id.darkThemeSwitch).performClick()
        assertTrue(prefs.preferences.getBoolean("APP_THEME_CHANGED", false))
        assertRestarted(themed)

        val translated = openSettings()
        // Position 2 must be stored as "es"; idling lets the spinner's selection callback run
        // before the checks.
        translated.findViewById<Spinner>(R.id.languageSpinner).setSelection(2)
        idle()
        assertEquals("es", prefs.getString("Language", ""))
        assertRestarted(translated)
    }

    @Test
    fun watchingSwitchesStartAndStopTheService() {
        val activity = openSettings()
        val notifications = activity.findViewById<View>(R.id.notificationSwitch)
        val autoSave = activity.findViewById<View>(R.id.autoSaveSwitch)
        notifications.performClick()
        assertTrue(defaults.getBoolean("notificationsStatus", false))
        assertEquals(AutoService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // With auto-save on, turning notifications off must not stop the service; only turning
        // auto-save off as well stops it.
        autoSave.performClick()
        notifications.performClick()
        assertNull(shadowOf(app).nextStoppedService)
        autoSave.performClick()
        assertEquals(AutoService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun launchStartsTheWatcherUnlessComingFromSettings() {
        // commit() writes synchronously, so the launches below already see the flag.
        defaults.edit().putBoolean("autoSaveStatus", true).commit()
        launch(Intent().putExtra("comingFromSetting", "true"))
        assertNull(shadowOf(app).nextStartedService)
        launch()
        assertEquals(AutoService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun newStatusFileIsNotifiedAndAutoSaved() {
        val folder = File(AdHelper.getPath(1)).apply { mkdirs() }
        defaults.edit().putBoolean("autoSaveStatus", true).commit()
        // The service is created and given one start command with flags 0 and start id 1.
        val controller = Robolectric.buildService(AutoService::class.java).create().startCommand(0, 1)
        // Writing the file in the cache first means the watched folder only ever receives the
        // finished content.
        val download = File(app.cacheDir, "status1.jpg").apply { writeText("picture") }
        assertTrue(download.renameTo(File(folder, download.name))) // moved in whole
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val deadline = System.currentTimeMillis() + 10_000
        // This polls for notification id 252 for up to ten seconds; the service is destroyed only
        // after that, so it is still running when the file arrives.
        while (manager.getNotification(252) == null && System.currentTimeMillis() < deadline) Thread.sleep(50)
        controller.destroy()

        val notification = manager.getNotification(252)
        assertEquals("New Status", shadowOf(notification).contentTitle)
        // Tapping the notification must open MainActivity.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals("picture", File(Environment.getExternalStorageDirectory(), "Status Saver/status1.jpg").readText())
    }
}
