/*
 * Shows the home page as an EJSFragment web page inside R.id.homeContent, under a header with
 * location, search and personal-center buttons. onActivityCreated builds the page model and picks
 * the main station page or the substation page from the stored substation name. Each onResume
 * reloads the page if that name changed (tracked in status), registers the "android" JavaScript
 * bridge, applies day or night colours, and reloads when the skin changed. onResume and onClick
 * dereference fragment, so they rely on onActivityCreated having set it first.
 */
package com.quaralia.WMH.frgs;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.WMH.action.CommonAction;
import com.quaralia.WMH.actys.WMHCenterActivity;
import com.quaralia.WMH.constant.DefaultConfig;
import com.quaralia.frame.R;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.webloader.model.EJSModel;
import com.quaralia.webloader.view.EJSFragment;

/**
 * 首页
 *
 */
public class HomeFragment extends MOABaseFragment {


    @InjectView(R.id.home_center)
    ImageView mHomeCenter;
    @InjectView(R.id.home_search)
    ImageView mHomeSearch;
    @InjectView(R.id.home_bg)
    LinearLayout bg;
    @InjectView(R.id.tv_location_left)
    TextView tvLocationLeft;

    /**
     * Set in onActivityCreated, either found by container id or newly added.
     */
    public EJSFragment fragment;

    /**
     * Reports each skin change once: if the last recorded skin differs from "skinCss", the current
     * value is recorded and true is returned. Example: last "day", now "night" → stores "night"
     * and returns true; the next call returns false. HomeNewFragment uses the same key, so a
     * change consumed by one fragment is not reported to the other.
     */
    public static boolean dayOrNight(){
        Log.i("com.quaralia", "dayOrNight: "+PrefsStore.getString("MOA_KEY_HomeLastSkinCss"));
        Log.i("com.quaralia", "dayOrNight111: "+PrefsStore.getString("skinCss"));
        if (PrefsStore.getString("MOA_KEY_HomeLastSkinCss").equals(PrefsStore.getString("skinCss"))) {
            return false;
        }else {
            PrefsStore.putString("MOA_KEY_HomeLastSkinCss",PrefsStore.getString("skinCss"));
            return true;
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.fragment_blank);
        getNbBar().hide();
        //首先加载兼容H5的父页面
        EJSModel model = new EJSModel();
        //元数据模型配置
        model.customAPIPath = DefaultConfig.customApiPath;
        // Display options come from the host activity's intent, each with a default when the extra
        // is absent.
        model.showNavigation = getActivity().getIntent().getBooleanExtra("showNavigation",false);
        model.pageTitle = "";
        model.showBackButton = getActivity().getIntent().getBooleanExtra("showBackButton",true);
        model.nbRightText = getActivity().getIntent().getStringExtra("nbRightText");
        model.nbRightImage = "";
        model.showSearchBar = getActivity().getIntent().getBooleanExtra("showSearchBar",false);
        Log.i(DefaultConfig.xc_substationname, PrefsStore.getString(DefaultConfig.xc_substationname));
        // Remembers which substation name the URL below is built for, so the next refushWv does
        // not reload the same page.
        status=PrefsStore.getString(DefaultConfig.xc_substationname);

        // The same rule appears in refushWv, and both places must agree.
        if (PrefsStore.getString(DefaultConfig.xc_substationname).equals("")||PrefsStore.getString(DefaultConfig.xc_substationname).equals("许昌")) {
            model.pageUrl = CommonAction.getInstance().getHomeHtml(DefaultConfig.mainStation);//加载首页
        }else {
            model.pageUrl = DefaultConfig.crossPlatformAddress+DefaultConfig.otherStation;//加载子站地址
        }


        model.showLoadProgress = getActivity().getIntent().getBooleanExtra("showLoadProgress",true);
        model.autoHideLoading = getActivity().getIntent().getBooleanExtra("autoHideLoading",true);
        //视图填充显示
        // A recreated host has restored the page: it is given the model, not added again.
        fragment = (EJSFragment) getFragmentManager().findFragmentById(R.id.homeContent);
        if (fragment == null) {
            fragment = new EJSFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.homeContent,fragment).commit();
        }
        // The model is assigned to an existing fragment as well as a new one, replacing whatever
        // model it had.
        fragment.model = model;

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("requestCode","requestCode="+requestCode+"resultCode="+resultCode);
    }

    @OnClick({R.id.home_center, R.id.home_search,R.id.tv_location_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_location_left:
                // Runs the page's onClickLeftTitle function through a javascript: URL.
                fragment.wv.loadUrl("javascript:onClickLeftTitle()");
                break;
            case R.id.home_center:
                Intent center = new Intent(getActivity(), WMHCenterActivity.class);
                center.putExtra("PAGE_TITLE", "个人中心");
                // When MOA_KEY_ZhengCeShi is "0", the stored crossIP value prefixes the page path;
                // otherwise the bundled asset root does, giving e.g. crossPlatformAddress +
                // "personalcenter/personalcenter.html".
                if (PrefsStore.getString("MOA_KEY_ZhengCeShi").equals("0")) {
                    center.putExtra("PAGE_URL", PrefsStore.getString(DefaultConfig.crossIP)+ DefaultConfig.personalCenterHtml);
                } else {
                    center.putExtra("PAGE_URL", DefaultConfig.crossPlatformAddress + DefaultConfig.personalCenterHtml);
                }
                // Hands the custom API class name to the new activity under
                // "custom_epoint_bridge".
                center.putExtra("custom_epoint_bridge", DefaultConfig.customApiPath);
                startActivity(center);
                break;

             case R.id.home_search:
                Intent search = new Intent(getActivity(), BaseWebLoader.class);
                search.putExtra("PAGE_TITLE", "搜索");
                if (PrefsStore.getString("MOA_KEY_ZhengCeShi").equals("0")) {
                    search.putExtra("PAGE_URL", PrefsStore.getString(DefaultConfig.crossIP) + DefaultConfig.searchInfoHtml);
                } else {
                    search.putExtra("PAGE_URL", DefaultConfig.crossPlatformAddress + DefaultConfig.searchInfoHtml);
                }
                startActivity(search);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        WebView wv=fragment.wv;
        refushWv(wv);
        // Registers the bridge under the name "android" on every resume, so page scripts can call
        // android.setLeftTitle(...).
        fragment.wv.addJavascriptInterface(new MYJavascriptInterface(getContext()), "android");
        // Any skin value other than "night" gets the day header and white page background.
        if (PrefsStore.getString("skinCss").equals("night")) {
            bg.setBackgroundResource(R.drawable.img_headerbg_night);
            wv.setBackgroundColor(Color.parseColor("#1a1a1a"));
        } else {
            bg.setBackgroundResource(R.drawable.moa_nb_blue);
            wv.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // dayOrNight is evaluated first, so the recorded skin is updated even when wv is null and
        // no reload happens.
        if (dayOrNight()&&wv!=null) {
            wv.reload();
        }
    }

    /**
     * Starts empty and is overwritten in onActivityCreated before the first onResume.
     */
    public String status="";
    /**
     * Rebuilds and loads the page URL only when the stored substation name differs from status.
     * Example: status "许昌", stored name changed to another station → status takes the new name,
     * pageUrl becomes crossPlatformAddress + otherStation, and wv loads it.
     */
    public void refushWv(WebView wv){
        if (!status.equals(PrefsStore.getString(DefaultConfig.xc_substationname))){
            Log.i(DefaultConfig.xc_substationname, PrefsStore.getString(DefaultConfig.xc_substationname));
            status=PrefsStore.getString(DefaultConfig.xc_substationname);
            if (PrefsStore.getString(DefaultConfig.xc_substationname).equals("")||PrefsStore.getString(DefaultConfig.xc_substationname).equals("许昌")) {
                fragment.model.pageUrl = CommonAction.getInstance().getHomeHtml(DefaultConfig.mainStation);//加载首页
            }else {
                fragment.model.pageUrl = DefaultConfig.crossPlatformAddress+ DefaultConfig.otherStation;//加载子站地址
            }
            Log.i("pageUrl",fragment.model.pageUrl);
            if (wv!=null) {
                wv.loadUrl(fragment.model.pageUrl);
            }
        }
    }
    /**
     * Created when the fragment is constructed, so posted runnables run on that thread's looper.
     */
    final Handler myHandler = new Handler();
    class MYJavascriptInterface {

        Context mContext;
        /** Instantiate the interface and set the context */
        MYJavascriptInterface(Context c) {
            mContext = c;
        }

        // 供页面JS调用，设置左侧位置标题
        @JavascriptInterface
        public void setLeftTitle(final String title){
            // WebView calls bridge methods off the UI thread, so the TextView update is posted to
            // myHandler.
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    tvLocationLeft.setText(title);
                }
            });
        }


    }
}
