/*
 * Stores the three values given to VkpImageLabelerOptions.a and returns them from b, c and d.
 * equals, hashCode and toString compare and print these fields.
 */
package com.google.mlkit.vision.vkp;

/** Implementation of {@link VkpImageLabelerOptions}. */
final class m extends VkpImageLabelerOptions {

  private final float confidenceThreshold;
  private final int maxResultCount;
  private b.c.b.a.b.b_2 customClassifierLocalModel;

  m(
      float confidenceThreshold,
      int maxResultCount,
      b.c.b.a.b.b_2 customClassifierLocalModel) {
    this.confidenceThreshold = confidenceThreshold;
    this.maxResultCount = maxResultCount;
    this.customClassifierLocalModel = customClassifierLocalModel;
  }

  @Override
  final float b() {
    return confidenceThreshold;
  }

  @Override
  final int c() {
    return maxResultCount;
  }

  @Override
  final b.c.b.a.b.b_2 d() {
    return customClassifierLocalModel;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any VkpImageLabelerOptions and compares through its accessors. A null model equals
    // only a null model.
    if (o instanceof VkpImageLabelerOptions) {
      VkpImageLabelerOptions that = (VkpImageLabelerOptions) o;
      // Floats are compared by their bit patterns, so NaN equals NaN while 0.0f and -0.0f differ.
      return (Float.floatToIntBits(this.confidenceThreshold)
              == Float.floatToIntBits(that.b()))
          && (this.maxResultCount == that.c())
          && ((this.customClassifierLocalModel == null)
              ? (that.d() == null)
              : this.customClassifierLocalModel.equals(that.d()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and then XORing, so every field that equals
    // compares also changes the hash. A null model adds 0.
    int h = 1;
    h *= 1000003;
    h ^= Float.floatToIntBits(confidenceThreshold);
    h *= 1000003;
    h ^= maxResultCount;
    h *= 1000003;
    h ^= (customClassifierLocalModel == null) ? 0 : customClassifierLocalModel.hashCode();
    return h;
  }

  @Override
  public final String toString() {
    return "VkpImageLabelerOptions{"
        + "confidenceThreshold="
        + confidenceThreshold
        + ", "
        + "maxResultCount="
        + maxResultCount
        + ", "
        + "customClassifierLocalModel="
        + customClassifierLocalModel
        + "}";
  }
}
