/*
 * Collects a sender name, number, message text, target folder and a delay, then arms a one-shot
 * alarm that broadcasts all of them to SMSBroadcastReceiver. The delay comes from one of four
 * mutually exclusive toggles (5, 15, 30 or 60 seconds) or from a time picker that stores its hour
 * and minute in pHour and pMinute, which timecount turns into an offset. Contact and ringtone
 * picking go out through startActivityForResult and come back in onActivityResult, which fills the
 * name and number fields or stores ringtoneUri. Scheduling arms the alarm and finishes the
 * activity only when a number, a time and a folder are all present.
 */
package com.brarelia.fake.funny.call;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SMSActivity extends Activity implements View.OnClickListener{		
	EditText nametext;
	EditText numbertext;
	EditText messagetext;
	RadioGroup mfoldergroup;
	RadioButton inbox;
	RadioButton sent;
	private ToggleButton sbtn5;
	private ToggleButton sbtn15;
	private ToggleButton sbtn30;
	private ToggleButton sbtn1;
	private Button schedulebtn;
	private Button customtimebtn;
	/**
	 * Absolute trigger time in epoch milliseconds, set in onClick just before the alarm is armed.
	 */
	Long time;
	private String number;
	private String name;
	/**
	 * Set only by the custom-time button and never reset after onCreate, so once pressed,
	 * scheduling can proceed with no toggle checked and falls through to timecount.
	 */
	private boolean isClicked;
	private ImageButton btn_pickcontact;
	private Button btn_selectringtone;
	RadioButton folder;
    /**
     * Stays null until a ringtone is picked; while null no ringtoneUri extra is sent and the
     * receiver plays the default notification sound.
     */
    public Uri ringtoneUri;
	/**
	 * Hour is 0-23; both start as the current time in onCreate and change only through
	 * mTimeSetListener, which the picker and timecount both depend on.
	 */
	private int pHour;
	private int pMinute;
	GoogleAd gadd;
	GoogleBannerAd gbanner;
	
	/**
	 * TIME_DIALOG_ID keys onCreateDialog; the other two codes tell the picker results apart in
	 * onActivityResult.
	 */
	static final int TIME_DIALOG_ID = 0;
	static final int CONTACT_PICKER_RESULT = 1;
	public static final int REQUEST_CODE_PICK_RINGTONE = 2;
	/**
	 * The dialog is built with 24-hour view off, but onTimeSet still receives a 0-23 hour, which
	 * is what timecount expects.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
	        new TimePickerDialog.OnTimeSetListener() {
	            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	                pHour = hourOfDay;
	                pMinute = minute;
	                updateDisplay();
	            }
	        };
	        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);
		isClicked = false;
		
		nametext = (EditText)findViewById(R.id.entername);
		numbertext = (EditText)findViewById(R.id.enternumber);
		messagetext = (EditText)findViewById(R.id.txtmessage);
		mfoldergroup = (RadioGroup)findViewById(R.id.radgroup1);
		inbox = (RadioButton)findViewById(R.id.inboxradio);
		sent = (RadioButton)findViewById(R.id.sentboxradio);
		
		sbtn5 = (ToggleButton)findViewById(R.id.sbutton1);
		sbtn15 = (ToggleButton)findViewById(R.id.sbutton2);
		sbtn30 = (ToggleButton)findViewById(R.id.sbutton3);
		sbtn1 = (ToggleButton)findViewById(R.id.sbutton4);
		schedulebtn = (Button)findViewById(R.id.schedule);
		customtimebtn = (Button)findViewById(R.id.sbutton5);
		
		btn_pickcontact = (ImageButton)findViewById(R.id.pickcontact);
		btn_selectringtone = (Button)findViewById(R.id.selectringtone);
		btn_selectringtone.setOnClickListener(this);
		schedulebtn.setOnClickListener(this);
		customtimebtn.setOnClickListener(this);
		customtimebtn.setPressed(false);
		sbtn5.setOnClickListener(this);
		sbtn15.setOnClickListener(this);
		sbtn30.setOnClickListener(this);
		sbtn1.setOnClickListener(this);
		btn_pickcontact.setOnClickListener(this);
		
		 // get the current time
        final Calendar c = Calendar.getInstance();
        // Seeds the picker so its first opening shows the current time.
        pHour = c.get(Calendar.HOUR_OF_DAY);
        pMinute = c.get(Calendar.MINUTE);
          
	    // Admob code
        gadd = new GoogleAd(this);
        // for banner
        gbanner = new GoogleBannerAd(this);
        	}
	@Override
	protected void onResume() {
		super.onResume();
		// The banner view can be null, so each lifecycle call on it is guarded.
		if(gbanner.adView != null){
			gbanner.adView.resume();
		}
		gadd.loadInterstitial();
	}
	
	@Override
	  public void onPause() {
	    if(gbanner.adView != null){
	      gbanner.adView.pause();
	    }
	    super.onPause();
	  }
	  
	  @Override
	  protected void onDestroy() {
	    if(gbanner.adView != null){
	      gbanner.adView.destroy();
	    }
	    super.onDestroy();
	  }
	/**
	 * True when either folder radio is selected and false when none is.
	 */
	private boolean isFolderSelected(RadioGroup group) {

		boolean ischecked = false;
		switch(group.getCheckedRadioButtonId()){
			case R.id.inboxradio:
				ischecked = true;
				break;
			case R.id.sentboxradio:
			ischecked = true;
			break;
			// No selection gives -1 from getCheckedRadioButtonId and lands here.
			default:
				break;
		}
		
		return ischecked;
		
		
	}
	@Override
	public void onClick(View view) {
		
		// Turning a duration toggle on unchecks the other three and resets their drawables, so at
		// most one is checked at a time; turning one off changes nothing else.
		if(view == sbtn5){
			
			if(sbtn5.isChecked()){
				sbtn5.setButtonDrawable(R.drawable.btn_five_sec_hover);
				sbtn15.setButtonDrawable(R.drawable.btn_fifteen_sec);
				sbtn30.setButtonDrawable(R.drawable.btn_thirty_sec);
				sbtn1.setButtonDrawable(R.drawable.btn_one_min);
				sbtn15.setChecked(false);
				sbtn30.setChecked(false);
				sbtn1.setChecked(false);
				
				
			}
		}else if(view == sbtn15){
			
			if(sbtn15.isChecked()){
				sbtn15.setButtonDrawable(R.drawable.btn_fifteen_sec_hover);
				sbtn5.setButtonDrawable(R.drawable.btn_five_sec);
				sbtn30.setButtonDrawable(R.drawable.btn_thirty_sec);
				sbtn1.setButtonDrawable(R.drawable.btn_one_min);
				sbtn5.setChecked(false);
				sbtn30.setChecked(false);
				sbtn1.setChecked(false);
				
			}		
		}else if(view==sbtn30){
			
			if(sbtn30.isChecked()){
				sbtn30.setButtonDrawable(R.drawable.btn_thirty_sec_hover);
				sbtn5.setButtonDrawable(R.drawable.btn_five_sec);
				sbtn15.setButtonDrawable(R.drawable.btn_fifteen_sec);
				sbtn1.setButtonDrawable(R.drawable.btn_one_min);
				sbtn5.setChecked(false);
				sbtn15.setChecked(false);
				sbtn1.setChecked(false);
			}
		}else if(view==sbtn1){
			
			if(sbtn1.isChecked()){
				sbtn1.setButtonDrawable(R.drawable.btn_one_min_hover);
				sbtn5.setButtonDrawable(R.drawable.btn_five_sec);
				sbtn15.setButtonDrawable(R.drawable.btn_fifteen_sec);
				sbtn30.setButtonDrawable(R.drawable.btn_thirty_sec);
				sbtn5.setChecked(false);
				sbtn15.setChecked(false);
				sbtn30.setChecked(false);
			}	
		}else if(view==customtimebtn){
			sbtn15.setButtonDrawable(R.drawable.btn_fifteen_sec);
			sbtn5.setButtonDrawable(R.drawable.btn_five_sec);
			sbtn30.setButtonDrawable(R.drawable.btn_thirty_sec);
			sbtn1.setButtonDrawable(R.drawable.btn_one_min);
			sbtn5.setChecked(false);
			sbtn15.setChecked(false);
			sbtn30.setChecked(false);
			sbtn1.setChecked(false);
			isClicked = true;
			// showDialog calls onCreateDialog only the first time for this id and reuses the same
			// dialog afterwards.
			showDialog(TIME_DIALOG_ID);
			
		}else if(view==btn_pickcontact){
			
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
			        ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
			
		}
		else if(view==btn_selectringtone){
			String existingUri = null;

			    // Asks for a notification-type sound; the result comes back under
			    // REQUEST_CODE_PICK_RINGTONE.
			    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select a Ringtone");
			    if (existingUri != null) {
			        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existingUri));
			    } else {
			        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
			    }
			    startActivityForResult(intent, REQUEST_CODE_PICK_RINGTONE);
			
		}
		else if(view==schedulebtn){
			// Code for interstitial Ad
			gadd.displayInterstitial();
			// The interstitial call above runs on every press, before any validation.
			number = numbertext.getText().toString();
			name = nametext.getText().toString();
			// Only an empty number blocks scheduling; name and message may be empty.
			if(number.length()==0){
				Toast.makeText(SMSActivity.this, "Please input phone number !", Toast.LENGTH_SHORT).show();
			}
			else{
				if(!sbtn5.isChecked() && !sbtn15.isChecked() && !sbtn30.isChecked() && !sbtn1.isChecked() && isClicked == false){
					Toast.makeText(SMSActivity.this, "Please set time !", Toast.LENGTH_SHORT).show();
				}else{
					// Toggles take priority over a custom time, checked in the order 5, 15, 30, 60
					// seconds; timecount is used only when none is checked. Example: with 15
					// checked at 1,000,000 ms, time becomes 1,015,000.
					if(sbtn5.isChecked()){
						time = new GregorianCalendar().getTimeInMillis()+5*1000;
					}else if(sbtn15.isChecked()){
						time = new GregorianCalendar().getTimeInMillis()+15*1000;
					}else if(sbtn30.isChecked()){
						time = new GregorianCalendar().getTimeInMillis()+30*1000;
					}else if(sbtn1.isChecked()){
						time = new GregorianCalendar().getTimeInMillis()+60*1000;
					}else{
						time = new GregorianCalendar().getTimeInMillis()+timecount();
					}
				// The folder is checked only after the time is computed, so a missing folder shows
				// its toast without arming anything.
				if(isFolderSelected(mfoldergroup)){
					
					int selectedId = mfoldergroup.getCheckedRadioButtonId();
					folder = (RadioButton)findViewById(selectedId);
				 
					// The same target class and request code 1 give the same PendingIntent each
					// time, so FLAG_UPDATE_CURRENT swaps in the new extras and am.set replaces any
					// alarm already pending instead of adding a second one.
					Intent intent = new Intent(SMSActivity.this, SMSBroadcastReceiver.class);
					AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);
					intent.putExtra("phonenumber", number);
					intent.putExtra("name", name);
					intent.putExtra("message", messagetext.getText().toString());
					intent.putExtra("folder", folder.getText().toString());
					if (ringtoneUri != null) {
						intent.putExtra("ringtoneUri", ringtoneUri.toString());
					}
					// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
					am.set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(SMSActivity.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
					
					Toast.makeText(SMSActivity.this, "Message have been Scheduled", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(SMSActivity.this, "please select a folder", Toast.LENGTH_SHORT).show();
				}
			}
			}
		}
	}
	/**
	 * Milliseconds from now to the picked hour and minute. Seconds of the current time are
	 * ignored. Example: picked 14:30, now 14:25:40. That gives (52200 - 51900) * 1000 = 300000 ms,
	 * so the alarm lands at 14:30:40. A picked time earlier than now is taken as that time tomorrow.
	 */
	private long timecount(){
		
		Calendar  calendar  = Calendar.getInstance();
		Date       currentLocalTime = calendar.getTime();
		int hoursneed = currentLocalTime.getHours()*60*60;
		int minsneed = currentLocalTime.getMinutes()*60;
		// A picked time equal to the current hour and minute gives 0, so the alarm fires at once.
		long tim = (pHour*60*60)+(pMinute*60)-(hoursneed+minsneed);
		if(tim<0){
			tim += 24*60*60;
		}
		tim = tim*1000;
		return tim;
	}
	/**
	 * Shows the picked time as HH:MM, e.g. hour 9 and minute 5 become 09:05.
	 */
	private void updateDisplay() {
        customtimebtn.setText(new StringBuilder().append(pad(pHour)).append(":")
                .append(pad(pMinute)));
    }

private static String pad(int c) {
    if (c >= 10)
        return String.valueOf(c);
    else
        return "0" + String.valueOf(c);
}
/**
 * Any id other than TIME_DIALOG_ID returns null.
 */
protected Dialog onCreateDialog(int id) {
    switch (id) {
    case TIME_DIALOG_ID:             
        return new TimePickerDialog(this, mTimeSetListener, pHour, pMinute, false);
     
    }
    return null;
}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  String name = "";
	    String phoneNumber ="";
	  switch (requestCode) {
	    case REQUEST_CODE_PICK_RINGTONE:
	        if (resultCode == Activity.RESULT_OK) {
	        	// ringtoneUri is replaced on every OK result, so a null pick clears an earlier
	        	// choice.
	        	ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
	 
	            if (ringtoneUri != null) {
	                Ringtone r;

	                try
	                {
	                    // Any failure while reading the title is swallowed; the URI picked above
	                    // is still kept.
	                    r = RingtoneManager.getRingtone(this, ringtoneUri);
	                    String title = r.getTitle(this);
	                    btn_selectringtone.setText(title);
	                }
	                catch (Exception exp)
	                {
	                }
	            }
	        }
	        break;
	        
	    case CONTACT_PICKER_RESULT:
	        
	        if (resultCode == RESULT_OK) {
	           Uri contactData = data.getData();
	           ContentResolver cr = getContentResolver();
	           // For each row of the picked contact, the id and display name are read; phone rows
	           // are queried by contact id only when HAS_PHONE_NUMBER is positive.
	           Cursor cursor = cr.query(contactData, null, null, null, null);
	           if (cursor.getCount() > 0) {
	               while (cursor.moveToNext()) {
	                   int idx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
	                   String id = cursor.getString(idx);
	                   idx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
	                   name = cursor.getString(idx);
	                   nametext.setText(name);

	                   idx = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
	                   if (Integer.parseInt(cursor.getString(idx)) > 0) {
	                      Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
	                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", 
	                                 new String[] {id}, null);
	                      // Each phone row overwrites the number field, so for a contact with
	                      // several numbers the last row returned wins.
	                      while (pCur.moveToNext()) {
	                          idx = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA);
	                          phoneNumber  = pCur.getString(idx);
		                      numbertext.setText(phoneNumber);

	                      }
	                      pCur.close();
	                  }
	               }
	           }
	           cursor.close();
	        }
	        break;
	  }
	}
}
