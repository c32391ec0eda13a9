/*
 * Shows ImagePath thumbnails in a RecyclerView and opens Fullscreen_ImageSlider at the tapped
 * image. Each bind loads the path into Imagex with Glide and sets a click listener that starts the
 * slider with the bound position as the "position" extra. The list given to the constructor is
 * used directly, so its size sets the item count.
 */
package com.obralix.tool.sdcard.recovery.AppContent.image;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obralix.tool.sdcard.recovery.R;

import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    /**
     * This initial list is replaced by the constructor's argument.
     */
    private ArrayList<ImagePath> items = new ArrayList<>();
    View inflatedView;
    Context context;
    private int layoutResId;

    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ThumbnailViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.Imagex);
        }
    }

    public ThumbnailAdapter(Context context, ArrayList<ImagePath> list, int layoutResId) {
        this.items = list;
        this.context = context;
        this.layoutResId = layoutResId;
    }


    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The cell is inflated from layoutResId without attaching it, because RecyclerView adds it
        // itself.
        this.inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutResId, viewGroup, false);
        return new ThumbnailViewHolder(this.inflatedView);
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder thumbnailViewHolder, final int position) {
        // Glide is tied to the stored context, not to the cell's view.
        Glide.with(this.context).load(this.items.get(position).getPath()).into(thumbnailViewHolder.image);
        thumbnailViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ThumbnailAdapter.this.context, Fullscreen_ImageSlider.class);
                // The bound position is captured as final. Because each position has its own view
                // type, a holder is only rebound at that same position.
                intent.putExtra("position", position);
                ThumbnailAdapter.this.context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }


    @Override
    public int getItemViewType(int i) {
        // Returning the position gives each cell a distinct view type, so holders are never shared
        // between positions.
        return i;
    }
}
