/*
 * Drives the app without a device and prints each screen. Every activity it builds goes into
 * screens in start order, which puts the top screen last. runStarted handles pending activities
 * before services in a loop, and a service run may start more of either. It runs once before and
 * once after 5 seconds of looper time, to catch what delayed work starts.
 */
package com.dratatec.ai_photogallery;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start, not a test (surefire runs it only when named with -Dtest=StartApp). It does
 * the host's part: installs the app with its storage permission granted (as "adb install -g"
 * does), registers the media store stand-in over the folder given as -Dmediastore.root, launches
 * MainActivity, starts each activity and runs each service that the app starts until none is left,
 * lets 5 seconds pass, then prints what each screen shows, top screen last, and saves a
 * screenshot of each as a PNG (-Dscreenshots, default target/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Start order of the activities built, MainActivity first. show walks it in this order.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Test
    public void start() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        screens.add(Robolectric.buildActivity(MainActivity.class).setup().get());
        runStarted();
        // Five seconds covers work the app posts with a delay, such as the remote ads read that
        // MainActivityTest sees at 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        runStarted();
        for (Activity screen : screens) {
            show(screen);
        }
    }

    /** Starts each started activity of the app and runs each started service, until none is left. */
    private void runStarted() throws Exception {
        while (true) {
            // Settling first lets queued work record the intents it starts.
            Host.settle();
            Intent activity = shadowOf(app).getNextStartedActivity();
            // Services are taken only when no activity is pending, so each round handles one
            // intent and activities go first.
            Intent service = activity == null ? shadowOf(app).getNextStartedService() : null;
            if (activity != null) {
                Class<? extends Activity> type = Class.forName(activity.getComponent().getClassName()).asSubclass(Activity.class);
                // Built from the started intent, so its extras and data reach the new screen.
                screens.add(Robolectric.buildActivity(type, activity).setup().get());
            } else if (service != null) {
                // Runs until the service stops itself. Anything it starts is picked up in the next
                // round.
                Host.runService(service);
            } else {
                return;
            }
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name);
        print(root, "");
        // The decor view has the window size fixed by the Config qualifiers. Drawing it onto a
        // bitmap of that size captures the whole screen.
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        // The folder comes from -Dscreenshots and defaults to target. It must already exist,
        // because FileOutputStream does not create folders.
        String file = System.getProperty("screenshots", "target") + "/" + name + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // View.NO_ID is -1, so only views with an id get a "#name" after their class.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
