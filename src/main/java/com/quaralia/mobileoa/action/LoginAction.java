/*
 * Copies the login answer's user fields and the entered credentials into PrefsStore.
 */
package com.quaralia.mobileoa.action;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.config.prefs.PrefsStore;

public class LoginAction {
	/** Stores the logged-in user from the login answer under the keys MOABaseInfo reads. */
	public static void saveLoginInfo(Object obj, String loginId, String password) {
		// obj must be a JsonObject whose custom object holds userGuid, displayName and ouGuid. If
		// one is missing, the method throws before it writes any later key.
		JsonObject custom = ((JsonObject) obj).getAsJsonObject("custom");
		String guid = custom.get("userGuid").getAsString();
		PrefsStore.setConfigValue("MOA_KEY_UserGuid", guid);
		PrefsStore.setConfigValue("MOA_KEY_DisplayName", custom.get("displayName").getAsString());
		PrefsStore.setConfigValue("MOA_KEY_OUGuid", custom.get("ouGuid").getAsString());
		PrefsStore.setConfigValue("MOA_KEY_LoginId", loginId);
		PrefsStore.setConfigValue("MOA_KEY_PSW", password);
		PrefsStore.setConfigValue("MOAConfigKeys_LoginPageUserGuid", guid);
		// This key lets MOAUserAction.getUserGuid find the guid for the same loginId later.
		PrefsStore.setConfigValue(MOAUserAction.GUID_OF + loginId, guid);
	}
}
