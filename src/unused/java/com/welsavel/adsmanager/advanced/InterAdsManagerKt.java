/*
 * Requests an interstitial ad for an ad unit when k8.a_2.b(context) is false, handing all
 * callbacks, the flag, context and unit to a d_2 handler; otherwise it logs and runs onSkipped.
 */
package com.welsavel.adsmanager.advanced;

import android.content.Context;

import androidx.annotation.Keep;

import c3.b_2;
import c3.d_2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import g2.q_2;

import ka.f_2;

import ta.a_2;
import ta.l_2;

public final class InterAdsManagerKt {
	/**
	 * Passes null for onSkipped and tag, so the skip path runs no callback.
	 */
	public static void loadInterstitialAd(Context context, b_2 adUnit, boolean flag, l_2 onLoaded, a_2 onFailed) {
		loadInterstitialAd(context, adUnit, flag, onLoaded, onFailed, null, null);
	}

	@Keep
	public static final void loadInterstitialAd(Context context, b_2 adUnit, boolean flag, l_2<? super InterAdPair, f_2> onLoaded, a_2<f_2> onFailed, a_2<f_2> onSkipped, String tag) {
		q_2.j(context, "<this>");
		q_2.j(adUnit, "ADUnit");
		if (!k8.a_2.b(context)) {
			vb.a_2.b(q_2.r("load inter priority ", ((c3.a_2) adUnit).p));
			int ordinal = ((c3.a_2) adUnit).p.ordinal();
			// Other priority ordinals return without loading or calling any callback.
			if (ordinal == 0 || ordinal == 2) {
				String string = context.getString(((c3.a_2) adUnit).m);
				q_2.i(string, "ADUnit.adUnitIDAM?.let { this.getString(it) }");
				InterstitialAd.load(context, string, new AdRequest.Builder().build(), new d_2(onSkipped, onLoaded, onFailed, flag, context, adUnit));
			}
			return;
		}
		vb.a_2.b(q_2.r("Premium User: ", Boolean.valueOf(k8.a_2.b(context))));
		// Needed because the short overload passes null here.
		if (onSkipped != null) {
			onSkipped.b();
		}
	}
}
