package com.quaralia.WMH.actys;

import android.os.Bundle;

import com.quaralia.WMH.constant.DefaultConfig;
import com.quaralia.webloader.BaseWebLoader;

/**
 * 推送消息详情: the detail page of the MessageGuid extra, titled by PAGE_TITLE.
 */
public class WMHMessageDetialActivity extends BaseWebLoader {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("PAGE_URL", DefaultConfig.crossPlatformAddress + DefaultConfig.mqttDetailHtml
				+ getIntent().getStringExtra("MessageGuid"));
		super.onCreate(savedInstanceState);
	}
}
