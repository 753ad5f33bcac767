package com.google.mlkit.vision.vkp;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import b.c.a.c.g.i.ms;

import java.util.List;

/** Holds all vkp-related info. */
public abstract class k {
  /** Returns the request's status. */
  @RecentlyNonNull
  public abstract l c();

  /** Returns a list of detections ({@link g}). */
  @RecentlyNonNull
  public abstract List<g> a();

  /** Returns a list of labels ({@link h}). */
  @RecentlyNonNull
  public abstract List<h> b();

  public abstract boolean e();

  /**
   * Nullable; f() leaves it null, so unbox it only after a null check.
   */
  @RecentlyNullable
  public abstract Boolean d();

  /** Creates a result with no detections or labels for the given status. */
  @RecentlyNonNull
  public static k f(@RecentlyNonNull l status) {
    // Passes false for e() and null for d(), alongside the status.
    return new c_2(
        status,
        ms.w(),
        ms.w(),
        false,
        null);
  }
}
