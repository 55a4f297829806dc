/*
 * Home screen that sends its five image buttons to the call screen, the SMS scheduler, a help
 * screen, a plain-text share chooser, or a share intent built with PlusShare. Alongside this it
 * drives two ad setups through the activity lifecycle: the GoogleAd and GoogleBannerAd objects
 * made in onCreate, and the Chartboost SDK, which is started with the app id and signature strings
 * and then told of each lifecycle callback. A Chartboost interstitial is requested on every
 * onStart.
 */
package com.brarelia.fake.funny.call;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.android.gms.plus.PlusShare;

public class WelcomeActivity extends Activity implements View.OnClickListener{
	
	// All button
	private ImageButton btn_makeCall;
	private ImageButton btn_sharefrnd;
	private ImageButton btn_moreapps;
	private ImageButton btn_help;
	private ImageButton btn_sendSMS;
	// Admob ad 
	  GoogleAd gadd;
	  GoogleBannerAd gbanner;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.activity_main1);
		
		btn_makeCall = (ImageButton)findViewById(R.id.makeacall);
		btn_sharefrnd = (ImageButton)findViewById(R.id.sharefriends);
		btn_moreapps = (ImageButton)findViewById(R.id.moreapps);
		btn_help = (ImageButton)findViewById(R.id.btn_help);
		btn_sendSMS = (ImageButton)findViewById(R.id.makeasms);
		
		btn_makeCall.setOnClickListener(this);
		btn_sharefrnd.setOnClickListener(this);
		btn_moreapps.setOnClickListener(this);
		btn_sendSMS.setOnClickListener(this);
		btn_help.setOnClickListener(this);
		
		// Admob code
        gadd = new GoogleAd(this);
        // for banner
        gbanner = new GoogleBannerAd(this);
        
     // Ad launching code
        
		Chartboost.startWithAppId(this, getResources().getString(R.string.CHARTBOOST_APP_ID),getResources().getString(R.string.CHARTBOOST_APP_SIGNATURE));
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.onCreate(this);	
		
       
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again on each return from the call or SMS screens, so the interstitial is
		// requested then as well.
		Chartboost.onStart(this);
		// Show an interstitial
			Chartboost.showInterstitial("Default");		
		}

	@Override
	protected void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}

	@Override
	public void onBackPressed() {
		// If an interstitial is on screen, close it. Otherwise continue as normal.
		if (!Chartboost.onBackPressed()){
			finish();
			super.onBackPressed();
	}
	}
	
	@Override
	protected void onResume() {
    super.onResume();
    gadd.loadInterstitial();
    //for chartboost
    Chartboost.onResume(this);
    if(gbanner.adView != null){
		gbanner.adView.resume();
    }
	}
	@Override
	  public void onPause() {
	    if(gbanner.adView != null){
		      gbanner.adView.pause();
	    }
	    //for chartboost
	    Chartboost.onPause(this);
	    
	    super.onPause();
	  }
	  
	  @Override
	  protected void onDestroy() {
	    Chartboost.onDestroy(this);
	    if(gbanner.adView != null){
		      gbanner.adView.destroy();
    }
	    super.onDestroy();
	  }
	@Override
	public void onClick(View view) {
	
		if(view == btn_makeCall){
			// The interstitial call follows startActivity, so it runs while the next screen is
			// opening.
			Intent intent = new Intent(WelcomeActivity.this , com.brarelia.fake.funny.call.MainActivity.class);
			startActivity(intent);
			// Code for interstitial Ad
			gadd.displayInterstitial();
			
		}
		else if(view == btn_sendSMS){
			Intent intent = new Intent(WelcomeActivity.this, SMSActivity.class);
			startActivity(intent);
			gadd.displayInterstitial();
		}
		else if(view == btn_sharefrnd){
			shareApp();
		}else if(view == btn_moreapps){
			 // Any exception while building or starting the share intent, not only a missing app,
			 // shows the same toast.
			 try {
			 Intent shareIntent = new PlusShare.Builder(this)
             .setType("text/plain")
             .setText(getString(R.string.app_name))
             .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="+this.getPackageName()))
             .getIntent();

			 startActivityForResult(shareIntent, 0);
			  } catch (Exception e) {
			         Toast.makeText(this, "google plus is not installed in your device !", Toast.LENGTH_SHORT).show();
			    }
		}else if(view == btn_help){
			Intent intent = new Intent(WelcomeActivity.this , com.brarelia.fake.funny.call.HelpActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Sends the app name as the subject and a promotional text with the store listing address
	 * built from the package name; the chooser lets the user pick the target app.
	 */
	private void shareApp(){
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);

		shareIntent.setType("text/plain");

		String textMessage = "Hey there i am using this beautiful andoroid app " + getString(R.string.app_name)
				+ "\nIts really nice to have this app in my phone.\n\nYou can also download it from here \n\nhttps://play.google.com/store/apps/details?id="
				+ getPackageName();

		shareIntent.putExtra(Intent.EXTRA_SUBJECT,this.getResources().getString((R.string.app_name)));

		shareIntent.putExtra(Intent.EXTRA_TEXT,textMessage);
		startActivity(Intent.createChooser(shareIntent, "Share Via"));


	}
}
