/*
 * Starts the app as the launcher would and checks that the backup directories exist before any
 * screen opens. The launcher class is read from the manifest's launch intent, built with setup(),
 * and its content view is walked depth first into one line. Buttons add their text and a
 * RecyclerView adds its item count, so the expected prefix fixes both the order of the buttons and
 * that the list comes after them.
 */
package com.obralix.tool.sdcard.recovery;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.obralix.tool.sdcard.recovery.SplashExit.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start: the manifest's launcher activity, created through MyApplication. The README's start
 * command runs this test, which prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        for (String dir : new String[]{MyApplication.VIDEO_BACKUP_DIR, MyApplication.AUDIO_BACKUP_DIR, MyApplication.DOCUMENT_BACKUP_DIR}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Found by class name from the launch intent, so the test follows whatever activity the
        // manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        StringBuilder shown = new StringBuilder("Home screen:");
        ViewGroup root = home.findViewById(android.R.id.content);
        describe(root, shown);
        System.out.println(shown);
        // Four buttons and a list of, say, 3 items give "Home screen: [Photos] [Videos] [Audios]
        // [Contacts] restored photos: 3"; startsWith leaves the count and anything after it free.
        assertTrue(shown.toString(), shown.toString().startsWith("Home screen: [Photos] [Videos] [Audios] [Contacts] restored photos: "));
    }

    /**
     * RecyclerView is itself a ViewGroup, so it must be tested before the ViewGroup branch, or its
     * rows would be walked and any buttons inside them counted. Views that are neither a Button
     * nor a group add nothing, and a RecyclerView without an adapter would throw here.
     */
    private static void describe(View view, StringBuilder shown) {
        if (view instanceof Button) {
            shown.append(" [").append(((Button) view).getText()).append(']');
        } else if (view instanceof RecyclerView) {
            shown.append(" restored photos: ").append(((RecyclerView) view).getAdapter().getItemCount());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
