// Stand-in for OneSignal (not served here): push setup keeping the opened-notification handler; a test delivers taps through handleNotificationOpened.
package com.onesignal;

import android.content.Context;

/**
 * init stores the Builder's handler for handleNotificationOpened to call; the context and display
 * options are ignored, unlike in OneSignal.
 */
public class OneSignal {
    private static NotificationOpenedHandler activeHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void handleNotificationOpened(OSNotificationOpenResult result) {
        NotificationOpenedHandler h = activeHandler;
        if (h != null) {
            h.notificationOpened(result);
        }
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler h) {
            handler = h;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption o) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean b) {
            return this;
        }

        public void init() {
            activeHandler = handler;
        }
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }
}
