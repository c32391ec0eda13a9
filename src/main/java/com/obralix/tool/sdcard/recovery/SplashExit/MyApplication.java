/*
 * On process start, installs MultiDex, makes sure three backup folders exist under the external
 * storage root, and configures OneSignal so that opening a notification launches its URL in an app
 * that can view it. The constants also name zip files and subfolders inside those folders, but
 * only the three top-level folders are created here.
 */
package com.obralix.tool.sdcard.recovery.SplashExit;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.io.File;

public class MyApplication extends Application {
    /**
     * Built once when the class loads, e.g. the storage root plus "/videobackup"; the zip and
     * subfolder paths below nest under these folders.
     */
    public final static String VIDEO_BACKUP_DIR = Environment.getExternalStorageDirectory() + "/videobackup";
    public final static String AUDIO_BACKUP_DIR = Environment.getExternalStorageDirectory() + "/audiobackup";
    public final static String DOCUMENT_BACKUP_DIR = Environment.getExternalStorageDirectory() + "/documentbackup";
    public final static String VIDEO_BACKUP_ZIP = VIDEO_BACKUP_DIR + "/VideoBackup.zip";
    public final static String AUDIO_BACKUP_ZIP = AUDIO_BACKUP_DIR + "/AudioBackup.zip";
    public final static String VIDEO_DIR = VIDEO_BACKUP_DIR + "/video";
    public final static String AUDIO_DIR = AUDIO_BACKUP_DIR + "/audio";

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);


        // mkdir creates only the final folder, so this relies on the storage root already
        // existing; folders that are already present are left untouched.
        File video = new File(VIDEO_BACKUP_DIR);
        if (!video.exists()){
            video.mkdir();
        }
        File audio = new File(AUDIO_BACKUP_DIR);
        if (!audio.exists()){
            audio.mkdir();
        }
        File document = new File(DOCUMENT_BACKUP_DIR);
        if (!document.exists()){
            document.mkdir();
        }

        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
            @Override
            public void notificationOpened(OSNotificationOpenResult result) {
                // The notification's launch URL becomes an ACTION_VIEW intent.
                Uri url = Uri.parse(result.notification.payload.launchURL);
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                // Starting an activity from the Application context needs NEW_TASK; CLEAR_TASK,
                // used together with it, clears any existing task first.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try{
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e){
                    Toast.makeText(MyApplication.this,"Please Check Internet Connenction",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Shows pushes as system notifications even while the app is in the foreground.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        // Must run last, after all options are set on the builder.
        builder.init();
    }
}
