package b.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the billing client; no billing library is served under this name and billing
 * services are not rebuilt. It answers unpaid: r() reports e() on the main thread; u() is false
 * for every product that no test marked owned; y() reports k() with BILLING_UNAVAILABLE, or n()
 * for a product that a test marked owned. Only a test's own call to setOwnedForTest marks a
 * product owned.
 */
public class c_2 {

    public static final int BILLING_UNAVAILABLE = 3;

    private static final Set<String> ownedForTest = new HashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final c_3 handler;

    /** The handler of billing events. */
    public interface c_3 {
        void e();

        void n(String productId, g details);

        void k(int errorCode, Throwable error);

        void l();
    }

    public c_2(Context context, String licenseKey, c_3 handler) {
        this.handler = handler;
    }

    public static void setOwnedForTest(String productId, boolean owned) {
        if (owned) {
            ownedForTest.add(productId);
        } else {
            ownedForTest.remove(productId);
        }
    }

    public void r() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.e();
            }
        });
    }

    public boolean u(String productId) {
        return ownedForTest.contains(productId);
    }

    public void y(Activity activity, final String productId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (u(productId)) {
                    handler.n(productId, new g(productId));
                } else {
                    handler.k(BILLING_UNAVAILABLE, null);
                }
            }
        });
    }
}
