/*
 * Abstract options holder: one b_2 value, four flags, an int and a float.
 */
package com.google.mlkit.vision.vkp;

/** Vkp detector options. */
public abstract class j {
  abstract b.c.b.a.b.b_2 g();

  abstract boolean a();

  abstract boolean b();

  abstract boolean c();

  abstract boolean d();

  abstract int f();

  abstract float e();
}
