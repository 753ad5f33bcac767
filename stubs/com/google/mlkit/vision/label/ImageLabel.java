package com.google.mlkit.vision.label;

/** Stand-in for ML Kit's ImageLabel (ML Kit isn't served): a label's text and confidence. */
public class ImageLabel {

    /**
     * Keeps no index, unlike ML Kit's getIndex.
     */
    private final String text;
    private final float confidence;

    ImageLabel(String text, float confidence) {
        this.text = text;
        this.confidence = confidence;
    }

    public String getText() {
        return text;
    }

    public float getConfidence() {
        return confidence;
    }
}
