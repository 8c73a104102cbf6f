/* Stand-in for the JPush client's NotificationMessage: the opened notification's JSON extras. */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
