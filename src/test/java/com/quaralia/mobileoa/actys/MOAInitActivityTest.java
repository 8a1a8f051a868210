/*
 * Tests the start-up screen: the delayed picture banner fetched from a local portal server, the
 * skip countdown and where it routes on a first or later launch, the gesture check and the storage
 * permission request. Setup starts the server and grants storage permission. launchWithPictures
 * builds the screen, advances the main looper one second, then polls until the banner shows its
 * two pictures and the plain background is hidden. Looper time is moved with idleFor, so the
 * countdown runs without real waiting.
 */
package com.quaralia.mobileoa.actys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaralia.WMH.actys.MainActivity;
import com.quaralia.frame.R;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.stub.PortalServer;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.xc.util.PermissionUtil;
import com.youth.banner.Banner;

import haibison.android.lockpattern.LockPatternActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MOAInitActivityTest {
	private PortalServer server;

	@Before
	public void setUp() throws Exception {
		server = PortalServer.start();
		// Storage is granted up front; the permission tests deny it again themselves.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSION_STORAGE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the screen, runs the 1 s delay and waits (up to 10 s) for the pictures. */
	private MOAInitActivity launchWithPictures() throws InterruptedException {
		MOAInitActivity activity = Robolectric.buildActivity(MOAInitActivity.class).setup().get();
		// idleFor moves the paused main looper's clock, so delayed tasks due within 1 s run now.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		Banner banner = activity.findViewById(R.id.banner);
		// Up to 100 rounds of 100 ms, idling each round so the banner update posted after the
		// download can run.
		for (int i = 0; i < 100 && banner.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(2, banner.getChildCount());
		assertEquals(View.GONE, activity.findViewById(R.id.ivBg).getVisibility());
		return activity;
	}

	@Test
	public void firstLaunchShowsThePicturesCountsDownAndOpensThePositionPage() throws Exception {
		MOAInitActivity activity = launchWithPictures();
		assertEquals("跳过", ((TextView) activity.findViewById(R.id.tv_default)).getText().toString());
		ShadowActivity shadow = shadowOf(activity);
		// 5 s after the pictures, the countdown has not routed yet; by 7 s it has opened the
		// position page.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadow.getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadow.getNextStartedActivity();
		assertEquals(BaseWebLoader.class.getName(), next.getComponent().getClassName());
		assertEquals("file:///android_asset/ejs.m7.gatewayxc/pages/homepage/position.html",
				next.getStringExtra("PAGE_URL"));
		assertTrue(activity.isFinishing());
		// The first launch stores isFirstLogin as "1".
		assertEquals("1", PrefsStore.getValue("isFirstLogin"));
	}

	@Test
	public void laterLaunchTappedToSkipOpensTheMainScreen() throws Exception {
		// With the first-login flag already "1", skipping goes to the main activity instead of the
		// position page.
		PrefsStore.putValue("isFirstLogin", "1");
		MOAInitActivity activity = launchWithPictures();
		activity.findViewById(R.id.tv_default).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertNull(shadowOf(activity).getNextStartedActivity()); // the countdown routes no second time
	}

	@Test
	public void forgottenGestureLeadsThroughTheConfirmDialogToLogin() throws Exception {
		// A stored gesture with the enabled flag makes the countdown open the lock pattern screen
		// for a result with request code 1002.
		PrefsStore.putValue("MOA_KEY_GesturePassword", "1478");
		PrefsStore.putValue("MOA_KEY_GestureEnabled", "1");
		MOAInitActivity activity = launchWithPictures();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
		ShadowActivity.IntentForResult lock = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1002, lock.requestCode);
		assertEquals(LockPatternActivity.class.getName(), lock.intent.getComponent().getClassName());
		// Returning result code 2 from the lock screen brings up a confirm dialog. Its positive
		// button starts the login screen and closes this one.
		shadowOf(activity).receiveResult(lock.intent, 2, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(MOALoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deniedStoragePermissionShowsTheToastAndCloses() {
		// With storage denied, setup requests the permission. Answering -1, PERMISSION_DENIED, for
		// both shows the toast and finishes the screen.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionUtil.PERMISSION_STORAGE);
		MOAInitActivity activity = Robolectric.buildActivity(MOAInitActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(PermissionUtil.REQUESTCODE_PERMISSION_STORAGE, request.requestCode);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1, -1});
		assertEquals("未开启权限！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void picturesArrivingBeforeTheStorageGrantLeaveTheRingToRouteOnceGranted() throws Exception {
		// Pictures still load while storage is denied. Granting later and answering 0,
		// PERMISSION_GRANTED, lets the skip button route to the web loader as on a first launch.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionUtil.PERMISSION_STORAGE);
		MOAInitActivity activity = launchWithPictures();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSION_STORAGE);
		activity.onRequestPermissionsResult(PermissionUtil.REQUESTCODE_PERMISSION_STORAGE,
				PermissionUtil.PERMISSION_STORAGE, new int[] {0, 0});
		activity.findViewById(R.id.tv_default).performClick();
		assertEquals(BaseWebLoader.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
