/*
 * Serves one ViewPager page per image path. instantiateItem inflates item_fullscreen_image, loads
 * the path into imgDisplay with Glide, adds the page to the pager and returns that page view as
 * the page key. isViewFromObject matches views to keys by identity, and destroyItem removes the
 * same view.
 */
package com.obralix.tool.sdcard.recovery.AppContent.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.obralix.tool.sdcard.recovery.R;

import java.util.ArrayList;

class FullscreenPagerAdapter extends PagerAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * This is the caller's list, used directly, and its size is the page count.
     */
    private ArrayList<String> paths;

    public FullscreenPagerAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        ((ViewPager) viewGroup).removeView((RelativeLayout) obj);
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }


    @Override
    @SuppressLint("WrongConstant")
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // The inflater is fetched again for every page. The page is inflated without attaching it
        // so that addView below is the only attach.
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = this.inflater.inflate(R.layout.item_fullscreen_image, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imgDisplay);
        Glide.with(imageView).load(this.paths.get(position)).into(imageView);
        ((ViewPager) viewGroup).addView(inflate);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // This cast and the one in destroyItem only work if the root of item_fullscreen_image is a
        // RelativeLayout.
        return view == ((RelativeLayout) obj);
    }
}
