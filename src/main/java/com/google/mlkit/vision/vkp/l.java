package com.google.mlkit.vision.vkp;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import b.c.a.c.g.i.os;

import java.util.Set;

/** Vkp status encoded in {@link k}. */
public abstract class l {
  /** Error at the request level. */
  public abstract static class a_2 {

    public abstract int a();

    public abstract int b();
  }

  /** Whether the request was successful. */
  public abstract boolean c();

  /** Gets the errors encountered in the request. */
  @RecentlyNonNull
  public abstract Set<a_2> a();

  @RecentlyNullable
  public abstract b.c.b.a.a_2 b();

  @RecentlyNonNull
  public static l e() {
    return new d(
        true, null, os.w());
  }

  /**
   * Failed status: c() is false and b() returns the given exception.
   */
  static l f(
      b.c.b.a.a_2 exception) {
    return new d(
        false, exception, os.w());
  }

  /** Throws the stored exception, if there is one. */
  public void d()  {
    b.c.b.a.a_2 error = b();
    if (error != null) {
      // Throws the stored exception unchanged, even a checked one, although d() declares nothing;
      // with no stored exception this returns normally.
      throw sneakyThrow(error);
    }
  }

  // Rethrows the given throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked at runtime, so the original throwable propagates as-is; the
    // RuntimeException return type only lets callers write "throw".
    throw (T) thrown;
  }
}
