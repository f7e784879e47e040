/*
 * One click listener per bottom tab. Each first marks its tab index as selected on MainActivity,
 * then shows its screen under a fragment tag or, for the web tab, opens web WhatsApp. The indices
 * are 0 new, 1 web, 2 direct and 3 settings. The last two types open the drawer and hide the
 * WhatsApp banner.
 */
package app.status.saver.main.core.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.view.GravityCompat
import app.status.saver.main.core.fragments.ChatStatusFragment
import app.status.saver.main.core.fragments.MediaPagerFragment
import app.status.saver.main.core.fragments.SettingsFragment
import app.status.saver.main.core.fragments.WhatsAppPackages
import com.allarel.status.saver.ssw.Activity.MainActivity

class NewTabClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.selectTab(0)
        // Each click builds a fresh pager with new pages instead of reusing the previous one.
        activity.showFragment(
            MediaPagerFragment(WhatsAppPackages(), ChatStatusFragment(), SettingsFragment()),
            "WHATSAPP"
        )
    }
}

class WebTabClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The web tab is marked selected even though the fragment behind it does not change.
        activity.selectTab(1)
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://web.whatsapp.com")))
    }
}

class DirectTabClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.selectTab(2)
        activity.showFragment(ChatStatusFragment(), "DIRECT")
    }
}

class SettingTabClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.selectTab(3)
        activity.showFragment(SettingsFragment(), "SETTING")
    }
}

/** The toolbar's navigation button opens the drawer. */
class NavigationBackListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.drawerLayout!!.openDrawer(GravityCompat.START)
    }
}

/** Hides the banner that showTitleBanner showed. */
class HideBannerTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        // The banner view must exist when the task runs.
        activity.whatsappOpenText!!.visibility = View.GONE
    }
}
