/*
 * Checks the label queries of ImageLabelDatabase on four rows. Each row holds one label, so a path
 * can carry several labels.
 */
package com.dratatec.ai_photogallery;

import static org.junit.Assert.assertEquals;

import com.dratatec.ai_photogallery.database.ImageLabelDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageLabelDatabaseTest {

    @Test
    public void labelsCountTheirPhotosAndTakeTheNewestAsCover() {
        ImageLabelDatabase database = new ImageLabelDatabase(RuntimeEnvironment.getApplication());
        database.insertImage("/a.jpg", "Cat", "0.9", 100);
        database.insertImage("/b.jpg", "Dog", "0.8", 300);
        database.insertImage("/c.jpg", "Dog", "0.9", 200);
        // A second row for /a.jpg under Dog gives Dog three rows against Cat's one.
        database.insertImage("/a.jpg", "Dog", "0.9", 100);

        List<GalleryImage> labels = database.getLabels();
        assertEquals(2, labels.size());
        // Labels come out largest count first. getId carries the count, and the cover is the
        // newest photo of the label: /b.jpg at 300.
        assertEquals("Dog", labels.get(0).getDisplayName());
        assertEquals(3, labels.get(0).getId());
        assertEquals("/b.jpg", labels.get(0).getFilePath());
        assertEquals("Cat", labels.get(1).getDisplayName());
        assertEquals(1, labels.get(1).getId());
        // Within a label, photos are newest first: /b.jpg at 300, then /c.jpg at 200, then /a.jpg
        // at 100.
        assertEquals("/c.jpg", database.getImagesByLabel("Dog").get(1).getPath());
        // Counts rows, not distinct photos, so /a.jpg with two labels gives 2.
        assertEquals(2, database.countImagesByPath("/a.jpg"));
    }
}
