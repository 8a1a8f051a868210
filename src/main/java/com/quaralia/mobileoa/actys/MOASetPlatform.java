/*
 * Builds the platform settings form at run time. For each key in KEYS it adds a label and a
 * single-line field filled from PrefsStore, then adds a save button. The button writes every field
 * back under the same key, trimmed, shows a toast and closes the screen. KEYS and fields share
 * indexes, so field i always edits key i.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.frame.core.utils.ToastUtil;

/**
 * Platform settings: one field for each address and type that MOABaseInfo reads, saved back on 保存.
 */
public class MOASetPlatform extends MOABaseActivity {
	static final String[] KEYS = {"MOA_PLATFORM_ADDRESS", "MOA_Interface_Address", "MOA_MQTT_URI",
			"MOAConfigKeys_JAVA_Interface_Address", "MOAConfigKeys_WebService_TYPE", "MOAConfigKeys_WXX_TYPE"};
	/**
	 * Sized from KEYS so the save loop can use one index for both arrays; adding a key adds a
	 * field with no other change.
	 */
	final EditText[] fields = new EditText[KEYS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().setTitle("平台设置");
		setLayout(R.layout.moa_set_platform);
		// Fields go into this container from the layout in KEYS order, each one right after its
		// label.
		LinearLayout box = (LinearLayout) findViewById(R.id.platformFields);
		for (int i = 0; i < KEYS.length; i++) {
			TextView label = new TextView(this);
			label.setText(KEYS[i]);
			box.addView(label);
			fields[i] = new EditText(this);
			fields[i].setSingleLine(true);
			fields[i].setText(PrefsStore.getConfigValue(KEYS[i]));
			box.addView(fields[i]);
		}
		Button save = new Button(this);
		save.setText("保存");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < KEYS.length; i++) {
					PrefsStore.setConfigValue(KEYS[i], fields[i].getText().toString().trim());
				}
				ToastUtil.show(getContext(), "保存成功");
				finish();
			}
		});
		box.addView(save);
	}
}
