package b.c.a.c.g.i;

/**
 * Stand-in for the vision pipeline's label response, read by vkp's h.e; the library that holds it
 * isn't served. F() is the label's name, E() its display name, D() its index, C() its score.
 */
public class oo {

  private final String name;
  private final String displayName;
  private final int index;
  private final float score;

  public oo(String name, String displayName, int index, float score) {
    this.name = name;
    this.displayName = displayName;
    this.index = index;
    this.score = score;
  }

  public String F() {
    return name;
  }

  public String E() {
    return displayName;
  }

  public int D() {
    return index;
  }

  public float C() {
    return score;
  }
}
