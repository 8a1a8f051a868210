package com.quaralia.xc.task;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.RequestAction;
import com.google.gson.JsonObject;

/**
 * The fields reach RequestAction.post unchanged, so set them before execute.
 */
public class XC_Common_Task extends BaseTask
{

	public String url;
	public String token;
	public String contentType;
	public JsonObject paras;
	public String method;
	
	@Override
	public Object execute() {
		return RequestAction.post(paras, url, contentType,token);
	}
}
