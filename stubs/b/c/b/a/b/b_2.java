package b.c.b.a.b;

/**
 * Stand-in for ML Kit's custom local model, which vkp's labeler options carry; the library that
 * holds it isn't served, and no caller reads anything from it.
 */
public class b_2 {
}
