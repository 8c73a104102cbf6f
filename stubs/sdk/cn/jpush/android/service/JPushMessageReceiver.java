/*
 * Stand-in for the JPush client's JPushMessageReceiver. A broadcast with action
 * JPushInterface.ACTION_NOTIFICATION_OPENED ("cn.jpush.android.intent.NOTIFICATION_OPENED")
 * becomes onNotifyMessageOpened, with notificationExtras = the intent's String extra
 * JPushInterface.EXTRA_EXTRA ("cn.jpush.android.EXTRA"), e.g. {"type":"2"}; "" for a notification without extras.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            NotificationMessage message = new NotificationMessage();
            String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            message.notificationExtras = extras == null ? "" : extras;
            onNotifyMessageOpened(context, message);
        }
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
