package review;

import android.app.Activity;

/**
 * Stand-in for the in-app review service: it takes the request and counts it; no review dialog
 * is shown.
 */
public class ReviewService {
    public static int requests = 0;

    public static void requestReview(Activity activity) {
        requests++;
    }
}
