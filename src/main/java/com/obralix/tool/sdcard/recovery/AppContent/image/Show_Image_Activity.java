/*
 * Shows one group of image paths as a two-column selectable grid, lets the user restore or delete
 * the chosen files, and fills a native ad card. onCreate picks the group using the "positionx"
 * extra, wraps each path in an unselected ImageItem and starts LoadImagesTask, which builds
 * SelectableImageAdapter and attaches it on the UI thread. The activity and the adapter share one
 * items list, and imagePaths is kept index-parallel to it, so each removal is applied to both with
 * the same index. Selection is held in the adapter, while the allSelected flag lives here and is
 * flipped from the adapter's listeners.
 */
package com.obralix.tool.sdcard.recovery.AppContent.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obralix.tool.sdcard.recovery.AppContent.MainActivity;
import com.obralix.tool.sdcard.recovery.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.bohush.geometricprogressview.GeometricProgressView;

public class Show_Image_Activity extends AppCompatActivity {
    /**
     * Static so the nested tasks can reach it as Show_Image_Activity.imageRecycler. It holds the
     * RecyclerView found by the latest onCreate.
     */
    static RecyclerView imageRecycler;
    ImageView selectAllButton;
    /**
     * Paths of the chosen group, in the same order as items. When the group exists this is the
     * group's own list object from Image_Folder_Activity.sortedGroups, so removals here change
     * that list as well.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * One ImageItem per path. The same list object is handed to the adapter, which removes entries
     * from it on delete and restore.
     */
    private ArrayList<ImageItem> items = new ArrayList<>();
    private LinearLayout loaderLayout;
    private LinearLayout restoreButton;
    private ImageView deleteButton;
    /**
     * Read as "the next select tap selects everything". When true, a tap selects all and sets the
     * flag to false. When false, a tap clears all and sets it to true. It starts true because
     * nothing is selected yet.
     */
    private boolean allSelected = true;
    SelectableImageAdapter adapter;
    LinearLayout selectButton;
    GridLayoutManager layoutManager;
    /**
     * Set to true after a delete or a restore finishes, and to false on each single-image tap.
     */
    private boolean dirty;
    LinearLayout recyclerLayout;
    GeometricProgressView progressView;

    /**
     * Fills the small native ad layout from nativeAd. Each optional field that comes back null has
     * its view hidden.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        VideoController videoController = nativeAd.getVideoController();
        // The callback only forwards onVideoEnd to super, so nothing extra happens when an ad
        // video finishes.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView imageView = unifiedNativeAdView.findViewById(R.id.ad_image);
        // A video ad uses the MediaView and hides the still image. Otherwise the ImageView is
        // registered and the MediaView hidden, so only one of the two takes space.
        if (videoController.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            // This uses the first of the ad's images, so this branch expects getImages() to hold
            // at least one.
            imageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A missing icon uses GONE and collapses its space. The missing price, store, rating and
        // advertiser fields below use INVISIBLE, so the layout keeps their space.
        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // This is done last, after every asset view is registered and filled, so the ad is bound
        // to the completed view.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Copies a single file, or a whole directory tree depth-first, from source to target. Missing
     * directories are created, and an IOException is thrown when one cannot be made. File data is
     * streamed in 1024-byte chunks into a FileOutputStream, which truncates any existing target,
     * so a same-named file is overwritten.
     */
    public void copyRecursive(File source, File target) throws IOException {
        if (source.isDirectory()) {
            // An existing target directory is reused. mkdirs runs only when the directory is
            // missing.
            if (!target.exists() && !target.mkdirs()) {
                String absolutePath = target.getAbsolutePath();
                throw new IOException("Cannot create dir " + absolutePath);
            }
            // Each child is copied to a child of target with the same name, so the tree shape is
            // kept.
            for (String name : source.list()) {
                copyRecursive(new File(source, name), new File(target, name));
            }
            return;
        }
        File parentFile = target.getParentFile();
        // getParentFile is null for a bare name with no directory part. In that case no parent is
        // created.
        if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
            String absolutePath = parentFile.getAbsolutePath();
            throw new IOException("Cannot create dir " + absolutePath);
        }
        FileInputStream fileInputStream = new FileInputStream(source);
        // Nested try/finally blocks close the output stream first and then the input stream, even
        // when a read or write throws.
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    // read returns -1 at end of stream, which ends the copy.
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            } finally {
                fileOutputStream.close();
            }
        } finally {
            fileInputStream.close();
        }
    }

    /**
     * Requests one native ad for the ad unit id in R.string.admob_native and shows it inside
     * linearLayout. cardView becomes visible in onAdLoaded and is set to GONE on failure, with the
     * error code logged.
     */
    public void loadNativeAd(final CardView cardView, final LinearLayout linearLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                try {
                    // The ad view is inflated without a parent and then replaces whatever the
                    // container held. An exception thrown before the swap leaves the container
                    // unchanged.
                    UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) Show_Image_Activity.this.getLayoutInflater().inflate(R.layout.s_ad_unit_admob_small, null);
                    Show_Image_Activity.this.populateAdView(nativeAd, unifiedNativeAdView);
                    linearLayout.removeAllViews();
                    linearLayout.addView(unifiedNativeAdView);
                } catch (Exception ignored) {
                }
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptionsBuilder.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                cardView.setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                cardView.setVisibility(View.VISIBLE);
            }
        });
        // The load is asynchronous. The listeners above run later, once the ad arrives or fails.
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // The img_back button also routes through this method, so both exits behave the same.
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_show_image);
        // The ad request starts before the grid data is read and does not depend on it.
        loadNativeAd((CardView) findViewById(R.id.cv_native_ad), (LinearLayout) findViewById(R.id.native_ad_container));

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        this.progressView = findViewById(R.id.progressViews);
        this.recyclerLayout = findViewById(R.id.recycler_layout);
        this.selectButton = findViewById(R.id.select_btn);
        this.selectAllButton = findViewById(R.id.img_selec_unselect);
        this.deleteButton = findViewById(R.id.delete_btn);
        this.restoreButton = findViewById(R.id.restore_btn);
        this.loaderLayout = findViewById(R.id.loaderlayout);
        imageRecycler = findViewById(R.id.recycler_view_show);
        // "positionx" is the index of the group to show, and it defaults to 0.
        int intExtra = getIntent().getIntExtra("positionx", 0);
        ArrayList<ArrayList<String>> groups = Image_Folder_Activity.sortedGroups;
        // A null or empty sortedGroups gives an empty grid. Otherwise intExtra must be a valid
        // index into sortedGroups.
        imagePaths = groups == null ? new ArrayList<>() : groups.size() > 0 ? Image_Folder_Activity.sortedGroups.get(intExtra) : new ArrayList<>();
        // Each path starts unselected and in group order, so items.get(k) and imagePaths.get(k)
        // name the same file.
        Iterator<String> it = imagePaths.iterator();
        while (it.hasNext()) {
            items.add(new ImageItem(it.next(), false));
        }
        // Building the adapter and layout manager happens in LoadImagesTask. The grid stays empty
        // until its onPostExecute attaches them.
        new LoadImagesTask().execute();
    }

    /**
     * Binds ImageItems to grid cells and owns the selection. The selection is kept in two lists,
     * selectedPaths and selectedPositions, which are filled in step: the path of items.get(p) is
     * added together with p. The adapter also wires the activity's select, restore and delete
     * buttons, which it receives through its constructor.
     */
    class SelectableImageAdapter extends RecyclerView.Adapter<SelectableImageAdapter.ImageViewHolder> {
        private int layoutResId;
        private List<ImageItem> items = new ArrayList<>();
        /**
         * Public and passed as is to ImageTransferTask, whose onPostExecute later prunes, reads
         * and clears this same list.
         */
        public ArrayList<String> selectedPaths = new ArrayList<>();
        Context context;
        ImageView deleteButton;
        LinearLayout restoreButton;
        RecyclerView recyclerView;
        LinearLayout selectButton;
        ImageView selectAllButton;
        int folderPosition;
        GeometricProgressView progressView;
        LinearLayout loaderLayout;
        LinearLayout recyclerLayout;
        /**
         * Indexes into items. They are held as Integer so that remove(Integer.valueOf(i)) removes
         * by value, not by index.
         */
        private ArrayList<Integer> selectedPositions = new ArrayList<>();
        View inflatedView;


        /**
         * Holds the thumbnail and the check-mark overlay. The check mark starts hidden, and
         * onBindViewHolder sets its visibility from the item's flag.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView checkMark;
            public ImageView image;

            @SuppressLint("WrongConstant")
            public ImageViewHolder(View view) {
                super(view);
                this.image = view.findViewById(R.id.Imageh);
                this.checkMark = view.findViewById(R.id.check_img);
                this.checkMark.setVisibility(View.GONE);
            }
        }

        SelectableImageAdapter(Context context, List<ImageItem> items, int layoutResId, LinearLayout restoreButton, RecyclerView recyclerView, ImageView deleteButton, LinearLayout selectButton, ImageView selectAllButton, int folderPosition, GeometricProgressView progressView, LinearLayout loaderLayout, LinearLayout recyclerLayout) {
            this.items = items;
            this.context = context;
            this.layoutResId = layoutResId;
            this.deleteButton = deleteButton;
            this.restoreButton = restoreButton;
            this.recyclerView = recyclerView;
            this.selectButton = selectButton;
            this.selectAllButton = selectAllButton;
            this.folderPosition = folderPosition;
            this.progressView = progressView;
            this.loaderLayout = loaderLayout;
            this.recyclerLayout = recyclerLayout;
        }


        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates layoutResId (item_show_images, as passed by LoadImagesTask) without
            // attaching it, because RecyclerView adds the cell itself.
            this.inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutResId, viewGroup, false);
            return new ImageViewHolder(this.inflatedView);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onBindViewHolder(final ImageViewHolder imageViewHolder, final int i) {
            // The placeholder drawable is shown while Glide loads the file.
            Glide.with(imageViewHolder.image.getContext()).load(this.items.get(i).getPath()).placeholder(R.drawable.default_image_icon).into(imageViewHolder.image);
            this.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(View view) {
                    // This i is a loop counter and shadows the bound position.
                    int i = 0;
                    if (Show_Image_Activity.this.allSelected) {
                        Show_Image_Activity.this.allSelected = false;
                        SelectableImageAdapter.this.selectAllButton.setImageResource(R.drawable.selected_all_icon);
                        // Both lists are cleared before refilling so they hold no duplicates. For
                        // example, three items give selectedPositions [0, 1, 2] and their three
                        // paths in that order.
                        SelectableImageAdapter.this.selectedPaths.clear();
                        SelectableImageAdapter.this.selectedPositions.clear();
                        while (i < SelectableImageAdapter.this.items.size()) {
                            SelectableImageAdapter.this.items.get(i).setSelected(true);
                            SelectableImageAdapter.this.selectedPaths.add(SelectableImageAdapter.this.items.get(i).getPath());
                            SelectableImageAdapter.this.selectedPositions.add(Integer.valueOf(i));
                            i++;
                        }
                        Show_Image_Activity.this.adapter.notifyDataSetChanged();
                    } else {
                        Show_Image_Activity.this.allSelected = true;
                        SelectableImageAdapter.this.selectAllButton.setImageResource(R.drawable.unselect_all_icon);
                        // Deselecting clears every item flag and both lists, so nothing stays
                        // selected.
                        for (ImageItem imageItem : SelectableImageAdapter.this.items) {
                            imageItem.setSelected(false);
                        }
                        SelectableImageAdapter.this.selectedPaths.clear();
                        SelectableImageAdapter.this.selectedPositions.clear();
                    }
                    // Redraws all cells so every check mark and tint matches the new flags.
                    Show_Image_Activity.this.adapter.notifyDataSetChanged();
                }
            });
            if (this.items.get(i).isSelected()) {
                imageViewHolder.checkMark.setVisibility(View.VISIBLE);
                // Selected cells show the check mark and a tint with alpha 65. Color.argb(0, 0, 0,
                // 0) is fully transparent, which removes the tint.
                imageViewHolder.image.setColorFilter(Color.argb(65, 64, 66, 1));
            } else {
                imageViewHolder.checkMark.setVisibility(View.GONE);
                imageViewHolder.image.setColorFilter(Color.argb(0, 0, 0, 0));
            }
            imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A single tap toggles only this item and updates this holder directly,
                    // without a notify. The path is removed by equals, which drops its first equal
                    // entry, and the position by its Integer value.
                    if (SelectableImageAdapter.this.items.get(i).isSelected()) {
                        SelectableImageAdapter.this.items.get(i).setSelected(false);
                        imageViewHolder.checkMark.setVisibility(View.GONE);
                        imageViewHolder.image.setColorFilter(Color.argb(0, 0, 0, 0));
                        SelectableImageAdapter.this.selectedPaths.remove(SelectableImageAdapter.this.items.get(i).getPath());
                        SelectableImageAdapter.this.selectedPositions.remove(Integer.valueOf(i));
                    } else {
                        SelectableImageAdapter.this.items.get(i).setSelected(true);
                        imageViewHolder.checkMark.setVisibility(View.VISIBLE);
                        imageViewHolder.image.setColorFilter(Color.argb(65, 64, 66, 1));
                        SelectableImageAdapter.this.selectedPaths.add(SelectableImageAdapter.this.items.get(i).getPath());
                        SelectableImageAdapter.this.selectedPositions.add(Integer.valueOf(i));
                    }
                    Show_Image_Activity.this.dirty = false;
                }
            });
            this.restoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With an empty selection, only the toast is shown and no task starts.
                    if (SelectableImageAdapter.this.selectedPaths.size() <= 0) {
                        Toast.makeText(SelectableImageAdapter.this.context, "Select atleast one Image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The task gets the adapter's own selectedPaths list, not a copy. The grid is
                    // swapped for the loader right away; onPreExecute does the same once the task
                    // starts.
                    new ImageTransferTask().execute(SelectableImageAdapter.this.selectedPaths);
                    SelectableImageAdapter.this.selectAllButton.setImageResource(R.drawable.unselect_all_icon);
                    SelectableImageAdapter.this.recyclerLayout.setVisibility(View.GONE);
                    SelectableImageAdapter.this.loaderLayout.setVisibility(View.VISIBLE);
                    Show_Image_Activity.this.adapter.notifyDataSetChanged();
                }
            });
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion is immediate and makes no copy first. The same empty-selection
                    // guard as restore applies.
                    if (SelectableImageAdapter.this.selectedPaths.size() <= 0) {
                        Toast.makeText(SelectableImageAdapter.this.context, "Select atleast one Image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.d("Tag", "dels" + SelectableImageAdapter.this.selectedPaths);
                    try {
                        // Positions are sorted ascending, so subtracting the number already
                        // removed gives each entry's current index.
                        Collections.sort(SelectableImageAdapter.this.selectedPositions);
                        for (int i = 0; i < SelectableImageAdapter.this.selectedPaths.size(); i++) {
                            new File(SelectableImageAdapter.this.selectedPaths.get(i)).delete();
                        }
                        for (int i = 0; i < SelectableImageAdapter.this.selectedPaths.size(); i++) {
                            // For example, selected positions [1, 4, 5] remove index 1, then 4 - 1
                            // = 3, then 5 - 2 = 3. These are the items originally at 1, 4 and 5.
                            SelectableImageAdapter.this.items.remove(SelectableImageAdapter.this.selectedPositions.get(i) - i);
                        }
                        for (int i = 0; i < SelectableImageAdapter.this.selectedPaths.size(); i++) {
                            // The same index arithmetic is applied to imagePaths so it stays
                            // parallel to items.
                            Show_Image_Activity.this.imagePaths.remove(SelectableImageAdapter.this.selectedPositions.get(i) - i);
                        }
                        Show_Image_Activity.this.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // Removals done before the exception stay done. Control then falls through
                        // to the same reset as a success.
                        Log.d("tg", "" + e.getMessage());
                        SelectableImageAdapter.this.notifyDataSetChanged();
                    }
                    // Resets to the nothing-selected state: both lists are empty, the icon shows
                    // unselect_all_icon, and allSelected is true so the next select tap selects
                    // all.
                    SelectableImageAdapter.this.notifyDataSetChanged();
                    Show_Image_Activity.this.dirty = true;
                    SelectableImageAdapter.this.selectedPositions.clear();
                    SelectableImageAdapter.this.selectedPaths.clear();
                    SelectableImageAdapter.this.selectAllButton.setImageResource(R.drawable.unselect_all_icon);
                    Show_Image_Activity.this.allSelected = true;
                    SelectableImageAdapter.this.recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }


        @Override
        public int getItemCount() {
            // The live size of the shared items list, so removals shrink the grid on the next
            // notify.
            return this.items.size();
        }

        /**
         * Copies the selected files into MainActivity.restoredPhotosPath, then, after finishing,
         * deletes the originals that were copied and drops them from the grid.
         */
        public class ImageTransferTask extends AsyncTask<ArrayList<String>, Void, Void> {
            /** Paths whose copy finished; only these originals are deleted afterwards. */
            ArrayList<String> copiedPaths = new ArrayList<>();

            @Override
            @SuppressLint({"WrongThread", "WrongConstant"})
            public Void doInBackground(ArrayList<String>... lists) {
                ArrayList<String> paths = lists[0];
                // One scan intent is reused. Its data is replaced with each copied file's Uri
                // before each broadcast.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                try {
                    Log.d("TAGS", "" + paths);
                    for (int i = 0; i < paths.size(); i++) {
                        // The file name is the last "/"-separated segment. For "/dir/abc", that is
                        // "abc", which has no dot, so the header checks may make it "abc.jpg". A
                        // name such as "a.b" is kept as it is.
                        String[] parts = paths.get(i).split("/");
                        File file = new File(paths.get(i));
                        // a file name without an extension gets one if the file is a JPEG or PNG
                        String extension = "";
                        if (!parts[parts.length - 1].contains(".")) {
                            if (StoragePathUtils.isJpeg(file)) {
                                extension = ".jpg";
                            } else if (StoragePathUtils.isPng(file)) {
                                extension = ".png";
                            }
                        }
                        // The target path is built by string concatenation, so restoredPhotosPath
                        // must end with a separator. Files with the same name overwrite each other
                        // there.
                        File target = new File(MainActivity.restoredPhotosPath + parts[parts.length - 1] + extension);
                        try {
                            // A failed copy is logged, its original is kept, and the loop goes on
                            // to the next path.
                            Show_Image_Activity.this.copyRecursive(file, target);
                            copiedPaths.add(paths.get(i));
                            intent.setData(Uri.fromFile(target));
                            // The broadcast asks the media scanner to index the new file.
                            Show_Image_Activity.this.sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ignored) {
                }
                return null;
            }

            @Override
            public void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            @SuppressLint("WrongConstant")
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                SelectableImageAdapter.this.loaderLayout.setVisibility(View.GONE);
                SelectableImageAdapter.this.recyclerLayout.setVisibility(View.VISIBLE);
                Log.d("Tag", "dels" + SelectableImageAdapter.this.selectedPaths);
                try {
                    // Originals are deleted only here, after copying, so a restore moves files
                    // rather than copying them. One that was not copied stays, unselected. The
                    // index shift is the same as for delete: position minus the number already
                    // removed.
                    for (int i = SelectableImageAdapter.this.selectedPaths.size() - 1; i >= 0; i--) {
                        if (!copiedPaths.contains(SelectableImageAdapter.this.selectedPaths.get(i))) {
                            // The kept item is unselected by its original position in items,
                            // before any removal shifts items.
                            SelectableImageAdapter.this.items.get(SelectableImageAdapter.this.selectedPositions.get(i)).setSelected(false);
                            SelectableImageAdapter.this.selectedPaths.remove(i);
                            SelectableImageAdapter.this.selectedPositions.remove(i);
                        }
                    }
                    // Sorting happens after pruning, so the subtraction below counts only files
                    // that were actually copied.
                    Collections.sort(SelectableImageAdapter.this.selectedPositions);
                    for (int i = 0; i < SelectableImageAdapter.this.selectedPaths.size(); i++) {
                        new File(SelectableImageAdapter.this.selectedPaths.get(i)).delete();
                        SelectableImageAdapter.this.items.remove(SelectableImageAdapter.this.selectedPositions.get(i) - i);
                        Show_Image_Activity.this.imagePaths.remove(SelectableImageAdapter.this.selectedPositions.get(i) - i);
                        // The grid is notified after each removal, and the loader is hidden again
                        // on each pass.
                        SelectableImageAdapter.this.notifyDataSetChanged();
                        SelectableImageAdapter.this.recyclerLayout.setVisibility(View.VISIBLE);
                        SelectableImageAdapter.this.loaderLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.d("tg", "" + e.getMessage());
                    SelectableImageAdapter.this.notifyDataSetChanged();
                }
                // This is the same reset as after a delete.
                Show_Image_Activity.this.dirty = true;
                SelectableImageAdapter.this.selectedPositions.clear();
                SelectableImageAdapter.this.selectedPaths.clear();
                SelectableImageAdapter.this.selectAllButton.setImageResource(R.drawable.unselect_all_icon);
                Show_Image_Activity.this.allSelected = true;
                // Setting the adapter again makes the RecyclerView rebind every cell from the
                // updated items.
                Show_Image_Activity.imageRecycler.setAdapter(Show_Image_Activity.this.adapter);
                Show_Image_Activity.this.adapter.notifyDataSetChanged();
            }

            @Override
            @SuppressLint("WrongConstant")
            public void onPreExecute() {
                // Hides the grid and shows the loader before the background work starts.
                super.onPreExecute();
                SelectableImageAdapter.this.recyclerLayout.setVisibility(View.GONE);
                SelectableImageAdapter.this.loaderLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemViewType(int i) {
            // Each position gets its own view type, so a recycled holder is only reused for the
            // same position.
            return i;
        }
    }


    /**
     * Builds the grid adapter and its two-column layout manager off the UI thread, then attaches
     * both in onPostExecute.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {

        @Override
        @SuppressLint("WrongThread")
        public Void doInBackground(Void... params) {
            // The same "positionx" index that onCreate read is passed through as folderPosition.
            int intExtra = Show_Image_Activity.this.getIntent().getIntExtra("positionx", 0);
            // The adapter gets the activity's own items list and button views, so later changes
            // made through it are seen here too.
            adapter = new SelectableImageAdapter(Show_Image_Activity.this, items, R.layout.item_show_images, restoreButton, imageRecycler, deleteButton, selectButton, selectAllButton, intExtra, progressView, loaderLayout, recyclerLayout);
            layoutManager = new GridLayoutManager(Show_Image_Activity.this, 2);
            // Position 1 with a 10-pixel offset is stored as a pending scroll. It is applied when
            // the grid is first laid out.
            Show_Image_Activity.this.layoutManager.scrollToPositionWithOffset(1, 10);
            // When the RecyclerView is detached from its window, its children go back to the
            // recycled view pool.
            Show_Image_Activity.this.layoutManager.setRecycleChildrenOnDetach(true);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // The layout manager is set before the adapter, so the pending scroll and the
            // two-column spans apply to the first layout.
            Show_Image_Activity.imageRecycler.setLayoutManager(Show_Image_Activity.this.layoutManager);
            Show_Image_Activity.imageRecycler.setAdapter(Show_Image_Activity.this.adapter);
        }
    }
}
