// Stand-in for OneSignal (not served here): the payload of a notification.
package com.onesignal;

public class OSNotificationPayload {
    public String launchURL;
}
