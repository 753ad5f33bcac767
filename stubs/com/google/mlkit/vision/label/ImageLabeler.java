package com.google.mlkit.vision.label;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ML Kit's on-device image labeler (ML Kit and its model aren't served). It labels an
 * image by its dominant colours: each sampled pixel counts for the nearest named colour, a colour's
 * share of the samples is its confidence, and only labels at or above the threshold come back,
 * most confident first.
 */
public class ImageLabeler {

    /**
     * Only these twelve colour names can be returned, never the object and scene labels of ML
     * Kit's model.
     */
    private static final String[] NAMES = {"Black", "White", "Gray", "Red", "Orange", "Yellow",
            "Green", "Cyan", "Blue", "Purple", "Pink", "Brown"};
    private static final int[] COLORS = {0x000000, 0xFFFFFF, 0x808080, 0xFF0000, 0xFF8000, 0xFFFF00,
            0x00FF00, 0x00FFFF, 0x0000FF, 0x800080, 0xFFC0CB, 0x8B4513};
    /** At most about this many samples along the longer side. */
    private static final int SAMPLES = 100;

    private final float confidenceThreshold;

    ImageLabeler(float confidenceThreshold) {
        this.confidenceThreshold = confidenceThreshold;
    }

    public Task<List<ImageLabel>> process(InputImage image) {
        Bitmap bitmap = image.getBitmap();
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / SAMPLES);
        int[] counts = new int[NAMES.length];
        int total = 0;
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                counts[nearest(bitmap.getPixel(x, y))]++;
                total++;
            }
        }
        List<ImageLabel> labels = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            float confidence = (float) counts[i] / total;
            if (confidence >= confidenceThreshold) {
                labels.add(new ImageLabel(NAMES[i], confidence));
            }
        }
        labels.sort((a, b) -> Float.compare(b.getConfidence(), a.getConfidence()));
        // The task comes back already complete; ML Kit runs the model in the background and
        // completes it later.
        return Tasks.forResult(labels);
    }

    /** Releases the labeler; the stand-in holds no model, so there is nothing to free. */
    public void close() {
    }

    private static int nearest(int pixel) {
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < COLORS.length; i++) {
            long dr = Color.red(pixel) - Color.red(COLORS[i]);
            long dg = Color.green(pixel) - Color.green(COLORS[i]);
            long db = Color.blue(pixel) - Color.blue(COLORS[i]);
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }
}
