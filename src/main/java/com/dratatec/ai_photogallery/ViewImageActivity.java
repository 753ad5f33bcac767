/*
 * Full-size photo screen. createIntent puts the photo's Uri in the Intent data, and onCreate
 * inflates the layout and has Glide load that Uri's path into the FullImage view.
 */
package com.dratatec.ai_photogallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows one photo full size. Its ImageView shares the thumbnail's transition name, so the tapped
 * thumbnail animates into it.
 */
public class ViewImageActivity extends AppCompatActivity {

    /**
     * Callers must pass a Uri whose path names a readable file, because onCreate reads back only
     * getData().getPath().
     */
    public static Intent createIntent(Context context, Uri imageUri) {
        return new Intent(context, ViewImageActivity.class).setData(imageUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image_activity);

        ImageView fullImage = findViewById(R.id.FullImage);
        // The Uri holds a plain file path, which Glide loads as a file.
        Glide.with(this).load(getIntent().getData().getPath()).into(fullImage);
    }
}
