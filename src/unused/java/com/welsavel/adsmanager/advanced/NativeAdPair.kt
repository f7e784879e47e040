package com.welsavel.adsmanager.advanced

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import c3.NativeAdUtils
import com.google.android.gms.ads.nativead.NativeAd
import k8.AdHelper

@Keep
data class NativeAdPair(
    var nativeAM: NativeAd? = null
) {


    /**
     * This function shows the native ad and populates its content with data
     *
     * @param context  It is the activity context in which you are trying to show native ad
     * @param resId    This is the id of Native ad layout file
     * @param layout   This is the parent view of Native ad layout file in which the ad will be added
     */
    fun populate(
        context: Context,
        @LayoutRes resId: Int,
        layout: FrameLayout?
    ) {
        if (AdHelper.isDisabled(context)) return

        // With no loaded ad, the layout is left untouched, including its visibility.
        if (nativeAM != null) {
            // Inflation runs immediately. Nothing is shown if inflation returns null or no layout
            // is given.
            val adView = NativeAdUtils.inflate(context, resId)
            adView?.also {
                layout?.also {
                    // Posting defers the swap to the layout's message queue. Existing children are
                    // removed first, so only one ad view remains.
                    it.post {
                        layout.removeAllViews()
                        NativeAdUtils.bind(nativeAM!!, adView)
                        layout.addView(adView)
                        layout.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * This function tells if the ad is loaded and ready to show
     *
     * @return Active state of native ad
     */
    fun isLoaded(): Boolean = nativeAM != null
}
