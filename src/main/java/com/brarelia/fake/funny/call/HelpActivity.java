package com.brarelia.fake.funny.call;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells how to make a fake call and schedule a fake SMS.
 */
public class HelpActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
