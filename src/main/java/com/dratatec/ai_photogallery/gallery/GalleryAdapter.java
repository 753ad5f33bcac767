/*
 * Shows a list of ImageItem photos as grid cells, each cell holding a thumbnail and a selection
 * marker. RecyclerView asks for a cell with onCreateViewHolder, which inflates the layout and
 * looks up both image views once in ImageViewHolder; onBindViewHolder then fills that cell for one
 * position. Glide loads the picture from the item's path, and the item's flag decides whether the
 * marker shows.
 */
package com.dratatec.ai_photogallery.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratatec.ai_photogallery.R;
import com.dratatec.ai_photogallery.Services.ImageItem;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageViewHolder> {

    private Context context;
    /**
     * Stored as passed, not copied, so the adapter always reads the caller's current list; item
     * count and binding both come from it.
     */
    private ArrayList<ImageItem> photos;

    public GalleryAdapter(Context context, ArrayList<ImageItem> photos) {
        this.photos = photos;
        this.context = context;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_image_list, viewGroup, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        ImageItem photo = photos.get(position);
        // The thumbnail call first shows a version at one tenth of the target size while the full
        // image loads into the same view.
        Glide.with(context).load(photo.getPath()).thumbnail(0.1f).into(holder.thumbnail);

        boolean selected = photo.isFlagged();

        // Visibility is set on every bind because recycled holders keep the previous item's state;
        // INVISIBLE keeps the marker's layout space, unlike GONE.
        int visible = View.INVISIBLE;
        if (selected)
            visible = View.VISIBLE;
        holder.selectedIcon.setVisibility(visible);

    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectedIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.THUMB_IMAGE);
            selectedIcon = itemView.findViewById(R.id.Selected);
        }
    }
}
