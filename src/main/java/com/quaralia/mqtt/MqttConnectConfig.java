package com.quaralia.mqtt;

/**
 * Connection settings for MqttManager.startConnect. topics are subscribed to, paired with qos by
 * position.
 */
public class MqttConnectConfig {
	public String[] topics;
	public int[] qos;
	public int keepAlive;
	public int timeout;
	public boolean cleanSession;
	public int maxInflight;
}
