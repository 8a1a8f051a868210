/*
 * Shows one web page under a title bar with search and personal-center buttons. The caller sets
 * model before attaching the fragment; onActivityCreated sets the layout, hides the navigation
 * bar, shows model.pageTitle and puts an EJSFragment into homeContent_xc with the same model. Each
 * button starts an activity with a title and a URL chosen by MOA_KEY_ZhengCeShi.
 */
package com.quaralia.WMH.frgs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.WMH.actys.WMHCenterActivity;
import com.quaralia.frame.R;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.webloader.model.EJSModel;
import com.quaralia.webloader.view.EJSFragment;

public class XC_EjsFragment extends MOABaseFragment {
	@InjectView(R.id.title)
	TextView Tiltle;
	/**
	 * 当前页面使用的设置
	 */
	public EJSModel model;
	
	/**
	 * The inner page fragment, either found in or added to homeContent_xc.
	 */
	EJSFragment fragment;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setLayout(R.layout.xc_xxgk_fragment);
		getNbBar().hide();
		
		// A fragment created without initEJSView gets an empty model so the title and page still
		// have one.
		if (model == null) {
			model = new EJSModel();
		}
		
		//标题
		Tiltle.setText(model.pageTitle);
		
		// A recreated host has restored the page into homeContent_xc: it is given the model, not
		// added again.
		fragment = (EJSFragment) getFragmentManager().findFragmentById(R.id.homeContent_xc);
		if (fragment == null) {
			fragment = new EJSFragment();
			getFragmentManager().beginTransaction().add(R.id.homeContent_xc, fragment).commit();
		}
		// Set both on a found fragment and on a newly added one.
		fragment.model = model;
	}
	
	@OnClick({R.id.home_search,R.id.home_center})
	public void onClick(View v){
		Intent i;
		switch(v.getId()){
		case R.id.home_search:
			//搜索
			i = new Intent(getActivity(),BaseWebLoader.class);
			i.putExtra("PAGE_TITLE", "搜索");
			// "0" takes the page from the MOA_KEY_crossIP base; any other value uses the bundled
			// asset.
			if (PrefsStore.getConfigValue("MOA_KEY_ZhengCeShi").equals("0")){
				i.putExtra("PAGE_URL",PrefsStore.getConfigValue("MOA_KEY_crossIP")+"search/list.html");
			}else {
				i.putExtra("PAGE_URL", "file:///android_asset/ejs.m7.gatewayxc/pages/search/list.html");

			}
			startActivity(i);
			break;
		case R.id.home_center:
			 i = new Intent(getActivity(),WMHCenterActivity.class);
			i.putExtra("PAGE_TITLE", "个人中心");
			if (PrefsStore.getConfigValue("MOA_KEY_ZhengCeShi").equals("0")){
				i.putExtra("PAGE_URL",  PrefsStore.getConfigValue("MOA_KEY_crossIP") + "personalcenter/personalcenter.html");
			}else{
				i.putExtra("PAGE_URL",  "file:///android_asset/ejs.m7.gatewayxc/pages/personalcenter/personalcenter.html");

			}
			// Only the personal center receives the custom bridge class name.
			i.putExtra("custom_epoint_bridge", "com.quaralia.WMH.action.ExtendClassImpl");
			startActivity(i);
			break;
		}
	}
	

	
	
}
