/*
 * Hosts the main status-saver screen: the bottom tab bar, the navigation drawer, the toolbar menu
 * and the fragment area that shows a MediaPagerFragment. onCreate first applies the stored night
 * mode and language, then wires the ViewModel's LiveData to observer classes, loads billing state
 * and builds the views. Purchase state from BillingManager decides whether the remove-ads menu
 * item, the pro drawer item and the opening purchase dialog appear. showFragment sets the static
 * WhatsAppPackages fields that onBackPressed later reads. The tab text and icon arrays are filled
 * at the end of onCreate, and selectTab relies on them.
 */
package com.allarel.status.saver.ssw.Activity

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.afollestad.viewpagerdots.DotsIndicator
import com.allarel.status.saver.ssw.R
import com.allarel.status.saver.ssw.Service.FileObserverService
import com.allarel.status.saver.ssw.ratingStar.ScaleRatingBar
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import app.status.saver.main.core.listeners.AdLoadObserver
import app.status.saver.main.core.listeners.BillingStateObserver
import app.status.saver.main.core.listeners.CancelDialogListener
import app.status.saver.main.core.listeners.CloseDialogListener
import app.status.saver.main.core.listeners.DialogDismissListener
import app.status.saver.main.core.listeners.DirectTabClickListener
import app.status.saver.main.core.listeners.DismissDialogListener
import app.status.saver.main.core.listeners.ErrorMessageObserver
import app.status.saver.main.core.listeners.ExitClickListener
import app.status.saver.main.core.listeners.FeedbackSubmitListener
import app.status.saver.main.core.listeners.HideBannerTask
import app.status.saver.main.core.listeners.NavigationBackListener
import app.status.saver.main.core.listeners.NavigationItemListener
import app.status.saver.main.core.listeners.NewTabClickListener
import app.status.saver.main.core.listeners.ProductListObserver
import app.status.saver.main.core.listeners.PurchaseClickListener
import app.status.saver.main.core.listeners.PurchaseResultObserver
import app.status.saver.main.core.listeners.RateUsClickListener
import app.status.saver.main.core.listeners.SettingTabClickListener
import app.status.saver.main.core.listeners.WebTabClickListener
import app.status.saver.main.core.fragments.ChatStatusFragment
import app.status.saver.main.core.fragments.MediaPagerFragment
import app.status.saver.main.core.fragments.SettingsFragment
import app.status.saver.main.core.fragments.WhatsAppPackages
import app.status.saver.main.core.prefs.PrefsHelper
import app.status.saver.main.core.adapters.IntroPagerAdapter
import app.status.saver.main.core.viewmodel.MainViewModel
import app.status.saver.main.core.viewmodel.PurchaseItem
import app.status.saver.main.core.billing.BillingManager
import java.util.Locale
import androidx.lifecycle.ViewModelProvider

class MainActivity : AppCompatActivity() {

    /**
     * Views found in onCreate stay null until then, and later code dereferences them with !!, so
     * methods using them must run after onCreate has set them up.
     */
    var toolbar: Toolbar? = null
    var adsLayout: LinearLayout? = null
    var dividerView: View? = null
    /**
     * Shared billing helper from BillingManager.getInstance. Its isAppPurchased flag is read in
     * onCreate, onResume, onCreateOptionsMenu and the remove-ads menu branch.
     */
    var billingManager: BillingManager? = null
    /**
     * Held so onResume can hide the remove-ads action after a purchase. It stays null until
     * onCreateOptionsMenu has inflated the menu.
     */
    var removeAdsItem: MenuItem? = null

    var defaultTab = "NEW"
    /**
     * Last value read from the "RATE_US_CLICK" preference when the exit dialog is built. The
     * default is "" when the key was never written.
     */
    var rateUsClick: String? = null
    var whatsappOpenText: TextView? = null
    var newTabText: AppCompatTextView? = null
    var webTabText: AppCompatTextView? = null
    var directTabText: AppCompatTextView? = null
    var settingTabText: AppCompatTextView? = null

    var newTabIcon: AppCompatImageView? = null
    var webTabIcon: AppCompatImageView? = null
    var directTabIcon: AppCompatImageView? = null
    var settingTabIcon: AppCompatImageView? = null


    /**
     * Parallel arrays indexed by tab position: 0 new, 1 web, 2 direct, 3 setting. They are filled
     * at the end of onCreate and read by selectTab.
     */
    var tabTexts: Array<AppCompatTextView?>? = null
    var tabIcons: Array<AppCompatImageView?>? = null

    /**
     * Products available for purchase. startPurchase uses only the first entry and does nothing
     * while this is null or empty.
     */
    var productList: List<PurchaseItem?>? = null
    var mainViewModel: MainViewModel? = null

    var lastBackPressTime: Long = 0
    var analytics: FirebaseAnalytics? = null
    var navigationView: NavigationView? = null
    var drawerLayout: DrawerLayout? = null
    var preferences: SharedPreferences? = null

    var mainLayout: ConstraintLayout? = null

    /**
     * Builds a transparent AlertDialog that pages through the intro slides with a dot indicator.
     * It then sizes the dialog to 80% of the visible window width, keeping its own height.
     */
    fun showInfoDialog() {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.info_dialog, null)
        //Creating the instance of AlertDialog
        val infoDialog = AlertDialog.Builder(this, R.style.DialogThemeInfo)
        infoDialog
            .setView(view)
            .setCancelable(true)


        //Add your dialog layout to our AlertDialog builder
        val dialog = infoDialog.create()
        val okBtn =
            view.findViewById<AppCompatButton>(R.id.okBtn_dialog)

        val vp =
            view.findViewById<ViewPager>(R.id.view_pager)
        val dotsIndicator =
            view.findViewById<DotsIndicator>(R.id.dots)


        //Setting Intro Slides
        vp.adapter = IntroPagerAdapter(this)
        dotsIndicator.attachViewPager(vp)

        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        okBtn.setOnClickListener(CloseDialogListener(dialog))
        // The width is set only after show(), because the dialog's window attributes are applied
        // when it is shown. Example: a 1080-pixel-wide visible frame gives 1080 × 0.8 = 864
        // pixels.
        dialog.show()
        val displayRectangle = Rect()
        window.decorView.getWindowVisibleDisplayFrame(displayRectangle)
        dialog.window!!.setLayout(
            (displayRectangle.width() *
                    0.8f).toInt(), dialog.window!!.attributes.height
        )
    }

    /**
     * super.onBackPressed is never called, so back does not finish the activity by itself. On a
     * media screen it closes the drawer or opens the exit dialog. On any other screen it returns
     * to the first tab.
     */
    override fun onBackPressed() {
        var fragment: MediaPagerFragment
        // The fragment placed in contentContainer_FL by showFragment decides which branch runs.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.contentContainer_FL)
        if (currentFragment is MediaPagerFragment) {
            // whatsApp is non-null only when showFragment was last called with "WHATSAPP". For
            // that name, business and gbWhatsApp are null, so the later checks skip and the method
            // returns before the final showFragment.
            if (WhatsAppPackages.whatsApp != null) {
                if (drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout!!.closeDrawer(GravityCompat.START)
                } else {
                    // Exit dialog built fresh on every back press. Its ad container and divider
                    // are stored in fields instead of locals, so they remain reachable after this
                    // method returns.
                    val nativeAdDialog = Dialog(this)
                    nativeAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    nativeAdDialog.setCancelable(true)
                    nativeAdDialog.setContentView(R.layout.native_exit_dialog)
                    nativeAdDialog.window!!
                        .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                    nativeAdDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                    val cancelBtn: ImageView = nativeAdDialog.findViewById<ImageView>(R.id.crossBtn)
                    adsLayout = nativeAdDialog.findViewById(R.id.layoutAds)
                    dividerView = nativeAdDialog.findViewById(R.id.view)
                    val ratingBar = nativeAdDialog.findViewById<ScaleRatingBar>(R.id.ratingBar)
                    val exitBtn = nativeAdDialog.findViewById<Button>(R.id.exitBtn)
                    val rateUsBtn = nativeAdDialog.findViewById<Button>(R.id.rateUs)
                    val txtExitSet = nativeAdDialog.findViewById<TextView>(R.id.textExit)
                    rateUsClick = PrefsHelper.getInstance(this)
                        .getString("RATE_US_CLICK", "")
                    // Once the preference holds "RATE_US_CLICK" (any letter case), the star bar is
                    // hidden and the buttons become a plain yes/no exit question.
                    if (rateUsClick!!.equals("RATE_US_CLICK", ignoreCase = true)) {
                        ratingBar.visibility = View.GONE
                        exitBtn.setText(R.string.yes)
                        rateUsBtn.setText(R.string.no)
                        txtExitSet.setText(R.string.exittext_after_rate)
                        txtExitSet.gravity = Gravity.BOTTOM or Gravity.CENTER
                    }
                    cancelBtn.setOnClickListener(DismissDialogListener(nativeAdDialog))
                    exitBtn.setOnClickListener(ExitClickListener(this, nativeAdDialog))
                    rateUsBtn.setOnClickListener(RateUsClickListener(this, ratingBar, nativeAdDialog))
                    nativeAdDialog.show()
                    nativeAdDialog.window!!.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }
            // Reached only when showFragment was last called with "BUSINESS". It closes the drawer
            // if open, otherwise shows the title banner and swaps in a new media pager.
            if (WhatsAppPackages.business != null) {
                if (drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout!!.closeDrawer(GravityCompat.START)
                } else {
                    showTitleBanner("Whatsapp Status Saver")
                    fragment = MediaPagerFragment(
                        WhatsAppPackages(),
                        ChatStatusFragment(), SettingsFragment()
                    )
                    showFragment(fragment, "WHATSAPP")
                }
            }
            // This null check returns early for every name other than "GB_WHATSAPP", so the
            // fragment built below is shown only for that name.
            if (WhatsAppPackages.gbWhatsApp == null) {
                return
            }
            if (drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                drawerLayout!!.closeDrawer(GravityCompat.START)
                return
            }
            showTitleBanner("Whatsapp Status Saver")
            fragment = MediaPagerFragment(
                WhatsAppPackages(),
                ChatStatusFragment(), SettingsFragment()
            )
        } else {
            // Leaving a non-media screen highlights the first tab again and restores the media
            // pager under the "WHATSAPP" name.
            selectTab(0)
            fragment = MediaPagerFragment(
                WhatsAppPackages(),
                ChatStatusFragment(), SettingsFragment()
            )
        }
        showFragment(fragment, "WHATSAPP")
    }

    /**
     * Night mode is set before super.onCreate so the AppCompat delegate creates this activity with
     * that mode. Any later change of the preference needs the activity to be recreated to take
     * effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {


        if (PrefsHelper.getInstance(this).preferences
                .getBoolean("APP_THEME_CHANGED", false)
        ) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        // Passing null instead of savedInstanceState means the framework restores no fragments
        // from an earlier instance. The media pager added below is therefore the only fragment.
        // This pairs with onSaveInstanceState clearing its bundle.
        super.onCreate(null)

        //Changing App Language
        val selectedLanguage = PrefsHelper.getInstance(this)
            .getString("Language", "")
        // An empty stored language keeps the system locale. Otherwise, for example "fr", the
        // default locale and the base resources configuration change before setContentView, so the
        // layout inflates with that language's strings.
        if (selectedLanguage!!.isNotEmpty()) {
            val locale = Locale(selectedLanguage)
            Locale.setDefault(locale)
            val config = Configuration()
            config.locale = locale
            baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
        }
        setContentView(R.layout.activity_main)
        //retrieving viewModel using their name and ViewModelProviders from main activity
        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        mainViewModel!!.adLoadLiveData
            .observe(this, AdLoadObserver(this))
        mainViewModel!!.purchaseResultLiveData
            .observe(this, PurchaseResultObserver(this))
        mainViewModel!!.errorMessageLiveData
            .observe(this, ErrorMessageObserver(this))
        mainViewModel!!.productListLiveData
            .observe(this, ProductListObserver(this))
        mainViewModel!!.billingStateLiveData
            .observe(this, BillingStateObserver(this))
        billingManager = BillingManager.getInstance(this)
        // Any exception while creating or committing the first fragment is printed and ignored,
        // and setup continues.
        try {
            val fragment = MediaPagerFragment(
                WhatsAppPackages(),
                ChatStatusFragment(), SettingsFragment()
            )
            showFragment(fragment, "WHATSAPP")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        analytics = FirebaseAnalytics.getInstance(this)
        toolbar =
            findViewById(R.id.toolbar)
        whatsappOpenText =
            findViewById(R.id.whatsappOpenTxt)
        mainLayout =
            findViewById(R.id.mainLayout)

        newTabText =
            findViewById(R.id.btnNew)
        webTabText =
            findViewById(R.id.btnWeb)
        directTabText =
            findViewById(R.id.btnDirect)
        settingTabText =
            findViewById(R.id.btnSetting)

        newTabIcon =
            findViewById(R.id.imageNew)
        webTabIcon =
            findViewById(R.id.imageWeb)
        directTabIcon =
            findViewById(R.id.imageDirect)
        settingTabIcon =
            findViewById(R.id.imageSetting)
        drawerLayout =
            findViewById<DrawerLayout>(R.id.drawer_layout)
        navigationView =
            findViewById<NavigationView>(R.id.nav_view)
        val navigationMenu = navigationView!!.menu
        val versionNavigation = navigationMenu.findItem(R.id.versionNavigation)
        val removeProVersion = navigationMenu.findItem(R.id.proVersion)
        try {
            // The drawer shows "Version " followed by the installed versionName. The pro item is
            // hidden once the app is purchased.
            versionNavigation.title =
                "Version " + packageManager.getPackageInfo(packageName, 0).versionName
            // This line sits inside the try, but only NameNotFoundException is caught, so other
            // failures here are not swallowed.
            removeProVersion.isVisible = !billingManager!!.isAppPurchased
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }


        findViewById<View>(R.id.newBtnBottom).setOnClickListener(NewTabClickListener(this))
        findViewById<View>(R.id.webBtnBottom).setOnClickListener(WebTabClickListener(this))
        findViewById<View>(R.id.directBtnBottom).setOnClickListener(DirectTabClickListener(this))
        findViewById<View>(R.id.settingBtnBottom).setOnClickListener(SettingTabClickListener(this))
        Log.e("isNetworkConnected", "Enter")
        //retrieving previous state of the switch
        preferences = PreferenceManager.getDefaultSharedPreferences(
            applicationContext
        )
        // The purchase offer needs all three conditions: a connected network, no purchase yet, and
        // an IS_SPLASH extra on the launching intent.
        if (isNetworkConnected(this)) {
            Log.e("isNetworkConnected", "isNetworkConnected")

            if (!billingManager!!.isAppPurchased) {
                Log.e("isNetworkConnected", "getAppPurchased")
                if (intent.hasExtra("IS_SPLASH")) {
                    // Removing the extra means later reads of this activity's intent no longer
                    // find it, so the offer is not shown from it again.
                    intent.removeExtra("IS_SPLASH")

                    val removeAdsDialog = Dialog(this)
                    removeAdsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    removeAdsDialog.setCancelable(true)
                    removeAdsDialog.setContentView(R.layout.remove_ads_background)
                    removeAdsDialog.window!!
                        .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    val purchaseBtn =
                        removeAdsDialog.findViewById<TextView>(R.id.purchase_IV)
                    val cancelBtn =
                        removeAdsDialog.findViewById<ImageView>(R.id.cancel_IV)



                    //setting onclick listener on purchase button
                    purchaseBtn.setOnClickListener(PurchaseClickListener(this, removeAdsDialog))

                    //setting onclick listener on cancel button to remove popup
                    cancelBtn.setOnClickListener(DialogDismissListener(removeAdsDialog))
                    removeAdsDialog.show()
                    removeAdsDialog.window!!.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            } else {
                // For a purchased app, the options menu is rebuilt so onCreateOptionsMenu runs
                // again and hides the remove-ads item.
                invalidateOptionsMenu()
            }
        }


        setSupportActionBar(toolbar)
        toolbar!!.setTitleTextAppearance(this, R.style.ToolBarStyle)


        //calls back when navigation button is clicked
        toolbar!!.setNavigationOnClickListener(NavigationBackListener(this))
        val androidVersion = Build.VERSION.SDK_INT
        try {
            // The watcher service starts only when the activity was not opened with a
            // "comingFromSetting" extra. It also requires one of the two switches to be on, and no
            // FileObserverService may already be running.
            if (intent.getStringExtra("comingFromSetting") == null) {
                // "notificationsStatus" is checked first, so when both switches are on, the
                // service starts with the notification text, not the auto-save text.
                if (preferences!!.getBoolean("notificationsStatus", false)) {
                    //when device is oreo or greater then oreo
                    //For Checking the Notification
                    Log.e("notificationsStatus", "notificationsStatus")
                    if (isFileObserverStopped()) {
                        val serviceIntent = Intent(this, FileObserverService::class.java)
                        serviceIntent.putExtra(
                            "inputExtra",
                            "New Status Available.\nMake a choice."
                        )
                        // From Android O onward, startForegroundService lets the service be
                        // started while the app may be in the background. Older versions use plain
                        // startService.
                        if (androidVersion >= Build.VERSION_CODES.O) {
                            ContextCompat.startForegroundService(this, serviceIntent)
                        } else {
                            startService(serviceIntent)
                        }
                        try {
                            if (androidVersion >= Build.VERSION_CODES.O) {
                                ContextCompat.startForegroundService(this, serviceIntent)
                            } else {
                                startService(serviceIntent)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else if (preferences!!
                        .getBoolean("autoSaveStatus", false)
                ) {
                    Log.e("notificationsStatus", "autoSaveStatus")
                    if (isFileObserverStopped()) {
                        val serviceIntent = Intent(this, FileObserverService::class.java)
                        // The inputExtra text is the only difference between the two modes as seen
                        // from this activity.
                        serviceIntent.putExtra("inputExtra", "New Status Saved.\nBecause we value your time.")
                        try {
                            // In this branch a plain start is tried first. If it throws, the start
                            // is retried as a foreground start on O and later.
                            startService(serviceIntent)
                        } catch (e: Exception) {
                            if (androidVersion >= Build.VERSION_CODES.O) {
                                ContextCompat.startForegroundService(this, serviceIntent)
                            } else {
                                startService(serviceIntent)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while reading the intent, preferences or starting the service is
            // printed, and onCreate goes on to finish its setup.
            e.printStackTrace()
        }
        navigationView!!.setNavigationItemSelectedListener(NavigationItemListener(this))
        // The arrays are built only here, after every tab view has been found. selectTab must run
        // after this point, or its !! on the arrays fails.
        tabTexts = arrayOf(
            newTabText,
            webTabText,
            directTabText,
            settingTabText
        )
        tabIcons = arrayOf(
            newTabIcon,
            webTabIcon, directTabIcon, settingTabIcon
        )
        selectTab(0)
    }

    /**
     * Handles the info, open-WhatsApp and remove-ads actions. Every item, handled or not, then
     * goes through super.onOptionsItemSelected and its result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.info -> {
                showInfoDialog()
            }
            R.id.whatsappBtn -> {
                val manager = packageManager
                val i: Intent?
                try {
                    // getLaunchIntentForPackage returns null when that package is not installed or
                    // has no launcher entry. In that case a styled snackbar replaces the launch.
                    i = manager.getLaunchIntentForPackage("com.whatsapp")
                    if (i == null) {
                        val warningMessage = resources
                            .getString(R.string.snackbar_you_have_no_whatsapp)
                        val snackbar = Snackbar.make(mainLayout!!, warningMessage, Snackbar.LENGTH_SHORT)
                        val sbView = snackbar.view
                        sbView.setBackgroundColor(
                            resources
                                .getColor(R.color.snackBar_background)
                        )
                        val textView =
                            sbView.findViewById<TextView>(R.id.snackbar_text)
                        textView.setTextColor(resources.getColor(R.color.white))
                        snackbar.show()
                    } else {
                        i.addCategory(Intent.CATEGORY_LAUNCHER)
                        startActivity(i)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Checks run in order: network, then Play services, then purchase state. The first
            // failed check shows its own toast, and only an unpurchased app with both services
            // available starts the purchase flow.
            R.id.removeAds -> {
                if (isNetworkConnected(this)) {
                    if (checkPlayServices(this)) {
                        if (!billingManager!!.isAppPurchased) {
                            startPurchase()
                        } else {
                            Toast.makeText(this, R.string.already_purchased, Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        Toast.makeText(
                            this,
                            R.string.play_services_not_supported,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Covers a purchase finished while the activity was paused: the remove-ads action is hidden on
     * return. Nothing happens if the menu has not been created yet.
     */
    override fun onResume() {
        super.onResume()
        if (billingManager!!.isAppPurchased) {
            if (removeAdsItem != null) {
                removeAdsItem!!.isVisible = false
            }
        }
    }


    /**
     * The bundle holds only the key equal to fragmentName, so exactly one of the three static
     * fields gets a value and the others become null. Example: "BUSINESS" sets business to
     * "BUSINESS" and sets whatsApp and gbWhatsApp to null. These fields drive the branches in
     * onBackPressed.
     */
    fun showFragment(fragment: Fragment, fragmentName: String) {
        val bundle = Bundle()
        bundle.putString(fragmentName, fragmentName)
        //receiving path from which fragment
        WhatsAppPackages.whatsApp = bundle.getString("WHATSAPP")
        WhatsAppPackages.business = bundle.getString("BUSINESS")
        WhatsAppPackages.gbWhatsApp = bundle.getString("GB_WHATSAPP")
        val fragmentManager = supportFragmentManager
        //transaction ids fragment to replace the container in activity
        val mFragmentTransaction = fragmentManager.beginTransaction()
        //all transaction has to be committed to implement the changes
        mFragmentTransaction.replace(R.id.contentContainer_FL, fragment, null)
        // replace removes whatever fragment is in contentContainer_FL before adding the new one,
        // so the container holds one fragment at a time. No back-stack entry is added.
        mFragmentTransaction.commit()
    }


    /**
     * Shows the feedback form at full width. The OS kernel version, device model and device name
     * are handed to the submit listener together with the text field and the dialog.
     */
    fun showFeedbackDialog() {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.layout_feedback, null)
        //Creating the instance of AlertDialog
        val dialogFeedBack = AlertDialog.Builder(
            this,
            R.style.DialogThemeInfo
        )
        dialogFeedBack
            .setView(view)
            .setCancelable(true)

        //Add your dialog layout to our AlertDialog builder
        val feedBackDialog = dialogFeedBack.create()


        //Initializing submit button and cancel Button
        val submitBtn =
            view.findViewById<TextView>(R.id.submitBtn)
        val cancelBtn =
            view.findViewById<TextView>(R.id.cancelBtn)
        val feedBackText =
            view.findViewById<EditText>(R.id.feedBackText)
        val release = System.getProperty("os.version")
        val device = Build.MODEL
        val product = Build.DEVICE
        // The brand is only written to the log and is not passed to the submit listener.
        val brand = Build.BRAND
        Log.e("brand", brand)
        submitBtn.setOnClickListener(
            FeedbackSubmitListener(
                this, release, device,
                product, feedBackText, feedBackDialog
            )
        )
        cancelBtn.setOnClickListener(CancelDialogListener(feedBackDialog))
        feedBackDialog.show()
        feedBackDialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }



    /**
     * Any result other than SUCCESS returns false. If the user can fix the problem, Google's error
     * dialog is also shown, created with request code 2404.
     */
    fun checkPlayServices(activity: Activity?): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(activity!!)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(
                    activity, result,
                    2404
                )!!.show()
            }
            return false
        }
        return true
    }


    /**
     * Returns false as soon as a running service has FileObserverService's class name, otherwise
     * true. Int.MAX_VALUE sets no limit on how many running services are listed. From Android O
     * this call lists only the app's own services.
     */
    fun isFileObserverStopped(): Boolean {
        val manager =
            getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (FileObserverService::class.java.name == service.service.className) {
                return false
            }
        }
        return true
    }

    /**
     * Starts the ViewModel's purchase flow for the first product only. A null or empty product
     * list leaves this method without effect.
     */
    fun startPurchase() {
        if (productList != null) if (productList!!.size > 0) {

            //now we will start brand new purchase flow
            mainViewModel!!.purchase(this, productList!![0])
        }
    }


    /**
     * Shows the title text with a slide to its resting position. The default Handler posts to the
     * calling thread's looper, here the main thread, so HideBannerTask runs there about one second
     * later.
     */
    fun showTitleBanner(title: String?) {
        whatsappOpenText!!.text = title
        whatsappOpenText!!.visibility = View.VISIBLE
        whatsappOpenText!!.animate().translationY(0.0f)
        Handler().postDelayed(HideBannerTask(this), 1000)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        // The item reference is kept for onResume. It is shown only while the app has not been
        // purchased.
        removeAdsItem = menu.findItem(R.id.removeAds)
        removeAdsItem!!.isVisible = !billingManager!!.isAppPurchased
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    public override fun onRestart() {
        super.onRestart()
    }


    /**
     * The bundle is cleared after the superclass has written into it, so nothing such as fragment
     * state is carried to a recreated activity. This matches onCreate ignoring its saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }


    /**
     * Tints the text and icon at pos with the selected color and the other three with the
     * unselected color. Example: selectTab(2) highlights the direct tab. SRC_IN replaces the
     * icon's colors while keeping its shape. Positions outside 0..3 leave every tab unselected.
     */
    fun selectTab(pos: Int) {
        for (i in 0..3) {
            if (pos == i) {
                tabTexts!![i]!!.setTextColor(resources.getColor(R.color.bottomNavigationColorSelected))
                tabIcons!![i]!!.setColorFilter(
                    ContextCompat.getColor(this, R.color.bottomNavigationColorSelected),
                    PorterDuff.Mode.SRC_IN
                )
            } else {
                tabTexts!![i]!!.setTextColor(resources.getColor(R.color.bottomNavigationColorUnSelected))
                tabIcons!![i]!!.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.bottomNavigationColorUnSelected
                    ),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    /**
     * Returns true only when there is an active default network reporting itself connected. A
     * missing network gives null network info and so false. Only a NullPointerException is caught,
     * and it also gives false.
     */
    fun isNetworkConnected(mContext: Context): Boolean {
        return try {
            val cm = mContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            netInfo != null && netInfo.isConnected
        } catch (e: NullPointerException) {
            e.printStackTrace()
            false
        }
    }

    companion object {
        @JvmField
        val DEFAULT_THEME: Int = 0
    }
}
