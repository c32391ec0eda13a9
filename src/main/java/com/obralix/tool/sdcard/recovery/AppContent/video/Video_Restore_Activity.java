/*
 * Backs up the videos the media store lists into one archive file and restores that archive into a
 * video folder, showing progress in a dialog and a native ad card. The backup button reloads paths
 * and sizes, a SizeTask totals the sizes, and onTotal starts a CompressTask only if free space
 * exceeds that total plus a reserve. The restore button runs an UnzipTask from the same archive
 * path into the restore target folder, but only once that file exists. Both listeners build the
 * same dialog layout in onStart and keep its views in shared fields, which their onEntry and
 * onSuccess then update. A successful backup stores its time and video count in shared
 * preferences; onCreate reads the time for the date line, and the restore listener uses the count
 * as the progress maximum.
 */
package com.obralix.tool.sdcard.recovery.AppContent.video;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.obralix.tool.sdcard.recovery.R;
import com.obralix.tool.sdcard.recovery.SplashExit.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.archive.CompressTask;
import app.archive.SizeTask;
import app.archive.StorageInfo;
import app.archive.UnzipTask;

/**
 * Every operation reads the path fields that initPaths sets, so onCreate must call initPaths
 * before any button handler can run. The dialog and progress view fields further down are shared
 * by both listeners and are reassigned on each onStart, so a callback always acts on the dialog of
 * the operation started last.
 */
public class Video_Restore_Activity extends AppCompatActivity {

    /**
     * Möglichen Operationen
     */
    private enum Operation {
        //Prüft ob genug Platz auf dem Gerät verfügbar ist für das Backup
        CHECK_AVAILABLE,
        //Erstellt ein Backup
        BACKUP,
        // Stellt ein Backup wieder her
        RESTORE,
    }

    // Folder in dem wir die Files backen
    private String backupPath;
    // Pfad wina man den Restore macht
    private String restorePath;
    // Zielordner fürs Restore
    private String restoreTargetPath;
    // Reserve, die zusätzlich zum Backup frei bleiben muss
    private int reservedSpace;
    // App Titel
    private String appTitle;
    // Pfade aller Videos auf dem Gerät
    private String[] videoPaths;
    // Grössen der Videos in KB
    private double[] videoSizes;
    // Backup Task
    private CompressTask backupTask;
    // Restore Task
    private UnzipTask restoreTask;
    // Grösse überprüfe Task
    private SizeTask spaceCheckTask;
    // Dialog in dem wir schaun ob Backup fertig is
    Dialog progressDialog;
    //Infoview in dem wir den Text nochmal ändern müssen
    TextView successTitle;
    // Progressbar in dem und progress anzeoge
    ProgressBar progressBar;
    //Progress Text in dem angezeigt wi vü Videos ma fertig gmacht hobn vom Gesamten
    TextView progressText;
    //Skip Text
    TextView skipText;
    //Cancel Button
    ImageView cancelImage;
    // Layout, das den Fortschritt anzeigt
    LinearLayout progressLayout;
    //Lir in dem angezeigt wird dass i fertig bin
    LinearLayout successLayout;
    /**
     * Image that runs the slide_up animation after a backup or restore succeeds; the end of that
     * animation is what closes the progress dialog.
     */
    ImageView successDemoImage;
    Button restoreAllButton, singleRestoreButton;
    Button backupButton;
    TextView backupDateText;
    // Anzahl der Videos im letzten Backup
    int videoCount;
    /**
     * Callbacks for the CompressTask started by startOperation(BACKUP). onStart builds the dialog
     * and fills the progress fields, and the later callbacks update or close it, so onStart has to
     * come first or those fields are still null.
     */
    public CompressTask.CompressListener backupListener = new CompressTask.CompressListener() {



        @Override
        public void onEntry() {
            // The progress value is the static CompressTask.entriesWritten counter, not a count
            // kept here, so the bar follows whatever that counter holds at each entry.
            progressBar.setProgress( CompressTask.entriesWritten);
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    // The text change is posted to the UI thread. With 12 paths, after the third
                    // entry it reads "Processing Video 3 of 12". The total is videoPaths.length
                    // from the last loadVideoList call.
                    progressText.setText("Processing Video "+CompressTask.entriesWritten+" of "+videoPaths.length);
                }
            });

        }


        @SuppressLint("ResourceType")
        @Override
        public void onStart() {

            // A new Dialog is created on every backup start. Touches outside it do not close it,
            // so only the cancel image or a later callback can close it.
            progressDialog = new Dialog(Video_Restore_Activity.this);
            progressDialog.setContentView(R.layout.dialog_video_backup_progress);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setCanceledOnTouchOutside(false);
            TextView t = (TextView) progressDialog.findViewById(R.id.prog_dia_title);
            t.setText("Video Backup");
            progressBar = (ProgressBar) progressDialog.findViewById(R.id.progress_backup);
            progressText = (TextView) progressDialog.findViewById(R.id.txt_progress);
            cancelImage = (ImageView) progressDialog.findViewById(R.id.img_dialog_cancel);
            progressLayout = (LinearLayout) progressDialog.findViewById(R.id.lin_progress_backup);
            successLayout = (LinearLayout) progressDialog.findViewById(R.id.lin_backup_success);
            skipText = (TextView) progressDialog.findViewById(R.id.prog_dia_skip);
            successDemoImage = (ImageView) progressDialog.findViewById(R.id.img_success_demo);
            successTitle = (TextView) progressDialog.findViewById(R.id.prog_dia_succ_title);
            successTitle.setText("Video Backup");
            // The skip control in the shared layout is not used for backups, so it is hidden.
            skipText.setVisibility(View.GONE);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The maximum is the number of video paths passed to the task, so the bar
                    // fills as entriesWritten reaches that number.
                    progressBar.setMax(videoPaths.length);
                }
            });

            progressDialog.show();
            // Cancel closes the dialog first and then cancels the task with interruption allowed.
            // Setting backupTask to null means a second tap has no task to cancel.
            cancelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (backupTask != null) {
                        backupTask.cancel(true);
                        backupTask = null;
                    }
                }
            });

        }
        @SuppressLint("WrongConstant")
        @Override
        public void onSuccess() {


            // Hides the progress part and shows the success part of the same dialog instead of
            // closing it straight away.
            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            SharedPreferences pref = getSharedPreferences("backup_date", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // The current time in epoch milliseconds. The Date object adds nothing beyond
            // System.currentTimeMillis().
            Date date=new Date(System.currentTimeMillis());
            long d= date.getTime();
            // Time of the last successful backup in epoch millis. onCreate reads it from the same
            // "backup_date" file.
            editor.putLong("video_backup_date", d);
            editor.apply();

            // The number of videos in this backup is saved under the key "userId" in
            // "myPrefsVideo". The restore listener reads it back as its progress maximum, so it
            // must be written before any restore that should show a real total.
            SharedPreferences sp = getSharedPreferences("myPrefsVideo",
                    MODE_PRIVATE);
            SharedPreferences.Editor spEdit = sp.edit();
            spEdit.putInt("userId",videoPaths.length);
            // commit writes synchronously, unlike the apply used for the date above, so the count
            // is on disk before the success animation starts.
            spEdit.commit();

            Animation animation= AnimationUtils.loadAnimation(Video_Restore_Activity.this, R.anim.slide_up);
            animation.setInterpolator(new LinearInterpolator());
            successDemoImage.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener(){


                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The dialog closes only when the slide-up animation ends, so the success view
                    // stays on screen for the length of that animation.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }


            });
        }

        // Called when a cancelled backup keeps its output. The dialog closes and the user sees the
        // cancel-problem message.
        @Override
        public void onCancelledKept() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showMessage(appTitle, getString(R.string.msg_cancel_backup_problem));
        }

        // A cancelled backup whose output was deleted only closes the dialog and shows no message.
        @Override
        public void onCancelledDeleted() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        // A failed backup closes the dialog and shows the failure message.
        @Override
        public void onFailed() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showMessage(appTitle, getString(R.string.msg_backup_failed));
        }

    };

    /**
     * Pfade Initialisieren
     */
    private void initPaths() {
        // restorePath is both where the backup archive is written and where a restore reads it
        // from. backupPath is the folder that must exist before a backup can start.
        this.restoreTargetPath = MyApplication.VIDEO_DIR;
        this.restorePath = MyApplication.VIDEO_BACKUP_ZIP;
        this.backupPath = MyApplication.VIDEO_BACKUP_DIR;
        // The reserve is in KB, the same unit as the totals passed to hasEnoughSpace: 10,000 KB
        // must stay free on top of the backup's size.
        this.reservedSpace = 10000;
        appTitle = getResources().getString(R.string.msg_title);
    }


    /**
     * Only onTotal acts. The start and per-item callbacks are left empty, so no progress is shown
     * while sizes are totalled.
     */
    public SizeTask.SizeListener spaceListener = new SizeTask.SizeListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onItemCounted() {
        }

        /**
         * Startet das Backup, wenn genug Platz frei ist
         * @param totalKb
         */
        @Override
        public void onTotal(double totalKb) {
            if (hasEnoughSpace(totalKb)) {
                startOperation(Operation.BACKUP);
            } else {
                // The needed size is shown in MB with two decimals: a total of 512,000 KB becomes
                // "500.00", next to the free MB reported by StorageInfo.
                showMessage(
                        Video_Restore_Activity.this.appTitle,
                        String.format(getString(R.string.msg_space_unavailable),
                                StorageInfo.getAvailableMb(),
                                String.format("%1$.2f", (totalKb / 1024))
                        ));
            }
        }
    };

    /**
     * Führt die gewünschte Operation aus
     * @param operation
     */
    public void startOperation(Operation operation) {
        switch (operation) {

            case BACKUP:
                // The archive is written to restorePath, but only after the backup folder exists
                // or has just been created. Otherwise nothing starts and a message is shown.
                if (ensureBackupDir()) {
                    backupTask = new CompressTask(Video_Restore_Activity.this, backupListener,videoPaths,restorePath);
                    backupTask.execute();
                } else {
                    showMessage(appTitle, getString(R.string.msg_not_exist_path_backup));
                }
                break;
            case RESTORE:
                if (restorePathExists()) {
                    // Extracts the archive at restorePath into restoreTargetPath. If the archive
                    // file is missing, no task is created.
                    restoreTask = new UnzipTask(Video_Restore_Activity.this, restoreListener, new File(restorePath), new File(restoreTargetPath));
                    restoreTask.execute();
                } else {
                    showMessage(appTitle, getString(R.string.msg_not_exist_path_restore));
                }
                break;
            case CHECK_AVAILABLE:
                // The sizes must come from a fresh loadVideoList call, since SizeTask receives the
                // videoSizes array as it is at this moment.
                spaceCheckTask = new SizeTask(this, spaceListener, videoSizes);
                spaceCheckTask.execute();
                break;
        }
    }

    /**
     * Check ob der User noch genug Speicherpatz hat
     * @param volumeKb
     */
    public boolean hasEnoughSpace(double volumeKb) {
        // Strict comparison in KB. With 500,000 KB of videos, more than 510,000 KB must be free;
        // exactly 510,000 fails.
        return (reservedSpace + volumeKb < StorageInfo.getAvailableKb());
    }

    /**
     * True when the archive file exists. The restore button uses it as its precondition.
     */
    public boolean hasSelectedBackup() {
        File restorePathFile = new File(restorePath);
        return restorePathFile.exists();
    }

    /**
     * Same existence test as hasSelectedBackup, used inside startOperation(RESTORE).
     */
    public boolean restorePathExists() {
        File restorePathFile = new File(restorePath);
        return restorePathFile.exists();
    }

    public boolean ensureBackupDir() {
        File dir = new File(backupPath);
        if (dir.exists()) {
            return true;
        } else {
            // mkdir creates only the last folder level, so this returns false if a parent is
            // missing or creation fails. The backup then reports the path as not existing.
            return dir.mkdir();
        }
    }



    //Alle Vids Finden


    private String[] projection = new String[] {
            MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.SIZE };




    /**
     * Replaces videoPaths and videoSizes with two new arrays of the cursor's row count. The same
     * index refers to one video in both arrays, which the backup and size tasks rely on.
     */
    @SuppressWarnings("deprecation")
    public void loadVideoList() {
        Cursor cs = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException if the projection column is
        // absent, rather than returning -1.
        int data = cs.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
        int size = cs
                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
        int newD=cs.getCount();
        int oldD=cs.getCount();
        System.out.print("OOOOOOOLD Data"+oldD);
        System.out.println("OOOLLLd with new data"+newD);

        videoPaths = new String [newD];
        videoSizes = new double[newD];
        for (int k = 0; k < newD; k++) {
            cs.moveToPosition(k);
            videoPaths[k] = cs.getString(data);
            // MediaStore sizes are in bytes and are turned into KB here: 2,097,152 bytes gives
            // 2048.0. That matches the unit of reservedSpace and StorageInfo.getAvailableKb.
            videoSizes[k] = cs.getDouble(size) / 1024;

            Log.i("", "Data: " + videoPaths[k] + " | Size:" + videoSizes[k]);
        }



    }
    public void openBackupFolder(){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        File file = null;
        Intent intent = null;
        String rootPath = Environment.getExternalStorageDirectory().getPath();

        // The folder is built from the external storage root, not from the backupPath field.
        file = new File(rootPath + "/videobackup/");
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),"*/*");
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    public void showMessage(String title, String msg) {
        // Shows a one-button alert in the app's dialog style. OK simply dismisses it.
        AlertDialog.Builder sbuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        sbuilder.setTitle("");
        sbuilder.setMessage(msg);
        sbuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        sbuilder.show();
    }

    /**
     * Callbacks for the UnzipTask started by startOperation(RESTORE). Most of them check
     * isFinishing first, so no views are touched and no dialog is shown once the activity is
     * closing.
     */
    public UnzipTask.UnzipListener restoreListener = new UnzipTask.UnzipListener() {
        @Override
        public void onEntry() {
            // The progress value is the static UnzipTask.entriesExtracted counter. The text shows
            // it against videoCount, for example "Processing Video 4 of 12".
            if(!isFinishing()){
                Log.d("LOAD",""+UnzipTask.entriesExtracted);
                progressBar.setProgress(UnzipTask.entriesExtracted );

                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        progressText.setText("Processing Video "+UnzipTask.entriesExtracted+" of "+videoCount);
                    }
                });
            }

        }


        @SuppressLint({"WrongConstant", "ResourceType"})
        @Override
        public void onStart() {
            if(!isFinishing()){
                // Builds the same dialog layout as a backup, with restore titles. Its views
                // overwrite the shared fields that the backup listener uses.
                progressDialog = new Dialog(Video_Restore_Activity.this);
                progressDialog.setContentView(R.layout.dialog_video_backup_progress);
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                progressDialog.setCanceledOnTouchOutside(false);
                TextView t = (TextView) progressDialog.findViewById(R.id.prog_dia_title);
                t.setText("Video Restore");
                progressBar = (ProgressBar) progressDialog.findViewById(R.id.progress_backup);
                progressText = (TextView) progressDialog.findViewById(R.id.txt_progress);
                cancelImage = (ImageView) progressDialog.findViewById(R.id.img_dialog_cancel);
                progressLayout = (LinearLayout) progressDialog.findViewById(R.id.lin_progress_backup);
                successLayout = (LinearLayout) progressDialog.findViewById(R.id.lin_backup_success);
                skipText = (TextView) progressDialog.findViewById(R.id.prog_dia_skip);
                successDemoImage = (ImageView) progressDialog.findViewById(R.id.img_success_demo);
                successTitle = (TextView) progressDialog.findViewById(R.id.prog_dia_succ_title);
                successTitle.setText("Video Restored");
                skipText.setVisibility(View.GONE);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences sp = getSharedPreferences("myPrefsVideo",
                                MODE_PRIVATE);
                        // The count saved by the last successful backup. If none was saved it is
                        // 0, so the bar has a maximum of 0 and the text reads "of 0".
                        videoCount =sp.getInt("userId",0);
                        progressBar.setMax(videoCount);
                    }
                });

                progressDialog.show();
                // Same cancel pattern as for backups: close the dialog, cancel the restore task
                // with interruption allowed, and clear the field.
                cancelImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (restoreTask != null) {
                            restoreTask.cancel(true);
                            restoreTask = null;
                        }
                    }
                });
            }
        }
        @SuppressLint("WrongConstant")
        @Override
        public void onSuccess() {


            // Switches the dialog to its success view. Closing is again left to the end of the
            // slide-up animation.
            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            Animation animation= AnimationUtils.loadAnimation(Video_Restore_Activity.this, R.anim.slide_up);
            animation.setInterpolator(new LinearInterpolator());
            successDemoImage.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener(){

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }


            });

        }
        @Override
        public void onDeleteFailed() {
            if(!isFinishing()){
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The user is told when the delete after a cancelled restore failed. onCancel
                // only closes the dialog.
                showMessage(appTitle, getString(R.string.msg_cancel_restore_problem));
            }

        }

        // A failed restore closes the dialog and shows the restore-failed message.
        @Override
        public void onFailed() {
            if(!isFinishing()){
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                showMessage(appTitle, getString(R.string.msg_restore_failed));
            }
        }

        // A plain cancellation only closes the dialog. A message appears only through
        // onDeleteFailed.
        @Override
        public void onCancel() {
            if(!isFinishing()){
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        }

    };

    /**
     * Registers each asset view with the ad view and fills it from the ad. setNativeAd is called
     * last, after every view has been assigned.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);


        // Video ads use the MediaView and hide the image. Otherwise the first image of the ad
        // fills the image view and the MediaView is hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon uses GONE and frees its space, while the missing optional fields below
        // use INVISIBLE and keep their space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Price, store, star rating and advertiser are each optional. A null value hides its view
        // but keeps its place in the layout.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

// Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    public void loadNativeAd(CardView cardView, LinearLayout linearLayout) {
        // The ad unit id comes from the admob_native string resource. The small ad layout is
        // inflated only after an ad has loaded.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd adn) {
                // The container is emptied only after populateNativeAd returns, so any exception
                // while inflating or filling leaves the container as it was.
                try {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.s_ad_unit_admob_small, null);
                    populateNativeAd(adn, adView);
                    linearLayout.removeAllViews();
                    linearLayout.addView(adView);

                } catch (Exception e) {

                }
            }
        });

        // Default video options, with no settings changed, passed on through the native ad
        // options.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);


        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // The ad card is hidden when loading fails and made visible again in onAdLoaded().
                cardView.setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Shows the card when an ad loads, undoing any earlier hiding by onAdFailedToLoad.
                cardView.setVisibility(View.VISIBLE);
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public void onBackPressed() {
        // The call to finish after super closes the activity even if super.onBackPressed did not.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_restore);
        CardView cv = findViewById(R.id.cv_native_ad);
        LinearLayout ad = (LinearLayout) findViewById(R.id.native_ad_container);

        // The ad request starts before the rest of the screen is set up. The card's visibility is
        // then decided later by the ad listener.
        loadNativeAd(cv, ad);

        ImageView backImageView = (ImageView) findViewById(R.id.back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        restoreAllButton = (Button) findViewById(R.id.lin_vid_all_restore);
        singleRestoreButton = (Button) findViewById(R.id.lin_vid_single_restore);

        backupButton = (Button)findViewById(R.id.lin_vid_backup);
        backupDateText = (TextView) findViewById(R.id.txt_vid_backup_date);

        SharedPreferences sp = getSharedPreferences("backup_date",
                MODE_PRIVATE);

        // A backup that never ran reads as 0, the epoch. The check below catches it through its
        // formatted text, in the same time zone, and shows "-" instead.
        long date = sp.getLong("video_backup_date", 0);

        // The date is shown as day-month-year in the device's default time zone, for example "Last
        // Backup taken on:05-03-2023" for a backup on that day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String dateString = dateFormat.format(new Date(date));
        if(dateString.equals(dateFormat.format(new Date(0)))){
            backupDateText.setText("Last Backup taken on: -");
        }else {
            backupDateText.setText("Last Backup taken on:"+dateString);
        }

        // Must run before the click listeners below are set, since every operation they start
        // reads the path fields and reserve.
        initPaths();
        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is reloaded on every tap, so the space check and the backup both see
                // the videos present now rather than from an earlier tap.
                loadVideoList();
                startOperation(Operation.CHECK_AVAILABLE);
            }
        });

        restoreAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restore needs the archive file to exist already. Without it, the user is asked
                // to select a backup and no task starts.
                if (hasSelectedBackup()) {
                    startOperation(Operation.RESTORE);
                } else {
                    showMessage(appTitle, getString(R.string.msg_select_backup));
                }
            }
        });

        singleRestoreButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap. Its button closes it and then opens the
                // backup folder in a chooser, so files are picked outside this activity.
                Dialog dialog = new Dialog(Video_Restore_Activity.this);
                dialog.setContentView(R.layout.dialog_single_restore_video);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                Button dialogButton = (Button) dialog.findViewById(R.id.btn_vid_single);

                // if button is clicked, close the custom dialog and open the backup folder
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        openBackupFolder();
                    }
                });

                dialog.show();


            }
        });
    }
}
