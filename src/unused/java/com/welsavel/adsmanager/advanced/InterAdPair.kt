/*
 * Wraps an optional InterstitialAd; isLoaded reports whether one is held.
 */
package com.welsavel.adsmanager.advanced

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.google.android.gms.ads.interstitial.InterstitialAd
import k8.AdHelper

@Keep
data class InterAdPair(
    var interAM: InterstitialAd? = null,
) {

    /**
     * Returns true only when ads aren't disabled and an ad is held; the context must be an
     * Activity for the cast.
     */
    fun showAd(context: Context, force: Boolean = false): Boolean {
        return if (!AdHelper.isDisabled(context)) {
            return if (interAM != null) {
                interAM?.show(context as Activity)
                true
            } else false
        } else false
    }

    fun isLoaded(): Boolean {
        return interAM != null
    }
}
