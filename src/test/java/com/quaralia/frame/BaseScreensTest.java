/*
 * Checks two shared base parts: the loading dialog of the base activity, and the key-value store,
 * whose several getter and setter names reach the same values.
 */
package com.quaralia.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galletro.hud.ProgressHud;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
	@Test
	public void showLoadingShowsTheHudWithItsMessageAndHidesAnEmptyOne() {
		MOABaseActivity activity = Robolectric.buildActivity(MOABaseActivity.class).setup().get();
		// showLoading shows a ProgressHud dialog carrying the message text, and hideLoading
		// dismisses that same dialog.
		activity.showLoading("请稍候");
		Dialog hud = ShadowDialog.getLatestDialog();
		assertTrue(hud instanceof ProgressHud && hud.isShowing());
		assertEquals("请稍候", ((TextView) hud.findViewById(R.id.message)).getText().toString());
		activity.hideLoading();
		assertTrue(!hud.isShowing());

		// An empty message hides the message view with GONE instead of showing a blank line.
		activity.showLoading("");
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.message).getVisibility());
	}

	@Test
	public void aValuePutUnderOneNameIsReadUnderTheOthers() {
		// Each pair writes through one accessor and reads through another, so all the names share
		// one store. A key never set reads as an empty string, not null.
		PrefsStore.putValue("skinCss", "night");
		assertEquals("night", PrefsStore.getString("skinCss"));
		PrefsStore.putString("xc_substationname", "许昌");
		assertEquals("许昌", PrefsStore.get("xc_substationname"));
		PrefsStore.setConfigValue("MOA_KEY_ZhengCeShi", "1");
		assertEquals("1", PrefsStore.getValue("MOA_KEY_ZhengCeShi"));
		assertEquals("", PrefsStore.getConfigValue("never_set"));
	}
}
