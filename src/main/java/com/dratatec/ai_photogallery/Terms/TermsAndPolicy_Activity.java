/*
 * Shows a terms notice and records the user's agreement. Tapping the notice text opens the privacy
 * web page in whatever app handles ACTION_VIEW. Tapping the agree button stores 1 through
 * AppPreferences.setAcceptedTerms, starts MainActivity and finishes this screen, so pressing back
 * does not return here.
 */
package com.dratatec.ai_photogallery.Terms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dratatec.ai_photogallery.AppPreferences;
import com.dratatec.ai_photogallery.MainActivity;
import com.dratatec.ai_photogallery.R;

public class TermsAndPolicy_Activity extends AppCompatActivity implements View.OnClickListener {

    TextView termsText;
    Button agreeButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.T2:

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.gallery-app.example/privacy.html"));
                // startActivity throws ActivityNotFoundException when no installed app can handle
                // the view intent.
                startActivity(intent);

                break;
            case R.id.IAgree:
                new AppPreferences(getApplicationContext()).setAcceptedTerms(1);
                startActivity(new Intent(TermsAndPolicy_Activity.this, MainActivity.class));
                // finish removes this screen from the back stack once MainActivity has been
                // started.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_policy_activity);

        // The window draws no background of its own behind the layout.
        getWindow().setBackgroundDrawable(null);

        termsText = findViewById(R.id.T2);
        agreeButton = findViewById(R.id.IAgree);



        // Html.fromHtml turns the font tag into a blue span over "Terms of Service". The whole
        // TextView is clickable, not just that span.
        termsText.setText(Html.fromHtml("We publish <font color=blue>Terms of Service</font> so that you know what to expect as you use our services. By clicking 'I Agree' you agree to these terms"));


        termsText.setOnClickListener(this);
        agreeButton.setOnClickListener(this);


    }
}
