/*
 * Immutable holder extending k. It keeps a status, two lists and two flags from its constructor,
 * and each getter hands one back.
 */
package com.google.mlkit.vision.vkp;

import java.util.List;

/** Implementation of {@link k}. */
final class c_2 extends k {

  private final l status;
  private final List<g> detections;
  private final List<h> labels;
  private final boolean e;
  /**
   * Boxed, so unlike e it can hold null, which d() returns as is.
   */
  private final Boolean d;

  /**
   * The lists are stored by reference and not copied, so later changes made by the caller show
   * through a() and b().
   */
  c_2(l status, List<g> detections, List<h> labels, boolean e, Boolean d) {
    this.status = status;
    this.detections = detections;
    this.labels = labels;
    this.e = e;
    this.d = d;
  }

  @Override
  public final l c() {
    return status;
  }

  @Override
  public final List<g> a() {
    return detections;
  }

  @Override
  public final List<h> b() {
    return labels;
  }

  @Override
  public final boolean e() {
    return e;
  }

  @Override
  public final Boolean d() {
    return d;
  }
}
