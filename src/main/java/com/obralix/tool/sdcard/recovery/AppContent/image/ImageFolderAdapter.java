/*
 * Shows each group of image paths as a list row with a picture count and up to three thumbnails,
 * and on a tap hands the chosen group to the image viewer screen through default shared
 * preferences. Row counts are read from Image_Folder_Activity.sortedGroups, while thumbnails come
 * from the list given to the constructor, so both lists are indexed by the same adapter position.
 * Binding also writes the static Image_Folder_Activity.resumeCount, which later binds read to
 * decide which index supplies a row's count. The context must be an Image_Folder_Activity, because
 * the click handler casts it to show an interstitial ad.
 */
package com.obralix.tool.sdcard.recovery.AppContent.image;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.obralix.tool.sdcard.recovery.R;

import java.util.ArrayList;
import java.util.List;

public class ImageFolderAdapter extends RecyclerView.Adapter<ImageFolderAdapter.FolderViewHolder>{
    private final TypedValue typedValue = new TypedValue();
    private int backgroundResId;
    /**
     * One inner list of paths per row; only its first three entries are ever shown.
     */
    private List<ArrayList<String>> imageGroups;
    private final Context context;
    int viewHolderCount = -1;

    public ImageFolderAdapter(Context context, List<ArrayList<String>> imageGroups) {
        // Resolves the theme's selectable background once, so every inflated row gets the same
        // touch feedback without resolving the attribute again.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        backgroundResId = typedValue.resourceId;
        this.imageGroups = imageGroups;
        this.context = context;
    }

    /**
     * Gson turns the list into a JSON array string, for example ["a.jpg","b.jpg"], which replaces
     * any earlier value under the same key; apply() updates the preferences in memory at once and
     * writes them to disk in the background.
     */
    public static void saveImagePaths(ArrayList<String> imagePaths, String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(imagePaths);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Same storage as saveImagePaths, but the nested list becomes a JSON array of arrays, such as
     * [["a.jpg"],["b.jpg","c.jpg"]].
     */
    public static void saveImageGroups(List<ArrayList<String>> imageGroups, String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(imageGroups);
        editor.putString(key, json);
        editor.apply();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        try {
            return imageGroups.size();
        } catch (NullPointerException e){
            return 0;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public void onBindViewHolder(ImageFolderAdapter.FolderViewHolder holder, int position) {
        // Any exception during binding is logged and the row is left partly bound.
        try {
            // An empty group marks a gap; positions from there on read the next group's count.
            if (Image_Folder_Activity.sortedGroups.get(position).size() == 0){
                // Positions at or after this one then read the following group, e.g. sizes [5, 0,
                // 3, 7]: binding position 1 shows 3, position 2 shows 7, position 0 still shows 5.
                // A value of 0 sends non-empty rows to their own index.
                Image_Folder_Activity.resumeCount = position;
                holder.folderCount.setText(Image_Folder_Activity.sortedGroups.get(position+1).size() + " " + context.getString(R.string.pic));
            } else if (Image_Folder_Activity.resumeCount == 0){
                holder.folderCount.setText(Image_Folder_Activity.sortedGroups.get(position).size() + " " + context.getString(R.string.pic));
            }
            else if (position >= Image_Folder_Activity.resumeCount) {
                holder.folderCount.setText(Image_Folder_Activity.sortedGroups.get(position+1).size() + " " + context.getString(R.string.pic));

            } else {
                holder.folderCount.setText(Image_Folder_Activity.sortedGroups.get(position).size() + " " + context.getString(R.string.pic));

            }
            // get(0) on an empty inner list throws and lands in the catch below.
            Glide.with(holder.firstImage.getContext()).load(imageGroups.get(position).get(0))
                    .apply(new RequestOptions().placeholder(R.drawable.default_image_icon))
                    .into(holder.firstImage);
            // Groups with fewer than two or three paths pass null here instead of indexing past
            // the end of the list.
            Glide.with(holder.secondImage.getContext()).load(imageGroups.get(position).size() > 1 ? imageGroups.get(position).get(1) : null)
                    .apply(new RequestOptions().placeholder(R.drawable.default_image_icon))
                    .into(holder.secondImage);
            Glide.with(holder.thirdImage.getContext()).load(imageGroups.get(position).size() > 2 ? imageGroups.get(position).get(2) : null)
                    .apply(new RequestOptions().placeholder(R.drawable.default_image_icon))
                    .into(holder.thirdImage);


            // The listener captures the position at bind time, so a tap uses the index the row was
            // bound with.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Show_Image_Activity.class);
                    // A tapped empty group forwards the next group and its index, matching the
                    // count shown for a gap row.
                    if (Image_Folder_Activity.sortedGroups.get(position).size() != 0) {
                        saveImagePaths(Image_Folder_Activity.sortedGroups.get(position), "key", context);
                        // "positionx" carries the sortedGroups index of the group just stored
                        // under "key".
                        intent.putExtra("positionx", position);
                    } else {
                        saveImagePaths(Image_Folder_Activity.sortedGroups.get(position + 1), "key", context);
                        intent.putExtra("positionx", position + 1);
                    }

                    // The adapter's whole list is stored under "h" on every tap, before the viewer
                    // screen starts.
                    saveImageGroups(imageGroups, "h", context);
                    context.startActivity(intent);
                    ((Image_Folder_Activity) context).showInterstitialAd();

                }
            });
        } catch (Exception e) {
            Log.i(",,,,,,,,,,,,,,", "" + e.toString()); }
    }


    @Override
    public ImageFolderAdapter.FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        viewHolderCount++;

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_folder, parent, false);
        view.setBackgroundResource(backgroundResId);
        ImageFolderAdapter.FolderViewHolder holder = new ImageFolderAdapter.FolderViewHolder(view);
        return holder;
    }

    /**
     * Looks up the row's views once when the row is created, so binding reuses them for every
     * recycled row.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView firstImage;
        public final ImageView secondImage;
        public final ImageView thirdImage;

        public final TextView folderCount;

        public final LinearLayout mainLayout;



        public FolderViewHolder(View view) {
            super(view);
            rootView = view;
            firstImage = (ImageView) view.findViewById(R.id.image);
            secondImage = (ImageView) view.findViewById(R.id.image1);
            thirdImage = (ImageView) view.findViewById(R.id.image2);
            folderCount = (TextView) view.findViewById(R.id.folder_count);

            mainLayout = (LinearLayout) view.findViewById(R.id.lin_main);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
