package com.quaralia.mobileoa.action;

import android.content.Context;

import com.quaralia.frame.core.config.prefs.PrefsStore;

public class MOAUserAction {
	/** Prefix of the key that remembers which user guid belongs to a login id. */
	static final String GUID_OF = "MOA_KEY_UserGuidOf_";

	public MOAUserAction(Context context) {
	}

	/** The guid remembered for that login id, "" when none. */
	public String getUserGuid(String loginId) {
		return PrefsStore.getConfigValue(GUID_OF + loginId);
	}
}
