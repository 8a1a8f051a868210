package com.quaralia.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOAIntroActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
	@Test
	public void theIntroShowsFourPagesAndATapOnTheLastClosesIt() {
		MOAIntroActivity intro = Robolectric.buildActivity(MOAIntroActivity.class).setup().get();
		ViewPager pager = intro.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		Set<View> pages = new HashSet<View>();
		for (int i = 0; i < 4; i++) {
			pager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			for (int c = 0; c < pager.getChildCount(); c++) {
				View page = pager.getChildAt(c);
				assertNotNull(((ImageView) page).getDrawable());
				pages.add(page);
				if (i == 0 || i == 3) page.performClick();
			}
			if (i == 0) assertFalse(intro.isFinishing());
		}
		assertEquals(4, pages.size());
		assertTrue(intro.isFinishing());
	}
}
