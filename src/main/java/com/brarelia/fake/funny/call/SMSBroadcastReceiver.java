/*
 * Runs when the alarm armed by SMSActivity fires: it reads the number, name, message and folder
 * extras, posts a notification titled with the name, plays a sound, and inserts the message into
 * the SMS provider. The sound is the passed ringtoneUri, or else the system default notification
 * URI, and the player releases itself when playback completes. The insert runs only when both the
 * number and the message extras are present; the notification and the sound happen in either case.
 */
package com.brarelia.fake.funny.call;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.SmsManager;

public class SMSBroadcastReceiver extends BroadcastReceiver{
	     private static final String TELEPHON_NUMBER_FIELD_NAME = "address";
	     private static final String MESSAGE_BODY_FIELD_NAME = "body";
	     final SmsManager sms = SmsManager.getDefault();
	     String name;
	     AudioManager mAudioManager;
	     private MediaPlayer mp;	     
		 private Uri ringtoneUri;
	 	 /**
	 	  * Stored at the start of onReceive because addMessageToFolder and displayNotification
	 	  * read it, so they must run after that assignment.
	 	  */
	 	 Context context;
	     public SMSBroadcastReceiver(){
	             super();
	 }
	
	 @Override
	 public void onReceive(Context context, Intent intent) {
		 this.context = context;
	   if (intent != null){
	     String telNumber, messageBody, folder;
	     
	     telNumber = intent.getStringExtra("phonenumber");
	     messageBody = intent.getStringExtra("message");
	     folder = intent.getStringExtra("folder");
	     if(intent.getStringExtra("name")!=null){
	    	 name = intent.getStringExtra("name");
	     }
	     displayNotification(messageBody);
	     	// Play the picked ringtone, or the default notification sound
			if(intent.getStringExtra("ringtoneUri")!=null ){
				ringtoneUri = Uri.parse(intent.getStringExtra("ringtoneUri"));
				// MediaPlayer.create returns null when the URI can't be played, and the null
				// checks then skip playback.
				mp = MediaPlayer.create(context, ringtoneUri);
				if(mp!=null) mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}	else{
				mp = MediaPlayer.create(context, Settings.System.DEFAULT_NOTIFICATION_URI);
				if(mp!=null) mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
		try{
		
			if(mp!=null){
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					public void onCompletion(MediaPlayer player){
						// Releases the player's resources once the sound ends, since no other
						// reference to it is kept.
						player.release();
					}
				});
				mp.start();
			}
		}catch(IllegalStateException e){
			e.printStackTrace();
		}
  
	     
	     if ((telNumber!=null)&&(messageBody!=null)){
		 addMessageToFolder(telNumber, messageBody, folder);
	     }
	     

	 }
	 }
	 
	 private void addMessageToFolder(String telNumber, String messageBody, String folder) {
		
    		try {         
    		    ContentValues values = new ContentValues();
    		
    		    values.put(TELEPHON_NUMBER_FIELD_NAME, telNumber);
    		    values.put(MESSAGE_BODY_FIELD_NAME, messageBody);
    		    // Columns are given by their raw names, and read=false makes the inserted message
    		    // count as unread.
    		    values.put("status", 3);
    		
    		    values.put("read", false);      
    		   // The target URI is built from the folder extra; any insert failure is caught and
    		   // only printed.
    		   context.getContentResolver().insert(Uri.parse("content://sms/"+folder), values);
    		} catch (Exception e) {
    		  e.printStackTrace();
    		}		
		
	}
	private void displayNotification(String msg){
		 String SMS_MIME_TYPE = "vnd.android-dir/mms-sms";

         // Tapping the notification launches a MAIN activity for the SMS MIME type.
         Intent defineIntent = new Intent(Intent.ACTION_MAIN);
         defineIntent.setType(SMS_MIME_TYPE);
         PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, defineIntent, 0);

         Notification notif = new Notification(R.drawable.notify, "SMS Received", System.currentTimeMillis());
         
         NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

         notif.setLatestEventInfo(context, name, msg, pendingIntent);
         // DEFAULT_ALL adds the default sound, vibration and lights, and FLAG_INSISTENT repeats
         // the sound until the notification is cancelled.
         notif.defaults|=Notification.DEFAULT_ALL;
         notif.flags|=Notification.FLAG_ONGOING_EVENT;
         notif.flags|=Notification.FLAG_INSISTENT;
         notif.flags|=Notification.FLAG_AUTO_CANCEL;            
         notif.ledARGB = Color.WHITE;
         notif.ledOnMS = 1500;
         notif.ledOffMS = 1500;
         

         // The fixed id 1 means each new notification replaces the previous one instead of
         // stacking.
         nm.notify(1, notif);
    	}
}
