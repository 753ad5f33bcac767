package b.c.a.c.g.i;

import java.util.Collections;
import java.util.List;

/** Stand-in for the vision library's immutable list, whose w() is the empty list. */
public final class ms {

  public static <E> List<E> w() {
    return Collections.emptyList();
  }
}
