/*
 * Builds a fixed query for one page of the info list and sends it to the app server as the
 * getInfoList call. It returns whatever RequestAction.callMethod returns.
 */
package com.quaralia.xc.task;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.RequestAction;
import com.google.gson.JsonObject;

public class GetInfoList_Task extends BaseTask
{
	public String width;
	public String height;

	
	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("siteGuid", "");
		paras.addProperty("cateNum", "024");
		paras.addProperty("title", "");
		paras.addProperty("infoType", "1");
		paras.addProperty("currentPageIndex", "0");
		paras.addProperty("pageSize", "2");
		// width and height are the only values a caller sets, so assign them before execute.
		paras.addProperty("width", width);
		paras.addProperty("height", height);
		return RequestAction.callMethod(paras, "getInfoList","http://www.portal.example/rest/appServer");
	}

}
