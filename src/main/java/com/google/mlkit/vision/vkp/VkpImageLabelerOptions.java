package com.google.mlkit.vision.vkp;

import androidx.annotation.RecentlyNonNull;

/** Options for configuring image classification. */
public abstract class VkpImageLabelerOptions {

  /** Confidence threshold of returned labels. */
  abstract float b();

  /** Maximum number of results to return. */
  abstract int c();

  abstract b.c.b.a.b.b_2 d();

  /** Creates an instance of {@link VkpImageLabelerOptions}. */
  @RecentlyNonNull
  public static VkpImageLabelerOptions a(
      float confidenceThreshold,
      int maxResultCount,
      b.c.b.a.b.b_2 customClassifierLocalModel) {
    // Built as m, whose equals and hashCode compare the threshold by float bit pattern, so 0.0f
    // and -0.0f count as different options.
    return new m(
        confidenceThreshold, maxResultCount, customClassifierLocalModel);
  }
}
