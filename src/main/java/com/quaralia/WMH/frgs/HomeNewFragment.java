/*
 * Home screen with a row of category tabs. Each tab has its own EJSFragment in R.id.homeContent,
 * and an underline slides under the selected tab. onActivityCreated prepares one shared page model
 * and calls getData, which loads the category list into alllist. initModule narrows alllist to the
 * saved selection in list, and setModuleView rebuilds the tabs and selects the first. setItem
 * shows the selected category's fragment, found by tag or created on first use, and hides the
 * rest. Dismissing the module-setting popup runs initModule again.
 */
package com.quaralia.WMH.frgs;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.WMH.action.CommonAction;
import com.quaralia.WMH.action.WMHMainAction;
import com.quaralia.WMH.actys.WMHCenterActivity;
import com.quaralia.WMH.constant.DefaultConfig;
import com.quaralia.WMH.model.CateModel;
import com.quaralia.WMH.view.popup.WMHModuleSetPopView;
import com.quaralia.frame.R;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.webloader.model.EJSModel;
import com.quaralia.webloader.view.EJSFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment
 */
public class HomeNewFragment extends MOABaseFragment {

  @InjectView(R.id.main_module_line)
  LinearLayout llModuleLine;
  @InjectView(R.id.main_module_tab)
  LinearLayout llModuleTab;
  @InjectView(R.id.home_top)
  LinearLayout top;
  @InjectView(R.id.home_center)
  ImageView mHomeCenter;
  @InjectView(R.id.home_search)
  ImageView mHomeSearch;
  @InjectView(R.id.home_bg)
  LinearLayout bg;

  @InjectView(R.id.homeContent)
  FrameLayout fl;

  /**
   * One model instance is given to every tab fragment; what differs per tab travels in the
   * arguments "CateNum" and "viewtitle".
   */
  EJSModel model = null;
  /**
   * Created on the first showModuleSet and reused, so it keeps the alllist object passed at that
   * time.
   */
  WMHModuleSetPopView popupwindow;

  /**
   * Every category from the server; list holds the tabs actually shown, in display order.
   */
  List<CateModel> alllist = new ArrayList<CateModel>();

  List<CateModel> list = new ArrayList<CateModel>();
  /**
   * The selected tab's TextView, kept disabled; line is the underline image under the tabs.
   */
  private View CurrentView;
  private ImageView line;

  /**
   * Fragment currently shown; onResume reads its WebView and stays without one until a tab is
   * selected.
   */
  private EJSFragment currentFragment;

  /**
   * Same once-per-change check as HomeFragment.dayOrNight, sharing the MOA_KEY_HomeLastSkinCss key
   * with it.
   */
  public static boolean dayOrNight() {
    Log.i("com.quaralia", "dayOrNight: " + PrefsStore.getString("MOA_KEY_HomeLastSkinCss"));
    Log.i("com.quaralia", "dayOrNight111: " + PrefsStore.getString("skinCss"));
    if (PrefsStore.getString("MOA_KEY_HomeLastSkinCss").equals(PrefsStore.getString("skinCss"))) {
      return false;
    } else {
      PrefsStore.putString("MOA_KEY_HomeLastSkinCss", PrefsStore.getString("skinCss"));
      return true;
    }
  }

  /**
   * Tabs are built only after a response passes MOACommonAction.checkResponse. On success alllist
   * is replaced with a new list. Any answer, a failure too, hides the loading dialog.
   */
  private void getData() {
    showLoading();
    WMHMainAction.getCateNum("", new BaseTask.RefreshHandler() {
      @Override
      public void refresh(Object response) {
        hideLoading();
        if (MOACommonAction.checkResponse(response, true, getContext())) {
          // Parses the response's "cateList" array into CateModel objects.
          alllist = CommonAction.getListDataFromJson(response,
              CateModel.class, "cateList", "");
          initModule();
        }
      }
    });
  }

  /**
   * The saved selection is a comma-separated list of cateNum values. Example: "12,7" yields the
   * category with cateNum 12 then 7, in that order; ids not in alllist are skipped and a repeated
   * id is added twice.
   */
  private void initModule() {
    // 如果选择为空的时候显示所有的
    if (PrefsStore.getString("WMH_KEY_selectCate").equals("")) {
      // 使用副本，避免后续清空时连带清空全部模块
      list = new ArrayList<CateModel>(alllist);
    } else {
      list.clear();
      String[] s = PrefsStore.getString("WMH_KEY_selectCate").split(",");
      for (int i = 0; i < s.length; i++) {
        CateModel model = getmodulebyid(s[i]);
        if (model != null)
          list.add(model);
      }

    }
    setModuleView();
  }

  /**
   * Linear search for the first category whose cateNum equals the id, or null; every cateNum in
   * alllist must be non-null.
   */
  private CateModel getmodulebyid(String string) {
    for (int i = 0; i < alllist.size(); i++) {
      CateModel model = alllist.get(i);
      if (model.cateNum.equals(string))
        return alllist.get(i);
    }
    return null;

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setLayout(R.layout.wmh_homenew_fragment);
    getNbBar().hide();
    // The model must exist before getData, because the tabs built from its answer hand this model
    // to their fragments.
    model = new EJSModel();
    // 元数据模型配置
    model.customAPIPath = DefaultConfig.customApiPath;
    model.showNavigation = getActivity().getIntent().getBooleanExtra("showNavigation", false);
    model.pageTitle = "";
    model.showBackButton = getActivity().getIntent().getBooleanExtra("showBackButton", true);
    model.nbRightText = getActivity().getIntent().getStringExtra("nbRightText");
    model.nbRightImage = "";
    model.showSearchBar = getActivity().getIntent().getBooleanExtra("showSearchBar", false);

    // Every tab starts from the main station page, whatever substation is stored.
    model.pageUrl = CommonAction.getInstance().getHomeHtml(DefaultConfig.mainStation);// 加载首页

    model.showLoadProgress = getActivity().getIntent().getBooleanExtra("showLoadProgress", true);
    model.autoHideLoading = getActivity().getIntent().getBooleanExtra("autoHideLoading", true);
    // 视图填充显示
    getData();


  }

  @OnClick({R.id.home_center, R.id.home_search, R.id.main_showmodule})
  public void onClick(View view) {
    switch (view.getId()) {
      // main_showmodule is bound only through @OnClick and has no field.
      case R.id.main_showmodule:
        showModuleSet();
        break;
      case R.id.home_center:
        Intent center = new Intent(getActivity(), WMHCenterActivity.class);
        center.putExtra("PAGE_TITLE", "个人中心");
        if (PrefsStore.getString("MOA_KEY_ZhengCeShi").equals("0")) {
          center.putExtra("PAGE_URL",
              PrefsStore.getString(DefaultConfig.crossIP) + DefaultConfig.personalCenterHtml);
        } else {
          center.putExtra("PAGE_URL",
              DefaultConfig.crossPlatformAddress + DefaultConfig.personalCenterHtml);
        }
        center.putExtra("custom_epoint_bridge", DefaultConfig.customApiPath);
        startActivity(center);
        break;

      case R.id.home_search:
        Intent search = new Intent(getActivity(), BaseWebLoader.class);
        search.putExtra("PAGE_TITLE", "搜索");
        // Unlike HomeFragment, the search page opens with its search bar shown.
        search.putExtra("showSearchBar", true);
        if (PrefsStore.getString("MOA_KEY_ZhengCeShi").equals("0")) {
          search.putExtra("PAGE_URL",
              PrefsStore.getString(DefaultConfig.crossIP) + DefaultConfig.searchInfoHtml);
        } else {
          search.putExtra("PAGE_URL",
              DefaultConfig.crossPlatformAddress + DefaultConfig.searchInfoHtml);
        }
        startActivity(search);
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    WebView wv = null;
    if (currentFragment != null)
      wv = currentFragment.wv;

    if (PrefsStore.getString("skinCss").equals("night")) {
      // Here the skin changes the top layout; bg serves as the popup's anchor.
      top.setBackgroundResource(R.drawable.img_headerbg_night);

      if (wv != null)
        wv.setBackgroundColor(Color.parseColor("#1a1a1a"));
    } else {
      top.setBackgroundResource(R.drawable.moa_nb_blue);

      if (wv != null)
        wv.setBackgroundColor(Color.parseColor("#ffffff"));
    }
    // dayOrNight runs before the null check, so the skin is recorded even without a page to
    // reload.
    if (dayOrNight() && wv != null) {
      wv.reload();
    }
  }


  /**
   * 显示首页模块设置
   */
  public void showModuleSet() {
    if (popupwindow == null) {
      popupwindow = new WMHModuleSetPopView(getActivity(), bg, alllist);
      popupwindow.setCallBack(new WMHModuleSetPopView.CallBack() {
        @Override
        public void onPopDismiss() {
          // After the user edits the selection, tabs are rebuilt from the new saved value.
          initModule();
        }
      });
    }

    popupwindow.showOrDismiss();
  }

  /**
   * 设置模块显示
   */
  private void setModuleView() {
    // Old tabs and the underline are removed first, then weightSum is set to the tab count, so
    // each weight-1 tab gets an equal share: with 4 tabs, a quarter each.
    llModuleLine.removeAllViews();
    llModuleTab.removeAllViews();
    int size = list.size();

    llModuleLine.setWeightSum(size);
    llModuleTab.setWeightSum(size);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
    for (int i = 0; i < list.size(); i++) {
      TextView tv = new TextView(getActivity());
      tv.setText(list.get(i).cateName);
      tv.setTextColor(Color.WHITE);
      tv.setPadding(35, 25, 35, 25);
      // The tag holds the index into list, which the click handler passes to setItem.
      tv.setTag(i);
      tv.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          startLineAnim(line, v);
          setItem((Integer) v.getTag());
        }
      });
      llModuleTab.addView(tv, params);
      // Each rebuild selects the first tab: it is disabled as the current one and its page is
      // shown.
      if (i == 0) {
        tv.setEnabled(false);
        CurrentView = tv;
        setItem(0);
      }
    }
    // Only the first tab sets CurrentView, so with no tab there is no line to draw.
    if (size == 0)
      return;
    line = new ImageView(getActivity());
    line.setBackgroundColor(Color.TRANSPARENT);
    line.setPadding(35, 0, 35, 0);
    line.setImageResource(R.drawable.wmh_main_tab_line);
    // The tab is not laid out yet, so it is measured with UNSPECIFIED specs to get its natural
    // text width, and the 5-pixel-high underline starts at that width.
    int width = View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED);
    int height = View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED);
    CurrentView.measure(width, height);
    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(CurrentView.getMeasuredWidth(), 5);
    llModuleLine.addView(line, params2);

  }

  /**
   * Fragments are tagged with the EJSFragment class name plus cateNum, e.g. cateNum "12" →
   * "com.quaralia.webloader.view.EJSFragment12". The same format is built when adding and when
   * hiding others, so all three must match.
   */
  private void setItem(int position) {
    FragmentTransaction fts = getFragmentManager().beginTransaction();
    // 该模块需要显示的内容
    String tag = EJSFragment.class.getName() + list.get(position).cateNum;

    EJSFragment fr = null;
    EJSFragment currfr = (EJSFragment) getFragmentManager().findFragmentByTag(tag);
    // The page shown so far is hidden here too, as its category may have left the list.
    if (currentFragment != null)
      fts.hide(currentFragment);
    if (currfr == null) {
      fr = new EJSFragment();
      fr.model = model;
      Bundle b = new Bundle();
      b.putString("CateNum", list.get(position).cateNum);
      b.putString("viewtitle",
          list.get(position).cateName);
      fr.setArguments(b);
      fts.add(R.id.homeContent, fr, fr.getClass().getName() + list.get(position).cateNum);

    } else
      fts.show(currfr);

    // Whichever fragment ends up shown becomes current, for onResume and the next switch.
    currentFragment = currfr != null ? currfr : fr;
    for (int i = 0; i < list.size(); i++) {
      if (i != position) {
        Fragment f = getFragmentManager().findFragmentByTag(EJSFragment.class.getName() + list.get(i).cateNum);
        if (f != null)
          fts.hide(f);
      }
    }
    // One commit applies the hides, the add or show together.
    fts.commit();
  }

  /**
   * Moves the selected state from CurrentView to targetView, resizes the underline to the target's
   * laid-out width, then slides it over 300 ms from its current x to the target's x. Example: the
   * target tab at x 240 → the line's translationX animates to 240.
   */
  public void startLineAnim(View view, View targetView) {
    CurrentView.setEnabled(true);
    targetView.setEnabled(false);
    CurrentView = targetView;

    // 设置宽度
    view.setLayoutParams(new LinearLayout.LayoutParams(CurrentView.getWidth(), 5));
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
        view.getX(), targetView.getX());
    AnimatorSet set = new AnimatorSet();
    set.setDuration(300);
    set.playTogether(animator);
    set.start();

  }

}
