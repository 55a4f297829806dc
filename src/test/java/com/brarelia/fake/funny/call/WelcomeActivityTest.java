/*
 * Robolectric tests for the launcher screen and the call screen it opens. launch() asks the
 * package manager for the launch intent, checks that it names WelcomeActivity and runs that
 * activity to resumed. click() presses a view and returns the intent the press started, which
 * tests inspect or use to build the next screen. The ad test puts Mockito doubles in place of the
 * interstitial and banner between create and start, and mocks Chartboost's static calls. The ring
 * tests give the default ringtone media info and collect each created player to follow its state.
 */
package com.brarelia.fake.funny.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private WelcomeActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails if the manifest's launcher entry names another activity.
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
	}

	private Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns null when the press started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherShowsFiveButtonsAndBanner() {
		WelcomeActivity welcome = launch();
		for (int id : new int[] {R.id.makeacall, R.id.makeasms, R.id.sharefriends, R.id.moreapps, R.id.btn_help}) {
			assertTrue(welcome.findViewById(id).isShown());
		}
		// The banner's adView is the view found in the layout, so it must be on screen.
		assertTrue(welcome.gbanner.adView.isShown());
	}

	@Test
	public void buttonsOpenCallSmsAndHelpScreens() {
		WelcomeActivity welcome = launch();
		assertEquals(MainActivity.class.getName(), click(welcome, R.id.makeacall).getComponent().getClassName());
		assertEquals(SMSActivity.class.getName(), click(welcome, R.id.makeasms).getComponent().getClassName());
		Intent help = click(welcome, R.id.btn_help);
		Activity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		// The help layout's root is expected to be a TextView, the first child of the content
		// frame.
		TextView text = (TextView) ((ViewGroup) helpScreen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(app.getString(R.string.help_text), text.getText().toString());
		assertTrue(text.isShown());
	}

	@Test
	public void shareOpensChooserWithNameAndStoreLink() {
		Intent chooser = click(launch(), R.id.sharefriends);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(app.getString(R.string.app_name)));
		assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.brarelia.fake.funny.call"));
	}

	@Test
	public void moreAppsWithoutGooglePlusShowsToast() {
		// With activity checking on, starting an intent that no installed activity resolves
		// throws. This plays the part of a missing Google+ app, and the screen answers with a
		// toast.
		shadowOf(app).checkActivities(true);
		click(launch(), R.id.moreapps);
		assertEquals("google plus is not installed in your device !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backPressFinishes() {
		WelcomeActivity welcome = launch();
		// The Chartboost stub reports no open interstitial, so back falls through to finishing.
		welcome.onBackPressed();
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void adsFollowTheScreen() {
		try (MockedStatic<Chartboost> chartboost = mockStatic(Chartboost.class)) {
			// Only create() runs here, so the doubles below are in place before start and resume
			// call into them.
			ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).create();
			WelcomeActivity welcome = controller.get();
			// The spy wraps the GoogleAd built in onCreate, so its behaviour stays and its calls
			// are recorded.
			welcome.gadd = spy(welcome.gadd);
			AdView banner = welcome.gbanner.adView = mock(AdView.class);
			controller.start().resume();
			verify(welcome.gadd).loadInterstitial();
			verify(banner).resume();
			welcome.findViewById(R.id.makeacall).performClick();
			verify(welcome.gadd).displayInterstitial();
			controller.pause().stop().destroy();
			verify(banner).pause();
			verify(banner).destroy();
			// Each verify expects exactly one call with these arguments, and call order is not
			// checked.
			chartboost.verify(() -> Chartboost.startWithAppId(welcome, "chartboost-app-id", "chartboost-app-signature"));
			chartboost.verify(() -> Chartboost.onCreate(welcome));
			chartboost.verify(() -> Chartboost.onStart(welcome));
			chartboost.verify(() -> Chartboost.showInterstitial("Default"));
			chartboost.verify(() -> Chartboost.onResume(welcome));
			chartboost.verify(() -> Chartboost.onPause(welcome));
			chartboost.verify(() -> Chartboost.onStop(welcome));
			chartboost.verify(() -> Chartboost.onDestroy(welcome));
		}
	}

	@Test
	public void callScreenRingsUntilEndedOrLeft() {
		// The shadow player plays only sources with media info, so the default ringtone gets a
		// one-second clip.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Intent call = click(launch(), R.id.makeacall);

		Activity ended = Robolectric.buildActivity(MainActivity.class, call).setup().get();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		ended.findViewById(R.id.endcall).performClick();
		// END means the player was released, not just stopped.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertTrue(ended.isFinishing());

		// A second call screen, left by pause rather than the button, must release its own player
		// at index 1.
		Robolectric.buildActivity(MainActivity.class, call).setup().pause();
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
	}

	@Test
	public void callScreenWithoutPlayableRingtoneStillEnds() {
		// No media info is registered here, so no ringing player starts, and ending the call must
		// still finish the screen.
		Activity ended = Robolectric.buildActivity(MainActivity.class).setup().get();
		ended.findViewById(R.id.endcall).performClick();
		assertTrue(ended.isFinishing());
	}
}
