/*
 * Drives MainActivity as a user would under Robolectric: bottom tabs, drawer, back button, exit
 * and rating dialogs, feedback email, info dialog, WhatsApp launcher and remove-ads item. Helpers
 * read tab text colours, take the next started intent, press back and return any showing dialog,
 * and draw the window so the drawer animation moves on. Each test starts from a fresh launch and
 * checks views, fragments, toasts and intents.
 */
package com.allarel.status.saver.ssw

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.viewpager.widget.ViewPager
import app.status.saver.main.core.fragments.ChatStatusFragment
import app.status.saver.main.core.fragments.MediaPagerFragment
import app.status.saver.main.core.fragments.SettingsFragment
import app.status.saver.main.core.prefs.PrefsHelper
import com.allarel.status.saver.ssw.Activity.MainActivity
import com.allarel.status.saver.ssw.ratingStar.ScaleRatingBar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MainActivityTest : AppTest() {

    /**
     * The selected tab is told apart only by its text colour.
     */
    private fun tabColor(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).currentTextColor

    private fun color(id: Int) = ContextCompat.getColor(app, id)

    /**
     * Each call takes the next started intent off the queue, so null means nothing more was
     * started.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    private fun back(activity: MainActivity): Dialog? {
        activity.onBackPressed()
        idle()
        // Returns a dialog only if one is showing after back, so null means back did something
        // else, such as closing the drawer.
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    }

    /** Runs the drawer's slide to its end: it settles only while the window draws. */
    private fun settle(activity: MainActivity) {
        // The canvas is only a drawing target; what lands on it is never checked.
        val canvas = Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))
        // Thirty steps of 50 ms give the drawer 1.5 seconds of clock time, and each step is
        // followed by a draw that moves the slide on.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            activity.window.decorView.draw(canvas)
        }
    }

    @Test
    fun startShowsPagerNewTabAndDrawerVersion() {
        val activity = launch()
        // On launch, the content holds the pager and New is the only tab in the selected colour.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.contentContainer_FL) is MediaPagerFragment)
        assertEquals(color(R.color.bottomNavigationColorSelected), tabColor(activity, R.id.btnNew))
        for (tab in listOf(R.id.btnWeb, R.id.btnDirect, R.id.btnSetting)) {
            assertEquals(color(R.color.bottomNavigationColorUnSelected), tabColor(activity, tab))
        }
        assertEquals(activity.toolbar, activity.findViewById(R.id.toolbar))
        assertNotNull(activity.supportActionBar)
        val menu = activity.navigationView!!.menu
        assertEquals("Version 1.0", menu.findItem(R.id.versionNavigation).title)
        // The pro version item is visible because nothing has been bought.
        assertTrue(menu.findItem(R.id.proVersion).isVisible)
    }

    @Test
    fun startAppliesStoredThemeAndLanguage() {
        val prefs = PrefsHelper.getInstance(app).preferences
        // commit writes at once, so the values are stored before the launch reads them.
        prefs.edit().putBoolean("APP_THEME_CHANGED", true).putString("Language", "es").commit()
        val locale = Locale.getDefault()
        // The stored language may change the default locale, so the locale is restored even when
        // an assertion fails.
        try {
            val activity = launch()
            assertEquals(
                Configuration.UI_MODE_NIGHT_YES,
                activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            )
            // "Nuevo" is the Spanish label of the New tab, which shows that the language was
            // applied.
            assertEquals("Nuevo", activity.findViewById<TextView>(R.id.btnNew).text)
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun bottomTabsShowTheirScreens() {
        val activity = launch()
        // Read on demand so each check sees the fragment left by the last click.
        val shown = { activity.supportFragmentManager.findFragmentById(R.id.contentContainer_FL) }
        activity.findViewById<View>(R.id.directBtnBottom).performClick()
        idle()
        assertTrue(shown() is ChatStatusFragment)
        assertEquals(color(R.color.bottomNavigationColorSelected), tabColor(activity, R.id.btnDirect))
        activity.findViewById<View>(R.id.settingBtnBottom).performClick()
        idle()
        assertTrue(shown() is SettingsFragment)
        activity.findViewById<View>(R.id.newBtnBottom).performClick()
        idle()
        assertTrue(shown() is MediaPagerFragment)
        // The web tab shows no fragment; it only starts a browser intent and selects its tab.
        activity.findViewById<View>(R.id.webBtnBottom).performClick()
        assertEquals("https://web.whatsapp.com", nextStarted().dataString)
        assertEquals(color(R.color.bottomNavigationColorSelected), tabColor(activity, R.id.btnWeb))
    }

    @Test
    fun backClosesDrawerThenReturnsToPagerFromOtherTabs() {
        val activity = launch()
        val drawer = activity.drawerLayout!!
        // The toolbar's navigation button is the first ImageButton among its children, and
        // clicking it opens the drawer.
        val toolbar = activity.toolbar!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        settle(activity)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // With the drawer open, back closes it without showing the exit dialog.
        assertNull(back(activity))
        settle(activity)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        activity.findViewById<View>(R.id.settingBtnBottom).performClick()
        idle()
        // From another tab, back returns to the pager and reselects New instead of asking to exit.
        assertNull(back(activity))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.contentContainer_FL) is MediaPagerFragment)
        assertEquals(color(R.color.bottomNavigationColorSelected), tabColor(activity, R.id.btnNew))
    }

    @Test
    fun exitDialogClosesExitsAndRates() {
        val activity = launch()
        val dialog = back(activity)!!
        // Before rating, the exit dialog shows the rating bar.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.ratingBar).visibility)
        dialog.findViewById<View>(R.id.crossBtn).performClick()
        assertFalse(dialog.isShowing)

        val rating = back(activity)!!
        // Five stars take the store path of the rate button.
        rating.findViewById<ScaleRatingBar>(R.id.ratingBar).rating = 5f
        rating.findViewById<View>(R.id.rateUs).performClick()
        assertFalse(rating.isShowing)
        // The market link carries the app's own package name.
        assertEquals("market://details?id=com.allarel.status.saver.ssw", nextStarted().dataString)
        assertEquals("RATE_US_CLICK", PrefsHelper.getInstance(app).getString("RATE_US_CLICK", ""))

        // After rating, the exit dialog hides the bar, swaps its text and labels the button no.
        val rated = back(activity)!!
        assertEquals(View.GONE, rated.findViewById<View>(R.id.ratingBar).visibility)
        assertEquals(app.getString(R.string.exittext_after_rate), rated.findViewById<TextView>(R.id.textExit).text)
        assertEquals(app.getString(R.string.no), rated.findViewById<Button>(R.id.rateUs).text)
        rated.findViewById<View>(R.id.rateUs).performClick()
        assertFalse(rated.isShowing)
        // The no button opens nothing.
        assertNull(nextStarted())
        back(activity)!!.findViewById<Button>(R.id.exitBtn).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun lowRatingAsksForFeedbackThatNeedsText() {
        val activity = launch()
        val exit = back(activity)!!
        // Two stars, below four, lead to the feedback dialog instead of the store.
        exit.findViewById<ScaleRatingBar>(R.id.ratingBar).rating = 2f
        exit.findViewById<View>(R.id.rateUs).performClick()
        val feedback = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(feedback.isShowing)
        val text = feedback.findViewById<EditText>(R.id.feedBackText)!!
        // Submitting with no text sets an error and leaves the dialog open.
        feedback.findViewById<View>(R.id.submitBtn)!!.performClick()
        assertNotNull(text.error)
        assertTrue(feedback.isShowing)
        text.setText("Great app\nbut slow")
        feedback.findViewById<View>(R.id.submitBtn)!!.performClick()
        assertFalse(feedback.isShowing)
        // The chooser wraps the email, which is read back from the chooser's EXTRA_INTENT extra.
        val email = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        val body = email.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body carries the typed text unchanged, together with the device fields.
        assertTrue(body.contains("Great app\nbut slow") && body.contains(Build.MODEL) && body.contains(Build.DEVICE))
    }

    @Test
    fun infoShowsSlidesWithDotsAndOkCloses() {
        val activity = launch()
        // The info menu item opens a dialog whose pager holds one page per slide string.
        shadowOf(activity).clickMenuItem(R.id.info)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val pager = dialog.findViewById<ViewPager>(R.id.view_pager)!!
        assertEquals(app.resources.getStringArray(R.array.intro_slides).size, pager.adapter!!.count)
        dialog.findViewById<View>(R.id.okBtn_dialog)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun whatsappButtonOpensWhatsappOrSaysItIsMissing() {
        val activity = launch()
        // With no launcher registered for com.whatsapp, a snackbar says it is missing.
        shadowOf(activity).clickMenuItem(R.id.whatsappBtn)
        idle()
        val snackbar = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(app.getString(R.string.snackbar_you_have_no_whatsapp), snackbar.text)

        // Registers a launcher activity for com.whatsapp so the next tap finds one.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp")
        shadowOf(app.packageManager).addResolveInfoForIntent(
            launcher,
            android.content.pm.ResolveInfo().apply {
                activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.whatsapp"; name = "Home" }
            })
        shadowOf(activity).clickMenuItem(R.id.whatsappBtn)
        assertEquals("com.whatsapp", nextStarted().component!!.packageName)
    }

    @Test
    fun removeAdsNeedsNetworkAndPlayServices() {
        val activity = launch()
        // Under the test runtime, the first tap reports that Play Services is not supported.
        shadowOf(activity).clickMenuItem(R.id.removeAds)
        assertEquals(app.getString(R.string.play_services_not_supported), ShadowToast.getTextOfLatestToast())
        val connectivity = shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java))
        // With no active network, the no-internet message shows instead.
        connectivity.setActiveNetworkInfo(null)
        shadowOf(activity).clickMenuItem(R.id.removeAds)
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun drawerProVersionStartsPurchase() {
        val activity = launch()
        // Opening without animation makes the drawer open at once.
        activity.drawerLayout!!.openDrawer(GravityCompat.START, false)
        activity.navigationView!!.menu.performIdentifierAction(R.id.proVersion, 0)
        // Here the purchase attempt ends with the not-completed toast.
        assertEquals(app.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast())
        settle(activity)
        // Selecting the item also closes the drawer, and settle lets that slide finish.
        assertFalse(activity.drawerLayout!!.isDrawerOpen(GravityCompat.START))
    }
}
