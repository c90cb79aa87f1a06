package app.toolkit;

import android.app.Activity;

public class HttpRunner {

    /**
     * The activity must implement ResultCallback. requestCode comes back to onResult to tell
     * requests apart.
     */
    public static void executeRequest(Activity activity, int requestCode, String ... params) {
        HttpTask task = new HttpTask(activity, requestCode);
        task.execute(params);
    }

    public interface ResultCallback { public void onResult(int requestCode, String result); }
}
