// Stand-in for OneSignal (not served here): a received notification.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
