package app.status.saver.main.core.viewmodel

import com.android.billingclient.api.SkuDetails

/** One product offered for sale. */
class PurchaseItem(val skuDetails: SkuDetails)
