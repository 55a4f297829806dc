/*
 * Robolectric tests for the SMS scheduling screen and the receiver that its alarm fires. Each test
 * builds a new SMSActivity with open() and drives it by typing into fields and clicking views. It
 * then reads what the screen left behind from shadows: the alarm in ShadowAlarmManager, toasts,
 * started activities, the content resolver's inserts and the notification manager. fire() acts as
 * the device at trigger time: it sends the alarm's PendingIntent and runs the main looper, so the
 * receiver's work is finished before any assertion. The nested Contacts provider answers the
 * contact picker's lookups.
 */
package com.brarelia.fake.funny.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SMSActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the app's AlarmManager, which each test reads to find the alarm SMSActivity
	 * scheduled.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
	/**
	 * Shadows of each MediaPlayer created after fire() registers its listener, in creation order,
	 * so index 0 is the first player the receiver made.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	private SMSActivity open() {
		// setup() runs create, start, resume and visible, so the views exist and their click
		// listeners are set before any helper uses them.
		return Robolectric.buildActivity(SMSActivity.class).setup().get();
	}

	private void type(SMSActivity sms, int id, String text) {
		((EditText) sms.findViewById(id)).setText(text);
	}

	private void click(SMSActivity sms, int id) {
		sms.findViewById(id).performClick();
	}

	/** Fires the scheduled alarm as the device would, with the sound it plays supplied. */
	private Intent fire(ShadowAlarmManager.ScheduledAlarm alarm, Uri sound) throws Exception {
		// The shadow player plays only sources it has media info for, so the sound gets a
		// one-second clip before the receiver tries to start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// The intent is read before send(), so the test sees exactly the extras SMSActivity packed
		// into the alarm.
		Intent sent = shadowOf(alarm.operation).getSavedIntent();
		alarm.operation.send();
		// The broadcast is delivered on the main looper, and idling it runs the receiver before
		// the caller asserts.
		ShadowLooper.idleMainLooper();
		return sent;
	}

	private int drawableOf(ToggleButton toggle) {
		// The shadow drawable keeps the resource id it was inflated from, which tells the plain
		// image apart from the hover image.
		return shadowOf(toggle.getButtonDrawable()).getCreatedFromResId();
	}

	@Test
	public void delayTogglesAreExclusiveWithHoverOnChecked() {
		SMSActivity sms = open();
		click(sms, R.id.sbutton1);
		click(sms, R.id.sbutton3);
		assertFalse(sms.<ToggleButton>findViewById(R.id.sbutton1).isChecked());
		assertTrue(sms.<ToggleButton>findViewById(R.id.sbutton3).isChecked());
		assertEquals(R.drawable.btn_five_sec, drawableOf(sms.findViewById(R.id.sbutton1)));
		assertEquals(R.drawable.btn_thirty_sec_hover, drawableOf(sms.findViewById(R.id.sbutton3)));
	}

	@Test
	public void scheduleRefusesMissingNumberTimeOrFolder() {
		SMSActivity sms = open();
		click(sms, R.id.schedule);
		assertEquals("Please input phone number !", ShadowToast.getTextOfLatestToast());
		type(sms, R.id.enternumber, "555");
		click(sms, R.id.schedule);
		assertEquals("Please set time !", ShadowToast.getTextOfLatestToast());
		click(sms, R.id.sbutton1);
		click(sms, R.id.schedule);
		assertEquals("please select a folder", ShadowToast.getTextOfLatestToast());
		// While a field is missing, nothing is scheduled and the screen stays open.
		assertNull(alarms.getNextScheduledAlarm());
		assertFalse(sms.isFinishing());
	}

	@Test
	public void scheduleSendsDetailsAndRingtoneToInbox() throws Exception {
		// Full path to the inbox: picked ringtone, name, number, text and the sbutton2 delay,
		// scheduled and then fired.
		SMSActivity sms = open();
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		click(sms, R.id.selectringtone);
		Intent picker = shadowOf(sms).getNextStartedActivity();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		// Returns the picker's result as if a ringtone had been chosen, and SMSActivity keeps its
		// URI for the alarm.
		shadowOf(sms).receiveResult(picker, SMSActivity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		type(sms, R.id.entername, "Ann");
		type(sms, R.id.enternumber, "555");
		type(sms, R.id.txtmessage, "hi");
		click(sms, R.id.sbutton2);
		click(sms, R.id.inboxradio);
		// now is read just before scheduling, and the 1000 ms tolerance below covers the time
		// until SMSActivity reads the clock.
		long now = Calendar.getInstance().getTimeInMillis();
		click(sms, R.id.schedule);

		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// sbutton2 is expected to put the alarm 15 seconds out: now at 10:00:00.000 gives a
		// trigger near 10:00:15.000.
		assertEquals(now + 15000, alarm.triggerAtTime, 1000);
		assertTrue(sms.isFinishing());
		// The picked tone is given media info here, so the receiver's player can start with that
		// sound.
		Intent sent = fire(alarm, tone);
		assertEquals("Ann", sent.getStringExtra("name"));
		assertEquals(tone.toString(), sent.getStringExtra("ringtoneUri"));
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// The first insert is the message written into the inbox folder.
		ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
		assertEquals(Uri.parse("content://sms/inbox"), insert.getUri());
		assertEquals("555", insert.getContentValues().getAsString("address"));
		assertEquals("hi", insert.getContentValues().getAsString("body"));
	}

	@Test
	public void customTimeSendsToSentWithDefaultSound() throws Exception {
		SMSActivity sms = open();
		click(sms, R.id.sbutton1);
		click(sms, R.id.sbutton5);
		// Opening the time picker clears the delay toggle that was checked before.
		assertFalse(sms.<ToggleButton>findViewById(R.id.sbutton1).isChecked());
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 5);
		// Pressing the positive button is what hands the chosen time to SMSActivity.
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		// The button then shows the chosen time as a two-digit hour and a two-digit minute.
		assertEquals("07:05", sms.<Button>findViewById(R.id.sbutton5).getText().toString());
		type(sms, R.id.entername, "Bob");
		type(sms, R.id.enternumber, "777");
		type(sms, R.id.txtmessage, "late");
		click(sms, R.id.sentboxradio);
		click(sms, R.id.schedule);

		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		// Only the hour and minute are checked, because the date depends on whether 07:05 is still
		// ahead today.
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));
		fire(alarm, Settings.System.DEFAULT_NOTIFICATION_URI);
		// The receiver posts its notification under id 1, with the name as title and the message
		// as text.
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Bob", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("late", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
		ContentValues values = insert.getContentValues();
		assertEquals(Uri.parse("content://sms/sent"), insert.getUri());
		assertEquals("777", values.getAsString("address"));
		assertEquals("late", values.getAsString("body"));
		// The row in the sent folder must carry status 3 and be marked unread.
		assertEquals(3, (int) values.getAsInteger("status"));
		assertFalse(values.getAsBoolean("read"));
	}

	@Test
	public void customTimeEarlierThanNowRingsTomorrow() {
		SMSActivity sms = open();
		long now = Calendar.getInstance().getTimeInMillis();
		Calendar earlier = Calendar.getInstance();
		earlier.setTimeInMillis(now - 60 * 1000);
		click(sms, R.id.sbutton5);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE));
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		type(sms, R.id.enternumber, "777");
		click(sms, R.id.inboxradio);
		click(sms, R.id.schedule);
		assertEquals(now + 24 * 60 * 60 * 1000 - 60 * 1000, alarms.getNextScheduledAlarm().triggerAtTime, 60 * 1000);
	}

	@Test
	public void unplayableRingtoneStillStoresMessage() {
		// Calls the receiver directly with the extras an alarm carries. No media info is
		// registered for this ringtone URI, so its sound cannot be prepared, yet the message must
		// still be inserted.
		Intent alarm = new Intent(app, SMSBroadcastReceiver.class).putExtra("phonenumber", "555").putExtra("message", "hi")
				.putExtra("folder", "inbox").putExtra("ringtoneUri", "content://media/internal/audio/media/9");
		new SMSBroadcastReceiver().onReceive(app, alarm);
		assertEquals(Uri.parse("content://sms/inbox"), shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
	}

	@Test
	public void pickedContactFillsNameAndNumber() {
		// Registers Contacts under the contacts authority, so the activity's queries on contact
		// and phone URIs reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		SMSActivity sms = open();
		click(sms, R.id.pickcontact);
		Intent picker = shadowOf(sms).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		Uri picked = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "4");
		// Returns contact 4's URI as the pick result. SMSActivity must then look up the name, and
		// after that the number.
		shadowOf(sms).receiveResult(picker, SMSActivity.RESULT_OK, new Intent().setData(picked));
		assertEquals("Ann", sms.<EditText>findViewById(R.id.entername).getText().toString());
		assertEquals("555 0101", sms.<EditText>findViewById(R.id.enternumber).getText().toString());
	}

	/** The phone's contacts: one contact, id 4, with one number. */
	public static class Contacts extends ContentProvider {
		/**
		 * A query on the phone URI gets a row only for the selection Phone.CONTACT_ID + " = ?"
		 * with argument 4. Any other URI counts as a contact lookup and gets Ann only when its
		 * last path segment is 4. All other queries get an empty cursor.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
				MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DATA});
				if (selection.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?") && args[0].equals("4")) {
					phones.addRow(new Object[] {4, "555 0101"});
				}
				return phones;
			}
			MatrixCursor contacts = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
			if (uri.getLastPathSegment().equals("4")) {
				contacts.addRow(new Object[] {4, "Ann", 1});
			}
			return contacts;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The provider is read-only for these tests: onCreate reports success, and writes change
		 * nothing and return null or 0.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
