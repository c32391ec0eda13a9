/*
 * Backs up every audio file listed in the device's media store into a single archive and restores
 * that archive into an audio folder, showing progress and the result in a dialog, with a native ad
 * card on the screen. Backup runs in three stages: loadAudioFiles fills parallel path and size
 * arrays, a SizeTask totals the sizes, and onTotal starts a CompressTask only when free space
 * covers that total plus a margin. Restore checks that the archive exists and hands it to an
 * UnzipTask. Each task reports back through its listener field, whose onStart builds the progress
 * dialog and re-binds the shared view fields that later callbacks update. A successful backup
 * records its time and file count in shared preferences, which the screen and the restore progress
 * bar read later.
 */
package com.obralix.tool.sdcard.recovery.AppContent.audio;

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

import app.archive.CompressTask;
import app.archive.SizeTask;
import app.archive.StorageInfo;
import app.archive.UnzipTask;

import com.obralix.tool.sdcard.recovery.R;
import com.obralix.tool.sdcard.recovery.SplashExit.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Audio_Restore_Activity extends AppCompatActivity {
    Button restoreAllButton, singleRestoreButton, backupButton;
    /**
     * The progress views declared here and below are not part of the activity layout. Each
     * listener's onStart points them at views inside a freshly built dialog, so they are null
     * until the first task starts.
     */
    LinearLayout progressLayout;
    TextView progressText, backupDateText, successTitleText;
    ProgressBar progressBar;
    /**
     * Set by initConfig. restorePath is the archive location handed to both the backup and the
     * restore task, restoreDestination is the folder it unpacks into, and backupPath is a folder
     * that must exist before backup starts.
     */
    private String restoreDestination, backupPath, restorePath, alertTitle;
    private SizeTask checkSpaceTask;
    private UnzipTask restoreTask;
    private CompressTask backupTask;
    /**
     * Parallel arrays filled by loadAudioFiles, where audioSizes[i] is the size in kilobytes of
     * the file at audioPaths[i]. They stay null until the backup button is first pressed.
     */
    private String[] audioPaths;
    private double[] audioSizes;
    /**
     * Safety margin in kilobytes, added to the archive size before it is compared with free
     * storage.
     */
    private int minFreeSpace;
    /**
     * The columns read for each audio row are the file path and its size in bytes. These constants
     * are the shared MediaStore column names, so the Files and Images prefixes still select the
     * audio table's columns.
     */
    private String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Images.Media.SIZE,};
    ImageView successImage, cancelImage;
    TextView skipText;
    LinearLayout successLayout;
    /**
     * Shared by both listeners. A new instance replaces it at every task start, and each finishing
     * callback dismisses whichever dialog is current.
     */
    Dialog progressDialog;
    /**
     * Expected entry count for restore progress, read from preferences by the restore onStart.
     */
    int totalCount;

    /**
     * Selects the step that runOperation starts. CHECK_AVAILABLE leads to BACKUP only through
     * spaceCheckListener, never directly.
     */
    private enum OperationType {
        CHECK_AVAILABLE, BACKUP, RESTORE;
    }

    /**
     * Must run before any button handler fires, because runOperation and the existence checks use
     * these paths. onCreate calls it before attaching the handlers.
     */
    private void initConfig() {
        restoreDestination = MyApplication.AUDIO_DIR;
        restorePath = MyApplication.AUDIO_BACKUP_ZIP;
        backupPath = MyApplication.AUDIO_BACKUP_DIR;
        minFreeSpace = 10000;
        alertTitle = getResources().getString(R.string.msg_title);

    }


    /**
     * Starts the asynchronous task for the given step and keeps it in a field so the dialog's
     * cancel button can reach it. Results come back through the matching listener field, not
     * through a return value.
     */
    public void runOperation(OperationType op) {

        switch (op) {
            case CHECK_AVAILABLE:
                // Uses the audioSizes array from the latest loadAudioFiles call. The total arrives
                // in spaceCheckListener.onTotal.
                checkSpaceTask = new SizeTask(this, spaceCheckListener, audioSizes);
                checkSpaceTask.execute();
                break;

            case BACKUP:
                if (ensureBackupDirectory()) {
                    // restorePath is passed as the archive location, the same path the RESTORE
                    // case and hasBackupFile check, so each new backup becomes the next restore
                    // source.
                    backupTask = new CompressTask(this, backupListener, audioPaths, restorePath);
                    backupTask.execute();
                } else {
                    showAlert(alertTitle, getString(R.string.msg_not_exist_path_backup));
                }
                break;

            case RESTORE:
                // The restore button already checks this, but it is checked again because
                // runOperation can be called on its own.
                if (restoreFileExists()) {
                    restoreTask = new UnzipTask(this, restoreListener, new File(restorePath), new File(restoreDestination));
                    restoreTask.execute();
                } else {
                    showAlert(alertTitle, getString(R.string.msg_not_exist_path_restore));
                }
                break;
        }

    }

    /**
     * All sizes here are in kilobytes, matching loadAudioFiles and StorageInfo.getAvailableKb. For
     * example, a 50,000 KB total needs more than 60,000 KB free, and exactly 60,000 fails because
     * the comparison is strict.
     */
    public boolean hasEnoughSpace(double totalSize) {
        double space = totalSize + minFreeSpace;
        return (space < StorageInfo.getAvailableKb());

    }


    public boolean hasBackupFile() {
        return new File(restorePath).exists();
    }


    public boolean restoreFileExists() {
        return new File(restorePath).exists();
    }

    /**
     * Returns true when the folder already exists or mkdir creates it. mkdir creates only the last
     * path element, so it returns false when the parent folder is missing.
     */
    public boolean ensureBackupDirectory() {
        boolean bExist = true;
        File folder = new File(backupPath);
        if (!folder.exists()) {
            bExist = folder.mkdir();
        }

        return bExist;
    }

    /**
     * Queries external audio through an activity-managed cursor and rebuilds both arrays from
     * scratch on every call. An empty library gives zero-length arrays, which leaves the later
     * backup with nothing to archive.
     */
    public void loadAudioFiles() {
        Uri audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor c = managedQuery(audio, projection, null, null, null);
        int dataCol = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        int sizeCol = c.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
        int count = c.getCount();
        audioPaths = new String[count];
        audioSizes = new double[count];

        for (int i = 0; i < count; i++) {
            // Rows are read by position, so index i in both arrays always refers to the same file.
            c.moveToPosition(i);
            audioPaths[i] = c.getString((dataCol));
            // Converts bytes to kilobytes, so a 3,145,728-byte file is stored as 3072.0.
            audioSizes[i] = (c.getDouble(sizeCol) / 1024d);
            Log.i("", "Data: " + audioPaths[i] + " | Size:" + audioSizes[i]);
        }
    }

    public void openBackupFolder() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        String strPath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(strPath + "/audiobackup/");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The wildcard type lets any installed viewer offer to open the folder, and the chooser
        // asks the user to pick one.
        intent.setDataAndType(Uri.fromFile(file), "*/*");
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    /**
     * Shows the message with a single OK button that closes the dialog.
     */
    public void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Receives the SizeTask result. Only onTotal acts, turning a total that fits into the BACKUP
     * step.
     */
    public SizeTask.SizeListener spaceCheckListener = new SizeTask.SizeListener() {

        @Override
        public void onItemCounted() {

        }

        @Override
        public void onStart() {
        }

        @Override
        public void onTotal(double totalSize) {
            if (hasEnoughSpace(totalSize)) {
                runOperation(OperationType.BACKUP);
            } else {
                // totalSize is divided by 1024 and formatted to two decimals, so 51,200 KB appears
                // as 50.00, next to the value from StorageInfo.getAvailableMb().
                showAlert(alertTitle, String.format(getString(R.string.msg_space_unavailable), StorageInfo.getAvailableMb(), String.format("%1$.2f", totalSize / 1024)));
            }
        }

    };

    /**
     * Drives the progress dialog during a backup. Every callback checks isFinishing first, so no
     * dialog view is touched once the activity is closing.
     */
    public CompressTask.CompressListener backupListener = new CompressTask.CompressListener() {

        @Override
        public void onEntry() {
            if (!isFinishing()) {
                // entriesWritten is a static counter on CompressTask, read against the maximum
                // that onStart sets to audioPaths.length.
                progressBar.setProgress(CompressTask.entriesWritten);
                // The text change is posted to the UI thread, which works whichever thread
                // CompressTask calls from.
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressText.setText("Processing Audio " + CompressTask.entriesWritten + " of " + audioPaths.length);
                    }
                });
            }
        }

        @Override
        public void onSuccess() {

            if (!isFinishing()) {
                progressLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);

                // This timestamp is what onCreate formats as the last backup date on the next
                // launch.
                SharedPreferences preferences = getSharedPreferences("backup_date", MODE_PRIVATE);
                Date date1 = new Date(System.currentTimeMillis());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("audio_backup_date", date1.getTime());
                editor.apply();

                SharedPreferences pref = getSharedPreferences("myPrefsAudio", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = pref.edit();
                // The number of files in this backup is saved under userId1 and later becomes the
                // restore progress maximum.
                editor1.putInt("userId1", audioPaths.length); // Storing integer
                editor1.commit();

                Animation slideUpAnim = AnimationUtils.loadAnimation(Audio_Restore_Activity.this, R.anim.slide_up);
                slideUpAnim.setInterpolator(new LinearInterpolator());
                // The dialog is dismissed when this animation ends, through the listener below, so
                // the success view stays visible while it plays.
                successImage.setAnimation(slideUpAnim);


                slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (progressDialog != null) progressDialog.dismiss();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


            }
        }

        // This cancellation outcome only closes the dialog.
        @Override
        public void onCancelledDeleted() {

            if (!isFinishing()) {
                if (progressDialog != null) progressDialog.dismiss();
            }

        }

        // Unlike onCancelledDeleted, this cancellation outcome also shows an alert after closing
        // the dialog.
        @Override
        public void onCancelledKept() {
            if (!isFinishing()) {
                if (progressDialog != null) progressDialog.dismiss();
                showAlert(alertTitle, getString(R.string.msg_cancel_backup_problem));

            }
        }

        @Override
        public void onFailed() {
            if (!isFinishing()) {
                if (progressDialog != null) progressDialog.dismiss();
                showAlert(alertTitle, getString(R.string.msg_backup_failed));
            }
        }

        @Override
        public void onStart() {
            if (!isFinishing()) {
                // A new dialog is built for every backup, and the view fields are re-pointed at
                // it. onEntry and onSuccess rely on onStart having run first.
                progressDialog = new Dialog(Audio_Restore_Activity.this);
                progressDialog.setContentView(R.layout.dialog_video_backup_progress);
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // Taps outside are ignored, so the dialog closes through the cancel image, the
                // back key or a task callback.
                progressDialog.setCanceledOnTouchOutside(false);

                TextView txt = (TextView) progressDialog.findViewById(R.id.prog_dia_title);
                txt.setText("Audio Backup");

                progressBar = (ProgressBar) progressDialog.findViewById(R.id.progress_backup);
                progressText = (TextView) progressDialog.findViewById(R.id.txt_progress);
                cancelImage = (ImageView) progressDialog.findViewById(R.id.img_dialog_cancel);
                progressLayout = (LinearLayout) progressDialog.findViewById(R.id.lin_progress_backup);
                successLayout = (LinearLayout) progressDialog.findViewById(R.id.lin_backup_success);
                skipText = (TextView) progressDialog.findViewById(R.id.prog_dia_skip);
                successImage = (ImageView) progressDialog.findViewById(R.id.img_success_demo);
                successTitleText = (TextView) progressDialog.findViewById(R.id.prog_dia_succ_title);
                successTitleText.setText("Audio Backup");

                skipText.setVisibility(View.GONE);

                runOnUiThread(new Runnable() {
                    public void run() {
                        // The maximum equals the number of files collected by loadAudioFiles, the
                        // same denominator shown in onEntry's text.
                        progressBar.setMax(audioPaths.length);
                    }
                });

                progressDialog.show();
                cancelImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        if (progressDialog != null) progressDialog.dismiss();
                        // Cancelling closes the dialog first, then cancels the task with
                        // interruption and drops the reference, so a second click does not touch
                        // the task again.
                        if (backupTask != null) {
                            backupTask.cancel(true);
                            backupTask = null;
                        }

                    }
                });
            }

        }

    };

    /**
     * Restore counterpart of backupListener, using the same dialog layout and the same shared view
     * fields.
     */
    public UnzipTask.UnzipListener restoreListener = new UnzipTask.UnzipListener() {

        @Override
        public void onEntry() {
            Log.d("LOAD", UnzipTask.entriesExtracted + "");
            // entriesExtracted is UnzipTask's static counter. The bar's maximum is the file count
            // saved by the last successful backup, not the archive's own entry total.
            progressBar.setProgress(UnzipTask.entriesExtracted);
            runOnUiThread(new Runnable() {
                public void run() {
                    // totalCount is set by the runnable that onStart posts, so this text uses
                    // whatever value that runnable last stored.
                    progressText.setText("Processing Audio " + UnzipTask.entriesExtracted + " of " + totalCount);
                }
            });
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onSuccess() {

            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);

            Animation slideUpAnim = AnimationUtils.loadAnimation(Audio_Restore_Activity.this, R.anim.slide_up);
            slideUpAnim.setInterpolator(new LinearInterpolator());
            successImage.setAnimation(slideUpAnim);


            // As in backup, the dialog closes when the slide-up animation ends.
            slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (progressDialog != null) progressDialog.dismiss();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }

        // A cancelled restore only closes the dialog and shows no message.
        @Override
        public void onCancel() {
            if (progressDialog != null) progressDialog.dismiss();

        }

        // Builds a fresh dialog the same way as the backup onStart. It differs only in its titles
        // and in where the progress maximum comes from.
        @Override
        public void onStart() {
            progressDialog = new Dialog(Audio_Restore_Activity.this);
            progressDialog.setContentView(R.layout.dialog_video_backup_progress);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setCanceledOnTouchOutside(false);

            TextView txt = (TextView) progressDialog.findViewById(R.id.prog_dia_title);
            txt.setText("Audio Restore");
            progressBar = (ProgressBar) progressDialog.findViewById(R.id.progress_backup);
            progressText = (TextView) progressDialog.findViewById(R.id.txt_progress);
            cancelImage = (ImageView) progressDialog.findViewById(R.id.img_dialog_cancel);
            progressLayout = (LinearLayout) progressDialog.findViewById(R.id.lin_progress_backup);
            successLayout = (LinearLayout) progressDialog.findViewById(R.id.lin_backup_success);
            skipText = (TextView) progressDialog.findViewById(R.id.prog_dia_skip);
            successImage = (ImageView) progressDialog.findViewById(R.id.img_success_demo);
            successTitleText = (TextView) progressDialog.findViewById(R.id.prog_dia_succ_title);
            successTitleText.setText("Audio Restored");

            skipText.setVisibility(View.GONE);

            runOnUiThread(new Runnable() {
                public void run() {
                    SharedPreferences pref = getSharedPreferences("myPrefsAudio", MODE_PRIVATE);
                    // Defaults to 0 when no backup has been recorded, which leaves the bar with a
                    // zero maximum.
                    totalCount = pref.getInt("userId1", 0); // getting Integer
                    progressBar.setMax(totalCount);
                }
            });

            progressDialog.show();
            cancelImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (progressDialog != null) progressDialog.dismiss();
                    if (restoreTask != null) {
                        restoreTask.cancel(true);
                        restoreTask = null;
                    }
                }
            });

        }


        // This restore outcome closes the dialog and then reports the cancel-restore problem
        // message.
        @Override
        public void onDeleteFailed() {

            if (progressDialog != null) progressDialog.dismiss();
            showAlert(alertTitle, getString(R.string.msg_cancel_restore_problem));

        }

        @Override
        public void onFailed() {
            if (progressDialog != null) progressDialog.dismiss();
            showAlert(alertTitle, getString(R.string.msg_restore_failed));
        }


    };

    /**************
     * ADS
     ****************/

    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
        // The video controller decides whether the ad shows a MediaView or a static image, and
        // only one of the two views stays visible.
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);

        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            // Without video, the ad's first image fills the image view.
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        // Each asset view is registered with the ad view so the SDK knows which view holds which
        // asset before the ad is attached.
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

        // A missing icon removes its view with GONE, while the missing optional assets below are
        // hidden with INVISIBLE and keep their space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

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
            ((TextView) adView.getAdvertiserView()).setText(nativeAd
                    .getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Requests one native ad and shows it inside layout_nativeAd. The surrounding card becomes
     * visible only when an ad loads and is hidden when loading fails.
     */
    public void loadNativeAd(final CardView cv, final LinearLayout layout_nativeAd) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Any exception while inflating or filling the ad is swallowed, which leaves the
                // container as it was.
                try {

                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.s_ad_unit_admob_small, null);
                    populateNativeAdView(unifiedNativeAd, adView);

                    // Clearing first keeps a single ad in the container even if this callback
                    // fires more than once.
                    layout_nativeAd.removeAllViews();
                    layout_nativeAd.addView(adView);


                } catch (Exception ignored) {
                }
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        // Assign the video options to the native ad options.
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);

        // Assign your nativeAdOptions to your AdLoader.Builder.
        builder.withNativeAdOptions(adOptions.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                cv.setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                cv.setVisibility(View.VISIBLE);
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets up the screen in this order: the ad, the last-backup date, the paths, then the three
     * button handlers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_restore);
        loadNativeAd((CardView) findViewById(R.id.cv_native_ad), (LinearLayout) findViewById(R.id.native_ad_container));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        restoreAllButton = (Button) findViewById(R.id.lin_aud_all_restore);
        singleRestoreButton = (Button) findViewById(R.id.lin_aud_single_restore);
        backupButton = (Button) findViewById(R.id.lin_aud_backup);
        backupDateText = (TextView) findViewById(R.id.txt_aud_backup_date);

        String date = new SimpleDateFormat("dd-MM-yyyy")
                .format(new Date(getSharedPreferences("backup_date", MODE_PRIVATE)
                        .getLong("audio_backup_date", 0)));

        // This is the epoch date produced by the 0 default above, in the same time zone.
        if (date.equals(new SimpleDateFormat("dd-MM-yyyy").format(new Date(0)))) {
            backupDateText.setText("Last Backup taken on: -");
        } else {
            backupDateText.setText("Last Backup taken on:" + date);
        }

        initConfig();

        backupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The media query runs on every press, so files added since the last backup are
                // included.
                loadAudioFiles();
                runOperation(OperationType.CHECK_AVAILABLE);
            }
        });
        restoreAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks for the archive at restorePath. Without it, an alert is shown and no
                // restore starts.
                if (hasBackupFile()) {
                    runOperation(OperationType.RESTORE);
                } else {
                    showAlert(alertTitle, getString(R.string.msg_select_backup));
                }
            }
        });

        singleRestoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog singleDialog;

                // A small dialog whose only button opens the backup folder in an external app. No
                // restore task is started from here.
                singleDialog = new Dialog(Audio_Restore_Activity.this);
                singleDialog.setContentView(R.layout.dialog_single_restore_audio);
                singleDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                Button btn_vid = (Button) singleDialog.findViewById(R.id.btn_aud_single);


                singleDialog.show();


                btn_vid.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if (singleDialog != null)
                            singleDialog.dismiss();
                        openBackupFolder();
                    }
                });

            }
        });

    }
}
