/*
 * Shows a swipeable full-screen gallery of images. Their paths are read from default shared
 * preferences under the key "Arraylist_imagespath", stored as a JSON string list. onCreate loads
 * that list and hands it to FullscreenPagerAdapter. onStart then moves the pager to the index
 * passed as the "position" intent extra, or 0 when it is absent. The back image triggers the
 * normal back behaviour.
 */
package com.obralix.tool.sdcard.recovery.AppContent.image;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralix.tool.sdcard.recovery.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Fullscreen_ImageSlider extends AppCompatActivity {
   ViewPager viewPager;
    FullscreenPagerAdapter adapter;
    /**
     * Reads the string stored under key and turns it into a list of strings, using Gson with the
     * type from a TypeToken. A missing key passes null to that conversion.
     */
    public ArrayList<String> loadStringList(String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String StringList = pref.getString(key, null);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(StringList, type);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image_slider);

        ImageView b=findViewById(R.id.back);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.pager);
        ArrayList<String> imagePaths = loadStringList("Arraylist_imagespath");
        adapter = new FullscreenPagerAdapter(this, imagePaths);
        viewPager.setAdapter(adapter);
    }
    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the activity jumps back to the launch position
        // rather than staying on the last page viewed.
        int i=getIntent().getIntExtra("position",0);

        viewPager.setCurrentItem(i);
    }
}
