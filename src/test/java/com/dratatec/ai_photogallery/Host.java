/*
 * Helpers that play Android's and the user's part in the tests: running a started service to
 * completion, letting queued work finish, reading the colour an ImageView shows, writing
 * one-colour photos with a chosen time to external storage, and tapping a RecyclerView item with
 * real touch events.
 */
package com.dratatec.ai_photogallery;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** What Android and the user do around the app, shared by the tests and the start. */
final class Host {

    private Host() {
    }

    /** Runs a started service as Android does: its worker until it stops itself (30 s at most), then onDestroy. */
    static void runService(Intent intent) throws Exception {
        // The service class comes from the intent's component, so the intent must name its class
        // explicitly.
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        // No start flags and start id 1, as for a first start.
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        // Polls every 10 ms, so 3000 rounds make the 30 s limit.
        for (int i = 0; !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            if (i == 3000) {
                throw new AssertionError("The service did not stop within 30 s");
            }
            Thread.sleep(10);
        }
        // Idling before destroy lets work the service posted to the main thread run while the
        // service is still alive. Idling again runs whatever onDestroy posts.
        idleMainLooper();
        controller.destroy();
        idleMainLooper();
    }

    /** Lets the main thread and Glide's threads finish what they have queued. */
    static void settle() throws InterruptedException {
        // Twenty rounds of 20 ms give background threads about 400 ms, and each round idles the
        // main looper so their callbacks are delivered.
        for (int i = 0; i < 20; i++) {
            idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The colour at the middle of what the view shows, once Glide has loaded it. */
    static int shownColor(ImageView view) throws InterruptedException {
        // Waits up to 100 settle rounds, about 40 s. If no drawable arrives, the cast below fails
        // with NullPointerException.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            settle();
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The mask drops alpha so callers compare plain RGB. For example, opaque blue 0xFF0000FF
        // becomes 0x0000FF.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    /** A photo of one colour on the device's storage, taken at the given time. */
    static File photo(String name, int rgb, long taken) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        // A 40 by 30 image painted in one colour, so any sampled pixel gives rgb.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        // The format comes from the extension, and ImageIO calls JPEG "jpeg". So "p1.jpg" is
        // written as jpeg and "p0.png" as png.
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1).replace("jpg", "jpeg"), file);
        // The tests rely on this modified time to set the photos' newest-first order.
        file.setLastModified(taken);
        return file;
    }

    /** A finger's tap on the list's item at that position. */
    static void tap(RecyclerView list, int position) {
        // Returns null for an item that is not laid out, which then fails with
        // NullPointerException.
        View item = list.getLayoutManager().findViewByPosition(position);
        // Left and top are relative to the list, so this is the item's centre in the list's own
        // coordinates, where dispatchTouchEvent expects it.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP at the same point, 50 ms apart, reads as a tap rather than a drag or a
        // long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
