/*
 * Runs the labelling service over a prepared storage folder and checks what it writes. It makes
 * ten photos of five colours with rising timestamps, plus a newer GIF and a newer file that is not
 * an image. It then runs one page and inspects the label database, the saved paging preferences
 * and the String events posted on EventBus. Two further runs check that the next page reaches the
 * remaining photos and that no photo is stored twice.
 */
package com.dratatec.ai_photogallery;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.android.providers.media.MediaProvider;
import com.dratatec.ai_photogallery.Services.HandleImageService;
import com.dratatec.ai_photogallery.database.ImageLabelDatabase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandleImageServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, because events may be posted from the service's worker thread while
     * the test thread reads the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is process-wide, so this instance would stay subscribed into later
        // tests without this call.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a start intent for HandleImageService with a page in the START_POSITION and OFF_SET
     * extras, the same keys MainActivity sends.
     */
    private Intent page(int startPosition, int offset) {
        return new Intent(app, HandleImageService.class).putExtra("START_POSITION", startPosition).putExtra("OFF_SET", offset);
    }

    @Test
    public void labelsTheNewestPageOfReadablePhotosOnce() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        int[] colors = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFFFF, 0x000000};
        File[] photos = new File[10];
        for (int i = 0; i < 10; i++) {
            // Even indices are PNG and odd ones JPG. Colours repeat every five, so blue is at
            // indices 2 and 7. Timestamps 1000 to 1009 make p9 the newest photo.
            photos[i] = Host.photo("DCIM/p" + i + (i % 2 == 0 ? ".png" : ".jpg"), colors[i % 5], 1000 + i);
        }
        // The GIF (time 2000) and the broken file (time 2001) are newer than every photo, so they
        // fall on the first page yet must not be stored.
        File gif = Host.photo("DCIM/anim.gif", 0xFF0000, 2000);
        File broken = new File(Environment.getExternalStorageDirectory(), "DCIM/broken.jpg");
        Files.write(broken.toPath(), "not an image".getBytes());
        broken.setLastModified(2001);
        EventBus.getDefault().register(this);

        // Newest first, the page of 10 is broken, anim.gif and p9 down to p2, which leaves p0 and
        // p1 for the next page.
        Host.runService(page(10, 0));
        ImageLabelDatabase database = new ImageLabelDatabase(app);
        for (int i = 0; i < 10; i++) {
            assertEquals(photos[i].getName(), i < 2 ? 0 : 1, database.countImagesByPath(photos[i].getPath()));
        }
        assertEquals(0, database.countImagesByPath(gif.getPath()));
        assertEquals(0, database.countImagesByPath(broken.getPath()));
        // Both blue photos, p2 and p7, lie on the first page.
        assertEquals(2, database.countImagesByLabel("Blue"));
        AppPreferences preferences = new AppPreferences(app);
        assertEquals(0, preferences.getOffset());
        assertEquals(10, preferences.getStartPosition());
        // All 12 files under DCIM count toward the total, including the GIF and the broken file.
        assertEquals(12, preferences.getTotalObject());
        assertEquals(Arrays.asList("START", "END"), events);

        // The next page covers the rest; labelled photos are not labelled again.
        Host.runService(page(20, 10));
        // Running the first page again must add no rows, so every photo still counts exactly 1.
        Host.runService(page(10, 0));
        for (File photo : photos) {
            assertEquals(1, database.countImagesByPath(photo.getPath()));
        }
    }
}
