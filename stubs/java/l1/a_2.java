package l1;

import android.app.Activity;

/**
 * Stand-in for the ads SDK's interstitial. A load answers at once: failed for an empty ad unit id,
 * else loaded. A show reports shown and then dismissed; no ad is displayed.
 */
public class a_2 {
    private d1.j_2 callback;

    public static void a(Activity activity, String adUnitId, d1.e_2 request, b_2 loadCallback) {
        if ((adUnitId == null) || adUnitId.isEmpty()) {
            loadCallback.a(new d1.k_2(1, "ads.standin", "The ad unit id is empty."));
        } else {
            loadCallback.b(new a_2());
        }
    }

    public void b(d1.j_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        callback.d();
        callback.a();
    }
}
