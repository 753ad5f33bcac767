package b.c.b.a;

/**
 * Stand-in for the ML Kit exception that vkp's status (l) stores and l.d() throws; the library
 * that holds it isn't served.
 */
public class a_2 extends Exception {

  public a_2(String message) {
    super(message);
  }
}
