// The app's start command (README), not a test of the suite: under Robolectric, with the portal server stand-in,
// it starts MOAInitActivity twice as a user would (first start, then a later one), lets the clock run and prints
// what the launch screen shows and which screen it routes to.
package com.quaralia.stub;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOAInitActivity;
import com.quaralia.xc.util.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		PortalServer server = PortalServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSION_STORAGE);
		ShadowLooper looper = shadowOf(getMainLooper());
		try {
			for (int run = 1; run <= 2; run++) {
				System.out.println("== Start " + run + ": MOAInitActivity (storage permission granted)");
				MOAInitActivity activity = Robolectric.buildActivity(MOAInitActivity.class).setup().get();
				show("t=0s", activity);
				looper.idleFor(Duration.ofSeconds(1));
				View banner = activity.findViewById(R.id.banner);
				for (int i = 0; i < 100 && banner.getVisibility() != View.VISIBLE && ShadowToast.shownToastCount() == 0; i++) {
					Thread.sleep(100);
					looper.idle();
				}
				show("t=1s, server answered", activity);
				for (int t = 2; t <= 9 && !activity.isFinishing(); t++) {
					Thread.sleep(300);
					looper.idleFor(Duration.ofSeconds(1));
					show("t=" + t + "s", activity);
				}
				Intent next = shadowOf(activity).getNextStartedActivity();
				System.out.println(next == null ? "-> stays on the launch screen" : "-> routes to "
						+ next.getComponent().getClassName() + (next.hasExtra("PAGE_URL") ? " PAGE_URL="
						+ next.getStringExtra("PAGE_URL") : ""));
			}
		}
		finally {
			server.stop();
		}
	}

	private static void show(String when, MOAInitActivity activity) {
		StringBuilder line = new StringBuilder(when + ": ");
		ViewGroup banner = activity.findViewById(R.id.banner);
		if (activity.findViewById(R.id.ivBg).getVisibility() == View.VISIBLE)
			line.append("launch picture (ivBg)");
		if (banner.getVisibility() == View.VISIBLE) {
			line.append("banner of ").append(banner.getChildCount()).append(" pictures");
			for (int i = 0; i < banner.getChildCount(); i++) {
				if (banner.getChildAt(i).getVisibility() == View.VISIBLE) {
					Drawable d = ((ImageView) banner.getChildAt(i)).getDrawable();
					Bitmap b = ((BitmapDrawable) d).getBitmap();
					line.append(String.format(", showing #%d (%dx%d px, colour #%06X)", i + 1, b.getWidth(),
							b.getHeight(), b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF));
				}
			}
		}
		line.append("; ring: \"").append(((TextView) activity.findViewById(R.id.tv_default)).getText()).append('"');
		if (ShadowToast.getTextOfLatestToast() != null)
			line.append("; toast: ").append(ShadowToast.getTextOfLatestToast());
		System.out.println(line);
	}
}
