/*
 * Keeps one MQTT client that connects, subscribes to configured topics and passes events to one
 * listener. startConnect stores the config and calls retryConnect, which runs connectServer on a
 * new thread and, after a failure, waits and starts another attempt while isReconn holds.
 * connectServer and disconnectServer lock on the instance, so connecting and disconnecting never
 * interleave. setListener must come before a connect succeeds, since connectServer and the
 * callbacks call the listener. disconnectAsync clears isReconn and disconnects on its own thread.
 */
package com.quaralia.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttManager extends MqttClient implements MqttCallback {
	private static MqttManager instance;
	private MqttConnectConfig config;
	private MqttEventListener listener;
	/**
	 * Checked after each failed attempt; startConnect sets it and disconnectAsync clears it.
	 */
	private boolean isReconn = true;

	/**
	 * The first call's serverURI and clientId fix the instance; later arguments are ignored until
	 * clearInstance. MemoryPersistence keeps in-flight message state only in memory.
	 */
	public static MqttManager getInstance(String serverURI, String clientId)
			throws MqttException {
		if (instance == null) {
			MqttClientPersistence persistence = new MemoryPersistence();
			instance = new MqttManager(serverURI, clientId, persistence);
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	private MqttManager(String serverURI, String clientId,
			MqttClientPersistence persistence) throws MqttException {
		super(serverURI, clientId, persistence);
	}

	private void logMessage(String msg) {
		Log.i(getClass().getName(), "[EPOINT-MQTT]" + msg);
	}

	// 连接失败后每 5 秒重试一次，直到连接成功或被主动断开
	private void retryConnect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					connectServer(config.topics, config.qos,
							config.keepAlive, config.timeout,
							config.cleanSession, config.maxInflight);
				} catch (MqttException e) {
					e.printStackTrace();
					logMessage("connectServer>>>失败");
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if (isReconn) {
						retryConnect();
					}
				}
			}
		}).start();
	}

	public void setListener(MqttEventListener listener) {
		this.listener = listener;
	}

	public void startConnect(MqttConnectConfig config) {
		this.config = config;
		isReconn = true;
		retryConnect();
	}

	public void connectServer(String[] topics, int qos[], int keepAlive,
			int timeout, boolean cleanSession, int maxInflight)
			throws MqttException {
		synchronized (this) {
			// When already connected nothing happens: no new subscription and no onConnected.
			if (!isConnected()) {
				MqttConnectOptions options = new MqttConnectOptions();
				options.setKeepAliveInterval(keepAlive);
				options.setConnectionTimeout(timeout);
				options.setCleanSession(cleanSession);
				options.setMaxInflight(maxInflight);
				connect(options);
				// Routes connectionLost and messageArrived to this instance.
				setCallback(this);
				// topics are paired with qos by position, so both arrays need the same length. paho
				// writes the granted qos into the array it gets, so it gets a copy; a refused
				// subscription disconnects, so the next retry subscribes again.
				try {
					subscribe(topics, qos.clone());
				} catch (MqttException e) {
					disconnect();
					throw e;
				}
				listener.onConnected();
				logMessage("connectServer>>>连接成功");
			}
		}
	}

	public void disconnectAsync() {
		// Cleared before the thread starts, so a pending retry stops after its current attempt.
		isReconn = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					disconnectServer();
				} catch (MqttException e) {
					e.printStackTrace();
					logMessage("connectServer>>>断开失败");
				}
			}
		}).start();
	}

	public void disconnectServer() throws MqttException {
		synchronized (this) {
			if (isConnected()) {
				disconnect();
				logMessage("connectServer>>>断开成功");
			}
		}
	}

	@Override
	public void connectionLost(Throwable cause) {
		cause.printStackTrace();
		logMessage("connectionLost>>>失败");
		// Retrying starts before the listener hears of the loss.
		retryConnect();
		listener.onConnectionLost(cause);
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) {
		// The listener receives the payload as text.
		listener.onMessageArrived(topic, message.toString());
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {

	}
}
