package com.quaralia.mqtt;

/**
 * Connection settings for MqttManager.startConnect. servers holds the topics to subscribe to,
 * paired with qos by position.
 */
public class MqttConnectConfig {
	public String[] servers;
	public int[] qos;
	public int keepAlive;
	public int timeout;
	public boolean cleanSession;
	public int maxInflight;
}
