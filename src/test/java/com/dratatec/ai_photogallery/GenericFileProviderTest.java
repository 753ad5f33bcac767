/*
 * Writes a file into the app's files directory, turns it into a content Uri through the
 * FileProvider authority, and reads it back through the ContentResolver to check that the same
 * bytes come out.
 */
package com.dratatec.ai_photogallery;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GenericFileProviderTest {

    @Test
    public void servesTheAppsFilesAsContentUris() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "photo.txt");
        Files.write(file.toPath(), "pixels".getBytes(StandardCharsets.UTF_8));

        // The authority must match the one the provider is declared with, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(app, "com.dratatec.ai_photogallery.provider", file);
        assertEquals("content", uri.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // Reading through the resolver rather than the File shows that the Uri maps back to
            // this exact file.
            assertEquals("pixels", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
