/*
 * Shows one tab as an embedded web page. onActivityCreated builds an EJSModel with the title and
 * page URL, hands it to an EJSFragment in R.id.homeContent_bdfw and records the current
 * xc_substationname preference in status. onResume reloads that page's wv when the preference no
 * longer matches status, but lets the first mismatch pass. onClick opens a personal centre or
 * search screen.
 */
package com.quaralia.xc.frgs;

import android.content.Intent;
import android.os.Bundle;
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
 * 地方服务
 */
public class XC_BDFW_Fragment extends MOABaseFragment
{

	/**
	 * Page settings for the child fragment, rebuilt on each onActivityCreated.
	 */
	public EJSModel model;
	public EJSFragment fragment;
	/**
	 * Substation the page was loaded for; changed only when onResume reloads.
	 */
	public String status = "";
	String titlestr = "本地服务";
	boolean isFirst = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.xc_bdfw_fragment);
		getNbBar().hide();
		model = new EJSModel();

		model.customAPIPath = "";
		model.showNavigation = false;
		model.pageTitle = titlestr;
		model.showBackButton = false;
		model.nbRightText = "";
		model.nbRightImage = "";
		model.showSearchBar = false;
		model.pageUrl = CommonAction.getInstance().getMessageHtml(titlestr, "localservice/servicelist.html");
		model.showLoadProgress = false;
		status = PrefsStore.get("xc_substationname");

		Tiltle.setText(model.pageTitle);
		// A recreated host has restored the page: it is given the model, not added again.
		fragment = (EJSFragment) getFragmentManager().findFragmentById(R.id.homeContent_bdfw);
		if (fragment == null)
		{
			fragment = new EJSFragment();
			getFragmentManager().beginTransaction().add(R.id.homeContent_bdfw, fragment).commit();
		}
		// This runs after every create, including when the child was restored, so the child
		// carries this model. commit runs later, so the model is already set when the child
		// attaches.
		fragment.model = model;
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
				// "0" selects a page under the MOA_KEY_crossIP base; any other value loads the
				// copy bundled in assets.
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
		// Reload only when the substation changed, skipping the first change seen
		if (status.equals(PrefsStore.get("xc_substationname")) ) {

		} else {
			// Example: status is "A" and the preference is now "B". The first such resume only
			// clears isFirst and leaves status at "A", so the next resume still sees a mismatch,
			// stores "B" and reloads.
			if (isFirst) {
				isFirst= false;
			} else {
				status = PrefsStore.get("xc_substationname");
				fragment.wv.reload();
			}
		}
	}

}
