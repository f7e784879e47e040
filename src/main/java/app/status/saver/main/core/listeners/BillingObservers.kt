/*
 * Connects MainViewModel's LiveData to MainActivity's views. The product list is kept on the
 * activity, a purchased state hides both remove-ads entries, and purchase results and errors
 * become toasts. The ad flag shows or hides the ad views. NavigationItemListener handles drawer
 * taps.
 */
package app.status.saver.main.core.listeners

import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import app.status.saver.main.core.viewmodel.PurchaseItem
import com.allarel.status.saver.ssw.Activity.MainActivity
import com.allarel.status.saver.ssw.R
import com.google.android.material.navigation.NavigationView

/**
 * Hides both the toolbar's remove-ads item and the drawer's pro version item; the safe calls let
 * it run before either of them exists.
 */
private fun hideRemoveAds(activity: MainActivity) {
    activity.removeAdsItem?.isVisible = false
    activity.navigationView?.menu?.findItem(R.id.proVersion)?.isVisible = false
}

class ProductListObserver(private val activity: MainActivity) : Observer<List<PurchaseItem?>> {
    override fun onChanged(products: List<PurchaseItem?>?) {
        // Stored as it arrives, null included.
        activity.productList = products
    }
}

class BillingStateObserver(private val activity: MainActivity) : Observer<Boolean> {
    override fun onChanged(purchased: Boolean?) {
        // Only true acts; false or null leaves the entries as they are, so nothing here shows them
        // again.
        if (purchased == true) hideRemoveAds(activity)
    }
}

class PurchaseResultObserver(private val activity: MainActivity) : Observer<Boolean> {
    override fun onChanged(purchased: Boolean?) {
        if (purchased == true) {
            Toast.makeText(activity, R.string.purchase_thanks, Toast.LENGTH_LONG).show()
            hideRemoveAds(activity)
        }
    }
}

class ErrorMessageObserver(private val activity: MainActivity) : Observer<String> {
    override fun onChanged(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}

/** Shows the exit dialog's ad space while ads are shown, hides it once they are removed. */
class AdLoadObserver(private val activity: MainActivity) : Observer<Boolean> {
    override fun onChanged(showAds: Boolean?) {
        // A null value counts as no ads.
        val visibility = if (showAds == true) View.VISIBLE else View.GONE
        activity.adsLayout?.visibility = visibility
        activity.dividerView?.visibility = visibility
    }
}

/** Drawer items: pro version starts the purchase; each closes the drawer. */
class NavigationItemListener(private val activity: MainActivity) :
    NavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.proVersion) activity.startPurchase()
        // The drawer must exist by the time an item is chosen.
        activity.drawerLayout!!.closeDrawer(GravityCompat.START)
        // Returning true marks the tapped item as the selected one.
        return true
    }
}
