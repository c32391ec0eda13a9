/*
 * Each test runs twice, named by the kind parameter. "Video" selects the video screen, the VIDEO_
 * paths and view ids with "vid", and any other kind selects the audio ones. Before each test, the
 * backup zip is deleted and two files are written under storage/Media. They are registered as rows
 * in a fake MediaStore through RowsProvider, each with a declared size of 5,000,000 bytes. Tests
 * click the screen's views, pump the main looper until a dialog reaches the state they expect, and
 * then check the dialog texts, the zip and the restore folder. ShadowStatFs sets how much free
 * space the backup tests see.
 */
package com.obralix.tool.sdcard.recovery.AppContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.obralix.tool.sdcard.recovery.AppContent.audio.Audio_Restore_Activity;
import com.obralix.tool.sdcard.recovery.AppContent.video.Video_Restore_Activity;
import com.obralix.tool.sdcard.recovery.R;
import com.obralix.tool.sdcard.recovery.SplashExit.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import testsupport.MainLooper;
import testsupport.RowsProvider;

/**
 * The video and the audio screen, each through the same jobs: backup, restore all, single restore.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BackupRestoreScreensTest {
    /**
     * Also appears in the expected dialog titles, for example "Video Backup" and "Audio Restored".
     */
    private final String kind;
    private final boolean video;
    private final File storage = Environment.getExternalStorageDirectory();
    private File zip;
    private File restoreDir;

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> kinds() {
        // The "{0}" in the name makes each run show up as "[Video]" or "[Audio]".
        return Arrays.asList(new Object[]{"Video"}, new Object[]{"Audio"});
    }

    public BackupRestoreScreensTest(String kind) {
        this.kind = kind;
        this.video = kind.equals("Video");
    }

    @Before
    public void putMediaOnStorage() throws IOException {
        zip = new File(video ? MyApplication.VIDEO_BACKUP_ZIP : MyApplication.AUDIO_BACKUP_ZIP);
        restoreDir = new File(video ? MyApplication.VIDEO_DIR : MyApplication.AUDIO_DIR);
        // mkdirs creates the zip's folder, and delete clears a zip left by an earlier test, so
        // each test starts with no backup.
        zip.getParentFile().mkdirs();
        zip.delete();
        // Registers RowsProvider under the MediaStore authority, so the screen's media queries
        // return the rows set below.
        Robolectric.setupContentProvider(RowsProvider.class, MediaStore.AUTHORITY);
        Uri media = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // The declared sizes add up to 10,000,000 bytes whatever the files really hold, and this
        // total is what the free-space test computes.
        RowsProvider.put(media, new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE},
                new Object[]{write("Media/one.bin"), 5000000L}, new Object[]{write("Media/two.bin"), 5000000L});
    }

    private String write(String path) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Each file holds its own relative path, so the two contents are non-empty and differ.
        out.write(path.getBytes());
        out.close();
        return file.getPath();
    }

    private Activity open() {
        Class<? extends Activity> screen = video ? Video_Restore_Activity.class : Audio_Restore_Activity.class;
        // setup takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private View view(Activity screen, String name) {
        String prefix = video ? "vid" : "aud";
        // "*" becomes the prefix, so for example "lin_*_backup" looks up the id "lin_vid_backup".
        return screen.findViewById(screen.getResources().getIdentifier(name.replace("*", prefix), "id", screen.getPackageName()));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void backupZipsAllMediaAndRecordsTheDate() throws Exception {
        // These block counts leave enough room for the 10,000,000 declared bytes, which lets the
        // backup go ahead.
        ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
        Activity screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.cv_native_ad).getVisibility());
        assertEquals("Last Backup taken on: -", ((TextView) view(screen, "txt_*_backup_date")).getText().toString());

        view(screen, "lin_*_backup").performClick();
        // The backup has finished once the latest dialog's success panel is visible.
        MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lin_backup_success).getVisibility() == View.VISIBLE);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(kind + " Backup", text(progress, R.id.prog_dia_title));
        // The counter reaches 2 of 2, one step for each media row.
        assertEquals("Processing " + kind + " 2 of 2", text(progress, R.id.txt_progress));
        HashSet<String> entries = new HashSet<>();
        for (ZipEntry entry : java.util.Collections.list(new ZipFile(zip).entries())) {
            entries.add(entry.getName());
        }
        // Entries are stored under base names, with the "Media/" folder dropped.
        assertEquals(new HashSet<>(Arrays.asList("one.bin", "two.bin")), entries);

        // The date is written day-month-year in the default time zone, and a freshly opened screen
        // reads it back. Note there is no space after the colon, unlike the " -" shown when no
        // date is set.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals("Last Backup taken on:" + today, ((TextView) view(open(), "txt_*_backup_date")).getText().toString());
    }

    @Test
    public void backupNeedsFreeSpace() throws Exception {
        // At 100 blocks the space check fails. The expected message shows 0 as the whole megabytes
        // available, and 10,000,000 / 1024 / 1024 = 9.54 as the megabytes needed.
        ShadowStatFs.registerStats(storage, 100, 100, 100);
        Activity screen = open();
        view(screen, "lin_*_backup").performClick();
        MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        String expected = String.format(screen.getString(R.string.msg_space_unavailable), 0L, String.format("%1$.2f", 10000000 / 1024d / 1024));
        assertEquals(expected, text(ShadowDialog.getLatestDialog(), android.R.id.message));
        // No zip is left behind when the space check stops the backup.
        assertFalse(zip.exists());
    }

    @Test
    public void failedBackupRemovesItsFileAndRecordsNoDate() throws Exception {
        // West of UTC the unset date, the epoch, falls on 31-12-1969 and must still read as none.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
            // The second file is removed after its row was registered, so the backup fails partway
            // through.
            new File(storage, "Media/two.bin").delete();
            Activity screen = open();
            view(screen, "lin_*_backup").performClick();
            MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
            assertEquals(screen.getString(R.string.msg_backup_failed), text(ShadowDialog.getLatestDialog(), android.R.id.message));
            // The partial zip is deleted on failure.
            assertFalse(zip.exists());
            assertEquals("Last Backup taken on: -", ((TextView) view(open(), "txt_*_backup_date")).getText().toString());
        } finally {
            // Passing null restores the system default zone, so later tests are not affected.
            TimeZone.setDefault(null);
        }
    }

    /**
     * Writes the same two entry names a backup holds, each containing its own name.
     */
    private void writeBackup() throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String name : new String[]{"one.bin", "two.bin"}) {
            out.putNextEntry(new ZipEntry(name));
            out.write(name.getBytes());
        }
        out.close();
    }

    @Test
    public void restoreAllExtractsTheBackupAndDeletesIt() throws Exception {
        Activity screen = open();
        view(screen, "lin_*_all_restore").performClick();
        // With no backup file, the click shows the select-backup message instead of starting a
        // restore.
        assertEquals(screen.getString(R.string.msg_select_backup), text(ShadowDialog.getLatestDialog(), android.R.id.message));

        writeBackup();
        view(screen, "lin_*_all_restore").performClick();
        // A finished restore both deletes the zip and shows the success panel.
        MainLooper.idleUntil(() -> !zip.exists() && ShadowDialog.getLatestDialog().findViewById(R.id.lin_backup_success).getVisibility() == View.VISIBLE);
        assertEquals(kind + " Restored", text(ShadowDialog.getLatestDialog(), R.id.prog_dia_succ_title));
        assertTrue(new File(restoreDir, "one.bin").exists());
        assertTrue(new File(restoreDir, "two.bin").exists());
    }

    @Test
    public void failedRestoreKeepsTheBackup() throws Exception {
        writeBackup();
        // Cut short inside the first entry's data.
        RandomAccessFile cut = new RandomAccessFile(zip, "rw");
        cut.setLength(40);
        cut.close();
        Activity screen = open();
        view(screen, "lin_*_all_restore").performClick();
        MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals(screen.getString(R.string.msg_restore_failed), text(ShadowDialog.getLatestDialog(), android.R.id.message));
        // A restore that fails on corrupt data leaves the backup in place.
        assertTrue(zip.exists());
    }

    @Test
    public void cancelledRestoreClosesItsDialogAndKeepsTheBackup() throws Exception {
        writeBackup();
        Activity screen = open();
        view(screen, "lin_*_all_restore").performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog's cancel image stops the restore.
        progress.findViewById(R.id.img_dialog_cancel).performClick();
        // Waits until no pool thread is busy, so the cancelled job has stopped; idling the looper
        // then delivers the callbacks that close the dialog.
        MainLooper.idleUntil(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertTrue(zip.exists());
    }

    @Test
    public void singleRestoreOpensTheBackupFolder() {
        Activity screen = open();
        view(screen, "lin_*_single_restore").performClick();
        ShadowDialog.getLatestDialog().findViewById(video ? R.id.btn_vid_single : R.id.btn_aud_single).performClick();
        // Robolectric records the started intent without launching it, so the test reads the
        // chooser directly.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped view intent points at the file Uri of storage/videobackup or
        // storage/audiobackup.
        assertEquals(Uri.fromFile(new File(storage, video ? "videobackup" : "audiobackup")), view.getData());
    }
}
