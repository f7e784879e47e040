/*
 * Exposes billing state to MainActivity as LiveData. At construction it reads the purchased state,
 * hooks the singleton BillingManager's purchase callback and starts the product query. Results
 * land in the LiveData that the observers watch.
 */
package app.status.saver.main.core.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.status.saver.main.core.billing.BillingManager
import com.allarel.status.saver.ssw.R

class MainViewModel(application: Application) : AndroidViewModel(application) {

    private val billingManager = BillingManager.getInstance(application)

    val productListLiveData = MutableLiveData<List<PurchaseItem?>>()
    /**
     * Read once, synchronously, when the view model is built; after that it changes only through a
     * successful purchase.
     */
    val billingStateLiveData = MutableLiveData(billingManager.isAppPurchased)
    /** True while ads are shown, that is while the app is not purchased. */
    val adLoadLiveData: LiveData<Boolean> = Transformations.map(billingStateLiveData) { !it }
    val purchaseResultLiveData = MutableLiveData<Boolean>()
    val errorMessageLiveData = MutableLiveData<String>()

    init {
        // The manager is shared, so each new view model replaces the callback the previous one
        // set.
        billingManager.onPurchaseResult = { purchased ->
            if (purchased) {
                // Setting this also flips adLoadLiveData to false.
                billingStateLiveData.value = true
                purchaseResultLiveData.value = true
            } else {
                errorMessageLiveData.value = application.getString(R.string.purchase_not_completed)
            }
        }
        billingManager.queryProducts { products ->
            if (products == null) {
                errorMessageLiveData.value = application.getString(R.string.billing_unavailable)
            } else {
                productListLiveData.value = products.map { PurchaseItem(it) }
            }
        }
    }

    fun purchase(activity: Activity, item: PurchaseItem?) {
        if (item != null) billingManager.launchPurchase(activity, item.skuDetails)
    }
}
