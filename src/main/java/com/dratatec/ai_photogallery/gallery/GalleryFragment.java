/*
 * Shows one album's photos in a three-column grid and opens a photo full screen when it is tapped.
 * newInstance stores the album in the arguments, and onCreateView reads it back, fills photos from
 * ImageLabelDatabase by the album's display name, and hands that same list to a GalleryAdapter. A
 * scroll listener moves paging counters forward near the end of the list. A touch listener records
 * the tapped photo and its cell, then calls openImageViewer, which needs both.
 */
package com.dratatec.ai_photogallery.gallery;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatec.ai_photogallery.GalleryImage;
import com.dratatec.ai_photogallery.R;
import com.dratatec.ai_photogallery.ViewImageActivity;
import com.dratatec.ai_photogallery.database.ImageLabelDatabase;
import com.dratatec.ai_photogallery.Services.ImageItem;
import com.dratatec.ai_photogallery.Services.OnItemClickListener;
import com.dratatec.ai_photogallery.Services.RecyclerItemTouchListener;
import com.dratatec.ai_photogallery.Services.ServiceMarker;

import java.util.ArrayList;

public class GalleryFragment extends Fragment implements android.view.View.OnClickListener {
    /**
     * This fragment's album, read from the arguments that newInstance sets.
     */
    public GalleryImage album;

    GalleryAdapter adapter;
    /**
     * The same list object the adapter reads, so its contents are exactly what the grid shows and
     * what click positions index into.
     */
    ArrayList<ImageItem> photos;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    View rootView;
    private boolean loading = false;
    private int itemCount = 0;
    /**
     * Paging window: loadLimit and loadOffset both move forward by 30 per advance, so after one
     * advance they are 60 and 30.
     */
    private int loadLimit = 30;
    private int loadOffset = 0;
    private int totalItemCount, lastVisibleItem;
    /**
     * The window advances once the last visible position is within this many items of the end of
     * the list.
     */
    private int prefetchDistance = 12;

    /**
     * Both are set by the item click handler just before openImageViewer runs, which reads them
     * without a null check.
     */
    ImageItem selectedPhoto;
    View selectedView;

    /**
     * Keeps the album in the fragment's arguments, which a restored fragment gets back; the
     * ServiceMarker argument is not stored.
     */
    public static GalleryFragment newInstance(GalleryImage album, ServiceMarker serviceListener) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("ALBUM", album);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Uses the tapped cell's THUMB_IMAGE view as the shared element, under its own transition
     * name, so the viewer activity animates from that thumbnail.
     */
    private void openImageViewer() {

        ImageView thumbnail = selectedView.findViewById(R.id.THUMB_IMAGE);
        // The stored path is parsed as a Uri for ViewImageActivity.createIntent.
        Uri fileUri = Uri.parse(selectedPhoto.getPath());
        Intent viewImage = ViewImageActivity.createIntent(getActivity(), fileUri);
        ActivityOptions options = ActivityOptions.
                makeSceneTransitionAnimation(getActivity(), thumbnail, thumbnail.getTransitionName());
        startActivity(viewImage, options.toBundle());

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_fragment, container, false);

        // A new list on each onCreateView, so rebuilding the view does not add the album's photos
        // twice.
        photos = new ArrayList<>();
        ImageLabelDatabase imageLabelDatabase = new ImageLabelDatabase(getActivity());
        // Loads synchronously on the calling thread, using the album's display name as the label.
        // The album comes from the arguments set through newInstance.
        album = (GalleryImage) getArguments().getSerializable("ALBUM");
        photos.addAll(imageLabelDatabase.getImagesByLabel(album.getDisplayName()));

        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView = rootView.findViewById(R.id.ImageReclyer);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GalleryAdapter(getActivity(), photos);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: 60 items with last visible position 50 gives 50 + 12 = 62, which is at
                // least 60, so the end-of-list branch runs.
                totalItemCount = layoutManager.getItemCount();

                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Advance the paging window when scrolled close to the end
                if (totalItemCount <= (lastVisibleItem + prefetchDistance)) {

                    // The window advances only when itemCount exceeds loadLimit and no advance is
                    // already marked as loading; setting loading first blocks repeated advances on
                    // later scroll events.
                    if (itemCount > loadLimit && !loading) {

                        loading = true;
                        loadLimit += 30;
                        loadOffset += 30;
                    }
                }

            }
        });
        setupItemClickListener();
        return rootView;
    }

    public void setupItemClickListener() {
        // The click position indexes photos, which matches the adapter because both hold the same
        // list.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // handle item click events
                selectedPhoto = photos.get(position);
                selectedView = view;

                openImageViewer();

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

}
