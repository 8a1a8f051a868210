/*
 * Shows the 政务大厅 home tab as a web page in R.id.homeContent_zwdt. onActivityCreated configures an
 * EJSModel, gives it to a new or restored EJSFragment, enables that child's resume refresh flag
 * and stores the current xc_substationname in status. onResume logs both names and, from the
 * second mismatch onward, reloads the child's wv and takes the new name. onClick starts the
 * personal centre or search screen with a server or asset URL.
 */
package com.quaralia.xc.frgs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.WMH.action.CommonAction;
import com.quaralia.WMH.actys.WMHCenterActivity;
import com.quaralia.frame.R;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.webloader.model.EJSModel;
import com.quaralia.webloader.view.EJSFragment;

/**
 * 用于显示首页
 */
public class XC_ZWDT_Fragment extends MOABaseFragment
{

	public EJSModel model;
	public EJSFragment fragment;
	/**
	 * Last substation name the page was loaded for; compared on each resume.
	 */
	public String status = "";
	String titlestr = "政务大厅";
	/**
	 * Lets onResume skip exactly one mismatch before reloading.
	 */
	boolean isFirst = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.xc_zwdt_fragment);
		getNbBar().hide();
		model = new EJSModel();

		model.customAPIPath = "";
		model.showNavigation = false;
		model.pageTitle = titlestr;
		model.showBackButton = false;
		model.nbRightText = "";
		model.nbRightImage = "";
		model.showSearchBar = false;
		// The title string is passed to getMessageHtml along with the relative page path.
		model.pageUrl = CommonAction.getInstance().getMessageHtml(titlestr, "government/governmenthomepage.html");
		model.showLoadProgress = false;
		status = PrefsStore.get("xc_substationname");

		Tiltle.setText(model.pageTitle);
		// A recreated host has restored the page: it is given the model, not added again.
		fragment = (EJSFragment) getFragmentManager().findFragmentById(R.id.homeContent_zwdt);
		if (fragment == null)
		{
			fragment = new EJSFragment();
			getFragmentManager().beginTransaction().add(R.id.homeContent_zwdt, fragment).commit();
		}
		fragment.model = model;
		// Of the three tab fragments, only this one sets the resume refresh flag on its child.
		fragment.setIsResumeRefreshPage(true);
	}

	@InjectView(R.id.title)
	TextView Tiltle;

	@OnClick({R.id.home_center, R.id.home_search})
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
			case R.id.home_center:
				intent = new Intent(getActivity(), WMHCenterActivity.class);
				intent.putExtra("PAGE_TITLE", "个人中心");
				// "0" builds the URL from MOA_KEY_crossIP; any other value uses the bundled asset
				// page.
				if (PrefsStore.get("MOA_KEY_ZhengCeShi").equals("0"))
				{
					intent.putExtra("PAGE_URL", PrefsStore.get("MOA_KEY_crossIP") + "personalcenter/personalcenter.html");
				}
				else
				{
					intent.putExtra("PAGE_URL", "file:///android_asset/ejs.m7.gatewayxc/pages/personalcenter/personalcenter.html");
				}
				intent.putExtra("custom_epoint_bridge", "com.quaralia.WMH.action.ExtendClassImpl");
				startActivity(intent);
				break;
			case R.id.home_search:
				intent = new Intent(getActivity(), BaseWebLoader.class);
				intent.putExtra("PAGE_TITLE", "搜索");
				if (PrefsStore.get("MOA_KEY_ZhengCeShi").equals("0"))
				{
					intent.putExtra("PAGE_URL", PrefsStore.get("MOA_KEY_crossIP") + "search/list.html");
				}
				else
				{
					intent.putExtra("PAGE_URL", "file:///android_asset/ejs.m7.gatewayxc/pages/search/list.html");
				}
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Logs the stored name on every resume, before the comparison.
		Log.i("status", status);
		// Reload only when the substation changed, skipping the first change seen
		if (status.equals(PrefsStore.get("xc_substationname"))) {

		} else {
			// Logs the new preference value on every mismatch, including the skipped first one.
			Log.i("FrmDBService)", PrefsStore.get("xc_substationname"));
			// Example: status "A", preference "B". The first resume clears isFirst without
			// touching status, and the next resume stores "B" and calls fragment.wv.reload. This
			// needs fragment, which onActivityCreated set.
			if (isFirst) {
				isFirst = false;
			} else {
				status = PrefsStore.get("xc_substationname");
				fragment.wv.reload();
			}
		}
	}

}
