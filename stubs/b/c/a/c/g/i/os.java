package b.c.a.c.g.i;

import java.util.Collections;
import java.util.Set;

/** Stand-in for the vision library's immutable set, whose w() is the empty set. */
public final class os {

  public static <E> Set<E> w() {
    return Collections.emptySet();
  }
}
