package com.quaralia.WMH.action;

import com.google.gson.JsonObject;
import com.quaralia.WMH.constant.DefaultConfig;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.RequestAction;

public class WMHMainAction
{
	/**
	 * Asks the server for the categories under cateNum ("" for all); the answer goes to handler.
	 */
	public static void getCateNum(final String cateNum, BaseTask.RefreshHandler handler)
	{
		BaseTask task = new BaseTask()
		{
			@Override
			public Object execute()
			{
				JsonObject paras = new JsonObject();
				paras.addProperty("cateNum", cateNum);
				return RequestAction.callMethod(paras, "getCateNum", DefaultConfig.getPicture);
			}
		};
		task.refreshHandler = handler;
		task.start();
	}
}
