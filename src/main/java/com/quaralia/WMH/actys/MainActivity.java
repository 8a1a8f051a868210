package com.quaralia.WMH.actys;

import android.os.Bundle;

import com.quaralia.WMH.frgs.MainTabbarFragment;
import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * The main screen: hosts MainTabbarFragment. After recreation the fragment manager restores it.
 */
public class MainActivity extends MOABaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().hide();
		setLayout(R.layout.main);
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().add(R.id.main_content, new MainTabbarFragment()).commit();
	}
}
