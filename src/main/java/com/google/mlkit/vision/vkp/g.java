package com.google.mlkit.vision.vkp;

import android.graphics.Rect;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import java.util.List;

/** About a detection about the media. */
public abstract class g {
  /**
   * May return null, so check it before unboxing to an int.
   */
  @RecentlyNullable
  public abstract Integer c();

  /** The bounding box that surrounds the target object. */
  @RecentlyNonNull
  public abstract Rect a();

  /** Labels of the detection. */
  @RecentlyNonNull
  public abstract List<h> b();
}
