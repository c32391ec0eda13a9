/*
 * Feeds a notification-open result carrying a launch URL to OneSignal.handleNotificationOpened and
 * expects an ACTION_VIEW intent for that URL. It then repeats the same tap when no activity can be
 * started and expects a connection toast instead.
 */
package com.obralix.tool.sdcard.recovery.SplashExit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Test
    public void tappedNotificationOpensItsLaunchUrl() {
        Application app = RuntimeEnvironment.getApplication();
        OSNotificationOpenResult tapped = new OSNotificationOpenResult();
        tapped.notification = new OSNotification();
        tapped.notification.payload = new OSNotificationPayload();
        tapped.notification.payload.launchURL = "https://example.org/offer";

        OneSignal.handleNotificationOpened(tapped);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/offer"), view.getData());

        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so the second tap must fall back to the toast.
        shadowOf(app).checkActivities(true);
        OneSignal.handleNotificationOpened(tapped);
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
    }
}
