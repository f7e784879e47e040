/*
 * Keeps one Play Billing client per process for the remove_ads in-app product. queryProducts
 * connects and looks up the product's details, and launchPurchase opens the purchase screen with
 * those details. The outcome arrives in onPurchasesUpdated, which passes it on through
 * onPurchaseResult. isAppPurchased reads the client's purchases again on every read.
 */
package app.status.saver.main.core.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/** Wraps the billing client for the one product sold: removing the ads. */
class BillingManager private constructor(context: Context) : PurchasesUpdatedListener {

    /**
     * The manager is itself the purchases listener, so every flow launched on this client ends in
     * onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()

    /** Told whether a purchase flow ended with the product bought. */
    var onPurchaseResult: ((Boolean) -> Unit)? = null

    val isAppPurchased: Boolean
        get() = billingClient.queryPurchases(BillingClient.SkuType.INAPP).purchasesList.orEmpty()
            .any { it.sku == REMOVE_ADS_SKU }

    /** Connects and passes on the product offered, or null when billing is unavailable. */
    fun queryProducts(onResult: (List<SkuDetails>?) -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any setup code other than OK reports null and skips the details query.
                if (billingResult.responseCode != BillingResponseCode.OK) return onResult(null)
                val params = SkuDetailsParams.newBuilder().setSkusList(listOf(REMOVE_ADS_SKU))
                    .setType(BillingClient.SkuType.INAPP).build()
                // An error code gives null, while OK with no details gives an empty list, so
                // callers can tell a billing failure from a missing product.
                billingClient.querySkuDetailsAsync(params) { result, details ->
                    onResult(if (result.responseCode == BillingResponseCode.OK) details.orEmpty() else null)
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    fun launchPurchase(activity: Activity, skuDetails: SkuDetails) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
    }

    /**
     * Reports true only for OK with remove_ads among the purchases; a cancelled flow, an error, or
     * an OK list without that product all report false.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        onPurchaseResult?.invoke(
            billingResult.responseCode == BillingResponseCode.OK && purchases.orEmpty().any { it.sku == REMOVE_ADS_SKU }
        )
    }

    companion object {
        const val REMOVE_ADS_SKU = "remove_ads"
        private var instance: BillingManager? = null

        /**
         * Later calls return the first instance, whatever context they pass.
         */
        @JvmStatic
        fun getInstance(context: Context) =
            instance ?: BillingManager(context.applicationContext).also { instance = it }
    }
}
