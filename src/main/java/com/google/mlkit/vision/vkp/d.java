/*
 * Immutable holder extending l. It records a success flag, a b.c.b.a.a_2 value and a set of a_2
 * entries, each returned by one getter.
 */
package com.google.mlkit.vision.vkp;

import java.util.Set;

/** Implementation of {@link l}. */
final class d extends l {

  private final boolean successful;
  private final b.c.b.a.a_2 exception;
  private final Set<a_2> errors;

  /**
   * Nothing ties successful to the other two arguments, so any mix of values is stored as passed.
   */
  d(boolean successful, b.c.b.a.a_2 exception, Set<a_2> errors) {
    this.successful = successful;
    this.exception = exception;
    this.errors = errors;
  }

  @Override
  public final boolean c() {
    return successful;
  }

  @Override
  public final Set<a_2> a() {
    return errors;
  }

  @Override
  public final b.c.b.a.a_2 b() {
    return exception;
  }
}
