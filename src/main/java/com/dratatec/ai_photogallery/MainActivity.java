/*
 * Shows a two-column grid of labelled images read from ImageLabelDatabase, asks for storage read
 * permission, and has HandleImageService process images in pages. The paging cursor lives in
 * AppPreferences. startImageLoading sends the next page to the service, and each "END" string
 * posted on EventBus reloads the grid and asks for the following page until the offset reaches the
 * stored total. Tapping a grid item opens a GalleryFragment for it, after an interstitial ad when
 * ads are enabled and one is loaded. Billing callbacks and a remote UpdateStatus listener write
 * the purchase and ads flags that the tap path reads.
 */
package com.dratatec.ai_photogallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.a.a.a.c_2;
import b.b.a.a.a.g;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dratatec.ai_photogallery.Services.HandleImageService;
import com.dratatec.ai_photogallery.Services.OnItemClickListener;
import com.dratatec.ai_photogallery.Services.RecyclerItemTouchListener;
import com.dratatec.ai_photogallery.Services.ServiceMarker;
import com.dratatec.ai_photogallery.Terms.TermsAndPolicy_Activity;
import com.dratatec.ai_photogallery.database.ImageLabelDatabase;
import com.dratatec.ai_photogallery.gallery.GalleryFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,ServiceMarker, NavigationView.OnNavigationItemSelectedListener, c_2.c_3 {

    FragmentTransaction fragmentTransaction;
    /**
     * Backs the grid adapter. onEventReceived refills this same list in place and then calls
     * notifyDataSetChanged.
     */
    ArrayList<GalleryImage> imageList;
    FolderAdapter adapter;
    GridLayoutManager gridLayoutManager;
    RecyclerView galleryRecycler;
    ActionBarDrawerToggle drawerToggle;
    FragmentManager fragmentManager;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    TextView titleView;
    /**
     * Set on each tap and read later by openGalleryFragment, including when that runs only after
     * the ad is dismissed.
     */
    GalleryImage selectedImage;
    List<String> permissionsToRequest;
    /**
     * Assigned only in onCreate when getIsPurchased() is 0, and destroyed in onDestroy.
     */
    public InterstitialAd interstitialAd;
    InterstitialAdListener adListener;
    Button allowButton;
    c_2 billingClient;
    /**
     * Read by the toolbar navigation listener: false makes the icon act as back, true makes it
     * open the drawer.
     */
    private boolean isOnRootScreen=true;//Check if it is on root screen
    RelativeLayout permissionView,failView;
    ProgressBar loadProgress;
    Toolbar toolbar;
    /**
     * Set to this in onCreate and handed to every GalleryFragment created in openGalleryFragment.
     */
    private ServiceMarker serviceListener;
    /**
     * Cleared once the page's offset reaches the stored total. After that, startImageLoading only
     * hides the progress bar.
     */
    private boolean isInitialLoad=true;
    /**
     * The reference and listener are both kept so onDestroy can detach the listener. updateRef
     * stays null until the delayed fetchUpdateStatus runs.
     */
    DatabaseReference updateRef;
    ValueEventListener eventListener;


    /**
     * Only dismissal does real work here: it queues a reload for the next tap and then opens the
     * gallery for the item tapped before show().
     */
    private void initAdListener() {
        adListener = new InterstitialAdExtendedListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                //Intentially blank
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                scheduleAdReload();
                openGalleryFragment();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                //intentionally blank
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //Intentionally blank
            }

            @Override
            public void onAdClicked(Ad ad) {
                //Intentially blank
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                //Intentially blank
            }

            @Override
            public void onInterstitialActivityDestroyed() {
                //Intentially blank
            }

            @Override
            public void onRewardedAdServerSucceeded() {
            }

            @Override
            public void onRewardedAdServerFailed() {
                //Intentially blank
            }

            @Override
            public void onRewardedAdCompleted() {
                //Intentially blank
            }
        };
    }

    /**
     * Returns true when READ_EXTERNAL_STORAGE is already granted. Otherwise returns false, and
     * sends the system request only when isFirstTime is set. The request uses code 10, which
     * onRequestPermissionsResult matches. onCreate passes false so it only checks; the allow
     * button passes true.
     */
    private  boolean checkStoragePermission(boolean isFirstTime) {
        permissionsToRequest = new ArrayList<>();

        permissionsToRequest.clear();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        }

        if(permissionsToRequest.isEmpty()) {
            //Permission is granted
            return true;
        } else {
            //Permission is not granted
            if(isFirstTime) {
                ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 10);
            }
            return false;
        }
    }

    /**
     * addValueEventListener fires with the current value and again on every later change of
     * UpdateStatus, until onDestroy removes the listener.
     */
    private void fetchUpdateStatus() {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference rootRef = firebaseDatabase.getReference();
        updateRef = rootRef.child("UpdateStatus");
        eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // sampleData is a String
                if(dataSnapshot.exists())
                {
                    // When the app is not purchased, the remote isAdsEnable value becomes the ads
                    // flag. A purchased app always gets "0".
                    int isPurchased = new AppPreferences(getApplicationContext()).getIsPurchased();
                    if(isPurchased==0) {
                        // The remote value must be a numeric string, because setAdsEnabled parses
                        // it with Integer.parseInt.
                        String sampleData = (String) dataSnapshot.child("isAdsEnable").getValue();
                        new AppPreferences(getApplicationContext()).setAdsEnabled(sampleData);
                    }else
                    {
                        new AppPreferences(getApplicationContext()).setAdsEnabled("0");
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                //Intentionally Blank
            }
        };
        updateRef.addValueEventListener(eventListener);
    }

    /**
     * Switches from the grid to a gallery page for selectedImage. It hides the grid (INVISIBLE
     * keeps its layout space), swaps the drawer icon for a back arrow and sets the title. Then it
     * replaces the Mainiew container with a new GalleryFragment, tagged and back-stacked under the
     * display name.
     */
    private void openGalleryFragment() {
        isOnRootScreen = false;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        galleryRecycler.setVisibility(View.INVISIBLE);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(R.drawable.back_arrow_white);
        drawerToggle.syncState();
        // The same listener serves both states: after onBackPressed sets isOnRootScreen back to
        // true, the icon opens the drawer instead.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOnRootScreen) {
                    onBackPressed();
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        titleView.setText(selectedImage.getDisplayName());

        // Pops any earlier gallery entry before adding the new one. The back stack therefore holds
        // at most one entry from this path, so a single back press returns to the grid.
        fragmentManager.popBackStackImmediate();
        fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_exit, R.anim.fragment_slide_right_enter);
        fragmentTransaction.replace(R.id.Mainiew, GalleryFragment.newInstance(selectedImage,serviceListener), selectedImage.getDisplayName());
        fragmentTransaction.addToBackStack(selectedImage.getDisplayName());
        fragmentTransaction.commit();

    }

    private void startImageLoading(boolean isFirstTime) {
        if(isInitialLoad) {

            int startPosition, offSet;
            // A first call sends the stored cursor as it is; later calls move both values 10
            // further. For example, with a stored start of 10, offset 0 and total 25, a later call
            // sends start 20 and offset 10. If the stored offset is 20, the next call computes 30,
            // which is at least 25, so loading stops.
            if (isFirstTime) {
                startPosition = new AppPreferences(getApplicationContext()).getStartPosition();
                offSet = new AppPreferences(getApplicationContext()).getOffset();
            } else {
                startPosition = new AppPreferences(getApplicationContext()).getStartPosition() + 10;
                offSet = new AppPreferences(getApplicationContext()).getOffset() + 10;
            }

            // Stops once the page's offset reaches the stored total. A total of 0, the default,
            // never stops loading. On stop, the cursor resets to offset 0 and start 10.
            if (new AppPreferences(getApplicationContext()).getTotalObject() <= offSet && new AppPreferences(getApplicationContext()).getTotalObject()!=0) {
                Log.v("RUNNING NO", "START_POSITION::" + startPosition + "::OFFSET" + offSet + "::TOTAL OBJECT" + new AppPreferences(getApplicationContext()).getTotalObject());
                isInitialLoad=false;
                new AppPreferences(getApplicationContext()).setOffset(0);
                new AppPreferences(getApplicationContext()).setStartPosition(10);
            } else {
                // The page bounds travel to the service as extras named START_POSITION and
                // OFF_SET.
                Intent i = new Intent(this, HandleImageService.class);
                i.putExtra("START_POSITION", startPosition);
                i.putExtra("OFF_SET", offSet);
                startService(i);
                Log.v("RUNNING YES", "START_POSITION::" + startPosition + "::OFFSET" + offSet + "::TOTAL OBJECT" + new AppPreferences(getApplicationContext()).getTotalObject());
            }

        }else
        {
            loadProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Three seconds after a dismissal, loads a new ad if none is loaded, reusing adListener so the
     * next dismissal schedules another reload. It is only reached through adListener, which exists
     * only when interstitialAd was created.
     */
    private void scheduleAdReload() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!interstitialAd.isAdLoaded()) {
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
                }
            }
        }, 3000);
    }

    public void setupItemClicks()
    {
        galleryRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(),
                galleryRecycler, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // A null list or an out-of-range position is caught below and only printed, so
                    // the tap does nothing.
                    selectedImage= imageList.get(position);
                    // When the ads flag is 1 and an ad is ready, opening the fragment waits for
                    // onInterstitialDismissed. interstitialAd is null when the app was purchased
                    // at startup, so the tap opens the gallery directly.
                    if(new AppPreferences(getApplicationContext()).getAdsEnabled()==1) {
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            openGalleryFragment();
                        }
                    }else
                        openGalleryFragment();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException indexError) {
                    indexError.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }
    /**
     * Sets both flags from billingClient.u for the one-time product id. True means purchased with
     * ads off; false means not purchased with ads on.
     */
    @Override
    public void e() {
        if( billingClient.u("onetime.com.dratatec.ai_photogallery"))
        {
            new AppPreferences(getApplicationContext()).setIsPurchased(1);
            new AppPreferences(getApplicationContext()).setAdsEnabled("0");

        }else {
            new AppPreferences(getApplicationContext()).setIsPurchased(0);
            new AppPreferences(getApplicationContext()).setAdsEnabled("1");
        }
    }

    /**
     * Each menu id starts a browser, store, share or billingClient.y flow. Every path then closes
     * the drawer and returns true.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.AddFree) {
            if(billingClient!=null)
                billingClient.y(this,"onetime.com.dratatec.ai_photogallery");
        } else if (menuItem.getItemId() == R.id.Terms) {
            Intent browse = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.app-developer.example/privacy.html"));
            startActivity(browse);

        } else if (menuItem.getItemId() == R.id.RateMe) {
            String appPackageName = getPackageName();
            try {
                // If no app handles the market scheme, ActivityNotFoundException falls back to the
                // store web page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (menuItem.getItemId() == R.id.MoreApps) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
            } catch (android.content.ActivityNotFoundException anfe) {
                anfe.getLocalizedMessage();
            }
        } else if (menuItem.getItemId() == R.id.ShareApp) {

            final String appPackageName = getPackageName();
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);
            i.setType("text/plain");
            startActivity(i);

        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void l() {

    }

    @Override
    public void n(@NonNull String productId, @Nullable g details) {

        // Marks the app purchased and turns ads off for any productId passed in.
        new AppPreferences(getApplicationContext()).setIsPurchased(1);
        new AppPreferences(getApplicationContext()).setAdsEnabled("0");
    }

    @Override
    public void k(int errorCode, @Nullable Throwable error) {

    }

    /**
     * Sets the root flag first so the toolbar icon opens the drawer afterwards. fragmentManager is
     * assigned only in openGalleryFragment, so before any gallery page is opened, back always
     * takes the default path.
     */
    @Override
    public void onBackPressed() {
        isOnRootScreen = true;
        if (getSupportFragmentManager().getBackStackEntryCount() != 0 && fragmentManager != null) {
            fragmentManager.popBackStackImmediate();
            // Restores the grid, drawer icon and title only once the back stack is empty.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                drawerToggle.setDrawerIndicatorEnabled(true);
                drawerToggle.syncState();
                titleView.setText("Photo Insight");
                galleryRecycler.setVisibility(View.VISIBLE);
            }
        } else {
            super.onBackPressed();

            // finishAffinity closes every activity in this task affinity, not just this one.
            finishAffinity();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.AllowButton)
            checkStoragePermission(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.navbar_layout);
        // A null window background removes the window-level paint under the layout.
        getWindow().setBackgroundDrawable(null);

        // Opens the terms screen when terms are not accepted, but setup below still runs
        // underneath it.
        if(new AppPreferences(getApplicationContext()).getAcceptedTerms()==0)
        {
            Intent terms = new Intent(getApplicationContext(),TermsAndPolicy_Activity.class);
            startActivity(terms);
        }
        serviceListener=this;

        galleryRecycler = findViewById(R.id.GalleryMainRec);
        toolbar = findViewById(R.id.toolbar);
        failView = findViewById(R.id.FailView);
        titleView = findViewById(R.id.TittleBar);
        allowButton = findViewById(R.id.AllowButton);
        permissionView = findViewById(R.id.PremissionView);
        loadProgress = findViewById(R.id.LoadPrograss);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();


        // interstitialAd stays null when purchased; the tap path and onDestroy both check for
        // null.
        if(new AppPreferences(getApplicationContext()).getIsPurchased()==0) {
            interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
            initAdListener();
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
        }

        //Adapter SETUP
        imageList = new ArrayList<>();
        imageList.addAll(new ImageLabelDatabase(getApplicationContext()).getLabels());
        gridLayoutManager = new GridLayoutManager(this, 2);
        galleryRecycler.setLayoutManager(gridLayoutManager);
        adapter = new FolderAdapter(this, imageList);
        galleryRecycler.setAdapter(adapter);
        toolbar.setVisibility(View.VISIBLE);
        permissionView.setVisibility(View.GONE);

        // Below Android 6.0 permissions are granted at install time, so loading starts without a
        // check. Otherwise the permission view replaces the toolbar until the allow button
        // succeeds.
        if( Build.VERSION.SDK_INT< Build.VERSION_CODES.M || checkStoragePermission(false)) {
            startImageLoading(true);
        } else {
            toolbar.setVisibility(View.GONE);
            permissionView.setVisibility(View.VISIBLE);
        }

        allowButton.setOnClickListener(this);
        setupItemClicks();
        navigationView.setNavigationItemSelectedListener(this);

        // The UpdateStatus listener is attached 5 seconds after creation, so updateRef and
        // eventListener are null until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchUpdateStatus();
            }
        },5000);

        // This activity is passed as the callback that receives e, l, n and k. r() is called once,
        // right after construction.
        billingClient = new c_2(this, getString(R.string.plkey), this);
        billingClient.r();

    }

    @Override
    protected void onDestroy() {

        // Registration happens in onResume and lasts until here, so events posted while the
        // activity is paused still arrive.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (updateRef != null) {
            updateRef.removeEventListener(eventListener);
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread for every String posted on EventBus. "END", after trimming, reloads
     * the grid from the database and requests the next page. Any other string shows the progress
     * bar.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventReceived(String Event)
    {
        if(Event.trim().equals("END")) {
            imageList.clear();
            imageList.addAll(new ImageLabelDatabase(getApplicationContext()).getLabels());
            adapter.notifyDataSetChanged();
            startImageLoading(false);
            // Hidden after startImageLoading even when another page was just requested, until the
            // next non-"END" event shows it again.
            loadProgress.setVisibility(View.GONE);
            // The fail view shows whenever the reloaded list is empty.
            if (imageList.size() > 0) {
                failView.setVisibility(View.GONE);
            } else {
                failView.setVisibility(View.VISIBLE);
            }
        }else
        {
            loadProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button behaves like back; true is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 10 matches the request sent by checkStoragePermission. Loading starts only when
            // the result and a fresh check both say granted. On denial, only a toast appears and
            // the permission view stays.
            case 10:
                int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && storagePermission == PackageManager.PERMISSION_GRANTED)
                {
                    toolbar.setVisibility(View.VISIBLE);
                    permissionView.setVisibility(View.GONE);
                    startImageLoading(true);
                }
                else {
                    //Permission denied
                    Toast.makeText(getApplicationContext(), "Need Storage Permission", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isRegistered check is needed because EventBus throws if the same subscriber
        // registers twice, and onResume runs on every return to the activity.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
