/*
 * Tests the push service against an in-process Moquette broker on a free loopback port. Setup
 * starts the broker with an authorizer that counts subscribe checks and can refuse some, then
 * stores the broker address. It starts the service the way the app asks for it and waits until the
 * shared MqttManager is connected and has finished subscribing. Teardown destroys the service,
 * waits for the disconnect, clears the manager and stops the broker. Tests publish from a separate
 * client and read the posted notifications.
 */
package com.quaralia.frame.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quaralia.WMH.action.WMHPushAction;
import com.quaralia.WMH.actys.WMHMessageDetialActivity;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.mqtt.MqttManager;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Properties;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;

@RunWith(RobolectricTestRunner.class)
public class FrmMqttServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Server broker = new Server();
	private String uri;
	private ServiceController<FrmMqttService> service;
	private MqttManager manager;
	private volatile int refusals, reads; // the broker refuses that many subscriptions and counts them all

	@Before
	public void startBrokerAndService() throws Exception {
		int port;
		// Binding port 0 picks a free port, and the socket is closed again before the broker binds
		// that port.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		Properties p = new Properties();
		p.setProperty("host", "127.0.0.1");
		p.setProperty("port", "" + port);
		p.setProperty("websocket_port", "disabled");
		p.setProperty("persistence_enabled", "false");
		p.setProperty("telemetry_enabled", "false");
		p.setProperty("allow_anonymous", "true");
		// Writes are always allowed. Reads are counted and refused while refusals is above zero:
		// with refusals = 1 the first check sees 1, returns false and leaves 0, and the next
		// returns true and leaves -1.
		broker.startServer(new MemoryConfig(p), null, null, null, new IAuthorizatorPolicy() {
			public boolean canWrite(Topic topic, String user, String client) {
				return true;
			}

			public boolean canRead(Topic topic, String user, String client) {
				reads++;
				return refusals-- <= 0;
			}
		});
		uri = "tcp://127.0.0.1:" + port;
		PrefsStore.setConfigValue("MOA_MQTT_URI", uri);
		// startMqtt only asks for the service to start. Robolectric does not run services by
		// itself, so the recorded start intent is taken from the shadow application and driven
		// through a controller.
		FrmMqttService.startMqtt(app);
		service = Robolectric.buildService(FrmMqttService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 0);
		manager = MqttManager.getInstance(null, null);
		// Polls up to 100 times at 100 ms, about 10 s, for the connection.
		for (int i = 0; i < 100 && !manager.isConnected(); i++)
			Thread.sleep(100);
		synchronized (manager) { // connectServer holds it until the subscription is made
		}
	}

	@After
	public void stopServiceAndBroker() throws Exception {
		service.destroy();
		// Destroying the service must also disconnect the client. The manager instance is cleared
		// before the broker stops.
		for (int i = 0; i < 100 && manager.isConnected(); i++)
			Thread.sleep(100);
		assertFalse(manager.isConnected());
		MqttManager.clearInstance();
		broker.stopServer();
	}

	/**
	 * Publishes once at QoS 1 from its own client, then polls up to about 10 s until at least
	 * count notifications are posted. It returns every notification posted so far, not just new
	 * ones, and with count 0 it returns at once.
	 */
	private List<Notification> publishAndWait(String topic, String message, int count) throws Exception {
		MqttClient publisher = new MqttClient(uri, "tester", new MemoryPersistence());
		publisher.connect();
		publisher.publish(topic, message.getBytes("UTF-8"), 1, false);
		publisher.disconnect();
		publisher.close();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().size() < count; i++)
			Thread.sleep(100);
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void aMessageOnThePushTopicBecomesANotificationThatOpensItsDetail() throws Exception {
		// The other-topic message is sent first without waiting; the later check for exactly one
		// notification shows that it posted none.
		publishAndWait("OtherTopic", "<Content>别处</Content><MessageGuid>g-0</MessageGuid>", 0);
		List<Notification> all = publishAndWait(WMHPushAction.MessagePushTopic,
				"<Content>停水通知</Content><MessageGuid>g-1</MessageGuid><InfoUrl>u</InfoUrl>", 1);
		assertEquals(1, all.size());
		Notification n = all.get(0);
		assertEquals("停水通知", shadowOf(n).getContentText());
		// With no sound or vibration setting stored, defaults is DEFAULT_ALL.
		assertEquals(Notification.DEFAULT_ALL, n.defaults);
		// Tapping the notification opens the detail screen with the message's guid as an extra.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(WMHMessageDetialActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("g-1", open.getStringExtra("MessageGuid"));
	}

	@Test
	public void soundAndVibrationSettingsPickTheDefaults() throws Exception {
		// Sound set to "1" leaves only vibration, while vibration set to "1" with sound "0" leaves
		// only sound. The second wait uses count 2 and reads index 1, because the first
		// notification is still listed.
		PrefsStore.setConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_SOUND", "1");
		assertEquals(Notification.DEFAULT_VIBRATE, publishAndWait(WMHPushAction.MessagePushTopic, "<Content>a</Content>", 1).get(0).defaults);
		PrefsStore.setConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_SOUND", "0");
		PrefsStore.setConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_VIBA", "1");
		assertEquals(Notification.DEFAULT_SOUND, publishAndWait(WMHPushAction.MessagePushTopic, "<Content>b</Content>", 2).get(1).defaults);
	}

	@Test
	public void notificationsSwitchedOffPostNone() throws Exception {
		// With the notify setting at "1" nothing is posted, so the wait runs its full time and
		// returns an empty list.
		PrefsStore.setConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_NOTIFY", "1");
		assertEquals(0, publishAndWait(WMHPushAction.MessagePushTopic, "<Content>c</Content>", 1).size());
	}

	@Test
	public void aRefusedSubscriptionIsMadeAgainOnTheNextTry() throws Exception {
		// The setup connection is dropped first, so the single refusal hits the new service's
		// subscription.
		service.destroy();
		for (int i = 0; i < 100 && manager.isConnected(); i++)
			Thread.sleep(100);
		refusals = 1;
		service = Robolectric.buildService(FrmMqttService.class).create().startCommand(0, 0);
		for (int i = 0; i < 100 && reads < 3; i++) // the first start's, the refused one, the retry's
			Thread.sleep(100);
		// Taking the lock waits until the retried subscription is made, so the publish below does
		// not come before it.
		synchronized (manager) {
		}
		assertEquals(1, publishAndWait(WMHPushAction.MessagePushTopic, "<Content>d</Content>", 1).size());
	}
}
