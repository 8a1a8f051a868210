/*
 * Runs the push connection as a started service. startMqtt and stopMqtt start and stop it,
 * onStartCommand builds the client and connects, and onDestroy disconnects.
 */
package com.quaralia.frame.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quaralia.WMH.action.WMHPushAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.mqtt.MqttConnectConfig;
import com.quaralia.mqtt.MqttEventListener;
import com.quaralia.mqtt.MqttManager;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Keeps the push connection: subscribes to WMHPushAction.MessagePushTopic and hands each
 * message to WMHPushAction.messageArrived.
 */
public class FrmMqttService extends Service {
	private MqttManager manager;

	public static void startMqtt(Context context) {
		context.startService(new Intent(context, FrmMqttService.class));
	}

	public static void stopMqtt(Context context) {
		context.stopService(new Intent(context, FrmMqttService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// The client id joins a prefix with the device id. If the client cannot be created,
			// the service asks the system not to restart it.
			manager = MqttManager.getInstance(MOABaseInfo.getMQTTserverIP(), "MOA_" + MOABaseInfo.getAppDeviceId());
		} catch (MqttException e) {
			e.printStackTrace();
			return START_NOT_STICKY;
		}
		// Connection events are ignored; only arriving messages are passed on.
		manager.setListener(new MqttEventListener() {
			@Override
			public void onConnected() {
			}

			@Override
			public void onConnectionLost(Throwable cause) {
			}

			@Override
			public void onMessageArrived(String topic, String message) {
				WMHPushAction.messageArrived(topic, message);
			}
		});
		MqttConnectConfig config = new MqttConnectConfig();
		// topics and qos are parallel arrays, so the single topic is subscribed at QoS 1.
		config.topics = new String[]{WMHPushAction.MessagePushTopic};
		config.qos = new int[]{1};
		config.keepAlive = 60;
		config.timeout = 10;
		config.cleanSession = true;
		config.maxInflight = 10;
		manager.startConnect(config);
		// START_STICKY asks the system to restart the service after it is killed, which runs this
		// method again and sets up a new connection.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// manager stays null when creating the client failed, hence the check.
		if (manager != null)
			manager.disconnectAsync();
		super.onDestroy();
	}
}
