/*
 * Wires four buttons to start the photo-folder, video, audio and contacts screens, and fills a
 * three-column grid from the files in restoredPhotosPath. onCreate must run first, because it
 * finds the recycler and gives it its layout manager, which onResume then uses. onResume rebuilds
 * the list and the adapter each time the screen returns, so files restored while another screen
 * was in front show up. It also saves the same sorted paths through
 * ImageFolderAdapter.saveImagePaths, so a grid position and an index in the saved list name the
 * same file.
 */
package com.obralix.tool.sdcard.recovery.AppContent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.tool.sdcard.recovery.AppContent.audio.Audio_Restore_Activity;
import com.obralix.tool.sdcard.recovery.AppContent.contacts.Contacts_Activity;
import com.obralix.tool.sdcard.recovery.AppContent.image.ImageFolderAdapter;
import com.obralix.tool.sdcard.recovery.AppContent.image.ImagePath;
import com.obralix.tool.sdcard.recovery.AppContent.image.Image_Folder_Activity;
import com.obralix.tool.sdcard.recovery.AppContent.image.ThumbnailAdapter;
import com.obralix.tool.sdcard.recovery.AppContent.video.Video_Restore_Activity;
import com.obralix.tool.sdcard.recovery.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home screen: opens the photo, video, audio and contacts screens, and shows the restored photos
 * as thumbnails that open the full-screen slider.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Restored photos are copied here; it ends with a separator because the file name is appended.
     */
    public static String restoredPhotosPath = Environment.getExternalStorageDirectory() + "/RestoredPhotos/";
    /**
     * Gets its layout manager once in onCreate and a new ThumbnailAdapter on every onResume.
     */
    RecyclerView thumbnailRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        openOnClick(R.id.btn_photos, Image_Folder_Activity.class);
        openOnClick(R.id.btn_videos, Video_Restore_Activity.class);
        openOnClick(R.id.btn_audios, Audio_Restore_Activity.class);
        openOnClick(R.id.btn_contacts, Contacts_Activity.class);
        thumbnailRecycler = findViewById(R.id.recycler_restored_photos);
        thumbnailRecycler.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * The screen class is captured as final so the anonymous listener can use it, and each click
     * starts a new activity of that class from this screen.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    /**
     * The slider reads the same paths, in the same order, from "Arraylist_imagespath".
     */
    @Override
    public void onResume() {
        super.onResume();
        // listFiles returns null when the folder does not exist or is not a directory. Swapping in
        // an empty array gives a grid with zero items instead of a NullPointerException.
        File[] files = new File(restoredPhotosPath).listFiles();
        if (files == null) {
            files = new File[0];
        }
        // File compares by path name, so "a.jpg" sorts before "b.jpg", and the grid and the saved
        // list share this one order.
        Arrays.sort(files);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<ImagePath> thumbnails = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
            thumbnails.add(new ImagePath(file.getPath()));
        }
        // Saved on every resume, before the adapter is set, so the stored list always matches the
        // grid that is being shown.
        ImageFolderAdapter.saveImagePaths(paths, "Arraylist_imagespath", this);
        thumbnailRecycler.setAdapter(new ThumbnailAdapter(this, thumbnails, R.layout.item_thumbnail));
    }
}
