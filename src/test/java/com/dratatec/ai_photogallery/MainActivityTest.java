/*
 * Robolectric tests of the main screen and the screens it opens: the terms gate, the storage
 * permission, the album grid built from the label database, paging driven by labelling events,
 * opening an album and a photo, drawer links, billing, and the remote ads flag. Each test launches
 * MainActivity through launch and reads started activities and services back from the application
 * shadow. tearDown destroys the activity, calls c_2.setOwnedForTest with false for PRODUCT, and
 * clears the firebase.database property, so one test's state does not reach the next.
 */
package com.dratatec.ai_photogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.a.a.a.c_2;

import com.dratatec.ai_photogallery.Services.HandleImageService;
import com.dratatec.ai_photogallery.Terms.TermsAndPolicy_Activity;
import com.dratatec.ai_photogallery.Terms.TermsTextActivity;
import com.dratatec.ai_photogallery.database.ImageLabelDatabase;
import com.dratatec.ai_photogallery.gallery.GalleryFragment;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Product id passed to c_2.setOwnedForTest by the purchase tests and by tearDown.
     */
    private static final String PRODUCT = "onetime.com.dratatec.ai_photogallery";

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = new AppPreferences(app);
    /**
     * Kept so tearDown can destroy the launched activity. It is null when a test never launches or
     * has already destroyed the activity itself.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Walks the lifecycle down in order, as Android would when the screen closes.
            controller.pause().stop().destroy();
        }
        c_2.setOwnedForTest(PRODUCT, false);
        // A later test must not inherit this test's remote data file.
        System.clearProperty("firebase.database");
    }

    /**
     * The permission is granted before setup, so onCreate already sees it. setup runs create
     * through resume, and idling the looper lets posted work run.
     */
    private MainActivity launch(boolean storagePermitted) {
        if (storagePermitted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleMainLooper();
        return controller.get();
    }

    private String nextStartedActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Gives the class name for an explicit intent and otherwise the data string, so screens
        // and links compare as one string. It returns null when nothing was started.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    /**
     * Writes json to a temp file and points the firebase.database property at it as the remote
     * data for this test.
     */
    private void remoteDatabase(String json) throws Exception {
        File file = File.createTempFile("database", ".json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database", file.getPath());
    }

    /** Two photos labelled Dog, the older green and the newer blue, and a red one labelled Camera. */
    private File[] labelledPhotos() throws Exception {
        File older = Host.photo("dog1.png", 0x00FF00, 1000);
        File newer = Host.photo("dog2.png", 0x0000FF, 2000);
        File camera = Host.photo("cam.png", 0xFF0000, 500);
        ImageLabelDatabase database = new ImageLabelDatabase(app);
        // The stored times match the files' modified times, so the Dog album counts 2 with blue
        // dog2 as its newest photo.
        database.insertImage(older.getPath(), "Dog", "0.9", 1000);
        database.insertImage(newer.getPath(), "Dog", "0.9", 2000);
        database.insertImage(camera.getPath(), "Camera", "0.9", 500);
        // Only the two Dog photos are returned, oldest first. The Camera photo is used only
        // through its label.
        return new File[] {older, newer};
    }

    private RecyclerView albums() {
        return controller.get().findViewById(R.id.GalleryMainRec);
    }

    @Test
    public void termsShowOnTopUntilAgreed() {
        launch(false);
        // Terms have not been accepted yet, so launching starts the terms screen first.
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(TermsAndPolicy_Activity.class.getName(), terms.getComponent().getClassName());

        // Built from the captured intent, so the terms screen starts as the app would start it.
        TermsAndPolicy_Activity termsScreen = Robolectric.buildActivity(TermsAndPolicy_Activity.class, terms).setup().get();
        termsScreen.findViewById(R.id.T2).performClick();
        assertEquals("https://www.gallery-app.example/privacy.html", nextStartedActivity());
        termsScreen.findViewById(R.id.IAgree).performClick();
        // Agreeing stores 1 as the accepted flag, then returns to MainActivity and finishes the
        // terms screen.
        assertEquals(1, preferences.getAcceptedTerms());
        assertEquals(MainActivity.class.getName(), nextStartedActivity());
        assertTrue(termsScreen.isFinishing());

        // The first activity is destroyed before launch replaces controller. The second launch
        // starts nothing, because acceptance is now saved.
        controller.pause().stop().destroy();
        launch(false);
        assertNull(nextStartedActivity());
    }

    @Test
    public void storagePermissionIsAskedForAndGrantingStartsLoading() {
        MainActivity main = launch(false);
        // Without the permission, the toolbar is hidden, the permission view is shown, and no
        // labelling service starts.
        assertEquals(View.GONE, main.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.PremissionView).getVisibility());
        assertNull(shadowOf(app).getNextStartedService());

        main.findViewById(R.id.AllowButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Request code 10 is the one onRequestPermissionsResult is called with below.
        assertEquals(10, request.requestCode);
        // Robolectric does not answer the request by itself, so the grant is recorded in the
        // shadow and the result is delivered by hand.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(10, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.PremissionView).getVisibility());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(HandleImageService.class.getName(), service.getComponent().getClassName());
        // The first page is START_POSITION 10 with OFF_SET 0, the same page HandleImageServiceTest
        // runs.
        assertEquals(10, service.getIntExtra("START_POSITION", -1));
        assertEquals(0, service.getIntExtra("OFF_SET", -1));
    }

    @Test
    public void deniedPermissionToastsAndKeepsTheViewUp() {
        MainActivity main = launch(false);
        main.findViewById(R.id.AllowButton).performClick();
        // The permission is never granted in the shadow here, so the denial is all the screen
        // sees.
        main.onRequestPermissionsResult(10, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});

        assertEquals("Need Storage Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.PremissionView).getVisibility());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void albumsShowLabelNewestCoverCountAndIcon() throws Exception {
        labelledPhotos();
        launch(true);
        // Dog has 2 photos against Camera's 1, so it takes position 0.
        View dog = albums().getLayoutManager().findViewByPosition(0);
        View camera = albums().getLayoutManager().findViewByPosition(1);

        assertEquals("Dog", ((TextView) dog.findViewById(R.id.FolderName)).getText().toString());
        assertEquals("2", ((TextView) dog.findViewById(R.id.ImageCount)).getText().toString());
        // The cover is dog2, the newest Dog photo at time 2000, so it shows blue.
        assertEquals(0x0000FF, Host.shownColor(dog.findViewById(R.id.THUMB_IMAGE)));
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.FolderName)).getText().toString());
        // The camera icon is orange, the folder icon blue.
        assertEquals(0xFF9800, Host.shownColor(camera.findViewById(R.id.FolderIcon)));
        assertEquals(0x2196F3, Host.shownColor(dog.findViewById(R.id.FolderIcon)));
    }

    @Test
    public void labellingEventsReloadTheAlbumsAndPageUntilTheTotal() {
        MainActivity main = launch(true);
        // Drains the service that launch started, so the check after END sees only the page that
        // END asks for.
        shadowOf(app).getNextStartedService();
        EventBus.getDefault().post("START");
        // START shows the progress view while labelling runs.
        assertEquals(View.VISIBLE, main.findViewById(R.id.LoadPrograss).getVisibility());

        // The first page of 12 photos ended with no labels: the next page is asked for.
        preferences.setTotalObject(12);
        EventBus.getDefault().post("END");
        assertEquals(View.GONE, main.findViewById(R.id.LoadPrograss).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.FailView).getVisibility());
        // The next page moves both values on by 10: START_POSITION from 10 to 20 and OFF_SET from
        // 0 to 10.
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(20, next.getIntExtra("START_POSITION", -1));
        assertEquals(10, next.getIntExtra("OFF_SET", -1));

        // The second page ended with a label: the list reloads and paging stops at the total.
        new ImageLabelDatabase(app).insertImage("/sdcard/a.png", "Dog", "0.9", 1);
        // Offset 10 plus a page of 10 already covers the total of 12, so END starts no service and
        // resets paging to the first page, offset 0 and start 10.
        preferences.setOffset(10);
        preferences.setStartPosition(20);
        EventBus.getDefault().post("END");
        // The reload picks up the single Dog row just inserted.
        assertEquals(1, albums().getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.FailView).getVisibility());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, preferences.getOffset());
        assertEquals(10, preferences.getStartPosition());
    }

    @Test
    public void aTapOpensTheAlbumAndBackReturnsToTheGrid() throws Exception {
        labelledPhotos();
        MainActivity main = launch(true);
        // Ads off before the tap, so the album opens at once with no interstitial.
        preferences.setAdsEnabled("0");
        Host.tap(albums(), 0);
        idleMainLooper();

        // The grid is made INVISIBLE, not GONE, while the album fragment sits on top.
        assertEquals(View.INVISIBLE, albums().getVisibility());
        assertEquals("Dog", ((TextView) main.findViewById(R.id.TittleBar)).getText().toString());
        // The drawer indicator gives way to a back arrow while the album is open.
        assertFalse(main.drawerToggle.isDrawerIndicatorEnabled());
        RecyclerView photos = main.findViewById(R.id.ImageReclyer);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Album photos are laid out three to a row.
        assertEquals(3, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
        assertTrue(main.interstitialAd.isAdLoaded());  // ads off: none shown

        // The toolbar gives no id for its navigation button, so it is found by type among the
        // toolbar's children.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof ImageButton) {
                main.toolbar.getChildAt(i).performClick();  // the toolbar's back arrow
            }
        }
        assertEquals(View.VISIBLE, albums().getVisibility());
        assertEquals("Photo Insight", ((TextView) main.findViewById(R.id.TittleBar)).getText().toString());
        assertTrue(main.drawerToggle.isDrawerIndicatorEnabled());
        // The back arrow pops the album, so the back stack is empty again.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        // With no album open, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachAlbumScreenShowsItsOwnAlbum() throws Exception {
        labelledPhotos();
        MainActivity main = launch(true);
        List<GalleryImage> labels = new ImageLabelDatabase(app).getLabels();
        // Creating the Camera fragment after the Dog one must not change what the Dog fragment
        // shows: it still lists Dog's 2 photos.
        GalleryFragment dog = GalleryFragment.newInstance(labels.get(0), main);
        GalleryFragment.newInstance(labels.get(1), main);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.Mainiew, dog).commitNow();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.ImageReclyer)).getAdapter().getItemCount());
    }

    @Test
    public void withAdsOnTheAlbumOpensAfterTheInterstitial() throws Exception {
        labelledPhotos();
        MainActivity main = launch(true);
        // Ads start enabled (1) and an interstitial is loaded at launch.
        assertEquals(1, preferences.getAdsEnabled());
        assertTrue(main.interstitialAd.isAdLoaded());

        Host.tap(albums(), 0);
        // The tap uses up the loaded interstitial, and the album is not yet on the back stack.
        assertFalse(main.interstitialAd.isAdLoaded());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        idleMainLooper();
        // Once the looper runs, the album opens with its label in the title bar.
        assertEquals("Dog", ((TextView) main.findViewById(R.id.TittleBar)).getText().toString());
        // Three seconds later a new interstitial has loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(main.interstitialAd.isAdLoaded());
    }

    @Test
    public void aTapOnAPhotoShowsItFullSize() throws Exception {
        File[] photos = labelledPhotos();
        MainActivity main = launch(true);
        preferences.setAdsEnabled("0");
        Host.tap(albums(), 0);
        idleMainLooper();
        // Drops the activities started so far, so the next one read is the photo viewer.
        shadowOf(app).clearNextStartedActivities();
        Host.tap(main.findViewById(R.id.ImageReclyer), 1);

        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), view.getComponent().getClassName());
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, view).setup().get();
        // Newest first: the second photo is the older, green one.
        assertEquals(photos[0].getPath(), view.getData().getPath());
        assertEquals(0x00FF00, Host.shownColor(viewer.findViewById(R.id.FullImage)));
        // Back on the viewer finishes it.
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirPagesAndCloseTheDrawer() {
        MainActivity main = launch(false);
        shadowOf(app).clearNextStartedActivities();
        String store = "https://play.google.com/store/apps/details?id=com.dratatec.ai_photogallery";
        // Expected data strings for the first three entries of items, in the same order. ShareApp
        // is checked by its EXTRA_TEXT, and AddFree only through the purchase state after the
        // loop.
        String[] pages = {"https://www.app-developer.example/privacy.html", "market://details?id=com.dratatec.ai_photogallery",
                "https://play.google.com/store/apps/dev?id=0000000000000000000"};
        int[] items = {R.id.Terms, R.id.RateMe, R.id.MoreApps, R.id.ShareApp, R.id.AddFree};
        for (int i = 0; i < items.length; i++) {
            // Opened without animation, so each menu action starts from a fully open drawer.
            main.drawerLayout.openDrawer(GravityCompat.START, false);
            main.navigationView.getMenu().performIdentifierAction(items[i], 0);
            // One second of looper time lets the drawer's closing animation run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main.drawerLayout.computeScroll();  // the frame that ends the closing slide
            idleMainLooper();
            assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (i < pages.length) {
                assertEquals(pages[i], started.getDataString());
            } else if (items[i] == R.id.ShareApp) {
                assertEquals(store, started.getStringExtra(Intent.EXTRA_TEXT));
            }
        }
        // AddFree asked for the purchase, which billing refused: still not purchased.
        assertEquals(0, preferences.getIsPurchased());
    }

    @Test
    public void rateMeFallsBackToTheWebStoreWithoutAStoreApp() {
        MainActivity main = launch(false);
        shadowOf(app).clearNextStartedActivities();
        String store = "https://play.google.com/store/apps/details?id=com.dratatec.ai_photogallery";
        // Only the web store link resolves, and checkActivities(true) makes starting an
        // unresolvable intent throw. So the market link fails and the screen must start the web
        // link instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), new ResolveInfo());
        shadowOf(app).checkActivities(true);
        main.navigationView.getMenu().performIdentifierAction(R.id.RateMe, 0);
        assertEquals(store, nextStartedActivity());
    }

    @Test
    public void purchaseStateFollowsBilling() {
        MainActivity main = launch(false);
        assertEquals(0, preferences.getIsPurchased());
        assertEquals(1, preferences.getAdsEnabled());

        // Marks PRODUCT as owned before AddFree. After the looper runs, preferences record the
        // purchase and switch ads off.
        c_2.setOwnedForTest(PRODUCT, true);
        main.navigationView.getMenu().performIdentifierAction(R.id.AddFree, 0);
        idleMainLooper();
        assertEquals(1, preferences.getIsPurchased());
        assertEquals(0, preferences.getAdsEnabled());
    }

    @Test
    public void remoteAdsFlagIsReadFiveSecondsAfterStart() throws Exception {
        remoteDatabase("{\"UpdateStatus\": {\"isAdsEnable\": \"0\"}}");
        launch(false);
        // At 4.5 s the flag still holds the default 1. By 5.5 s the remote "0" has been read, so
        // the read comes about 5 s after launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(1, preferences.getAdsEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, preferences.getAdsEnabled());

        DatabaseReference flag = FirebaseDatabase.getInstance().getReference().child("UpdateStatus").child("isAdsEnable");
        // Writing the remote value reaches preferences while the screen is alive, so the screen
        // keeps listening after the first read.
        flag.setValue("1");
        idleMainLooper();
        assertEquals(1, preferences.getAdsEnabled());
        // A destroyed screen no longer listens.
        controller.pause().stop().destroy();
        // Nulled so tearDown does not destroy the activity a second time.
        controller = null;
        flag.setValue("0");
        idleMainLooper();
        assertEquals(1, preferences.getAdsEnabled());
    }

    @Test
    public void aPurchaserKeepsAdsOffWhateverTheRemoteFlag() throws Exception {
        remoteDatabase("{\"UpdateStatus\": {\"isAdsEnable\": \"1\"}}");
        // Owned before launch, so the purchase is already recorded when launch returns.
        c_2.setOwnedForTest(PRODUCT, true);
        launch(false);
        assertEquals(1, preferences.getIsPurchased());
        // Six seconds covers the 5 s remote read, yet the remote "1" does not turn ads back on for
        // a purchaser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, preferences.getAdsEnabled());
    }

    @Test
    public void withoutUpdateStatusTheAdsFlagStays() throws Exception {
        // Empty JSON, so there is no UpdateStatus node to read.
        remoteDatabase("{}");
        launch(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, preferences.getAdsEnabled());
    }

    @Test
    public void termsTextScreenShowsTheTermsAndBackClosesIt() {
        TermsTextActivity terms = Robolectric.buildActivity(TermsTextActivity.class).setup().get();
        // The text is reached as the second child of the Back button's parent rather than by id.
        TextView text = (TextView) ((ViewGroup) terms.findViewById(R.id.Back).getParent()).getChildAt(1);
        assertTrue(text.getText().toString().startsWith("Terms of Service"));
        terms.findViewById(R.id.Back).performClick();
        assertTrue(terms.isFinishing());
    }
}
