package b.b.a.a.a;

/** Stand-in for the billing client's purchase details (see c_2): the purchased product. */
public class g {

    public final String productId;

    g(String productId) {
        this.productId = productId;
    }
}
