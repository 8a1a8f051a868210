/*
 * Lets the user pick categories with check boxes. The constructor builds one box per CateModel and
 * reads its checked state from the saved selection. Dismissing the window, by showOrDismiss or by
 * a touch outside it, writes the new selection back before calling the callback. boxes and list
 * share indexes because the same loop fills both.
 */
package com.quaralia.WMH.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quaralia.WMH.model.CateModel;
import com.quaralia.frame.core.config.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块设置: one check box per category; closing it stores the checked cateNums in
 * WMH_KEY_selectCate (comma-separated, in list order) and calls the CallBack.
 */
public class WMHModuleSetPopView extends PopupWindow
{
	public interface CallBack
	{
		void onPopDismiss();
	}

	private final View anchor;
	private final List<CheckBox> boxes = new ArrayList<CheckBox>();
	private CallBack callBack;

	/**
	 * list must keep its size after construction, because onDismiss pairs boxes.get(i) with
	 * list.get(i).
	 */
	public WMHModuleSetPopView(Activity activity, View anchor, final List<CateModel> list)
	{
		super(activity);
		this.anchor = anchor;
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		// 未选择时全部勾选
		String sel = "," + PrefsStore.getString("WMH_KEY_selectCate") + ",";
		for (CateModel m : list)
		{
			CheckBox cb = new CheckBox(activity);
			cb.setText(m.cateName);
			cb.setTextColor(Color.BLACK);
			// Wrapping the stored value in commas makes each match a whole entry: for stored
			// "12,3", sel is ",12,3,", so cateNum "3" matches ",3," but "1" does not match ",1,".
			cb.setChecked(sel.equals(",,") || sel.contains("," + m.cateNum + ","));
			boxes.add(cb);
			ll.addView(cb);
		}
		setContentView(ll);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
		// Because the window is focusable and outside-touchable, a touch outside dismisses it and
		// runs the same listener as an explicit dismiss.
		setOutsideTouchable(true);
		setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Rebuilds the selection in list order, not click order. With no box checked it
				// stores "", which the constructor reads as all checked the next time the window
				// opens.
				StringBuilder s = new StringBuilder();
				for (int i = 0; i < list.size(); i++)
					if (boxes.get(i).isChecked())
						s.append(s.length() > 0 ? "," : "").append(list.get(i).cateNum);
				PrefsStore.putString("WMH_KEY_selectCate", s.toString());
				if (callBack != null)
					callBack.onPopDismiss();
			}
		});
	}

	public void setCallBack(CallBack callBack)
	{
		this.callBack = callBack;
	}

	/**
	 * Toggles the window under anchor; closing it this way also saves the selection and runs the
	 * callback.
	 */
	public void showOrDismiss()
	{
		if (isShowing())
			dismiss();
		else
			showAsDropDown(anchor);
	}
}
