/*
 * Drives the splash-screen purchase offer through its three outcomes against the billing stub: the
 * offer is closed, the purchase flow ends unpaid, and payment is approved. Each outcome is checked
 * through the dialog, the toast and, once paid, the hidden menu items and the billing state.
 * splash() pairs the launched activity with Robolectric's latest dialog. The paid case runs last
 * because the final check expects no offer afterwards.
 */
package com.allarel.status.saver.ssw

import android.content.Intent
import android.view.View
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Its own class, so its own JVM: a purchase stays owned for the rest of the process. */
class PurchaseTest : AppTest() {

    private fun splash() = launch(Intent().putExtra("IS_SPLASH", true)) to ShadowDialog.getLatestDialog()

    private fun toast(id: Int) = assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast())

    @Test
    fun splashOfferBuysOrCloses() {
        val (_, closed) = splash()
        closed.findViewById<View>(R.id.cancel_IV).performClick()
        assertFalse(closed.isShowing)

        val (_, unpaid) = splash()
        unpaid.findViewById<View>(R.id.purchase_IV).performClick()
        assertFalse(unpaid.isShowing)
        toast(R.string.purchase_not_completed)

        val (activity, paid) = splash()
        // This sets the stub's static flag, which only the next launchBillingFlow call consumes,
        // so it must come before the click.
        BillingClient.approveNextPurchaseForTest()
        paid.findViewById<View>(R.id.purchase_IV).performClick()
        toast(R.string.purchase_thanks)
        assertFalse(activity.removeAdsItem!!.isVisible)
        assertFalse(activity.navigationView!!.menu.findItem(R.id.proVersion).isVisible)
        assertTrue(activity.billingManager!!.isAppPurchased)
        // The latest dialog is still the paid one, so the fourth launch showed no new offer.
        assertEquals(paid, splash().second) // no offer once bought
    }
}
