// Stands in for Google Mobile Ads' InterstitialAd: never has an ad ready.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoading() {
		return false;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
