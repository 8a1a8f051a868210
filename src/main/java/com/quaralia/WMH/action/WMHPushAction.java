/*
 * Turns messages on one fixed topic into status-bar notifications. getMessagePushSet reads four
 * stored switches, and messageArrived uses them to decide whether to notify at all and which sound
 * or vibration defaults to apply. The message text and the message GUID are taken from the payload
 * with TextParser and put into an Intent that opens WMHMessageDetialActivity. A static counter
 * gives each notification its own id.
 */
package com.quaralia.WMH.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.cat.R;
import com.quaralia.WMH.actys.WMHMessageDetialActivity;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.frame.core.text.TextParser;
import com.quaralia.mobileoa.model.MOASetMessagePushModel;

/**
 * 自定义推送.
 *
 */
public class WMHPushAction {
    /**
     * The id starts at 10 and goes up by one after each notify, so new notifications add to
     * earlier ones instead of replacing them. Being static, it starts at 10 again whenever the
     * process restarts.
     */
    private static int MessageID = 10;
    public static final String MessagePushTopic = "EpointAllClientTopic";

    /**
     * 获取推送设置的消息.
     */
    public static MOASetMessagePushModel getMessagePushSet() {
        MOASetMessagePushModel model = new MOASetMessagePushModel();
        // The stored values are inverted: only "1" turns an option off, and any other stored value
        // leaves it on.
        model.setNotifhyEnable(!PrefsStore.getConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_NOTIFY").equals("1"));
        model.setSoundEnable(!PrefsStore.getConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_SOUND").equals("1"));
        model.setVibaEnable(!PrefsStore.getConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_VIBA").equals("1"));
        model.setMicroBackEnable(!PrefsStore.getConfigValue("MOAConfigKeys_MESSAGEPUSH_SET_MICRONEWRECEIVE").equals("1"));
        return model;
    }

    /**
     * 消息到达时回调.
     *
     * @param topic 主题
     * @param message 消息内容
     */
    public static void messageArrived(String topic, String message) {
        MOASetMessagePushModel model = getMessagePushSet();
        // Messages on any other topic are ignored. A topic match with notifications switched off
        // returns before anything is parsed.
        if (topic.equals(MessagePushTopic)) {// 是否是我们的消息.
            if (!model.isNotifhyEnable())
                return;
            String content = TextParser.getValue(message, "Content");
            String msgGuid = TextParser.getValue(message, "MessageGuid");
            String infoUrl = TextParser.getValue(message, "InfoUrl");
            Context mContext = AppUtil.getApplicationContext();
            NotificationManager manager;
            Notification notification;
            Intent i = new Intent();
            // A unique action based on the current time makes each Intent distinct. Because the
            // request code 3 and the flags 0 are fixed, matching Intents would otherwise get back
            // the earlier PendingIntent, still holding the old extras.
            i.setAction("" + System.currentTimeMillis());
            i.setClass(mContext, WMHMessageDetialActivity.class);
            i.putExtra("MessageGuid", msgGuid);
            i.putExtra("PAGE_TITLE", content);
            i.putExtra("isListenerNBBack", true);
            i.putExtra("isListenerSysBack", true);

            manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 3, i, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
            builder.setAutoCancel(true).setContentTitle("新消息").setContentIntent(contentIntent).setContentText(content).setTicker("新消息").setWhen(System.currentTimeMillis())
                    .setSmallIcon(com.quaralia.frame.R.drawable.ico_notification_alert).setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.layout.main));
            notification = builder.build();
            // Sound and vibration both on gives DEFAULT_ALL; only one on gives DEFAULT_SOUND or
            // DEFAULT_VIBRATE; both off leaves the defaults set by the builder.
            if (model.isSoundEnable() && model.isVibaEnable())
                notification.defaults = Notification.DEFAULT_ALL;
            else if (model.isSoundEnable() && !model.isVibaEnable())
                notification.defaults = Notification.DEFAULT_SOUND;
            else if (model.isVibaEnable() && !model.isSoundEnable())
                notification.defaults = Notification.DEFAULT_VIBRATE;
            // Assigning flags replaces every flag the builder set, leaving only auto-cancel, which
            // removes the notification when it is tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            manager.notify(MessageID, notification);
            MessageID++;
        }
    }
}
