/*
 * Abstract label read through four accessors. e turns an oo response into a b_2 instance.
 */
package com.google.mlkit.vision.vkp;

import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;

import b.c.a.c.g.i.oo;

/** About a label associated with the media. */
public abstract class h {
  public abstract int b();

  @RecentlyNonNull
  public abstract String a();

  @RecentlyNonNull
  public abstract String d();

  public abstract float c();

  public static h e(oo response) {
    String text = response.E();
    // A null or empty E() falls back to F(), so F() then fills both string arguments.
    if (TextUtils.isEmpty(text)) {
      text = response.F();
    }
    return new b_2(response.F(), text, response.D(), response.C());
  }
}
