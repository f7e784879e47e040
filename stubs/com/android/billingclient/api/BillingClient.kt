/*
 * Stand-in for the Play Billing Library's client. The real one talks to the Play Store's billing
 * service, which can't be had here. It keeps that library's shape for the members BillingManager
 * calls and answers unpaid: no purchase is owned and a purchase flow ends USER_CANCELED without
 * one. Only a test's own call to approveNextPurchaseForTest() lets the next flow end in a purchase.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener!!)
    }

    private val owned = mutableListOf<Purchase>()

    fun startConnection(listener: BillingClientStateListener) =
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), params.skusList.map { SkuDetails(it) })

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (approveNext) {
            approveNext = false
            owned += Purchase(params.skuDetails.sku)
            listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), owned.toList())
        } else {
            listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun queryPurchases(skuType: String) = Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK), owned.toList())

    companion object {
        private var approveNext = false

        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** For tests only: the user pays in the next purchase flow. */
        fun approveNextPurchaseForTest() {
            approveNext = true
        }
    }
}

class BillingResult(val responseCode: Int)

class SkuDetails(val sku: String)

class Purchase(val sku: String) {
    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)
}

class SkuDetailsParams(val skusList: List<String>) {
    class Builder {
        private var skus = listOf<String>()
        fun setSkusList(skus: List<String>) = apply { this.skus = skus }
        fun setType(type: String) = this
        fun build() = SkuDetailsParams(skus)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams(val skuDetails: SkuDetails) {
    class Builder {
        private var skuDetails: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(skuDetails!!)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}
