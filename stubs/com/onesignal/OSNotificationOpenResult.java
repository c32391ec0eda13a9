// Stand-in for OneSignal (not served here): the result of a tapped notification.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
