package com.google.mlkit.vision.label;

import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;

/** Stand-in for ML Kit's ImageLabeling (ML Kit isn't served): hands out a labeler. */
public class ImageLabeling {

    public static ImageLabeler getClient(ImageLabelerOptions options) {
        return new ImageLabeler(options.getConfidenceThreshold());
    }
}
