/*
 * Opens a web page in an EJSFragment. onCreate hides the activity's bar and copies the page
 * address, title, bar and loading options and the custom API class name from the intent extras
 * into a new EJSModel. It then reuses the fragment already in the container, or adds a new one,
 * and hands it the model.
 */
package com.quaralia.webloader;

import android.content.Intent;
import android.os.Bundle;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.webloader.model.EJSModel;
import com.quaralia.webloader.view.EJSFragment;

/**
 * Web page screen: an EJSFragment set up from the extras.
 */
public class BaseWebLoader extends MOABaseActivity {
	public EJSFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().hide();
		setLayout(R.layout.ejs_container);
		Intent i = getIntent();
		EJSModel model = new EJSModel();
		model.pageUrl = i.getStringExtra("PAGE_URL");
		model.pageTitle = i.getStringExtra("PAGE_TITLE");
		// Missing extras fall back to these defaults, which match EJSModel's own initial values.
		model.showNavigation = i.getBooleanExtra("showNavigation", true);
		model.showBackButton = i.getBooleanExtra("showBackButton", true);
		model.showSearchBar = i.getBooleanExtra("showSearchBar", false);
		model.nbRightText = i.getStringExtra("nbRightText");
		model.showLoadProgress = i.getBooleanExtra("showLoadProgress", true);
		model.autoHideLoading = i.getBooleanExtra("autoHideLoading", true);
		model.customAPIPath = i.getStringExtra("custom_epoint_bridge");
		// After a recreation the restored page is given the model, not added again.
		fragment = (EJSFragment) getFragmentManager().findFragmentById(R.id.ejs_container);
		if (fragment == null) {
			fragment = new EJSFragment();
			getFragmentManager().beginTransaction().add(R.id.ejs_container, fragment).commit();
		}
		// commit() only schedules the transaction, so this assignment still lands before the new
		// fragment's onCreateView reads the model.
		fragment.model = model;
	}
}
