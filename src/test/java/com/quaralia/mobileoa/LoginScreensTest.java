/*
 * Tests the login screen and the screens it leads to, against a local portal server whose URL is
 * stored as the platform address before each test. The helpers type an id and password and press
 * login, and poll the main looper for up to about 10 s until a condition holds. Tests cover a
 * successful login with its saved user details and photo, a timeout and copying the device id,
 * empty and refused logins, the platform settings screen and the four-page intro.
 */
package com.quaralia.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.mobileoa.actys.MOAIntroActivity;
import com.quaralia.mobileoa.actys.MOALoginActivity;
import com.quaralia.mobileoa.actys.MOASetPlatform;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.stub.PortalServer;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
	PortalServer server;

	@Before
	public void startServer() throws Exception {
		server = PortalServer.start();
		// Every login goes to this server unless a test overwrites the address.
		PrefsStore.setConfigValue("MOA_PLATFORM_ADDRESS", server.platformUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Up to 1000 rounds of 10 ms. It returns quietly when time runs out, so each caller checks the
	 * result again afterwards.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Builds a fresh login screen, fills both fields and presses login. Any request it starts
	 * keeps running after this returns.
	 */
	MOALoginActivity login(String id, String psw) {
		MOALoginActivity a = Robolectric.buildActivity(MOALoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.etLoginId)).setText(id);
		((EditText) a.findViewById(R.id.etPsw)).setText(psw);
		a.findViewById(R.id.btnLogin).performClick();
		return a;
	}

	@Test
	public void aStandInUserIsSavedAndTheMainScreenOpens() throws Exception {
		// A stored gesture password is expected to be cleared by a new login.
		PrefsStore.setConfigValue("MOA_KEY_GesturePassword", "1235");
		// The spaces and upper case in the id are dropped, so the saved login id is the trimmed
		// lower-case form.
		final MOALoginActivity a = login(" ZhangWei ", "zw123456");
		// The intro screen starts first, and the main activity follows once the login screen
		// finishes.
		assertEquals(MOAIntroActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> a.isFinishing());
		assertEquals("com.quaralia.WMH.actys.MainActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("u-1001", MOABaseInfo.getUserGuid());
		assertEquals("张伟", MOABaseInfo.getUserDisplayName());
		assertEquals("ou-01", MOABaseInfo.getOUGuid());
		assertEquals("zhangwei", MOABaseInfo.getUserLoginId());
		assertEquals("zw123456", MOABaseInfo.getUserPassword());
		assertEquals("", PrefsStore.getConfigValue("MOA_KEY_GesturePassword"));

		// A new login screen loads the saved user's photo into the head image after setup, so the
		// wait polls for the drawable's size.
		final ImageView head = Robolectric.buildActivity(MOALoginActivity.class).setup().get().findViewById(R.id.headImageView);
		waitFor(() -> head.getDrawable().getIntrinsicWidth() == 64); // the stand-in's 64x40 photo
		assertEquals(40, head.getDrawable().getIntrinsicHeight());
	}

	@Test
	public void theAvatarShowsTheDeviceIdToCopyAndNoAnswerIsATimeout() throws Exception {
		// Sets the Android id that the avatar dialog is expected to show.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// Nothing listens on loopback port 1. The screen reports the failed request with the
		// timeout toast and stays open.
		PrefsStore.setConfigValue("MOA_PLATFORM_ADDRESS", "http://127.0.0.1:1/platform");
		MOALoginActivity a = login("zhangwei", "zw123456");
		waitFor(() -> "网络请求超时".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("网络请求超时", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// Tapping the avatar shows the device id in a dialog. Its positive button copies the id to
		// the clipboard and confirms with a toast.
		a.findViewById(R.id.headImageView).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("9774d56d682e549c", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("9774d56d682e549c", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFieldsSendNothingAndARefusalIsShownAndStays() throws Exception {
		// Takes the activity started on setup off the shared started list, so the null check at
		// the end sees only what the refused login could start.
		shadowOf(Robolectric.buildActivity(MOALoginActivity.class).setup().get()).getNextStartedActivity();
		final MOALoginActivity a = login("zhangwei", "");
		// An empty password stops before any request: a toast appears and no loading dialog.
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		((EditText) a.findViewById(R.id.etPsw)).setText("wrong");
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.btnLogin).performClick();
		// A filled form shows the loading dialog, and the wait ends when the refusal closes it.
		assertNotNull(ShadowDialog.getLatestDialog());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// A refused login starts nothing and stores no user guid.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("", MOABaseInfo.getUserGuid());
	}

	@Test
	public void theSettingsIconOpensThePlatformSettingsFilledFromAndSavedToTheStore() {
		MOALoginActivity a = Robolectric.buildActivity(MOALoginActivity.class).setup().get();
		// Clears the activity started on setup, so the next read returns the settings screen's
		// intent.
		shadowOf(a).getNextStartedActivity();
		a.findViewById(R.id.ivSetPlatform).performClick();
		// The settings screen is built from the intent that the icon started.
		MOASetPlatform set = Robolectric.buildActivity(MOASetPlatform.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// Child 1 holds the platform address and child 5 the MQTT address. The last child saves
		// them and closes the screen.
		ViewGroup box = set.findViewById(R.id.platformFields);
		assertEquals(server.platformUrl(), ((EditText) box.getChildAt(1)).getText().toString());
		((EditText) box.getChildAt(5)).setText("tcp://127.0.0.1:1883");
		box.getChildAt(box.getChildCount() - 1).performClick();
		assertEquals("tcp://127.0.0.1:1883", MOABaseInfo.getMQTTserverIP());
		assertTrue(set.isFinishing());
	}

	@Test
	public void theIntroShowsFourPagesAndATapOnTheLastClosesIt() {
		MOAIntroActivity intro = Robolectric.buildActivity(MOAIntroActivity.class).setup().get();
		ViewPager pager = intro.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		// Collecting the pages in a set proves that the four positions show four distinct views.
		Set<View> pages = new HashSet<View>();
		for (int i = 0; i < 4; i++) {
			// Moving without animation and then idling lets the pager lay out that page and its
			// neighbours.
			pager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			for (int c = 0; c < pager.getChildCount(); c++) {
				View page = pager.getChildAt(c);
				assertNotNull(((ImageView) page).getDrawable());
				pages.add(page);
				// Every page the pager holds at positions 0 and 3 is tapped. The taps at the start
				// leave the intro open, and the taps at the end close it.
				if (i == 0 || i == 3) page.performClick();
			}
			if (i == 0) assertFalse(intro.isFinishing());
		}
		assertEquals(4, pages.size());
		assertTrue(intro.isFinishing());
	}
}
