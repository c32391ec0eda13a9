/*
 * Drives the photo scan and recovery screens end to end under Robolectric. Each test writes files
 * into the emulated external storage, lets Image_Folder_Activity scan them into folder groups, and
 * opens Show_Image_Activity through the intent that a folder row starts. The tests read the
 * activities' static state, Image_Folder_Activity.sortedGroups and
 * Show_Image_Activity.imageRecycler, so a grid can only be opened after a scan has filled
 * sortedGroups. Background work is awaited with MainLooper.idleUntil, which gives up silently
 * after 500 rounds, so a timeout shows up as a later failed assertion rather than at the wait.
 */
package com.obralix.tool.sdcard.recovery.AppContent.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obralix.tool.sdcard.recovery.AppContent.MainActivity;
import com.obralix.tool.sdcard.recovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import testsupport.MainLooper;
import testsupport.Photos;

@RunWith(RobolectricTestRunner.class)
public class PhotoRecoveryTest {
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0};
    private static final byte[] PNG = {(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0};
    /**
     * Robolectric's external storage directory; every path given to write is relative to it.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    private final byte[] photo = Photos.jpeg();
    /**
     * Kept in a field so a test can click a folder row again after its grid has been finished.
     */
    private Image_Folder_Activity folders;

    /**
     * Creates any missing parent folders and overwrites an existing file, so tests can lay out
     * nested trees in any order.
     */
    private File write(String path, byte[] content) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }

    @Test
    public void signaturesTellJpegAndPngApart() throws IOException {
        File jpeg = write("x/jpeg", JPEG);
        File png = write("x/png", PNG);
        assertTrue(StoragePathUtils.isJpeg(jpeg));
        assertFalse(StoragePathUtils.isPng(jpeg));
        assertTrue(StoragePathUtils.isPng(png));
        assertFalse(StoragePathUtils.isJpeg(png));
        // A two-byte file holding only the first two bytes of the JPEG header is rejected, so
        // isJpeg needs more than those two bytes to match.
        assertFalse(StoragePathUtils.isJpeg(write("x/short", new byte[]{(byte) 0xFF, (byte) 0xD8})));
        // A file that does not exist gives false rather than an exception.
        assertFalse(StoragePathUtils.isPng(new File(storage, "x/missing")));
    }

    private Image_Folder_Activity scanFolders() throws Exception {
        Image_Folder_Activity folders = Robolectric.buildActivity(Image_Folder_Activity.class).setup().get();
        RecyclerView list = folders.findViewById(R.id.recycler_view_folders);
        // The child count equals the item count only once every row has been laid out, which holds
        // here because a few folders fit on screen; the check on the adapter comes first because
        // it is null until the scan finishes.
        MainLooper.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return folders;
    }

    @Test
    public void scanGroupsImagesByFolderAndOpensOne() throws Exception {
        // Mixed-case extensions in one folder, a PNG with an upper-case extension, an
        // extensionless photo under a hidden folder, and two non-images that must be left out.
        for (String name : new String[]{"a.jpg", "b.JPG", "c.jpeg"}) {
            write("DCIM/Camera/" + name, photo);
        }
        write("Pictures/p.PNG", PNG);
        write(".thumbs/thumb", photo);
        write("Download/notes.txt", "text".getBytes());
        write("Download/noext", "text".getBytes());
        folders = scanFolders();

        // setup() runs onResume once, yet the counter must still read 0 after the first scan.
        assertEquals(0, Image_Folder_Activity.resumeCount);
        // The extensionless file in the hidden folder is picked up, and its group sorts first.
        assertEquals(new File(storage, ".thumbs/thumb").getPath(), Image_Folder_Activity.sortedGroups.get(0).get(0));
        RecyclerView list = folders.findViewById(R.id.recycler_view_folders);
        // Rows follow the group order: the hidden folder with 1, DCIM/Camera with 3 and Pictures
        // with 1, so the two text files add no row.
        String[] counts = {"1", "3", "1"};
        assertEquals(counts.length, list.getChildCount());
        for (int i = 0; i < counts.length; i++) {
            View row = list.getChildAt(i);
            // Each label is the count, a space and the pic string, for example "3 " followed by
            // that string for DCIM/Camera.
            assertEquals(counts[i] + " " + folders.getString(R.string.pic), ((TextView) row.findViewById(R.id.folder_count)).getText().toString());
        }
        // A folder with three photos fills all three preview slots.
        for (int id : new int[]{R.id.image, R.id.image1, R.id.image2}) {
            assertTrue(Photos.drawn((ImageView) list.getChildAt(1).findViewById(id)));
        }
        assertTrue(Photos.drawn((ImageView) list.getChildAt(0).findViewById(R.id.image)));
        // A one-photo row draws its photo in the first slot, while the second slot keeps a
        // drawable 48 pixels high, the same height Photos.drawn treats as a placeholder.
        assertEquals(48, ((ImageView) list.getChildAt(0).findViewById(R.id.image1)).getDrawable().getIntrinsicHeight());
        list.getChildAt(2).findViewById(R.id.lin_main).performClick();
        Intent open = shadowOf(folders).getNextStartedActivity();
        assertEquals(Show_Image_Activity.class.getName(), open.getComponent().getClassName());
        // The row index is passed as positionx, here 2 for the Pictures row.
        assertEquals(2, open.getIntExtra("positionx", -1));
    }

    /** Scans storage holding the given photos in one folder, and opens that folder's grid. */
    private Show_Image_Activity openFolder(String... names) throws Exception {
        for (String name : names) {
            write("DCIM/" + name, photo);
        }
        folders = scanFolders();
        ((RecyclerView) folders.findViewById(R.id.recycler_view_folders)).getChildAt(0).findViewById(R.id.lin_main).performClick();
        // The grid is built from the intent the row click started, so it opens group 0 with
        // positionx 0.
        Show_Image_Activity grid = Robolectric.buildActivity(Show_Image_Activity.class, shadowOf(folders).getNextStartedActivity()).setup().get();
        // Waits until one tile per written photo has been laid out.
        MainLooper.idleUntil(() -> Show_Image_Activity.imageRecycler.getChildCount() == names.length);
        return grid;
    }

    private View tile(String name) {
        // Tiles follow the order in sortedGroups, not the order the names were written, so the
        // adapter position is looked up by path; a name that is absent gives -1.
        int position = Image_Folder_Activity.sortedGroups.get(0).indexOf(new File(storage, "DCIM/" + name).getPath());
        // findViewHolderForAdapterPosition returns null for a tile that is not laid out, which
        // ends the test with a NullPointerException.
        return Show_Image_Activity.imageRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private int checkMarksShown() throws Exception {
        // Waits for the layout that a selection change requests, so the check marks reflect the
        // new state before they are counted.
        MainLooper.idleUntil(() -> !Show_Image_Activity.imageRecycler.isLayoutRequested());
        int shown = 0;
        for (int i = 0; i < Show_Image_Activity.imageRecycler.getChildCount(); i++) {
            // Only laid-out children are counted, which covers every tile in these small folders.
            shown += Show_Image_Activity.imageRecycler.getChildAt(i).findViewById(R.id.check_img).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void tapsAndSelectButtonSelectImages() throws Exception {
        Show_Image_Activity grid = openFolder("a.jpg", "b.jpg", "c.jpg");
        assertEquals(View.GONE, grid.findViewById(R.id.cv_native_ad).getVisibility());
        assertTrue(Photos.drawn((ImageView) tile("b.jpg").findViewById(R.id.Imageh)));
        // A tap on a tile toggles its mark, so the second tap below clears it again.
        tile("b.jpg").findViewById(R.id.Imageh).performClick();
        assertEquals(View.VISIBLE, tile("b.jpg").findViewById(R.id.check_img).getVisibility());
        tile("b.jpg").findViewById(R.id.Imageh).performClick();
        assertEquals(0, checkMarksShown());

        // The select button toggles between all selected and none selected.
        grid.findViewById(R.id.select_btn).performClick();
        assertEquals(3, checkMarksShown());
        grid.findViewById(R.id.select_btn).performClick();
        assertEquals(0, checkMarksShown());
    }

    @Test
    public void restoreMovesSelectedPhotosIntoRestoredFolder() throws Exception {
        // The restore folder is a fixed path that can hold files from an earlier run, so the
        // expected targets are removed first.
        File restored = new File(MainActivity.restoredPhotosPath);
        new File(restored, "a.jpg").delete();
        new File(restored, "photo.jpg").delete();
        // "photo" has no extension, and is expected back as photo.jpg.
        Show_Image_Activity grid = openFolder("a.jpg", "photo", "c.jpg");
        grid.findViewById(R.id.select_btn).performClick();
        assertEquals(3, checkMarksShown());
        // Select all, then untap c.jpg, leaves a.jpg and photo selected for the restore.
        tile("c.jpg").findViewById(R.id.Imageh).performClick();
        grid.findViewById(R.id.restore_btn).performClick();
        // The two restored photos leave the grid, so one item remains, and pressing select
        // afterwards marks only that one.
        MainLooper.idleUntil(() -> Show_Image_Activity.imageRecycler.getAdapter().getItemCount() == 1);
        grid.findViewById(R.id.select_btn).performClick();
        assertEquals(1, checkMarksShown());

        assertArrayEquals(photo, java.nio.file.Files.readAllBytes(new File(restored, "a.jpg").toPath()));
        assertTrue(new File(restored, "photo.jpg").exists());
        // The originals are gone from DCIM, so a restore moves photos rather than copying them.
        assertFalse(new File(storage, "DCIM/a.jpg").exists());
        assertFalse(new File(storage, "DCIM/photo").exists());
        int scans = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scans += sent.getAction().equals("android.intent.action.MEDIA_SCANNER_SCAN_FILE") ? 1 : 0;
        }
        // One media-scanner broadcast is expected for each restored photo, 2 here.
        assertEquals(2, scans);
    }

    @Test
    public void restoreKeepsAPhotoItCouldNotCopy() throws Exception {
        // A folder in the way of b.jpg's copy.
        new File(MainActivity.restoredPhotosPath, "b.jpg").mkdirs();
        // The folder at b.jpg's target makes that copy fail, so b.jpg must stay both on storage
        // and in its group while a.jpg and c.jpg move out.
        Show_Image_Activity grid = openFolder("a.jpg", "b.jpg", "c.jpg");
        grid.findViewById(R.id.select_btn).performClick();
        grid.findViewById(R.id.restore_btn).performClick();
        MainLooper.idleUntil(() -> Show_Image_Activity.imageRecycler.getAdapter().getItemCount() == 1);
        assertTrue(new File(storage, "DCIM/b.jpg").exists());
        assertFalse(new File(storage, "DCIM/a.jpg").exists());
        assertFalse(new File(storage, "DCIM/c.jpg").exists());
        // The selection is cleared after the restore, including the failed photo.
        assertEquals(0, checkMarksShown());
        assertEquals(java.util.Collections.singletonList(new File(storage, "DCIM/b.jpg").getPath()), Image_Folder_Activity.sortedGroups.get(0));
    }

    @Test
    public void deleteRemovesSelectedPhotoAndNeedsASelection() throws Exception {
        write("Pictures/p.jpg", photo);
        Show_Image_Activity grid = openFolder("a.jpg", "b.jpg", "c.jpg");
        grid.findViewById(R.id.restore_btn).performClick();
        // Neither restore nor delete acts with an empty selection; the toast is reset in between
        // so the delete check cannot pass on the restore's toast.
        assertEquals("Select atleast one Image", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        grid.findViewById(R.id.delete_btn).performClick();
        assertEquals("Select atleast one Image", ShadowToast.getTextOfLatestToast());

        grid.findViewById(R.id.select_btn).performClick();
        assertEquals(3, checkMarksShown());
        tile("a.jpg").findViewById(R.id.Imageh).performClick();
        tile("c.jpg").findViewById(R.id.Imageh).performClick();
        // After select all and untapping a.jpg and c.jpg, only b.jpg is deleted.
        grid.findViewById(R.id.delete_btn).performClick();
        assertFalse(new File(storage, "DCIM/b.jpg").exists());
        assertTrue(new File(storage, "DCIM/a.jpg").exists());
        assertEquals(2, Show_Image_Activity.imageRecycler.getAdapter().getItemCount());
        // The grid removes deleted paths from this same list object, which is why it is later seen
        // empty without being fetched again.
        ArrayList<String> group = Image_Folder_Activity.sortedGroups.get(0);
        assertEquals(2, group.size());
        assertFalse(group.contains(new File(storage, "DCIM/b.jpg").getPath()));

        // One press selects all again; deleting them empties the folder, whose row then opens the next.
        grid.findViewById(R.id.select_btn).performClick();
        assertEquals(2, checkMarksShown());
        grid.findViewById(R.id.delete_btn).performClick();
        assertTrue(group.isEmpty());
        grid.finish();
        ((RecyclerView) folders.findViewById(R.id.recycler_view_folders)).getChildAt(0).findViewById(R.id.lin_main).performClick();
        Intent next = shadowOf(folders).getNextStartedActivity();
        // With DCIM emptied, row 0 now opens group 1, which is Pictures.
        assertEquals(1, next.getIntExtra("positionx", -1));
        Robolectric.buildActivity(Show_Image_Activity.class, next).setup();
        MainLooper.idleUntil(() -> Show_Image_Activity.imageRecycler.getAdapter() != null);
        // Pictures holds only p.jpg, so its grid has one item.
        assertEquals(1, Show_Image_Activity.imageRecycler.getAdapter().getItemCount());
    }
}
