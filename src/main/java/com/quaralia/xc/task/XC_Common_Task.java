package com.quaralia.xc.task;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.e;
import com.google.gson.JsonObject;

/**
 * The fields reach e.a unchanged, so set them before execute.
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
		return e.a(paras, url, contentType,token);
	}
}
