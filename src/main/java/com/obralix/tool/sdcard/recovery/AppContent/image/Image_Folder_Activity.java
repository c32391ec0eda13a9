/*
 * Walks all of external storage on an AsyncTask and groups image files by the directory that
 * directly holds them. The groups are kept in a TreeMap keyed by directory path, and then handed
 * to ImageFolderAdapter in the recycler. The results go to the static sortedGroups, which replaces
 * any earlier scan, and resumeCount is zeroed at the same moment on the main thread. An
 * interstitial ad begins loading in onCreate, and showInterstitialAd shows it only if it has
 * loaded by then.
 */
package com.obralix.tool.sdcard.recovery.AppContent.image;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obralix.tool.sdcard.recovery.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lists the folders on external storage that hold images, hidden folders included, one row per
 * folder. Show_Image_Activity opens the group at the tapped position of sortedGroups.
 */
public class Image_Folder_Activity extends AppCompatActivity {
    /**
     * The image paths of each folder, the folders sorted by path.
     */
    public static ArrayList<ArrayList<String>> sortedGroups = new ArrayList<>();
    /**
     * Set back to zero each time a scan's results are published.
     */
    public static int resumeCount;
    RecyclerView folderRecycler;
    /**
     * Loaded once in onCreate; if it has not finished loading, showInterstitialAd does nothing.
     */
    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_folder);
        folderRecycler = findViewById(R.id.recycler_view_folders);
        folderRecycler.setLayoutManager(new LinearLayoutManager(this));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The storage walk runs off the main thread, and the recycler has no adapter until
        // onPostExecute sets one.
        new ScanImagesTask().execute();
    }

    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * A name ending in .jpg, .jpeg or .png counts as an image; a name with no extension counts
     * when its content is JPEG or PNG.
     */
    static boolean isImage(File file) {
        // Lower-casing makes "IMG.JPG" and "a.Png" match the same suffixes.
        String name = file.getName().toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
            return true;
        }
        // A name with any dot but another extension, such as "notes.txt", is rejected without
        // opening the file. Only a name like "photo" pays for reading its leading bytes.
        return !name.contains(".") && (StoragePathUtils.isJpeg(file) || StoragePathUtils.isPng(file));
    }

    /**
     * Recurses depth first with no name filter, so hidden folders are scanned as well. A directory
     * whose listFiles returns null is skipped. Images in "a" and "a/b" land in two separate
     * groups, because the key is the immediate parent.
     */
    static void scan(File dir, Map<String, ArrayList<String>> groups) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, groups);
            } else if (isImage(file)) {
                ArrayList<String> group = groups.get(dir.getPath());
                // A group is created at a folder's first image, so folders holding no images never
                // get an entry.
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(dir.getPath(), group);
                }
                group.add(file.getPath());
            }
        }
    }

    class ScanImagesTask extends AsyncTask<Void, Void, ArrayList<ArrayList<String>>> {
        @Override
        public ArrayList<ArrayList<String>> doInBackground(Void... params) {
            // TreeMap orders its keys by String comparison, so for example "/sdcard/DCIM" comes
            // before "/sdcard/Pictures" in values().
            TreeMap<String, ArrayList<String>> groups = new TreeMap<>();
            scan(Environment.getExternalStorageDirectory(), groups);
            // Copied into a list so that an adapter position indexes a folder's group directly.
            return new ArrayList<>(groups.values());
        }

        @Override
        public void onPostExecute(ArrayList<ArrayList<String>> groups) {
            // Runs on the main thread and replaces the static list outright, rather than merging
            // into it.
            sortedGroups = groups;
            resumeCount = 0;
            folderRecycler.setAdapter(new ImageFolderAdapter(Image_Folder_Activity.this, sortedGroups));
        }
    }
}
