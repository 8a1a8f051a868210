/*
 * Callbacks for a made connection, a lost connection and an arriving message with its topic.
 */
package com.quaralia.mqtt;

public interface MqttEventListener {
	void onConnected();

	void onConnectionLost(Throwable cause);

	void onMessageArrived(String topic, String message);
}
