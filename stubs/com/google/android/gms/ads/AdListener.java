// Stands in for Google Mobile Ads' AdListener: never called, as no ad is ever shown.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
