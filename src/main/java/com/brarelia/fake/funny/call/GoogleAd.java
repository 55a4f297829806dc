package com.brarelia.fake.funny.call;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob interstitial shared by the screens. It is loaded on resume and shown on the screens'
 * clicks once an ad has arrived.
 */
public class GoogleAd {
	private InterstitialAd interstitial;

	public GoogleAd(Activity activity){
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
	}

	public void loadInterstitial(){
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public void displayInterstitial(){
		if(interstitial.isLoaded()){
			interstitial.show();
		}
	}
}
