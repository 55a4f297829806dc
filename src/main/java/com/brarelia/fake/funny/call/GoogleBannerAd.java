package com.brarelia.fake.funny.call;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * AdMob banner of a screen. adView is null when the screen's layout holds no banner.
 */
public class GoogleBannerAd {
	public AdView adView;

	public GoogleBannerAd(Activity activity){
		adView = (AdView)activity.findViewById(R.id.adView);
		if(adView != null){
			adView.loadAd(new AdRequest.Builder().build());
		}
	}
}
