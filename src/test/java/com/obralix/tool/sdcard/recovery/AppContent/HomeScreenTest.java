/*
 * Checks the home screen: each of the four buttons starts its own screen, a missing restored
 * folder gives an empty grid, and tapping a thumbnail opens the slider at that photo. Before each
 * test, every file left in the restored folder is deleted, so earlier runs do not change the grid
 * count. The slider test writes two JPEGs, taps the second thumbnail, and then launches
 * Fullscreen_ImageSlider with the intent the home screen recorded. This confirms that the grid
 * position, the pager position and the saved path list all agree.
 */
package com.obralix.tool.sdcard.recovery.AppContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obralix.tool.sdcard.recovery.AppContent.audio.Audio_Restore_Activity;
import com.obralix.tool.sdcard.recovery.AppContent.contacts.Contacts_Activity;
import com.obralix.tool.sdcard.recovery.AppContent.image.Fullscreen_ImageSlider;
import com.obralix.tool.sdcard.recovery.AppContent.image.Image_Folder_Activity;
import com.obralix.tool.sdcard.recovery.AppContent.video.Video_Restore_Activity;
import com.obralix.tool.sdcard.recovery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.MainLooper;
import testsupport.Photos;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final File restored = new File(MainActivity.restoredPhotosPath);

    @Before
    public void clearRestoredPhotos() {
        // listFiles returns null when the folder is missing, which the loop guard handles.
        File[] left = restored.listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] entries = {R.id.btn_photos, R.id.btn_videos, R.id.btn_audios, R.id.btn_contacts};
        Class<?>[] screens = {Image_Folder_Activity.class, Video_Restore_Activity.class, Audio_Restore_Activity.class, Contacts_Activity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes one recorded intent at a time, so each assertion
            // checks the intent from that click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void noRestoredPhotosGiveAnEmptyGrid() {
        // The folder is empty after setUp, so deleting it succeeds and makes listFiles return null
        // on resume.
        restored.delete();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An adapter is still set, just with zero items.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.recycler_restored_photos)).getAdapter().getItemCount());
    }

    @Test
    public void thumbnailOpensSliderAtThatPhoto() throws Exception {
        restored.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            FileOutputStream out = new FileOutputStream(new File(restored, name));
            out.write(Photos.jpeg());
            out.close();
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recycler_restored_photos);
        // Both thumbnails are laid out and drawn before the test checks one and taps it.
        MainLooper.idleUntil(() -> grid.getChildCount() == 2);
        assertTrue(Photos.drawn((ImageView) grid.getChildAt(1).findViewById(R.id.Imagex)));
        // Index 1 is "b.jpg", because the sorted order puts "a.jpg" first.
        grid.getChildAt(1).performClick();

        Intent open = shadowOf(home).getNextStartedActivity();
        // Robolectric does not launch started activities, so the slider is built here from the
        // recorded intent.
        Fullscreen_ImageSlider slider = Robolectric.buildActivity(Fullscreen_ImageSlider.class, open).setup().get();
        ViewPager pager = slider.findViewById(R.id.pager);
        // Opens at index 1, the tapped position.
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertTrue(Photos.drawn((ImageView) pager.getChildAt(i).findViewById(R.id.imgDisplay)));
        }
        // Index 1 of the saved list is "b.jpg", so the pager index and the list index name the
        // same file.
        assertEquals(new File(restored, "b.jpg").getPath(), slider.loadStringList("Arraylist_imagespath").get(pager.getCurrentItem()));
        slider.findViewById(R.id.back).performClick();
        assertTrue(slider.isFinishing());
    }
}
