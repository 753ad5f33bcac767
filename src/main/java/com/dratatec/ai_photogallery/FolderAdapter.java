/*
 * Binds a list of GalleryImage entries to RecyclerView rows, one row per entry. onCreateViewHolder
 * inflates the row layout, and the holder looks up its four views once. onBindViewHolder then only
 * fills those views: Glide loads the entry's file path as the thumbnail, the two text views get
 * the display name and the getId value, and the icon is chosen from the name. The adapter reads
 * the list it was given on every count and bind, so later changes to that list show only after a
 * notify call.
 */
package com.dratatec.ai_photogallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private ArrayList<GalleryImage> folders;
    private Context context;

    public FolderAdapter(Context context, ArrayList<GalleryImage> folders) {
        this.folders = folders;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        GalleryImage folder = folders.get(position);
        // thumbnail(0.1f) first shows a version of the same image at a tenth of its size, then
        // swaps in the full load.
        Glide.with(context).load(folder.getFilePath()).thumbnail(0.1f).into(holder.thumbnail);


        holder.folderName.setText(folder.getDisplayName());
        holder.imageCount.setText(String.valueOf(folder.getId()));

        // Check if the folder is a camera folder
        boolean isCameraFolder = folder.getDisplayName().toLowerCase().contains("camera");
        // The match can fall anywhere in the name and ignores case, so "Camera" and "DCIM camera"
        // both get the camera icon and every other name gets the folder icon. The icon is set on
        // every bind, so a recycled row never keeps the previous entry's icon.
        int iconResId = isCameraFolder ? R.drawable.camera_icon : R.drawable.folder_icon;
        holder.folderIcon.setImageResource(iconResId);
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself, but passing the parent
        // still applies the layout params from the XML.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_folder_list, parent, false);
        return new FolderViewHolder(itemView);
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView folderName;
        TextView imageCount;
        ImageView thumbnail;
        ImageView folderIcon;

        public FolderViewHolder(View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.FolderName);
            imageCount = itemView.findViewById(R.id.ImageCount);
            thumbnail = itemView.findViewById(R.id.THUMB_IMAGE);
            folderIcon = itemView.findViewById(R.id.FolderIcon);
        }
    }
}
