package com.google.mlkit.vision.label.defaults;

/** Stand-in for ML Kit's default labeler options (ML Kit isn't served): the confidence threshold. */
public class ImageLabelerOptions {

    private final float confidenceThreshold;

    private ImageLabelerOptions(float confidenceThreshold) {
        this.confidenceThreshold = confidenceThreshold;
    }

    public float getConfidenceThreshold() {
        return confidenceThreshold;
    }

    public static class Builder {

        /**
         * Left unset it is 0, unlike ML Kit's default 0.5.
         */
        private float confidenceThreshold;

        public Builder setConfidenceThreshold(float confidenceThreshold) {
            this.confidenceThreshold = confidenceThreshold;
            return this;
        }

        public ImageLabelerOptions build() {
            return new ImageLabelerOptions(confidenceThreshold);
        }
    }
}
