/*
 * Shows the terms text layout, and the Back view closes the screen with finish, returning to
 * whichever activity started it.
 */
package com.dratatec.ai_photogallery.Terms;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dratatec.ai_photogallery.R;

public class TermsTextActivity extends AppCompatActivity {

    ImageView backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termstextactivity);

        backButton=findViewById(R.id.Back);

      backButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              finish();
          }
      });
    }
}
