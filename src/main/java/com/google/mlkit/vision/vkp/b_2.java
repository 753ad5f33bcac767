/*
 * Immutable value holder extending h. The constructor stores a name, a text, an index and a
 * confidence, and each override returns one of them unchanged.
 */
package com.google.mlkit.vision.vkp;

/** Implementation of {@link h}. */
final class b_2 extends h {

  private final String name;
  private final String text;
  private final int index;
  private final float confidence;

  /**
   * Arguments are stored exactly as passed, with no null or range check, so a null text is later
   * returned as null.
   */
  b_2(String name, String text, int index, float confidence) {
    this.name = name;
    this.text = text;
    this.index = index;
    this.confidence = confidence;
  }

  @Override
  public final int b() {
    return index;
  }

  @Override
  public final String a() {
    return name;
  }

  @Override
  public final String d() {
    return text;
  }

  @Override
  public final float c() {
    return confidence;
  }
}
