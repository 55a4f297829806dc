package com.brarelia.fake.funny.call;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

/**
 * Fake incoming call screen. It rings the default ringtone until the call is ended or the screen
 * is left.
 */
public class MainActivity extends Activity implements View.OnClickListener{
	private MediaPlayer mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.endcall).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mp = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
		if(mp != null){
			mp.setLooping(true);
			mp.start();
		}
	}

	@Override
	public void onPause() {
		stopRinging();
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		// End call
		stopRinging();
		finish();
	}

	private void stopRinging(){
		if(mp != null){
			mp.stop();
			mp.release();
			mp = null;
		}
	}
}
