package com.quaralia.mobileoa.task;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.RequestAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * Sends the login id and password, with the device id and app guid, to the platform's login method.
 */
public class LoginTask extends BaseTask {
	public String loginId;
	public String password;

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("loginId", loginId);
		paras.addProperty("password", password);
		paras.addProperty("deviceId", MOABaseInfo.getAppDeviceId());
		paras.addProperty("appGuid", MOABaseInfo.getAppGuid());
		return RequestAction.callMethod(paras, "login", MOABaseInfo.getPlatformURL());
	}
}
